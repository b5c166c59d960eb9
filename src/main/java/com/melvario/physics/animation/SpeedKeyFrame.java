/*
 * Turns the rates that prepare computes into changes of the current velocities, so this keyframe
 * accelerates an object instead of moving it directly.
 */
package com.melvario.physics.animation;

import com.melvario.physics.My3DMobileVector;

/**
 * keyframe lineal que solamente afecta velocidades actuales
 *
 */
public final class SpeedKeyFrame extends KeyFrame {

	@Override
	void advanceFrame(My3DMobileVector currentPos, float elapsed) {
		// A delta of (2,0,0) prepared over 2 seconds adds 1 per second to the velocity.
		updatePosition(currentPos.mVelocity, elapsed);
		updateScale(currentPos.mScaleVelocity, elapsed);
		updateRotation(currentPos.mRotationVelocity, elapsed);
		updateExtraVals(currentPos, elapsed);
	}

}
