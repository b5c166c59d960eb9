/*
 * Draws a DrawableLayer with its texture coordinates scaled by a width and a height factor, so
 * only part of the texture spans the shape. The factors default to 0.6 and 1 and can be replaced
 * through setAdjustments. They travel through the parcel after the base layer's state, and draw
 * applies them to the texture matrix only around the base drawing.
 */
package com.melvario.earthdefense.themes.specefics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class AdjustedDrawableLayer extends DrawableLayer {

	private float mTextureWidthAdjust, mTextureHeightAdjust;
	
	public AdjustedDrawableLayer(IGLObject glObjAbstr) {
		super(glObjAbstr);
		mTextureWidthAdjust = 0.6f;
		mTextureHeightAdjust = 1f;
	}

	public AdjustedDrawableLayer(IGLObject glObjAbstr, String myTextureFileKey) {
		this(glObjAbstr);
		setMyPrimaryTextureKey(myTextureFileKey);
	}

	public AdjustedDrawableLayer(IGLObject glObjAbstr, String myTextureFileKey, String secondaryTextureFileKey) {
		this(glObjAbstr, myTextureFileKey);
		setMySecondaryTextureKey(secondaryTextureFileKey);
	}
	
	/**
	 * Recreate a layer from a parcel, its adjustments included.
	 */
	public AdjustedDrawableLayer(Parcel from) {
		super(from);
	}

	public static final Parcelable.Creator<AdjustedDrawableLayer> CREATOR = new Parcelable.Creator<AdjustedDrawableLayer>() {

		@Override
		public AdjustedDrawableLayer[] newArray(int size) {
			return new AdjustedDrawableLayer[size];
		}

		@Override
		public AdjustedDrawableLayer createFromParcel(Parcel source) {
			return new AdjustedDrawableLayer(source);
		}
	};

	/**
	 * Both factors follow the base state, in the same order setState reads them back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(mTextureWidthAdjust);
		dest.writeFloat(mTextureHeightAdjust);
	}

	@Override
	public void setState(Parcel from) {
		super.setState(from);
		mTextureWidthAdjust = from.readFloat();
		mTextureHeightAdjust = from.readFloat();
	}

	public void setAdjustments(float x, float y){
		mTextureWidthAdjust = x;
		mTextureHeightAdjust = y;
	}
	
	
	@Override
	public void draw(GL10 gl) {
		
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		// With 0.6 and 1, a texture coordinate of (1, 1) becomes (0.6, 1), so u values above 0.6
		// are never sampled.
		gl.glScalef(mTextureWidthAdjust, mTextureHeightAdjust, 0);
		// Switch back to modelview so the base drawing's own matrix calls do not land on the
		// texture matrix.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		super.draw(gl);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		// The texture matrix is reset to identity rather than popped, so whatever draws next
		// samples its texture unscaled.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	
	
}
