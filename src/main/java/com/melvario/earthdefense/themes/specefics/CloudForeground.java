/*
 * Moves a blended sprite back and forth along x, turning it around at the left and right screen
 * edges. The speed magnitude is kept in velocity and parcelled after the base layer. The screen
 * size is known only after onScreenSizeChanged, which also fixes the sprite's size at 64 by 64 and
 * starts the drift.
 */
package com.melvario.earthdefense.themes.specefics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class CloudForeground extends DrawableLayer {

	public int velocity, mScreenWidth, mScreenHeight;
	
	public CloudForeground(IGLObject glObjAbstr) {
		super(glObjAbstr);
		velocity = 10;
	}
	
	/**
	 * Recreate a cloud from a parcel, its speed included.
	 */
	public CloudForeground(Parcel from) {
		super(from);
	}

	public static final Parcelable.Creator<CloudForeground> CREATOR = new Parcelable.Creator<CloudForeground>() {

		@Override
		public CloudForeground[] newArray(int size) {
			return new CloudForeground[size];
		}

		@Override
		public CloudForeground createFromParcel(Parcel source) {
			return new CloudForeground(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(velocity);
	}

	@Override
	public void setState(Parcel from) {
		super.setState(from);
		velocity = from.readInt();
	}

	public void advance(float time) {
		super.advance(time);
		// The sign is forced rather than flipped, so a cloud that is still past an edge on the
		// next step keeps heading back in. At width 800 it turns to +10 below x = -400 and to -10
		// above x = 400.
		if (mX < -mScreenWidth/2) {
			mVelocity.mX = Math.abs(velocity);
		} else if(mX > mScreenWidth/2) {
			mVelocity.mX = -Math.abs(velocity);
		}
	}

	@Override
	public void onScreenSizeChanged(int w, int h) {
		mScreenWidth = w; mScreenHeight = h;
		mScale.setState(64.0f, 64.0f, 0.0f);
		// Drift starts here at the cloud's own speed and direction; advance turns it back at
		// ±width/2.
		mVelocity.mX = velocity;
	}

	@Override
	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_BLEND);
		super.draw(gl);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	

}
