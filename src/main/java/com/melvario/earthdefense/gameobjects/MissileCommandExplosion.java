/*
 * A red explosion whose radius is its physics scale, red unless another color is given. The
 * constructor or resetExplosion derives a scale velocity and a constant negative scale
 * acceleration from the max radius and total time, and the inherited advance applies them. Each
 * advance also counts mCurrentTime down from the total time and ramps alpha to zero over the last
 * 30% of it. Once the count drops below zero the mode becomes MODE_DEAD, after which draw does
 * nothing. State can be copied from another instance, or written to a Parcel and read back in one
 * fixed field order.
 */
package com.melvario.earthdefense.gameobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

public class MissileCommandExplosion extends PhysObject {
	
	/**
	 * A fraction, not a percent: the fade covers the last 0.30 of the total time, e.g. the last
	 * 0.6 s of a 2 s explosion.
	 */
	public static final float DEFAULT_FADE_START_TIME = 0.30f; // % of total time
	public static final float DEFAULT_FADE_STOP_TIME = 0.10f; // % of total time
	public static final int MODE_INVALID = -1;
	public static final int MODE_DEAD = 0;
	public static final int MODE_ALIVE = 1;
	
	
	private final GLColor mColor = new GLColor(1,0,0,1);
		
	private float mVelocityMagnitude;
	private float mAccelerationMagnitude;
	private  float mMaxRadius;
	private  float mTotalTime;
	private  float mFadeTime;
	private  float mCurrentAlpha;
	/**
	 * Counts down from mTotalTime; the fade starts when it falls below mFadeTime.
	 */
	private  float mCurrentTime;
	
	private int mMode;
	private float mFadeStopTime;
	
	private boolean mBlending = true;
	
	
	/**
	 * Starts with no GL object and texture 0, then fills every field from the parcel through
	 * setState(Parcel).
	 */
	public MissileCommandExplosion(Parcel in) {
		super(null, 0);
		setState(in);
	}

	/**
	 * Copies the scale velocity and acceleration as well, so the copy keeps growing at the same
	 * rate from the same point in its countdown.
	 */
	public MissileCommandExplosion(MissileCommandExplosion source) {
		super(source.mGLObject);
		
		super.setState(source);
		mColor.setState(source.mColor);
		mVelocityMagnitude = source.mVelocityMagnitude;
		mAccelerationMagnitude = source.mAccelerationMagnitude;
		
		mScaleVelocity.setState(source.mScaleVelocity);
		mScaleAcceleration.setState(source.mScaleAcceleration);
		
		mMaxRadius = source.mMaxRadius;
		mTotalTime = source.mTotalTime;
		mCurrentTime = source.mCurrentTime;
		mFadeTime = source.mFadeTime;
		mCurrentAlpha = source.mCurrentAlpha;
		mMode = source.mMode;
	}
	
	public MissileCommandExplosion(IGLObject glObjAbstr, int textureId) {
		super(glObjAbstr, textureId);
	}
	
	public MissileCommandExplosion(IGLObject glObjAbstr, float maxRadius, float totalTime) {
		this(glObjAbstr,maxRadius,totalTime, new GLColor(1,0,0,1));
	}
	
	/**
	 * Starts alive at full alpha with the whole time left; the fade window is set after
	 * setMyVelocityAndAcceleration has stored the total time.
	 */
	public MissileCommandExplosion(IGLObject glObjAbstr, float maxRadius, float totalTime, GLColor color) {
		
		super(glObjAbstr);
		mColor.setState(color);
		setMyVelocityAndAcceleration(maxRadius, totalTime);
		mMaxRadius = maxRadius;
		mTotalTime = totalTime;
		mCurrentTime = totalTime;
		mFadeTime = DEFAULT_FADE_START_TIME * mTotalTime;
		mCurrentAlpha = 1;
		mMode = MODE_ALIVE;
	
	}
	
	
	/**
	 * Only changes the stored radius; the growth rates keep their old values until resetExplosion
	 * rebuilds them from it.
	 */
	public void multiplyMaxRadius(float radiusMult) {
		
		mMaxRadius *= radiusMult;
		
	}
	
	/**
	 * Scales the total time and its fade window, but the growth rates and the remaining time are
	 * only rederived on resetExplosion.
	 */
	public void multiplyMaxTime(float timeMult) {
		
		mTotalTime *= timeMult;
		mFadeTime = DEFAULT_FADE_START_TIME * mTotalTime;
		
	}
	
	/**
	 * resetAll runs first, then the growth rates are rebuilt from the stored radius and time, so
	 * multiplier changes made since the last start take effect here.
	 */
	public void resetExplosion() {
		
		resetAll();
		setMyVelocityAndAcceleration(mMaxRadius, mTotalTime);
		mCurrentTime = mTotalTime;
		mFadeTime = DEFAULT_FADE_START_TIME * mTotalTime;
		mCurrentAlpha = 1;
		mMode = MODE_ALIVE;
		
	}
	
	public float getExplosionTime() {
		
		return mTotalTime;
		
	}
	
	public float getMaxRadius() {
		
		return mMaxRadius;
		
	}
	
