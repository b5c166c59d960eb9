package com.melvario.physics;

public final class CollisionHelper {

	/**
	 * These values mirror COL_BBC and COL_SPHERE in CollisionPhysObjectAbstr and must stay equal
	 * to them.
	 */
	public static final int COL_BBC = 0;
	public static final int COL_SPHERE = 1;

	public static boolean checkCollision(CollisionPhysObjectAbstr obj1,
			CollisionPhysObjectAbstr obj2) {
		return false;
	}

}
