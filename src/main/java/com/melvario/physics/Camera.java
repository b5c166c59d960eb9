/*
 * Contract for a viewpoint that pushes its view transform into GL and tracks pitch and heading
 * angles.
 */
package com.melvario.physics;

import javax.microedition.khronos.opengles.GL10;

public interface Camera {
	void doGlStuff(GL10 gl);

	void addPitch(float pitchDiff);

	void addHeading(float headingDiff);

	float getPitch();

	float getHeading();
}
