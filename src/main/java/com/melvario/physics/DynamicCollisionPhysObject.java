/*
 * Collidable object that acts as a box or a sphere depending on mCollisionType, which starts at 0
 * and so equals COL_BBC until changed. Box corners come from updateBoundingBox, and the sphere
 * test uses mRadius.
 */
package com.melvario.physics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;

/**
 * 
 * 
 *         Collision object whose collision type and radius are stored per
 *         instance; its bounding box is updated on every advance.
 * 
 */
public class DynamicCollisionPhysObject extends CollisionPhysObjectAbstr {

	/**
	 * Read only through getRadius by the sphere test; defaults to 0.
	 */
	public float mRadius;
	public int mCollisionType;
	public final My3DPoint mMinPoint = new My3DPoint();
	public final My3DPoint mMaxPoint = new My3DPoint();
	/**
	 * Half-size per axis before scaling; 0.5 gives a box one unit wide at scale 1.
	 */
	public final My3DPoint mBoundingBoxDelta = new My3DPoint(.5f, .5f, .5f);

	public DynamicCollisionPhysObject(IGLObject glObjAbstr) {
		super(glObjAbstr);
	}

	public DynamicCollisionPhysObject(IGLObject glObjAbstr, int textureID) {
		super(glObjAbstr, textureID);
	}

	@Override
	public void advance(float elapseTimeSec) {
		super.advance(elapseTimeSec);
		// Rebuilt on every step, unlike the box class, where a flag controls this.
		updateBoundingBox();
	}

	public void updateBoundingBox() {
		updateBoundingBox(this, mMinPoint, mMaxPoint, mBoundingBoxDelta);
	}

	@Override
	public int getCollisionType() {
		return mCollisionType;
	}

	@Override
	public My3DPoint getMinPoint() {
		return mMinPoint;
	}

	@Override
	public My3DPoint getMaxPoint() {
		return mMaxPoint;
	}

	@Override
	public My3DPoint getBoundingDelta() {
		return mBoundingBoxDelta;
	}

	@Override
	public float getRadius() {
		return mRadius;
	}

	// ////
	// SERIALIZER

	@Override
	public void setState(Parcel p) {
		super.setState(p);
		// Read order must match writeToParcel: parent state, type, min, max, delta, radius.
		mCollisionType = p.readInt();
		mMinPoint.setState(p);
		mMaxPoint.setState(p);
		mBoundingBoxDelta.setState(p);
		mRadius = p.readFloat();
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		super.writeToParcel(p, flags);
		p.writeInt(mCollisionType);
		mMinPoint.writeToParcel(p, flags);
		mMaxPoint.writeToParcel(p, flags);
		mBoundingBoxDelta.writeToParcel(p, flags);
		p.writeFloat(mRadius);
	}

	// ////
	// DE-SERIALIZER

	public static final Parcelable.Creator<DynamicCollisionPhysObject> CREATOR = new Parcelable.Creator<DynamicCollisionPhysObject>() {
		public DynamicCollisionPhysObject[] newArray(int size) {
			return new DynamicCollisionPhysObject[size];
		}

		public DynamicCollisionPhysObject createFromParcel(Parcel p) {
			return new DynamicCollisionPhysObject(p);
		}
	};

	public DynamicCollisionPhysObject(Parcel p) {
		// Starts with no GL object and texture 0, then fills every field from the parcel.
		super(null, 0);
		setState(p);
	}
}
