/*
 * Base for animations; it holds only whether one is running.
 */
package com.melvario.physics.animation;

public abstract class AnimationAbstr {
	public boolean mIsRunning = false;
}
