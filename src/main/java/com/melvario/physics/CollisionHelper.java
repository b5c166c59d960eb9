/*
 * Static helpers for collision checks that re-expose the box and sphere type codes of
 * CollisionPhysObjectAbstr under this class's name.
 */
package com.melvario.physics;

public final class CollisionHelper {

	/**
	 * These mirror COL_BBC and COL_SPHERE in CollisionPhysObjectAbstr.
	 */
	public static final int COL_BBC = CollisionPhysObjectAbstr.COL_BBC;
	public static final int COL_SPHERE = CollisionPhysObjectAbstr.COL_SPHERE;

	public static boolean checkCollision(CollisionPhysObjectAbstr obj1,
			CollisionPhysObjectAbstr obj2) {
		return false;
	}

}
