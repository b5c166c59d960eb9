/*
 * Camera that is also a box collision object with fixed half-sizes, so the view can collide with
 * scene boxes while never being drawn.
 */
package com.melvario.physics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bounding box collision Camera
 * 
 * 
 * 
 */
public class My3DBBCCamera extends BBCollisionPhysObject implements Camera {

	public static final float BOUND_DELTA_X = 1.f;
	public static final float BOUND_DELTA_Y = 2.f;
	public static final float BOUND_DELTA_Z = 1.f;

	public My3DBBCCamera() {
		super(null, 0);
	}

	@Override
	public void advance(float elapseTimeSec) {
		super.advance(elapseTimeSec);
		// Replaces any box from the parent step with half-sizes 1, 2 and 1 around the position,
		// ignoring scale: at y 5 the box spans y 3 to 7.
		setBoundingBox(this, BOUND_DELTA_X, BOUND_DELTA_Y, BOUND_DELTA_Z);
	}

	@Override
	public void draw(GL10 gl) {
		// nothing...
	}

	@Override
	public void doGlStuff(GL10 gl) {
		gl.glRotatef(mRotation.mX, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(mRotation.mY, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-mX, -mY, -mZ);

	}

	public void addPitch(float pitchDiff) {
		mRotation.mX += pitchDiff;
	}

	public void addHeading(float headingDiff) {
		mRotation.mY += headingDiff;
	}

	public float getPitch() {
		return mRotation.mX;
	}

	public float getHeading() {
		return mRotation.mY;
	}

}
