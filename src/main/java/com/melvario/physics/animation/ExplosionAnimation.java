package com.melvario.physics.animation;

import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.physics.My3DPoint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ExplosionAnimation extends AnimationAbstr {
	float mElapsed;
	float mRadius;
	float mSpeed;
	final float mDuration;
	int mNumOfParticles;// the number of points to be plotted per frame
	float mCurrentRadius;
	My3DPoint mCenter;// center of explosion
	GLPoint mGLPointObject;
	static Random mRandom;

	public ExplosionAnimation(My3DPoint center, float radius, float duration,
			int points, GLPoint glObject) {
		mCenter = center;
		mRadius = radius;
		mDuration = duration;
		mNumOfParticles = points;
		mGLPointObject = glObject;

		// One Random is shared by all instances and created by the first constructor.
		if (mRandom == null)
			mRandom = new Random();

		// For example, radius 2 over duration 0.5 gives speed 4.
		mSpeed = mRadius / mDuration;
	}

	/**
	 * Moves the explosion on by the elapsed time; the radius grows at mSpeed.
	 */
	public void advance(float elapsed) {
		mElapsed += elapsed;
		mCurrentRadius = mSpeed * mElapsed;
	}

	public void draw(GL10 gl) {
		gl.glPointSize(2);
		gl.glPushMatrix();
		gl.glTranslatef(mCenter.mX, mCenter.mY, mCenter.mZ);

		gl.glDisable(GL10.GL_LIGHTING);
		for (int i = 0; i < mNumOfParticles; i++) {
			// radius should be converted to an integer because mRandom.nextInt
			// accepts only integers
			float randX = mRandom.nextInt((int) (mCurrentRadius*100) + 2) / 100.f;
			randX *=(mRandom.nextInt(2) == 0) ? -1 : 1;
			float randY = mRandom.nextInt((int) (mCurrentRadius*100) + 2) / 100.f;
			randY *=(mRandom.nextInt(2) == 0) ? -1 : 1;
			float randZ = mRandom.nextInt((int) (mCurrentRadius*100) + 2) / 100.f;
			randZ *=(mRandom.nextInt(2) == 0) ? -1 : 1;

			gl.glPushMatrix();
			gl.glTranslatef(randX, randY, randZ);
			float randC = mRandom.nextInt(255) / 255.f;
			float randA = mRandom.nextFloat();
			gl.glColor4f(randC, .2f, .2f, randA);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mGLPointObject.draw(gl);
			gl.glDisable(GL10.GL_BLEND);
			gl.glPopMatrix();
		}
		gl.glPopMatrix();
		// draw only reads mElapsed; advance moves it on.
		if (mElapsed > mDuration)
			mIsRunning = false;

	}
}
