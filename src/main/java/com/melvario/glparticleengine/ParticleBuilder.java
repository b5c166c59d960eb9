/*
 * A ParticleBuilder holds min/max ranges for particle settings: start and end colors, color-change
 * time, life, spherical angles, position, velocity, acceleration and speed. It also holds a radius
 * range and a mode. Setters return the builder so calls can be chained, and only the theta and phi
 * setters validate their input. saveBuilder writes every field to a binary file after a version
 * int, and loadBuilder reads them back in the same order into the existing color and point
 * objects. ParticleEmitter hands a builder to each ParticlePool it creates.
 */
package com.melvario.glparticleengine;

import com.melvario.physics.My3DPoint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class construct valid ParticlePool objects.
 * !!Be carefull all values must be initialized
 * otherwise Escepection can occure.
 * 
 *
 */
public class ParticleBuilder {

	/** To save in top of each file for version info */
	public static final int SAVE_FILE_VERSION = 0;
	
	// min, max radius for parent point
	public static final float DEFAULT_MIN_RADIUS = 0.0f;
	/**
	 * The radius range runs from 0 to 0.25 by default.
	 */
	public static final float DEFAULT_MAX_RADIUS = 0.25f;
	
	// default colors
	public static final GLColor DEFAULT_COLOR_MIN = new GLColor(0, 0, 0, 1);
	/**
	 * Both the start and the end color ranges begin as copies of this opaque-black to opaque-white
	 * span.
	 */
	public static final GLColor DEFAULT_COLOR_MAX = new GLColor(1, 1, 1, 1);
	
	// default change color time
	public static final float DEFAULT_TIME_COLOR_MIN = 0;
	/**
	 * The color-change time and the life both default to a range of 0 to 1.
	 */
	public static final float DEFAULT_TIME_COLOR_MAX = 1;
	
	//default life time
	public static final float DEFAULT_LIFE_MIN = 0;
	public static final float DEFAULT_LIFE_MAX = 1;
	
	// default spherical distribution
	public static final float DEFAULT_THETA_MIN = 0;
	/**
	 * Angles are in degrees: theta spans 0..360 and phi 0..180, the same bounds the theta and phi
	 * setters clamp to.
	 */
	public static final float DEFAULT_THETA_MAX = 360;
	
	public static final float DEFAULT_PHI_MIN = 0;
	public static final float DEFAULT_PHI_MAX = 180;
	
	// default positon distribution
	public static final My3DPoint DEFAULT_MIN_POSITION = new My3DPoint(-2, -2, -2);
	/**
	 * Both position defaults are the point (-2, -2, -2).
	 */
	public static final My3DPoint DEFUALT_MAX_POSITON = new My3DPoint(-2, -2, -2);
	
	// default velocity distribution
	public static final My3DPoint DEFAULT_MIN_VELOCITY = new My3DPoint(-2, -2, -2);
	/**
	 * Velocity ranges from -2 to 2 on each axis by default.
	 */
	public static final My3DPoint DEFAULT_MAX_VELOCITY = new My3DPoint(2, 2, 2);
	
	// default acceleration distribution
	public static final My3DPoint DEFAULT_ACCELERATION = new My3DPoint();
	
	/**
	 * This is the only mode constant declared here, and it is stored and saved as a plain int.
	 */
	public static final int MODE_MAKE_SPHEREICAL = 0;
	
	/** 
	 * Default minSpeed for MODE_MAKE_SPHERICAL
	 */
	public static final float DEFAULT_MIN_SPEED = 4;
	/** 
	 * Default maxSpeed for MODE_MAKE_SPHERICAL
	 */
	public static final float DEFAULT_MAX_SPEED = 5;
	
	/**
	 * All fields are public and mutable, so code can bypass the setters and their clamping.
	 */
	public float mMinRadius;
	public float mMaxRadius;
	
	public GLColor mStartColorMin;
	public GLColor mStartColorMax;
	
	public GLColor mEndColorMin;
	public GLColor mEndColorMax;
	
	public float mTimeColorMin;
	public float mTimeColorMax;
	
	public float mLifeMin;
	public float mLifeMax;
	
	public float mThetaMin;
	public float mThetaMax;
	
	public float mPhiMin;
	public float mPhiMax;
	
	public My3DPoint mMinPosition;
	public My3DPoint mMaxPosition;
	public My3DPoint mMinVelocity;
	public My3DPoint mMaxVelocity;
	public My3DPoint mMinAcceleration;
	public My3DPoint mMaxAcceleration;
	
	public float mSpeedMin;
	
	public float mSpeedMax;
	
	public int mMode;
	
