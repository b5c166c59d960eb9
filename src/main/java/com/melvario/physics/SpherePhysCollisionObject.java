/*
 * A collision object whose bounds are a sphere of a set radius in object space. It reports the
 * sphere collision type and tests against another sphere through the inherited sphere-sphere
 * check. It keeps its bounding box in step with the radius. Parcelling appends the radius after
 * the parent's state, so reading must follow the same order.
 */
package com.melvario.physics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;

public class SpherePhysCollisionObject extends BBCollisionPhysObject {

	/**
	 * In object space coordinates
	 */
	private float mRadius = 0.5f;

	public SpherePhysCollisionObject(IGLObject gl) {
		super(gl);
	}
	
	public SpherePhysCollisionObject(IGLObject gl, int texture) {
		super(gl, texture);
	}

	@Override
	public int getCollisionType() {
		return COL_SPHERE;
	}
	
	public boolean intersect(SpherePhysCollisionObject otherObj) {
	    return intersectSphereSphere(this, otherObj);
	}
	
	public void setRadius(float r) {
		mRadius = r;
		// The box extends the radius on every axis, so a radius of 2 gives a delta of (2, 2, 2).
		// The bounds are then recomputed from it.
		mBoundingBoxDelta.setXYZ(mRadius, mRadius, mRadius);
		updateBoundingBox();
	}
	
	@Override
	public float getRadius() {
		return mRadius;
	}
	
	/***************************************************************************
	 * parcel implementation
	 **************************************************************************/
	public SpherePhysCollisionObject(Parcel source) {
		// The GL object and texture cannot travel in a Parcel, so they start as null and 0 and
		// must be attached again through setNonParcelables.
		super(null, 0);
		setState(source);
	}

	@Override
	public void setState(Parcel source) {
		// The parent's fields come first, then the radius, matching the order in writeToParcel.
		super.setState(source);
		mRadius = source.readFloat();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(mRadius);
	}
		
	public static final Parcelable.Creator<SpherePhysCollisionObject> CREATOR = new Parcelable.Creator<SpherePhysCollisionObject>() {
		public SpherePhysCollisionObject[] newArray(int len) {
			return new SpherePhysCollisionObject[len];
		}

		public SpherePhysCollisionObject createFromParcel(Parcel in) {
			return new SpherePhysCollisionObject(in);
		}
	};
}