	/**
	 * This and the two setters below rebuild the growth rates and store the radius and time at
	 * once, but leave the remaining time, fade window and alpha as they are.
	 */
	public void setTimeAndRadius(float time, float radius) {
		
		setMyVelocityAndAcceleration(radius, time);
		
	}
	
	public void setTime(float time) {
		
		setMyVelocityAndAcceleration(mMaxRadius, time);
		
	}
	
	public void setRadius(float radius) {
		
		setMyVelocityAndAcceleration(radius, mTotalTime);
		
	}
	
	/**
	 * Takes over the source's mode and remaining time too, so a dead source yields a dead
	 * explosion.
	 */
	public void setState(MissileCommandExplosion source) {
		super.setState(source);
		mColor.setState(source.mColor);
		mAccelerationMagnitude = source.mAccelerationMagnitude;
		mVelocityMagnitude = source.mVelocityMagnitude;
		mTotalTime = source.mTotalTime;
		mCurrentTime = source.mCurrentTime;
		mFadeTime = source.mFadeTime;
		mMaxRadius = source.mMaxRadius;
		mCurrentAlpha = source.mCurrentAlpha;
		mMode = source.mMode;
		mBlending = source.mBlending;
	}
	
	
	@Override
	public void draw(GL10 gl) {
		// Only a live explosion is drawn; a dead one keeps its last scale but is not shown.
		if(isAlive()) {
			if(mBlending)
				gl.glEnable(GL10.GL_BLEND);
			gl.glColor4f(mColor.getR(), mColor.getG(), mColor.getB(), mCurrentAlpha);
			super.draw(gl);
			// Blending is switched off and the color reset to opaque white after drawing, so later
			// objects are not tinted or blended by this one.
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(1, 1, 1, 1);
		}
		
	}

	@Override
	public void advance(float elapsedSeconds) {
		if(mMode == MODE_ALIVE) {
			super.advance(elapsedSeconds);
			mCurrentTime -= elapsedSeconds;
			// Example: a 2 s total gives a 0.6 s fade window; with 0.3 s left, alpha is 0.3 / 0.6
			// = 0.5.
			if(mCurrentTime < mFadeTime)
				mCurrentAlpha = mCurrentTime/mFadeTime;				
		}
		
		// The frame that passes zero may leave alpha slightly negative, but the explosion is then
		// dead and never drawn with it.
		if(mCurrentTime < 0)
			mMode = MODE_DEAD;

	}

	public boolean isAlive() {
		return (mMode == MODE_ALIVE);
	}

	
	
	public float getRadius() {
		// Reports 80% of the x scale, e.g. a scale of 5 gives radius 4.
		return mScale.mX-mScale.mX*0.2f;
	}
	
	// Constant deceleration so the scale reaches maxRadius exactly when totalTime runs out
	private void setMyVelocityAndAcceleration(float maxRadius, float totalTime) {
		
		mTotalTime = totalTime;
		mMaxRadius = maxRadius;
		// With a = -2R/T² and v = 2R/T the scale gains vT + aT²/2 = R, and its growth speed
		// reaches zero at T; e.g. R = 4 and T = 2 give a = -2 and v = 4.
		mAccelerationMagnitude = -2*maxRadius/(totalTime*totalTime);
		mVelocityMagnitude = -mAccelerationMagnitude*totalTime;
		mScaleVelocity.setState(mVelocityMagnitude, mVelocityMagnitude, mVelocityMagnitude);
		mScaleAcceleration.setState(mAccelerationMagnitude, mAccelerationMagnitude, mAccelerationMagnitude);
	
	}
	
	public static final Parcelable.Creator<MissileCommandExplosion> CREATOR = new Parcelable.Creator<MissileCommandExplosion>() {

		@Override
		public MissileCommandExplosion createFromParcel(Parcel in) {
			return new MissileCommandExplosion(in);
		}

		@Override
		public MissileCommandExplosion[] newArray(int size) {
			return new MissileCommandExplosion[size];
		}
	};

	/**
	 * The field order here must match setState(Parcel) exactly, after the superclass and color
	 * blocks.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		mColor.writeToParcel(out, flags);
		out.writeFloat(mAccelerationMagnitude);
		out.writeFloat(mVelocityMagnitude);
		out.writeFloat(mTotalTime);
		out.writeFloat(mCurrentTime);
		out.writeFloat(mFadeTime);
		out.writeFloat(mMaxRadius);
		out.writeFloat(mCurrentAlpha);
		out.writeInt(mMode);
		GLHelper.putBooleanInParcel(out, mBlending);
		out.writeFloat(mFadeStopTime);
		
	}

	
	@Override
	public void setState(Parcel in) {
		super.setState(in);
		mColor.setState(in);
		mAccelerationMagnitude=in.readFloat();
		mVelocityMagnitude=in.readFloat();
		mTotalTime=in.readFloat();
		mCurrentTime=in.readFloat();
		mFadeTime=in.readFloat();
		mMaxRadius=in.readFloat();
		mCurrentAlpha=in.readFloat();
		mMode=in.readInt();
		mBlending=GLHelper.getBooleanOutOfParcel(in);
		mFadeStopTime=in.readFloat();
	}
}
