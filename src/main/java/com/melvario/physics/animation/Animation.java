/*
 * Plays a list of key frames on a PhysObject, one at a time. Each frame runs for its own duration
 * and moves the object through advanceFrame. When that time is used up, playback moves on to the
 * next frame, and it can loop back to the first. When the run ends, the animation detaches itself
 * from the object. The full playback state, including the position within the current frame, can
 * be saved and restored through a Parcel or a binary stream, with the same field order in both.
 */
package com.melvario.physics.animation;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.physics.My3DMobileVector;
import com.melvario.physics.PhysObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Animation extends AnimationAbstr implements Parcelable {

	List<KeyFrame> mKeyFrames = new ArrayList<KeyFrame>();
	/**
	 * Index of the frame being played; skipping frames can push it past the end of the list.
	 */
	int mFrameIndex = 0;
	float mLastIndexChanged;
	KeyFrame mCurrentKeyFrame;
	/**
	 * Duration of the current frame, copied from its mDeltaTime when the frame is entered.
	 */
	float mCurrentFrameDeltaT;
	/**
	 * Time spent so far in the current frame.
	 */
	float mKeyFrameTime;
	/**
	 * The value of mKeyFrameTime at the previous update, so the last step of a frame covers only
	 * the time that remains.
	 */
	float mPreviousKeyFrameTime;
	boolean mLoop = false;
	/**
	 * True when the next update must enter frame mFrameIndex afresh.
	 */
	private boolean mIndexChanged = true;

	public Animation() {

	}

	public Animation(Parcel source) {
		setState(source);
	}

	public Animation(InputStream in) {
		setState(in);
	}

	public void addKeyFrame(KeyFrame keyFrame) {
		mKeyFrames.add(keyFrame);
	}

	public void addKeyFrames(Collection<KeyFrame> keyFrames) {
		mKeyFrames.addAll(keyFrames);
	}

	/**
	 * Restarts at frame 0 in the running state, with that frame to be entered afresh.
	 */
	final void reset() {
		mFrameIndex = 0;
		mIsRunning = true;
		mIndexChanged = true;
	}

	public void updatePosition(float dt, PhysObject posObj) {
		// The first call on a stopped animation at frame 0 starts it with dt treated as 0, so the
		// first frame begins exactly at its start point.
		if (mFrameIndex == 0 && !mIsRunning) {
			dt = 0;
			mIsRunning = true;
		}

		if (mIsRunning) {
			// Entering a frame zeroes both timers, takes the frame's duration and moves the object
			// to the frame's start point, if the frame has one.
			if (mIndexChanged && mFrameIndex < mKeyFrames.size()) {
				mKeyFrameTime = 0;
				mCurrentKeyFrame = mKeyFrames.get(mFrameIndex);
				mCurrentFrameDeltaT = mCurrentKeyFrame.mDeltaTime;

				mPreviousKeyFrameTime = 0;
				if (mCurrentKeyFrame.mStartPoint != null) {
					posObj.setState(mCurrentKeyFrame.mStartPoint);
				}
				mIndexChanged = false;
			} else if (mFrameIndex >= mKeyFrames.size()) {
				if (mLoop) {
					reset();
					// the next call enters frame 0 afresh instead of advancing the last frame
					mCurrentKeyFrame = null;
				} else {
					mCurrentKeyFrame = null;
					mIsRunning = false;
				}
			}

			if (mCurrentKeyFrame != null) {
				mKeyFrameTime += dt;
				// Overrun example: duration 1.0, previous time 0.9 and dt 0.3 give a total of 1.2
				// and coef 1.2. The frame then advances by only 1.0 - 0.9 = 0.1, so it ends
				// exactly at its duration. The extra 0.2 is not carried into the next frame.
				if (mKeyFrameTime <= mCurrentFrameDeltaT) {
					mCurrentKeyFrame.advanceFrame(posObj, dt);
				} else {
					float coef = mKeyFrameTime / mCurrentFrameDeltaT;

					// far behind: skip the frames that were missed entirely
					if (coef > 2) {
						// With duration 0.5 and a total of 1.6, coef is 3.2, so the index jumps by
						// 3 and the current frame is not advanced any further.
						int coefInt = (int) coef;
						mFrameIndex += coefInt;
						mIndexChanged = true;
					} else {
						mCurrentKeyFrame.advanceFrame(posObj,
								mCurrentFrameDeltaT - mPreviousKeyFrameTime);
						mFrameIndex++;
						mIndexChanged = true;
					}
				}
				// Stored so that the next overrun can work out the time that remains.
				mPreviousKeyFrameTime = mKeyFrameTime;
			}
		}

		if (!mIsRunning) {
			// Clearing the object's reference ends playback, because PhysObject.advance calls
			// updatePosition only while mAnimation is non-null.
			posObj.mAnimation = null;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Each boolean travels as a
	 * one-element array, and the length read must match the length written. Key frames are
	 * appended to the existing list, so this is meant for a fresh instance.
	 */
	public void setState(Parcel source) {
		boolean[] bArray = new boolean[1];
		bArray[0] = false;

		source.readBooleanArray(bArray);
		mIsRunning = bArray[0];

		int size = source.readInt();
		for (int i = 0; i < size; i++) {
			mKeyFrames.add(new KeyFrame(source));
		}

		mFrameIndex = source.readInt();
		mLastIndexChanged = source.readFloat();
		mKeyFrameTime = source.readFloat();
		mPreviousKeyFrameTime = source.readFloat();
		// A frame is always stored, so this always yields a non-null frame, even an empty one.
		mCurrentKeyFrame = new KeyFrame(source);
		mCurrentFrameDeltaT = source.readFloat();

		source.readBooleanArray(bArray);
		mLoop = bArray[0];
		source.readBooleanArray(bArray);
		mIndexChanged = bArray[0];
	}
	
	/**
	 * Mirrors writeToStream field for field. It returns false on an IOException, and any fields
	 * read before the failure keep their new values.
	 */
	public boolean setState(InputStream in) {
		boolean returnval = true;
	
		DataInputStream dIN = new DataInputStream(in);
		try {
			mIsRunning = dIN.readBoolean();
			
			int size = dIN.readInt();
			for (int i = 0; i < size; i++) {
				// Key frames read from the underlying stream directly; DataInputStream does not
				// buffer, so both readers stay in step.
				mKeyFrames.add(new KeyFrame(in));
			}

			mFrameIndex = dIN.readInt();
			mLastIndexChanged = dIN.readFloat();
			mKeyFrameTime = dIN.readFloat();
			mPreviousKeyFrameTime = dIN.readFloat();
			mCurrentKeyFrame = new KeyFrame(in);
			mCurrentFrameDeltaT = dIN.readFloat();
			
			mLoop = dIN.readBoolean();
			mIndexChanged = dIN.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
			returnval = false;
		}
		
		return returnval;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] { mIsRunning });
		dest.writeInt(mKeyFrames.size());
		for (int i = 0; i < mKeyFrames.size(); i++)
			mKeyFrames.get(i).writeToParcel(dest, flags);

		dest.writeInt(mFrameIndex);
		dest.writeFloat(mLastIndexChanged);
		dest.writeFloat(mKeyFrameTime);
		dest.writeFloat(mPreviousKeyFrameTime);
		// Before the first update, and once a run has ended, there is no current frame: an empty
		// one stands in, and updatePosition enters a real frame before it is used.
		(mCurrentKeyFrame != null ? mCurrentKeyFrame : new KeyFrame()).writeToParcel(dest, flags);
		dest.writeFloat(mCurrentFrameDeltaT);

		dest.writeBooleanArray(new boolean[] { mLoop });
		dest.writeBooleanArray(new boolean[] { mIndexChanged });
	}
	
	/**
	 * Returns false if any key frame reports a failed write or an IOException occurs. The &= keeps
	 * writing the remaining fields after a key frame fails.
	 */
	public boolean writeToStream(OutputStream out) {		
		boolean returnVal = true;
		
		DataOutputStream dOut = new DataOutputStream(out);
		try {
			dOut.writeBoolean(mIsRunning);
			dOut.writeInt(mKeyFrames.size());
			for (int i = 0; i < mKeyFrames.size(); i++)
				returnVal &= mKeyFrames.get(i).writeToStream(out);

			dOut.writeInt(mFrameIndex);
			dOut.writeFloat(mLastIndexChanged);
			dOut.writeFloat(mKeyFrameTime);
			dOut.writeFloat(mPreviousKeyFrameTime);
			returnVal &= (mCurrentKeyFrame != null ? mCurrentKeyFrame : new KeyFrame()).writeToStream(out);
			dOut.writeFloat(mCurrentFrameDeltaT);

			dOut.writeBoolean(mLoop);
			dOut.writeBoolean(mIndexChanged);
		} catch (IOException e) {
			e.printStackTrace();
			
			returnVal = false;
		} 
		
		return returnVal;
	}

	/**
	 * A mobile vector with eight extra float slots. They are copied and serialised after the
	 * parent's state, in the order val1 to val8.
	 */
	public static final class My3DAnimVec extends My3DMobileVector {
		float val1, val2, val3, val4, val5, val6, val7, val8;

		public My3DAnimVec() {
		}

		protected My3DAnimVec(Parcel in) {
			setState(in);
		}

		public My3DAnimVec(InputStream in) {
			setState(in);
		}
		
		void setState(My3DAnimVec source) {
			super.setState(source);
			
			val1 = source.val1;
			val2 = source.val2;
			val3 = source.val3;
			val4 = source.val4;
			val5 = source.val5;
			val6 = source.val6;
			val7 = source.val7;
			val8 = source.val8;
		}

		public void setState(Parcel in) {
			super.setState(in);
			
			val1 = in.readFloat();
			val2 = in.readFloat();
			val3 = in.readFloat();
			val4 = in.readFloat();
			val5 = in.readFloat();
			val6 = in.readFloat();
			val7 = in.readFloat();
			val8 = in.readFloat();
		}
		
		/**
		 * Reads the parent's state first; the result is false if either part fails.
		 */
		public boolean setState(InputStream in) {
			boolean returnval = true;
			returnval &= super.setState(in);
			
			DataInputStream dIN = new DataInputStream(in);
			try {
				val1 = dIN.readFloat();
				val2 = dIN.readFloat();
				val3 = dIN.readFloat();
				val4 = dIN.readFloat();
				val5 = dIN.readFloat();
				val6 = dIN.readFloat();
				val7 = dIN.readFloat();
				val8 = dIN.readFloat();
			} catch (IOException e) {
				e.printStackTrace();
				
				returnval = false;
			}
			
			return returnval;
		}
		
		My3DAnimVec(My3DAnimVec source) {
			setState(source);
		}

		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeFloat(val1);
			dest.writeFloat(val2);
			dest.writeFloat(val3);
			dest.writeFloat(val4);
			dest.writeFloat(val5);
			dest.writeFloat(val6);
			dest.writeFloat(val7);
			dest.writeFloat(val8);
		}

		/**
		 * Writes the parent's state first, then the eight floats, matching setState(InputStream).
		 */
		public boolean writeToStream(OutputStream out) {	
			boolean returnVal = true;
			
			returnVal &= super.writeToStream(out);

			DataOutputStream dis = new DataOutputStream(out);
			try {
				dis.writeFloat(val1);
				dis.writeFloat(val2);
				dis.writeFloat(val3);
				dis.writeFloat(val4);
				dis.writeFloat(val5);
				dis.writeFloat(val6);
				dis.writeFloat(val7);
				dis.writeFloat(val8);
			} catch (IOException e) {
				e.printStackTrace();
				
				returnVal = false;
			}
			
			return returnVal;
		}

		public static final Parcelable.Creator<My3DAnimVec> CREATOR = new Parcelable.Creator<My3DAnimVec>() {
			public My3DAnimVec[] newArray(int len) {
				return new My3DAnimVec[len];
			}

			public My3DAnimVec createFromParcel(Parcel in) {
				return new My3DAnimVec(in);
			}
		};
	}

	public static final Parcelable.Creator<Animation> CREATOR = new Parcelable.Creator<Animation>() {
		public Animation[] newArray(int len) {
			return new Animation[len];
		}

		public Animation createFromParcel(Parcel in) {
			return new Animation(in);
		}
	};	
}
