/*
 * A red title-screen explosion that grows from a tiny scale for a random 1 to 2 seconds, then
 * stops growing and fades out over another random 1 to 2 seconds, then is dead. advance counts
 * mTime down, and when it reaches zero setNextMode steps mMode to the next constant, so the mode
 * values must stay consecutive. reset returns it to the growing start. draw swings its position
 * around the y axis by its rotation while keeping its own facing.
 */
package com.melvario.earthdefense.gameobjects;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TitleEarthExplosion extends PhysObject {

	public static final Random mRandom = new Random();
	public static final float DEFAULT_GROW_RATE = 1.f;
	public static final float DEFAULT_FADE_RATE = 1.f;
	public static final float DEFAULT_GROW_ACCELERATION = .25f;
	public static final float DEFAULT_GROW_VELOCITY = .1f;
	public static final int MODE_GROWING = 1;
	public static final int MODE_FADING = 2;
	public static final int MODE_DEAD = 3;
	private float mTime;
	private int mMode;
	private float mAlpha = 1;
	private float mMaxTime;

	public TitleEarthExplosion(IGLObject glObjAbstr) {
		super(glObjAbstr);
		reset();
	}

	public void reset() {

		mMode = MODE_GROWING;
		// Growth lasts 1 to 2 seconds, since nextFloat is in [0, 1).
		mTime = 1.f + mRandom.nextFloat() * DEFAULT_GROW_RATE;
		mScale.setState(.02f, .02f, .02f);
		mScaleVelocity.setState(DEFAULT_GROW_VELOCITY, DEFAULT_GROW_VELOCITY, DEFAULT_GROW_ACCELERATION);
		mScaleAcceleration.setState(DEFAULT_GROW_ACCELERATION,DEFAULT_GROW_ACCELERATION,DEFAULT_GROW_ACCELERATION);
		mAlpha = 1;

	}

	private void setNextMode() {

		// Stepping from GROWING gives FADING; stepping from FADING gives DEAD, which needs no
		// setup.
		mMode++;
		switch (mMode) {

		case MODE_FADING:
			mTime = 1.f + mRandom.nextFloat() * DEFAULT_GROW_RATE;
			// Kept so alpha can fall linearly from 1 to 0 over the fade, e.g. a 1.5 s fade with
			// 0.75 s left gives 0.5.
			mMaxTime = mTime;
			mScaleVelocity.setState(0, 0, 0);
			mScaleAcceleration.setState(0, 0, 0);
			break;

		}

	}

	public boolean isALive() {
		return (mMode != MODE_DEAD);
	}

	@Override
	public void advance(float elapsedSeconds) {
		
		super.advance(elapsedSeconds);
		mTime -= elapsedSeconds;
		if (mTime <= 0)
			setNextMode();

	}

	@Override
	public void drawImpl(GL10 gl) {
		
		// Rotating, translating and then rotating back moves the position around the y axis by
		// mRotation.mY without leaving the quad itself rotated.
		gl.glRotatef(mRotation.mY, 0, 1, 0);
		gl.glTranslatef(mX,mY,mZ);
		gl.glRotatef(-mRotation.mY, 0, 1, 0);
		gl.glScalef(mScale.mX, mScale.mY, mScale.mZ);
		
	}

	@Override
	public void draw(GL10 gl) {

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if(mTextureId!=0)
			bindTexture(gl);		
		// Alpha is only recomputed while fading; while growing it stays at the 1 set by reset.
		if (mMode == MODE_FADING) 
			mAlpha = mTime / mMaxTime;
		gl.glPushMatrix();
		drawImpl(gl);
		gl.glColor4f(1, 0, 0, mAlpha);
		mGLObject.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		if(mTextureId!=0)
			unBindTexture(gl);
		gl.glDisable(GL10.GL_BLEND);

	}

}
