/*
 * Draws a fixed pool of twinkling stars, each a Star physics object that fades in and out over a
 * random life of 1 to 4 seconds. advanceAndDraw binds the shared texture once for the whole pool,
 * then advances and draws each live star. It recycles each expired star in place through
 * resetStar, with a new random position, depth, size and life, so no stars are allocated after
 * construction.
 */
package com.melvario.earthdefense.gameobjects;

import android.graphics.RectF;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class StarManager {

	class Star extends PhysObject {

		/**
		 * Remaining life in seconds; the star is alive while it is positive.
		 */
		float mTime = 0;
		/**
		 * The point in the life where alpha peaks at 1.
		 */
		float mHalfTime = 0;
		float mAlpha = 0;

		public Star(IGLObject glObjAbstr, float time) {
			super(glObjAbstr);
			mTime = time;
			mHalfTime = .5f * time;
			mAlpha = 0;
		}

		public void reset(float time) {

			mTime = time;
			mHalfTime = .5f * time;
			mAlpha = 0;

		}

		public boolean isAlive() {
			return mTime > 0;
		}

		// Fades in during the first half of the lifetime and out during the second
		@Override
		public void advance(float delta) {
			super.advance(delta);
			mTime -= delta;
			// Example: a 4 s life gives a 2 s half; with 3 s left alpha is 1 - 1/2 = 0.5, and with
			// 1 s left it is 1/2 = 0.5.
			if (mTime > mHalfTime) {
				mAlpha = 1 - (mTime - mHalfTime) / mHalfTime;
			} else {
				mAlpha = mTime / mHalfTime;
			}
		}

		@Override
		public void draw(GL10 gl) {

			gl.glEnable(GL10.GL_BLEND);
			gl.glColor4f(1, 1, 1, mAlpha);
			super.draw(gl);
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(1, 1, 1, 1);

		}

	};

	public static final Random mRandom = new Random();
	public static final float DEFAULT_MIN_TIME = 1;
	public static final float DEFAULT_TIME_VAR = 3;
	private IGLObject mObject;
	private RectF mDrawArea;
	private int mTexture;
	private Star[] mStars;

	public StarManager(int numberOfStars, RectF drawArea, IGLObject object,
			int texture) {

		mStars = new Star[numberOfStars];
		mObject = object;
		mDrawArea = drawArea;
		mTexture = texture;
		init();

	}

	private void init() {

		for (int i = 0; i < mStars.length; i++) {

			float time = DEFAULT_MIN_TIME + mRandom.nextFloat() * DEFAULT_TIME_VAR;
			mStars[i] = new Star(mObject, time);
			resetStar(mStars[i]);

		}

	}

	private void resetStar(Star star) {

		float time = DEFAULT_MIN_TIME + mRandom.nextFloat() * DEFAULT_TIME_VAR;
		// x falls in [left, left + 2*right) and y in [top, top + 2*bottom); with left -1 and right
		// 1 that spans [-1, 1).
		float x = mRandom.nextFloat() * 2 * mDrawArea.right + mDrawArea.left;
		float y = mRandom.nextFloat() * 2 * mDrawArea.bottom + mDrawArea.top;
		// Depth lies in (-3, 1] and scale in [0.1, 0.3).
		float z = mRandom.nextFloat() * -4 + 1;
		float scale = .1f + mRandom.nextFloat() * .2f;
		star.setState(x, y, z);
		star.mScale.setState(scale,scale,scale);
		star.reset(time);

	}

	public void advanceAndDraw(GL10 gl, float delta) {

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);

		for (int i = 0; i < mStars.length; i++) {

			// An expired star is respawned rather than drawn, so it is skipped for this one frame.
			if (mStars[i].isAlive()) {
				mStars[i].advance(delta);
				mStars[i].draw(gl);
			} else
				resetStar(mStars[i]);

		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisable(GL10.GL_TEXTURE_2D);

	}

}
