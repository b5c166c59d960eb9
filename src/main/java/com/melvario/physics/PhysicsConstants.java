/*
 * Shared physical constants; gravity is Earth's standard value in metres per second squared.
 */
package com.melvario.physics;

public interface PhysicsConstants {
	public static final float EARTH_GRAVITY = 9.8f;
}
