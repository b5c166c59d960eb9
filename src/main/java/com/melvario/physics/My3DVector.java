/*
 * Adds a rotation point and a scale point to a position, with scale starting at (1, 1, 1). Every
 * copy, multiply and serialize step handles the position first through My3DPoint, then rotation,
 * then scale. Streams and Parcels therefore hold nine floats in that order.
 */
package com.melvario.physics;

import android.os.Parcel;

import java.io.InputStream;
import java.io.OutputStream;

public class My3DVector extends My3DPoint {

	public static final Creator<My3DVector> CREATOR = new Creator<My3DVector>() {

		public My3DVector[] newArray(int size) {
			return new My3DVector[size];
		}

		public My3DVector createFromParcel(Parcel source) {
			return new My3DVector(source);
		}
	};

	public final My3DPoint mRotation = new My3DPoint();
	/**
	 * Starts at 1 on each axis, so a new vector has identity scale.
	 */
	public final My3DPoint mScale = new My3DPoint(1, 1, 1);

	public My3DVector() {
	}

	public My3DVector(float x, float y, float z) {
		super(x, y, z);
	}

	protected My3DVector(Parcel source) {
		setState(source);
	}

	/**
	 * Copies all nine values from vector into this vector's own points.
	 */
	public My3DVector(final My3DVector vector) {
		setState(vector);
	}

	public My3DVector(InputStream stream) {
		setState(stream);
	}

	public void setState(My3DVector vector) {
		super.setState(vector);
		mRotation.setState(vector.mRotation);
		mScale.setState(vector.mScale);
	}

	@Override
	public boolean setState(InputStream stream) {
		boolean successfulRead = true;
		successfulRead &= super.setState(stream);
		successfulRead &= mRotation.setState(stream);
		successfulRead &= mScale.setState(stream);
		return successfulRead;
	}

	@Override
	public void setState(Parcel source) {
		super.setState(source);
		mRotation.setState(source);
		mScale.setState(source);
	}

	@Override
	public void multiplyByScalar(float t) {
		super.multiplyByScalar(t);
		mRotation.multiplyByScalar(t);
		mScale.multiplyByScalar(t);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(super.toString());
		sb.append(" Rotation: [");
		sb.append(mRotation.toString());
		sb.append("] Scale: [");
		sb.append(mScale.toString());
		sb.append("]");

		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		mRotation.writeToParcel(dest, flags);
		mScale.writeToParcel(dest, flags);
	}

	@Override
	public boolean writeToStream(OutputStream stream) {
		boolean successfulWrite = true;
		successfulWrite &= super.writeToStream(stream);
		successfulWrite &= mRotation.writeToStream(stream);
		successfulWrite &= mScale.writeToStream(stream);
		return successfulWrite;
	}

}
