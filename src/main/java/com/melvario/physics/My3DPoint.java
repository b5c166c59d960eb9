/*
 * Mutable 3D point with public float coordinates, used as the base of the vector classes and as
 * the holder for their rates. It offers in-place arithmetic, an equality that compares coordinates
 * truncated to three decimals, and two serial forms. Both the Parcel and the byte-stream form
 * store x, y, z as three floats in that order.
 */
package com.melvario.physics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class My3DPoint implements Parcelable {

	public static final Creator<My3DPoint> CREATOR = new Creator<My3DPoint>() {
		public My3DPoint[] newArray(int size) {
			return new My3DPoint[size];
		}

		public My3DPoint createFromParcel(Parcel source) {
			return new My3DPoint(source);
		}
	};
	public float mX, mY, mZ;

	public My3DPoint() {
	}

	/**
	 * Copies the three coordinates, so later changes to point do not affect this one.
	 */
	public My3DPoint(final My3DPoint point) {
		setState(point);
	}

	public My3DPoint(final float x, final float y, final float z) {
		setState(x, y, z);
	}

	public My3DPoint(final InputStream stream) {
		setState(stream);
	}

	public void setState(My3DPoint point) {
		setState(point.mX, point.mY, point.mZ);
	}

	public void setState(final float x, final float y, final float z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public final void addXYZ(float addX, float addY, float addZ) {
		this.mX += addX;
		this.mY += addY;
		this.mZ += addZ;
	}

	public final void add(My3DPoint p) {
		this.mX += p.mX;
		this.mY += p.mY;
		this.mZ += p.mZ;
	}

	public final void subtract(My3DPoint p) {
		this.mX -= p.mX;
		this.mY -= p.mY;
		this.mZ -= p.mZ;
	}

	/**
	 * Inclusive on both ends for each axis. For example, (1, 2, 3) lies between (0, 0, 0) and (1,
	 * 5, 5).
	 */
	public boolean isInBetween(My3DPoint aMin, My3DPoint aMax) {
		return aMin.mX <= mX && mX <= aMax.mX && aMin.mY <= mY && mY <= aMax.mY
				&& aMin.mZ <= mZ && mZ <= aMax.mZ;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	public void setZ(float z) {
		mZ = z;
	}

	public void setXYZ(float x, float y, float z) {
		setState(x, y, z);
	}

	public final void setXYZ(My3DPoint point) {
		setState(point);
	}

	public final void resetXYZ() {
		mX = 0;
		mY = 0;
		mZ = 0;
	}

	public void multiplyByScalar(float t) {
		this.mX *= t;
		this.mY *= t;
		this.mZ *= t;
	}

	/**
	 * Per-axis product, unlike multiplyByScalar. For example, (2, 3, 4) times (1, 0, 2) gives (2,
	 * 0, 8).
	 */
	public void multiplyXYZ(float x, float y, float z) {
		this.mX *= x;
		this.mY *= y;
		this.mZ *= z;
	}

	public void multiplyXYZ(My3DPoint point) {
		this.multiplyXYZ(point.mX, point.mY, point.mZ);
	}

	public final void addX(float addX) {
		this.mX += addX;
	}

	public final void addY(float addY) {
		this.mY += addY;
	}

	public final void addZ(float addZ) {
		this.mZ += addZ;
	}

	/**
	 * Each coordinate times 1000 is cast to int, so 0.0014 and 0.0019 both give 1 and count as
	 * equal, while 0.0019 and 0.0021 give 1 and 2. The cast truncates toward zero, so -0.0009 and
	 * 0.0009 both give 0.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof My3DPoint) {
			My3DPoint p = (My3DPoint) o;
			int tempX1 = (int) (mX * 1000);
			int tempX2 = (int) (p.mX * 1000);
			int tempY1 = (int) (mY * 1000);
			int tempY2 = (int) (p.mY * 1000);
			int tempZ1 = (int) (mZ * 1000);
			int tempZ2 = (int) (p.mZ * 1000);

			return tempX1 == tempX2 && tempY1 == tempY2 && tempZ1 == tempZ2;
		}
		// For an object that is not a point, this is the identity check, which returns false.
		return super.equals(o);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("x = ");
		sb.append(mX);
		sb.append("; ");
		sb.append("y = ");
		sb.append(mY);
		sb.append("; ");
		sb.append("z = ");
		sb.append(mZ);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(mX);
		dest.writeFloat(mY);
		dest.writeFloat(mZ);
	}

	/**
	 * DataOutputStream writes each float as 4 big-endian bytes, 12 in all. Returns false if a
	 * write throws.
	 */
	public boolean writeToStream(OutputStream out) {
		DataOutputStream dos = new DataOutputStream(out);
		boolean success = false;
		try {
			dos.writeFloat(mX);
			dos.writeFloat(mY);
			dos.writeFloat(mZ);
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Used by CREATOR to read the three floats written by writeToParcel.
	 */
	protected My3DPoint(Parcel in) {
		setState(in);
	}

	public void setState(Parcel in) {
		mX = in.readFloat();
		mY = in.readFloat();
		mZ = in.readFloat();
	}

	/**
	 * Reads the 12 bytes that writeToStream produces. If the stream fails early, coordinates read
	 * before the failure keep their new values, and false is returned.
	 */
	public boolean setState(InputStream in) {
		DataInputStream dis = new DataInputStream(in);
		boolean success = false;
		try {
			mX = dis.readFloat();
			mY = dis.readFloat();
			mZ = dis.readFloat();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

}
