/*
 * A key frame that moves an object around a circle in the X-Z plane, keeping Y at the centre's
 * height, while scale and rotation advance alongside. prepare must run before playback to fix the
 * start point and the angular speed.
 */
package com.melvario.physics.animation;

import com.melvario.physics.My3DMobileVector;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.MyVectorHelper;

public final class CircularKeyFrame extends KeyFrame {
	public My3DPoint mCenter = new My3DPoint();
	public float mRadius;
	public int mStartTheta;
	public int mDeltaTheta;
	public float mCurrentTheta;
	public float mThetaSpeed;

	public CircularKeyFrame() {
		mStartPoint = new Animation.My3DAnimVec();
	}

	public void prepare(float deltaTime) {
		mCurrentTheta = mStartTheta;
		mDeltaTime = deltaTime;
		// Angular speed spreads the sweep evenly over the frame: a sweep of 90 over 2 time units
		// gives 45 per unit.
		mThetaSpeed = mDeltaTheta / deltaTime;
		mStartPoint.mX = mCenter.mX + MyVectorHelper.rCosTheta(mRadius, mStartTheta);
		// Y is set only here, because advanceFrame changes just X and Z.
		mStartPoint.mY = mCenter.mY;//constant mY for a circle
		mStartPoint.mZ = mCenter.mZ + MyVectorHelper.rSinTheta(mRadius, mStartTheta);
		
		prepareScale(deltaTime);
		prepareRotation(deltaTime);
	}

	void advanceFrame(My3DMobileVector posObj, float deltaT) {
		// The angle accumulates by speed times elapsed time, and the position is recomputed from
		// the centre and radius, not moved by an offset.
		float deltatheta = mThetaSpeed * deltaT;
		mCurrentTheta += deltatheta;
		
		posObj.mX = mCenter.mX + MyVectorHelper.rCosTheta(mRadius, mCurrentTheta);
		posObj.mZ = mCenter.mZ + MyVectorHelper.rSinTheta(mRadius, mCurrentTheta);
		
		updateScale(posObj, deltaT);
		updateRotation(posObj, deltaT);
	}
}
