/*
 * Base for collidable physics objects that tests pairs by switching on the collision type codes of
 * both objects. checkCollision and checkCollisions scan candidates, skip the object itself and
 * call intersect, which picks the box, sphere or box-sphere test. Box tests read getMinPoint and
 * getMaxPoint, and sphere tests read getRadius. The defaults here return null and 0, so subclasses
 * override those their type is tested with.
 */
package com.melvario.physics;

import com.melvario.glutils.glprimitives.IGLObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class CollisionPhysObjectAbstr extends PhysObject {

	// COLLISION TYPES
	public static final int COL_BBC = 0;
	public static final int COL_SPHERE = 1;
	public static final int COL_DYN = 2;

	public CollisionPhysObjectAbstr(IGLObject glObjAbstr) {
		super(glObjAbstr);
	}

	public CollisionPhysObjectAbstr(IGLObject glObjAbstr, int textureID) {
		super(glObjAbstr, textureID);
	}

	// ///////////////////////////////////////////
	// /// ABSTRACT

	/**
	 * 
	 * @return The type of the collision: COL_BBC, COL_SPHERE
	 */
	public abstract int getCollisionType();

	public My3DPoint getMinPoint() {
		return null;
	}

	public My3DPoint getMaxPoint() {
		return null;
	}

	public My3DPoint getBoundingDelta() {
		return null;
	}

	public float getRadius() {
		return 0;
	}

	/**
	 * Returns the first given object, other than this one, that intersects
	 * this object, or null.
	 */
	public final CollisionPhysObjectAbstr checkCollision(
			CollisionPhysObjectAbstr... colObjs) {
		// Returns the first match in argument order, so later overlapping objects are not
		// reported.
		for (int i = 0; i < colObjs.length; i++) {
			CollisionPhysObjectAbstr abstrObj = colObjs[i];
			if ((abstrObj != this) && (intersect(abstrObj))) {
				return abstrObj;
			}
		}

		return null;
	}

	public final CollisionPhysObjectAbstr checkCollision(
			Collection<? extends CollisionPhysObjectAbstr> objs) {
		CollisionPhysObjectAbstr abstrObj;
		for (Iterator<? extends CollisionPhysObjectAbstr> i = objs.iterator(); i
				.hasNext();) {
			abstrObj = i.next();
			if ((abstrObj != this) && (intersect(abstrObj))) {
				return abstrObj;
			}
		}

		return null;
	}

	public final Collection<? extends CollisionPhysObjectAbstr> checkCollisions(
			Collection<? extends CollisionPhysObjectAbstr> objs) {
		// A fresh list on each call, empty when nothing intersects, in the order of the
		// collection's iterator.
		LinkedList<CollisionPhysObjectAbstr> returnList = new LinkedList<CollisionPhysObjectAbstr>();

		CollisionPhysObjectAbstr abstrObj;
		for (Iterator<? extends CollisionPhysObjectAbstr> i = objs.iterator(); i
				.hasNext();) {
			abstrObj = i.next();
			if ((abstrObj != this) && (intersect(abstrObj))) {
				returnList.add(abstrObj);
			}
		}

		return returnList;
	}

	public boolean intersect(CollisionPhysObjectAbstr colObj) {
		return intersect(this, colObj);
	}

	// /////////////////////////////////////////////
	// // GLOBAL FUNCTIONS

	public static final boolean intersect(CollisionPhysObjectAbstr obj1,
			CollisionPhysObjectAbstr obj2) {

		// Any type other than COL_BBC or COL_SPHERE, including COL_DYN, counts as no intersection,
		// on either side.
		switch (obj1.getCollisionType()) {
		case COL_BBC:
			return intersectBBC(obj1, obj2);
		case COL_SPHERE:
			return intersectSphere(obj1, obj2);
		default:
			return false;
		}

	}

	private final static boolean intersectBBC(
			CollisionPhysObjectAbstr colObjBBC, CollisionPhysObjectAbstr colObj) {
		switch (colObj.getCollisionType()) {
		case COL_BBC:
			return intersectBBCBBC(colObjBBC, colObj);
		case COL_SPHERE:
			return intersectBBCSphere(colObjBBC, colObj);
		default:
			return false;
		}

	}

	private final static boolean intersectSphere(
			CollisionPhysObjectAbstr sphereColObj, CollisionPhysObjectAbstr colObj) {
		switch (colObj.getCollisionType()) {
		case COL_BBC:
			// The arguments are swapped so the box always comes first for intersectBBCSphere.
			return intersectBBCSphere(colObj, sphereColObj);
		case COL_SPHERE:
			return intersectSphereSphere(sphereColObj, colObj);
		default:
			return false;
		}
	}
	
	
	public final static boolean intersectBBCBBC(
			CollisionPhysObjectAbstr colObjBBC1,
			CollisionPhysObjectAbstr colObjBBC2) {
		// Separating-axis test: the boxes are apart once one min exceeds the other's max on any
		// axis. Equal edges still count, so boxes spanning x 0..1 and 1..2 intersect.
		if ((colObjBBC1.getMinPoint().mX > colObjBBC2.getMaxPoint().mX)
				|| (colObjBBC2.getMinPoint().mX > colObjBBC1.getMaxPoint().mX)) {
			return false;
		}

		if ((colObjBBC1.getMinPoint().mY > colObjBBC2.getMaxPoint().mY)
				|| (colObjBBC2.getMinPoint().mY > colObjBBC1.getMaxPoint().mY)) {
			return false;
		}

		if ((colObjBBC1.getMinPoint().mZ > colObjBBC2.getMaxPoint().mZ)
				|| (colObjBBC2.getMinPoint().mZ > colObjBBC1.getMaxPoint().mZ)) {
			return false;
		}
		return true;
	}

	public static final boolean intersectSphereSphere(
			CollisionPhysObjectAbstr colObjSphere1,
			CollisionPhysObjectAbstr colObjSphere2) {
		// Squared distance is compared with the squared radius sum, so no square root is needed.
		// Radii 1 and 2 give 9, and centres at (0,0,0) and (2,2,0) give 8, which is inside. A
		// distance of exactly 3 gives 9 and is not.
		float radius = colObjSphere1.getRadius() + colObjSphere2.getRadius();
		radius *= radius;
		My3DPoint vector = new My3DPoint(colObjSphere1);
		vector.subtract(colObjSphere2);

		My3DPoint copy = new My3DPoint(vector);
		float distanceSquared = My3DVectorHelper.dotProduct(vector, copy);
		if (distanceSquared < radius) {
			return true;
		}
		return false;
	}

	public final static boolean intersectBBCSphere(
			CollisionPhysObjectAbstr colObjBBC, CollisionPhysObjectAbstr sphere) {
		return intersectBBCBBC(colObjBBC, sphere);
	}

	public static final void updateBoundingBox(
			CollisionPhysObjectAbstr colObj, My3DPoint minPoint,
			My3DPoint maxPoint, My3DPoint boundingDelta) {

		// A separate point is scaled so the stored delta stays unscaled for the next call: a delta
		// of 0.5 with x doubled by scale and x at 4 gives a box from x 3 to 5.
		My3DPoint scaledBoundingDelta = new My3DPoint(boundingDelta);
		scaledBoundingDelta.multiplyXYZ(colObj.mScale);

		minPoint.setState((My3DVector) colObj);
		maxPoint.setState((My3DVector) colObj);

		minPoint.subtract(scaledBoundingDelta);
		maxPoint.add(scaledBoundingDelta);
	}

}