	public ParticleBuilder() {
		mMinRadius = DEFAULT_MIN_RADIUS;
		mMaxRadius = DEFAULT_MAX_RADIUS;
		
		// copies, so that loadBuilder does not change the shared defaults
		mStartColorMin = new GLColor(DEFAULT_COLOR_MIN);
		mStartColorMax = new GLColor(DEFAULT_COLOR_MAX);
		
		mEndColorMin = new GLColor(DEFAULT_COLOR_MIN);
		mEndColorMax = new GLColor(DEFAULT_COLOR_MAX);
		
		mTimeColorMin = DEFAULT_TIME_COLOR_MIN;
		mTimeColorMax = DEFAULT_TIME_COLOR_MAX;
		
		mLifeMin = DEFAULT_LIFE_MIN;
		mLifeMax = DEFAULT_LIFE_MAX;
		
		mThetaMin = DEFAULT_THETA_MIN;
		mThetaMax = DEFAULT_THETA_MAX;
		
		mPhiMin = DEFAULT_PHI_MIN;
		mPhiMax = DEFAULT_PHI_MAX;
		
		// The points are built from their components rather than shared, because loadBuilder
		// assigns mX, mY and mZ in place and would otherwise overwrite the static defaults.
		mMinPosition = new My3DPoint(DEFAULT_MIN_POSITION.mX, DEFAULT_MIN_POSITION.mY, DEFAULT_MIN_POSITION.mZ);
		mMaxPosition = new My3DPoint(DEFUALT_MAX_POSITON.mX, DEFUALT_MAX_POSITON.mY, DEFUALT_MAX_POSITON.mZ);
		
		mMinVelocity = new My3DPoint(DEFAULT_MIN_VELOCITY.mX, DEFAULT_MIN_VELOCITY.mY, DEFAULT_MIN_VELOCITY.mZ);
		mMaxVelocity = new My3DPoint(DEFAULT_MAX_VELOCITY.mX, DEFAULT_MAX_VELOCITY.mY, DEFAULT_MAX_VELOCITY.mZ);
		
		mMinAcceleration = new My3DPoint(DEFAULT_ACCELERATION.mX, DEFAULT_ACCELERATION.mY, DEFAULT_ACCELERATION.mZ);
		mMaxAcceleration = new My3DPoint(DEFAULT_ACCELERATION.mX, DEFAULT_ACCELERATION.mY, DEFAULT_ACCELERATION.mZ);
		
		// The speed range defaults to 4..5, and min and max are not checked against each other.
		mSpeedMax = DEFAULT_MAX_SPEED;
		mSpeedMin = DEFAULT_MIN_SPEED;
		
		mMode = MODE_MAKE_SPHEREICAL;
	}
	
	/**
	 * Neither radius setter validates its value or compares min with max.
	 */
	public ParticleBuilder setMinRadius(float value) {
		mMinRadius = value;
		return this;
	}
	
	public ParticleBuilder setMaxRadius(float value) {
		mMaxRadius = value;
		return this;
	}
	
	/**
	 * The color and point setters keep the caller's object, not a copy. Later edits by the caller
	 * show up in the builder, and a later loadBuilder writes into that same object.
	 */
	public ParticleBuilder setStartMinColor(GLColor color) {
		mStartColorMin = color;
		return this;
	}
	
	public ParticleBuilder setStartMaxColor(GLColor color) {
		mStartColorMax = color;
		return this;
	}
	
	public ParticleBuilder setEndMinColor(GLColor color) {
		mEndColorMin = color;
		return this;
	}
	
	public ParticleBuilder setEndMaxColor(GLColor color) {
		mEndColorMax = color;
		return this;
	}
	
	/**
	 * The time and life setters accept any value, negative included.
	 */
	public ParticleBuilder setMinColorChangeTime(float time) {
		mTimeColorMin = time;
		return this;
	}
	
	public ParticleBuilder setMaxColorChangeTime(float time) {
		mTimeColorMax = time;
		return this;
	}
	
	public ParticleBuilder setMinLife(float life) {
		mLifeMin = life;
		return this;
	}
	
	public ParticleBuilder setMaxLife(float life) {
		mLifeMax = life;
		return this;
	}
	
	public ParticleBuilder setMinTheta(float thetaDegree) {
		// Clamps to 0..360. Example: 400 becomes 360 and -10 becomes 0. mThetaMax is not adjusted
		// here.
		if (thetaDegree > 360) {
			thetaDegree = 360;
		} else if (thetaDegree < 0) {
			thetaDegree = 0;
		}
		
		mThetaMin = thetaDegree;
		return this;
	}
	
