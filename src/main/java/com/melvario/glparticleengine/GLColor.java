package com.melvario.glparticleengine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * On class represent color.
 * 
 *
 */
public class GLColor implements Parcelable {

	///////////////////////////////////////
	//// static methods and members ///////
	///////////////////////////////////////
	
	final static public Parcelable.Creator<GLColor> CREATOR =
		new Parcelable.Creator<GLColor>() {
			public GLColor[] newArray(int size) {
				return new GLColor[size];
			}

			public GLColor createFromParcel(Parcel source) {
				return new GLColor(source);
			}
	};
	
	///////////////////////////////////////
	//////// heir accessible members /////
	///////////////////////////////////////
	
	/**
	 * Represent the r value of the color. It is a number, 
	 * probably between 0 and 1.0 for standard colors.
	 */
	protected float mR;
	
	/**
	 * Represent the g value of the color. It is a number,
	 * probably between 0 and 1.0 for standard colors.
	 */
	protected float mG;
	
	/**
	 * Represent the b value of the color. It is a number,
	 *  probably between 0 and 1.0 for standard colors.
	 */
	protected float mB;
	
	/**
	 * Represent the a(alpha) value of the color. It is 
	 * a number, probably between 0 and 1.0 for standard 
	 * colors where 1.0 is fully opaque and 0 is fully 
	 * transparent.
	 */
	protected float mA;
	
	///////////////////////////////////////
	////////// public methods ////////////
	//////////////////////////////////////
	
	/**
	 * Initialize a new GLColor object.
	 * 
	 * @param r Represent the r value of the color. It is a number, 
	 * probably between 0 and 1.0 for standard colors.
	 * 
	 * @param g Represent the g value of the color. It is a number,
	 * probably between 0 and 1.0 for standard colors.
	 * 
	 * @param b Represent the b value of the color. It is a number,
	 *  probably between 0 and 1.0 for standard colors.
	 *  
	 * @param a Represent the a(alpha) value of the color. It is 
	 * a number, probably between 0 and 1.0 for standard 
	 * colors where 1.0 is fully opaque and 0 is fully 
	 * transparent.
	 */
	public GLColor(float r, float g, float b, float a) {
		mR = r;
		mG = g;
		mB = b;
		mA = a;
	}
	
	/**
	 * Initialize a new GLColor object from another.
	 * It is just a copy constructor. Changes made 
	 * to the new object are made to a copied version,
	 * parent does not see these changes.
	 * 
	 * @param other Represent the object from which 
	 * the new object is initialized from.
	 */
	public GLColor(GLColor other) {
		mR = other.mR;
		mG = other.mG;
		mB = other.mB;
		mA = other.mA;
	}
	
	/**
	 * Set the r value of the color.
	 * 
	 * @param r Represent the r value of the color. It is a number, 
	 * probably between 0 and 1.0 for standard colors.
	 */
	public final void setR(float r) {
		mR = r;
	}
	
	/**
	 * Set the g value of the color.
	 * 
	 * @param g Represent the g value of the color. It is a number,
	 * probably between 0 and 1.0 for standard colors.
	 */
	public final void setG(float g) {
		mG = g;
	}
	
	/**
	 * Set the b value of the color.
	 * 
	 * @param b Represent the b value of the color. It is a number,
	 *  probably between 0 and 1.0 for standard colors.
	 */
	public final void setB(float b) {
		mB = b;
	}
	
	/**
	 * Set the alpha value of the color.
	 * 
	 * @param a Represent the a(alpha) value of the color. It is 
	 * a number, probably between 0 and 1.0 for standard 
	 * colors where 1.0 is fully opaque and 0 is fully 
	 * transparent.
	 */
	public final void setA(float a) {
		mA = a;
	}
	
	/**
	 * Get the current r value.
	 * 
	 * @return Represent the r value of the color. It is a number, 
	 * probably between 0 and 1.0 for standard colors.
	 */
	public final float getR() {
		return mR;
	}
	
