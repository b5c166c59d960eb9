/*
 * Keeps a fixed pool of title explosions scattered over a sphere. init must run before
 * drawAndElapse, because it creates each slot and gives it the shared texture and a start
 * position. Each frame, live explosions advance and draw, and a dead one is reset and moved to a
 * fresh random spot on the sphere. The pool keeps cycling this way without new allocations.
 */
package com.melvario.earthdefense.gameobjects;

import android.util.FloatMath;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.MyVectorHelper;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TitleExplosionManager {

	private static final Random mRandom = new Random();
	private TitleEarthExplosion[] mExplosions;
	private IGLObject mObject;
	private int mTexture;
	private float mRadius;
	private float mRotation;

	public TitleExplosionManager(IGLObject object, int texture, int number, float radius, float rotation) {

		mExplosions = new TitleEarthExplosion[number];
		mObject = object;
		mTexture = texture;
		mRadius = radius;
		mRotation = rotation;

	}

	public void init() {

		for (int i = 0; i < mExplosions.length; i++) {

			mExplosions[i] = new TitleEarthExplosion(mObject);
			mExplosions[i].mTextureId = mTexture;
			setNewCoords(mExplosions[i]);

		}

	}

	// Places the explosion at a random point on a sphere of radius mRadius
	private void setNewCoords(TitleEarthExplosion exp) {

		// Whole degrees: theta 0–179 from the +z pole and phi 0–359 around it; e.g. theta 90 and
		// phi 0 give (mRadius, 0, 0).
		float theta = mRandom.nextInt(180);
		float phi = mRandom.nextInt(360);
		float thetaRad = MyVectorHelper.degreesToRadians(theta);
		float phiRad = MyVectorHelper.degreesToRadians(phi);
		exp.mX = mRadius * FloatMath.sin(thetaRad) * FloatMath.cos(phiRad);
		exp.mY = mRadius * FloatMath.sin(thetaRad) * FloatMath.sin(phiRad);
		exp.mZ = mRadius * FloatMath.cos(thetaRad);
		// Every explosion gets the same y rotation velocity, which feeds the y rotation that
		// drawImpl uses to swing it around the y axis.
		exp.mRotationVelocity.mY = mRotation;

	}

	public void drawAndElapse(GL10 gl, float elapsedSeconds) {

		for (int i = 0; i < mExplosions.length; i++) {
			if (mExplosions[i].isALive()) {
				mExplosions[i].advance(elapsedSeconds);
				mExplosions[i].draw(gl);
			} else {
				// A dead slot is respawned rather than drawn, so it is skipped for this one frame.
				mExplosions[i].reset();
				setNewCoords(mExplosions[i]);
			}

		}

	}

}