	public ParticleBuilder setMaxTheta(float thetaDegree) {
		if (thetaDegree > 360) {
			thetaDegree = 360;
		} else if (thetaDegree < mThetaMin) {
			thetaDegree = mThetaMin;
		}
		
		mThetaMax = thetaDegree;
		return this;
	}
	
	public ParticleBuilder setMinPhi(float phiDegree) {
		// Clamps phi to 0..180 the same way theta is clamped.
		if (phiDegree > 180) {
			phiDegree = 180;
		} else if ( phiDegree < 0) {
			phiDegree = 0;
		}
		
		mPhiMin = phiDegree;
		return this;
	}
	
	public ParticleBuilder setMaxPhi(float phiDegree) {
		if (phiDegree > 180) {
			phiDegree = 180;
		} else if (phiDegree < mPhiMin) {
			phiDegree = mPhiMin;
		}
		
		mPhiMax = phiDegree;
		return this;
	}
	
	public ParticleBuilder setMinPosition(My3DPoint point) {
		mMinPosition = point;
		return this;
	}
	
	public ParticleBuilder setMaxPosition(My3DPoint point) {
		mMaxPosition = point;
		return this;
	}
	
	public ParticleBuilder setMinVelocity(My3DPoint velocity) {
		mMinVelocity = velocity;
		return this;
	}
	
	public ParticleBuilder setMaxVelocity(My3DPoint velocity) {
		mMaxVelocity = velocity;
		return this;
	}
	
	public ParticleBuilder setMinAcceleration(My3DPoint acceleration) {
		mMinAcceleration = acceleration;
		return this;
	}
	
	public ParticleBuilder setMaxAcceleration(My3DPoint acceleration) {
		mMaxAcceleration = acceleration;
		return this;
	}
	
	/**
	 * Any int is accepted; nothing checks it against the mode constants.
	 */
	public ParticleBuilder setMode(int mode) {
		mMode = mode;
		return this;
	}
	
	public ParticleBuilder setSpeedMin(float minSpeed) {
		mSpeedMin = minSpeed;
		return this;
	}
	
	public ParticleBuilder setSpeedMax(float maxSpeed) {
		mSpeedMax = maxSpeed;
		return this;
	}
	
	/**
	 * The file holds, in this order, the version int, 46 floats and the mode int. DataOutputStream
	 * writes them big-endian at 4 bytes each, for 192 bytes in all. Returns true only when every
	 * write and the close finish without an IOException, and the stack trace is printed on
	 * failure.
	 */
	public boolean saveBuilder(File file) {
		boolean ret = true;
		
		try {
            DataOutputStream dos = new DataOutputStream(new 
        			BufferedOutputStream(new FileOutputStream(file)));
            
            // start writting
            dos.writeInt(SAVE_FILE_VERSION);
            
            // This order is the file format and must match loadBuilder field for field; a change
            // to one needs the same change to the other.
            dos.writeFloat(mMinRadius);
            dos.writeFloat(mMaxRadius);
            
            dos.writeFloat(mStartColorMin.mR);
            dos.writeFloat(mStartColorMin.mG);
            dos.writeFloat(mStartColorMin.mB);
            dos.writeFloat(mStartColorMin.mA);

            dos.writeFloat(mStartColorMax.mR);
            dos.writeFloat(mStartColorMax.mG);
            dos.writeFloat(mStartColorMax.mB);
            dos.writeFloat(mStartColorMax.mA);
            
            dos.writeFloat(mEndColorMin.mR);
            dos.writeFloat(mEndColorMin.mG);
            dos.writeFloat(mEndColorMin.mB);
            dos.writeFloat(mEndColorMin.mA);
            
            dos.writeFloat(mEndColorMax.mR);
            dos.writeFloat(mEndColorMax.mG);
            dos.writeFloat(mEndColorMax.mB);
            dos.writeFloat(mEndColorMax.mA);
            
            dos.writeFloat(mTimeColorMin);
            dos.writeFloat(mTimeColorMax);
            
            dos.writeFloat(mLifeMin);
            dos.writeFloat(mLifeMax);
            
            dos.writeFloat(mThetaMin);
            dos.writeFloat(mThetaMax);
            
            dos.writeFloat(mPhiMin);
            dos.writeFloat(mPhiMax);

            dos.writeFloat(mMinPosition.mX);
            dos.writeFloat(mMinPosition.mY);
            dos.writeFloat(mMinPosition.mZ);
            
            dos.writeFloat(mMaxPosition.mX);
            dos.writeFloat(mMaxPosition.mY);
            dos.writeFloat(mMaxPosition.mZ);
            
            dos.writeFloat(mMinVelocity.mX);
            dos.writeFloat(mMinVelocity.mY);
            dos.writeFloat(mMinVelocity.mZ);
            
            dos.writeFloat(mMaxVelocity.mX);
            dos.writeFloat(mMaxVelocity.mY);
            dos.writeFloat(mMaxVelocity.mZ);

            dos.writeFloat(mMinAcceleration.mX);
            dos.writeFloat(mMinAcceleration.mY);
            dos.writeFloat(mMinAcceleration.mZ);
            
            dos.writeFloat(mMaxAcceleration.mX);
            dos.writeFloat(mMaxAcceleration.mY);
            dos.writeFloat(mMaxAcceleration.mZ);
            
            // The mode sits between the acceleration floats and the speed floats, so it is read
            // with readInt at that same position.
            dos.writeInt(mMode);
            
            dos.writeFloat(mSpeedMin);
            dos.writeFloat(mSpeedMax);
            
            // end writting
            dos.close();
        // ERROR checking
        } catch (FileNotFoundException e) {
            ret = false;
            e.printStackTrace();
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        }
        
        return ret;
	}
	