	/**
	 * Get the current g value.
	 * 
	 * @return Represent the g value of the color. It is a number,
	 * probably between 0 and 1.0 for standard colors.
	 */
	public final float getG() {
		return mG;
	}
	
	/**
	 * Get the current b value.
	 * 
	 * @return Represent the b value of the color. It is a number,
	 *  probably between 0 and 1.0 for standard colors.
	 */
	public final float getB() {
		return mB;
	}
	
	/**
	 * Get the current alpha value of the color.
	 * 
	 * @return Represent the a(alpha) value of the color. It is 
	 * a number, probably between 0 and 1.0 for standard 
	 * colors where 1.0 is fully opaque and 0 is fully 
	 * transparent.
	 */
	public final float getA() {
		return mA;
	}
	
	/**
	 * Returns a per-unit-time rate, not a color: start (1,1,1,1), end (0,0,0,0) and timeToDoIt 2
	 * give (-0.5,-0.5,-0.5,-0.5). With timeToDoIt 0 each component becomes an infinity, or NaN
	 * where start and end match.
	 */
	public static final GLColor generateDeltaColor(GLColor startColor, 
			GLColor endColor, float timeToDoIt) {
		
		float deltaR = (endColor.mR - startColor.mR) / timeToDoIt;
		float deltaG = (endColor.mG - startColor.mG) / timeToDoIt;
		float deltaB = (endColor.mB - startColor.mB) / timeToDoIt;
		float deltaA = (endColor.mA - startColor.mA) / timeToDoIt;
		
		return new GLColor(deltaR, deltaG, deltaB, deltaA);
	}
	
	/**
	 * Snaps each out-of-range component to the nearer bound, 1.3 to 1 and -0.2 to 0. NaN passes
	 * through unchanged because both comparisons are false.
	 */
	public void clampSelf() {
		if (mR < 0.0f || mR > 1.0f) {
			mR = mR > 1.0f ? 1 : 0;
		}
		if (mG < 0.0f || mG > 1.0f) {
			mG = mG > 1.0f ? 1 : 0;
		}
		if (mB < 0.0f || mB > 1.0f) {
			mB = mB > 1.0f ? 1 : 0;
		}
		if (mA < 0.0f || mA > 1.0f) {
			mA = mA > 1.0f ? 1 : 0;
		}
	}
	
	/**
	 * Adds rate times elapsed time, so a rate of -0.5 over 0.2 time units lowers each component by
	 * 0.1. Without clamping the result may leave the 0 to 1 range.
	 */
	public void addColor(GLColor otherColor, float timeSinceLast, boolean shouldClamp) {
		mR += otherColor.mR * timeSinceLast;
		mG += otherColor.mG * timeSinceLast;
		mB += otherColor.mB * timeSinceLast;
		mA += otherColor.mA * timeSinceLast;
		
		if (shouldClamp) {
			clampSelf();
		}	
	}
	
	/**
	 * Copies the four values, so later changes to otherColor do not reach this color.
	 */
	public void setState(GLColor otherColor) {
		mR = otherColor.mR;
		mG = otherColor.mG;
		mB = otherColor.mB;
		mA = otherColor.mA;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes R, G, B, A in this order; setState(Parcel) reads them back in the same order, so both
	 * must change together. The flags are ignored.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int unUsed) {
		dest.writeFloat(mR);
		dest.writeFloat(mG);
		dest.writeFloat(mB);
		dest.writeFloat(mA);
	}
	
	/**
	 * Read order must match writeToParcel exactly, or components land in the wrong fields.
	 */
	public void setState(Parcel source) {
		mR = source.readFloat();
		mG = source.readFloat();
		mB = source.readFloat();
		mA = source.readFloat();
	}
	
	/**
	 * Used by CREATOR to rebuild a color from a parcel.
	 */
	public GLColor(Parcel source) {
		setState(source);
	}
}
