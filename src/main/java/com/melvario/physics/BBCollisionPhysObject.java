/*
 * Axis-aligned box collision object that holds world-space min and max corners, a per-axis
 * half-size delta and a flag for automatic rebuilding. The box is rebuilt from position and scaled
 * delta on every setState(x,y,z) call, and on every advance when the flag is set. The
 * setBoundingBox overloads write the corners directly, and their values last only until the next
 * rebuild. Corners, delta and flag follow the parent state in the parcel, in one fixed order for
 * writing and reading.
 */
package com.melvario.physics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;

/**
 * 
 *         Bounding box collision physics object
 * 
 */
public class BBCollisionPhysObject extends CollisionPhysObjectAbstr {

	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int FRONT = 3;
	public static final int BACK = 4;
	public static final int BOTTOM = 5;
	public static final int NONE = -1;
	public final My3DPoint mMinPoint = new My3DPoint();
	public final My3DPoint mMaxPoint = new My3DPoint();
	/**
	 * Half-size per axis before scaling; the default of 0.5 gives a box one unit wide on each axis
	 * at scale 1.
	 */
	public final My3DPoint mBoundingBoxDelta = new My3DPoint(.5f,.5f,.5f);
	/**
	 * Off by default, so advance leaves the box where it was, and callers must set it or call
	 * updateBoundingBox themselves.
	 */
	public boolean mAutoUpdateBoundingBox = false;

	public BBCollisionPhysObject(IGLObject glObjAbstr) {
		super(glObjAbstr);
	}

	public BBCollisionPhysObject(IGLObject glObjAbstr, int textureID) {
		super(glObjAbstr, textureID);
	}

	@Override
	public int getCollisionType() {
		return COL_BBC;
	}

	public BBCollisionPhysObject(IGLObject glObjAbstr,
			My3DPoint boundingBoxDelta) {
		this(glObjAbstr);
		this.mBoundingBoxDelta.setState(boundingBoxDelta);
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
	public void advance(float elapseTimeSec) {
		super.advance(elapseTimeSec);
		if (mAutoUpdateBoundingBox) {
			updateBoundingBox();
		}
	}

	public void updateBoundingBox() {
		updateBoundingBox(this, mMinPoint, mMaxPoint, mBoundingBoxDelta);
	}

	@Override
	public void setState(float x, float y, float z) {
		super.setState(x, y, z);
		// Rebuild right after moving so the box follows the new position even when automatic
		// updates are off.
		updateBoundingBox();
	}

	/**
	 * Sets the minimum and maximum corners of the box directly.
	 */
	public void setBoundingBox(float minX, float minY, float minZ, float maxX,
			float maxY, float maxZ) {
		mMinPoint.mX = minX;
		mMinPoint.mY = minY;
		mMinPoint.mZ = minZ;
		mMaxPoint.mX = maxX;
		mMaxPoint.mY = maxY;
		mMaxPoint.mZ = maxZ;
	}

	public boolean intersect(BBCollisionPhysObject bbcObj) {
		return intersectBBCBBC(this, bbcObj);
	}

	/**
	 * Returns TOP when the given box lies strictly inside this box on the X
	 * and Z axes, NONE otherwise.
	 */
	public int intersectLocation(BBCollisionPhysObject bbcObj) {
		int loc = NONE;
		// Comparisons are strict: if this box spans x 0..10, a box spanning 2..4 passes, but one
		// spanning 0..4 does not, because equal edges fail.
		if (bbcObj.mMinPoint.mX > mMinPoint.mX
				&& mMaxPoint.mX > bbcObj.mMaxPoint.mX) {
			// Y is never compared, so a box at any height still yields TOP.
			if (bbcObj.mMinPoint.mZ > mMinPoint.mZ && mMaxPoint.mZ > bbcObj.mMaxPoint.mZ) {
				loc = TOP;
			}
		}
		return loc;
	}

	public void moveBack(CollisionPhysObjectAbstr bbcObj) {
	}

	public void setBoundingBox(My3DPoint centerPoint, float delta_x,
			float delta_y, float delta_z) {
		this.mMinPoint.mX = centerPoint.mX - delta_x;
		this.mMinPoint.mY = centerPoint.mY - delta_y;
		this.mMinPoint.mZ = centerPoint.mZ - delta_z;
		this.mMaxPoint.mX = centerPoint.mX + delta_x;
		this.mMaxPoint.mY = centerPoint.mY + delta_y;
		this.mMaxPoint.mZ = centerPoint.mZ + delta_z;
	}

	public void setBoundingBox(My3DPoint centerPoint, float delta_minus_x,
			float delta_minus_y, float delta_minus_z, float delta_plus_x,
			float delta_plus_y, float delta_plus_z) {
		// Asymmetric form: with a centre y of 1, delta_minus_y 0 and delta_plus_y 2, the box spans
		// y 1 to 3.
		this.mMinPoint.mX = centerPoint.mX - delta_minus_x;
		this.mMinPoint.mY = centerPoint.mY - delta_minus_y;
		this.mMinPoint.mZ = centerPoint.mZ - delta_minus_z;
		this.mMaxPoint.mX = centerPoint.mX + delta_plus_x;
		this.mMaxPoint.mY = centerPoint.mY + delta_plus_y;
		this.mMaxPoint.mZ = centerPoint.mZ + delta_plus_z;
	}

	// /////////////////////////////////////////////////////////
	// // SERIALIZER

	@Override
	public void setState(Parcel parcel) {
		super.setState(parcel);
		mMinPoint.setState(parcel);
		mMaxPoint.setState(parcel);
		mBoundingBoxDelta.setState(parcel);
		// The flag is read as a one-element array to mirror the one-element array written in
		// writeToParcel, and the field order here must stay identical to that method.
		boolean[] tmp = new boolean[] { false };
		parcel.readBooleanArray(tmp);
		mAutoUpdateBoundingBox = tmp[0];
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		this.mMinPoint.writeToParcel(parcel, flags);
		this.mMaxPoint.writeToParcel(parcel, flags);
		this.mBoundingBoxDelta.writeToParcel(parcel, flags);
		parcel.writeBooleanArray(new boolean[] { this.mAutoUpdateBoundingBox });
	}

	// ////
	// DE-SERIALIZER

	public static final Parcelable.Creator<BBCollisionPhysObject> CREATOR = new Parcelable.Creator<BBCollisionPhysObject>() {
		public BBCollisionPhysObject[] newArray(int size) {
			return new BBCollisionPhysObject[size];
		}

		public BBCollisionPhysObject createFromParcel(Parcel in) {
			return new BBCollisionPhysObject(in);
		}
	};

	public BBCollisionPhysObject(Parcel parcel) {
		// Starts with no GL object and texture 0, and all state then comes from the parcel.
		super(null, 0);
		setState(parcel);

	}
}
