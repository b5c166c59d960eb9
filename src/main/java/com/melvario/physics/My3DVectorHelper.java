/*
 * Static 3D math helpers on raw floats and My3DPoint values. subtract and crossProduct return new
 * points and leave their arguments unchanged.
 */
package com.melvario.physics;

import android.util.FloatMath;

public final class My3DVectorHelper {
	
	/**
	 * Distance is the magnitude of the difference. For example, (0, 0, 0) to (1, 2, 2) gives
	 * sqrt(9) = 3.
	 */
	public final static float distanceFormula3D(final float x1, final float y1, final float z1,
			final float x2, final float y2, final float z2){
		float xDistance = x2 - x1;
		float yDistance = y2 - y1;
		float zDistance = z2 - z1;
		return magnitude3D(xDistance, yDistance, zDistance);
	}
	
	public final static float magnitude3D(final float x1, final float y1, final float z1){
		float xProduct = x1 * x1;
		float yProduct = y1 * y1;
		float zProduct = z1 * z1;
		return FloatMath.sqrt(xProduct + yProduct + zProduct);
	}
	
	/**
	 * Returns a new point p0 - p1, built from a copy of p0.
	 */
	public final static My3DPoint subtract(final My3DPoint p0, final My3DPoint p1){
		My3DPoint result = new My3DPoint(p0);
		result.subtract(p1);
		return result;
	}
	
	public final static float dotProduct(final My3DPoint p0, final My3DPoint p1){
		return p0.mX*p1.mX + p0.mY*p1.mY + p0.mZ*p1.mZ;
	}
	
	/**
	 * Right-handed cross product. For example, (1, 0, 0) × (0, 1, 0) gives (0, 0, 1).
	 */
	public final static My3DPoint crossProduct(final My3DPoint v1, final My3DPoint v2){
		return new My3DPoint(
				v1.mY * v2.mZ - v2.mY * v1.mZ,
				v1.mZ * v2.mX - v2.mZ * v1.mX,
				v1.mX * v2.mY - v2.mX * v1.mY
				);
	}
	
}
