/*
 * Extends a position/rotation/scale vector with per-second velocity and acceleration for each of
 * the three, and steps them forward in advance. Each frame, advance takes the elapsed seconds and
 * updates every velocity from its acceleration before moving the matching quantity. State can be
 * saved and restored through a Parcel or a byte stream. Both forms hold the inherited fields
 * first, then the six rate points in a fixed order, then an int flag (1 or 0) telling whether
 * Animation data follows. Writers and readers must therefore keep the same order.
 */
package com.melvario.physics;

import android.os.Parcel;

import com.melvario.physics.animation.Animation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class My3DMobileVector extends My3DVector {

	/**
	 * Lets Android rebuild instances from data written by writeToParcel, through the protected
	 * Parcel constructor.
	 */
	public static final Creator<My3DMobileVector> CREATOR = new Creator<My3DMobileVector>() {

		public My3DMobileVector[] newArray(int size) {
			return new My3DMobileVector[size];
		}

		public My3DMobileVector createFromParcel(Parcel source) {
			return new My3DMobileVector(source);
		}
	};

	/**
	 * Each rate is per second and is applied by advance. The fields are final, so callers change
	 * them in place rather than replacing them.
	 */
	public final My3DPoint mVelocity = new My3DPoint();
	public final My3DPoint mAcceleration = new My3DPoint();
	public final My3DPoint mRotationVelocity = new My3DPoint();
	public final My3DPoint mRotationAcceleration = new My3DPoint();
	public final My3DPoint mScaleVelocity = new My3DPoint();
	public final My3DPoint mScaleAcceleration = new My3DPoint();
	/**
	 * When null, the serialized flag is 0 and no animation data is written.
	 */
	public Animation mAnimation = null;

	public My3DMobileVector() {
	}

	protected My3DMobileVector(Parcel source) {
		setState(source);
	}

	public My3DMobileVector(InputStream stream) {
		setState(stream);
	}

	/**
	 * Advance this vector by the elapsed time: each velocity is updated from
	 * its acceleration, then position, rotation and scale from their velocities.
	 */
	public void advance(final float elapsedSeconds) {
		// Apply translation
		mVelocity.addXYZ(deltaT(mAcceleration.mX, elapsedSeconds),
				deltaT(mAcceleration.mY, elapsedSeconds),
				deltaT(mAcceleration.mZ, elapsedSeconds));
		// Velocity is updated before position, so this step already moves by the new velocity. For
		// example, acceleration 2, velocity 0 and 10 s give velocity 20, then position +200.
		this.addXYZ(deltaT(mVelocity.mX, elapsedSeconds),
				deltaT(mVelocity.mY, elapsedSeconds),
				deltaT(mVelocity.mZ, elapsedSeconds));
		// Rotation
		mRotationVelocity.addXYZ(
				deltaT(mRotationAcceleration.mX, elapsedSeconds),
				deltaT(mRotationAcceleration.mY, elapsedSeconds),
				deltaT(mRotationAcceleration.mZ, elapsedSeconds));
		// Rotation and scale follow the same order as translation: velocity first, then the
		// quantity itself.
		mRotation.addXYZ(deltaT(mRotationVelocity.mX, elapsedSeconds),
				deltaT(mRotationVelocity.mY, elapsedSeconds),
				deltaT(mRotationVelocity.mZ, elapsedSeconds));
		// Scale
		mScaleVelocity.addXYZ(deltaT(mScaleAcceleration.mX, elapsedSeconds),
				deltaT(mScaleAcceleration.mY, elapsedSeconds),
				deltaT(mScaleAcceleration.mZ, elapsedSeconds));
		mScale.addXYZ(deltaT(mScaleVelocity.mX, elapsedSeconds),
				deltaT(mScaleVelocity.mY, elapsedSeconds),
				deltaT(mScaleVelocity.mZ, elapsedSeconds));
	}

	public void addVelocity(float addX, float addY, float addZ) {
		mVelocity.addXYZ(addX, addY, addZ);
	}

	public void setAcceleration(float x, float y, float z) {
		mAcceleration.setXYZ(x, y, z);
	}

	/**
	 * Zeroes every rate plus rotation and scale. The inherited x, y, z position is kept.
	 */
	public void resetAll() {
		mVelocity.resetXYZ();
		mAcceleration.resetXYZ();
		mRotation.resetXYZ();
		mRotationVelocity.resetXYZ();
		mRotationAcceleration.resetXYZ();
		mScale.resetXYZ();
		mScaleVelocity.resetXYZ();
		mScaleAcceleration.resetXYZ();
	}

	/**
	 * Rates are per second because elapsed time is passed in seconds. For example, velocity 0.5
	 * over 16 s is a step of 8.
	 */
	protected final static float deltaT(final float v, final float timeElapsed) {
		return v * timeElapsed;
	}

	/**
	 * Copies position, rotation, scale and the six rate points from vector. mAnimation is left as
	 * it is.
	 */
	public void setState(My3DMobileVector vector) {
		super.setState(vector);
		mVelocity.setState(vector.mVelocity);
		mAcceleration.setState(vector.mAcceleration);
		mRotationVelocity.setState(vector.mRotationVelocity);
		mRotationAcceleration.setState(vector.mRotationAcceleration);
		mScaleVelocity.setState(vector.mScaleVelocity);
		mScaleAcceleration.setState(vector.mScaleAcceleration);
	}

	/**
	 * Multiplies position, rotation, scale, velocity, acceleration and both rotation rates by t.
	 */
	@Override
	public void multiplyByScalar(float t) {
		super.multiplyByScalar(t);
		mVelocity.multiplyByScalar(t);
		mAcceleration.multiplyByScalar(t);
		mRotationVelocity.multiplyByScalar(t);
		mRotationAcceleration.multiplyByScalar(t);
	}

	@Override
	public boolean setState(InputStream stream) {
		boolean successfulRead = true;
		// &= always evaluates its right side, so every read is still attempted after a failure,
		// and the result is false if any step failed.
		successfulRead &= super.setState(stream);
		successfulRead &= mVelocity.setState(stream);
		successfulRead &= mAcceleration.setState(stream);
		successfulRead &= mRotationVelocity.setState(stream);
		successfulRead &= mRotationAcceleration.setState(stream);
		successfulRead &= mScaleVelocity.setState(stream);
		successfulRead &= mScaleAcceleration.setState(stream);
		DataInputStream in = new DataInputStream(stream);
		try {
			// Flag 1 means animation data follows. Any other value reads nothing more.
			int animationFlag = in.readInt();
			if (animationFlag == 1 && mAnimation == null) {
				// A new Animation is built from the same stream. An existing one is refilled in
				// place, and its result counts toward the return value.
				mAnimation = new Animation(stream);
			}else if(animationFlag == 1){
				successfulRead &= mAnimation.setState(stream);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException, fields already read keep their new values.
			successfulRead = false;
		}
		return successfulRead;
	}

	@Override
	public void setState(Parcel source) {
		super.setState(source);
		mVelocity.setState(source);
		mAcceleration.setState(source);
		mRotationVelocity.setState(source);
		mRotationAcceleration.setState(source);
		mScaleVelocity.setState(source);
		mScaleAcceleration.setState(source);
		// Must match the flag written by writeToParcel. With 0, an existing mAnimation is kept
		// unchanged.
		int animationFlag = source.readInt();
		if (animationFlag == 1 && mAnimation != null)
			mAnimation.setState(source);
		else if (animationFlag == 1) {
			mAnimation = new Animation(source);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		mVelocity.writeToParcel(dest, flags);
		mAcceleration.writeToParcel(dest, flags);
		mRotationVelocity.writeToParcel(dest, flags);
		mRotationAcceleration.writeToParcel(dest, flags);
		mScaleVelocity.writeToParcel(dest, flags);
		mScaleAcceleration.writeToParcel(dest, flags);

		// The flag tells the reader whether Animation data follows.
		if (mAnimation != null) {
			dest.writeInt(1);
			mAnimation.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	@Override
	public boolean writeToStream(OutputStream stream) {
		boolean sucessful = true;
		sucessful &= super.writeToStream(stream);
		sucessful &= mVelocity.writeToStream(stream);
		sucessful &= mAcceleration.writeToStream(stream);
		sucessful &= mRotationVelocity.writeToStream(stream);
		sucessful &= mRotationAcceleration.writeToStream(stream);
		sucessful &= mScaleVelocity.writeToStream(stream);
		sucessful &= mScaleAcceleration.writeToStream(stream);
		DataOutputStream out;
		try {
			out = new DataOutputStream(stream);
			if (mAnimation != null) {
				out.writeInt(1);
				// The flag goes through the wrapper while the Animation writes to the raw stream.
				// DataOutputStream does not buffer, so the bytes stay in order.
				sucessful &= mAnimation.writeToStream(stream);
			} else {
				out.writeInt(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sucessful = false;
		}
		return sucessful;
	}

}