	/**
	 * Only version 0 is read. Any other version closes the stream and returns false, leaving every
	 * field unchanged. Values go straight into the fields, skipping the theta and phi clamping in
	 * the setters.
	 */
	public boolean loadBuilder(File file) {
		boolean ret = true;
		int version = -1;
		
		try {
			DataInputStream dis = new DataInputStream(new
					BufferedInputStream(new FileInputStream(file)));
			
			version = dis.readInt();
			
			switch (version) {
			case 0:
				// If the file ends early, readFloat throws EOFException, which is an IOException.
				// The fields read before that point keep their new values and the method returns
				// false.
				mMinRadius = dis.readFloat();
				mMaxRadius = dis.readFloat();
				
				// These assignments write into the existing color and point objects, so those
				// fields must be non-null, and any object passed earlier to a setter is changed.
				mStartColorMin.mR = dis.readFloat();
				mStartColorMin.mG = dis.readFloat();
				mStartColorMin.mB = dis.readFloat();
				mStartColorMin.mA = dis.readFloat();
				
				mStartColorMax.mR = dis.readFloat();
				mStartColorMax.mG = dis.readFloat();
				mStartColorMax.mB = dis.readFloat();
				mStartColorMax.mA = dis.readFloat();
				
				mEndColorMin.mR = dis.readFloat();
				mEndColorMin.mG = dis.readFloat();
				mEndColorMin.mB = dis.readFloat();
				mEndColorMin.mA = dis.readFloat();
				
				mEndColorMax.mR = dis.readFloat();
				mEndColorMax.mG = dis.readFloat();
				mEndColorMax.mB = dis.readFloat();
				mEndColorMax.mA = dis.readFloat();	
				
				mTimeColorMin = dis.readFloat();
				mTimeColorMax = dis.readFloat();
				
				mLifeMin = dis.readFloat();
				mLifeMax = dis.readFloat();
				
				mThetaMin = dis.readFloat();
				mThetaMax = dis.readFloat();
				
				mPhiMin = dis.readFloat();
				mPhiMax = dis.readFloat();
				
				mMinPosition.mX = dis.readFloat();
				mMinPosition.mY = dis.readFloat();
				mMinPosition.mZ = dis.readFloat();
				
				mMaxPosition.mX = dis.readFloat();
				mMaxPosition.mY = dis.readFloat();
				mMaxPosition.mZ = dis.readFloat();
				
				mMinVelocity.mX = dis.readFloat();
				mMinVelocity.mY = dis.readFloat();
				mMinVelocity.mZ = dis.readFloat();
				
				mMaxVelocity.mX = dis.readFloat();
				mMaxVelocity.mY = dis.readFloat();
				mMaxVelocity.mZ = dis.readFloat();
				
				mMinAcceleration.mX = dis.readFloat();
				mMinAcceleration.mY = dis.readFloat();
				mMinAcceleration.mZ = dis.readFloat();
				
				mMaxAcceleration.mX = dis.readFloat();
				mMaxAcceleration.mY = dis.readFloat();
				mMaxAcceleration.mZ = dis.readFloat();
				
				mMode = dis.readInt();
				
				mSpeedMin = dis.readFloat();
				mSpeedMax = dis.readFloat();
				
				dis.close();
				break;
				
			default:
				dis.close();
				ret = false;
			}		
		} catch (FileNotFoundException e) {
			ret = false;
			e.printStackTrace();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		}
		
		return ret;
	}
}
