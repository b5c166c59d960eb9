/*
 * Shows a damage overlay that fades out. onDamage restarts a countdown at the set duration,
 * advance runs it down to zero, and draw uses the remaining fraction as alpha. The duration and
 * the remaining time are parcelled after the adjusted layer's state.
 */
package com.melvario.earthdefense.themes.specefics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class ClassicDamageScreen extends AdjustedDrawableLayer {

	private float mDuration;
	private float mCurrentTime;
	
	public ClassicDamageScreen(IGLObject glObjAbstr) {
		super(glObjAbstr);
		mDuration = 1; //set to one second by default
	}
	
	/**
	 * Recreate the overlay from a parcel, its fade included.
	 */
	public ClassicDamageScreen(Parcel from) {
		super(from);
	}

	public static final Parcelable.Creator<ClassicDamageScreen> CREATOR = new Parcelable.Creator<ClassicDamageScreen>() {

		@Override
		public ClassicDamageScreen[] newArray(int size) {
			return new ClassicDamageScreen[size];
		}

		@Override
		public ClassicDamageScreen createFromParcel(Parcel source) {
			return new ClassicDamageScreen(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(mDuration);
		dest.writeFloat(mCurrentTime);
	}

	@Override
	public void setState(Parcel from) {
		super.setState(from);
		mDuration = from.readFloat();
		mCurrentTime = from.readFloat();
	}

	public void setDurationOfDamage(float durationInSeconds) {
		mDuration = durationInSeconds;
	}

	@Override
	public void advance(float timeStep) {
		super.advance(timeStep);
		// Once the countdown reaches zero it stops, and an overshoot is clamped so the alpha never
		// goes negative.
		if (mCurrentTime > 0) {
			mCurrentTime -= timeStep;
			mCurrentTime = mCurrentTime < 0 ? 0: mCurrentTime; 
		}
	}

	@Override
	public void draw(GL10 gl) {
		
		gl.glEnable(GL10.GL_BLEND);
		// Alpha is remaining time over duration: with 1 s and 0.25 s elapsed it is 0.75, and it
		// reaches 0 when the countdown ends.
		gl.glColor4f(1, 1, 1, mCurrentTime / mDuration);
		super.draw(gl);
		// The colour is restored to opaque white so later drawing is not tinted by the fade.
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisable(GL10.GL_BLEND);

	}
	
	@Override
	public void onDamage() {
		super.onDamage();
		mCurrentTime = mDuration;
	}

}
