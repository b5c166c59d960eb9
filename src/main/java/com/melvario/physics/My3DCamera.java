/*
 * Free camera whose view transform applies pitch, heading and roll rotations, then the negated
 * position.
 */
package com.melvario.physics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D camera 
 * 
 * 
 */
public final class My3DCamera extends My3DMobileVector implements Camera {

	public void doGlStuff(GL10 gl) {
		gl.glRotatef(mRotation.mX, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(mRotation.mY, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(mRotation.mZ, 0.0f, 0.0f, 1.0f);
		// Negating the position moves the scene the opposite way, which places the camera at the
		// origin of the view.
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
