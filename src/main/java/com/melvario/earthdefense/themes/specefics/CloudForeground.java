package com.melvario.earthdefense.themes.specefics;

import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class CloudForeground extends DrawableLayer {

	public int velocity, mScreenWidth, mScreenHeight;
	
	public CloudForeground(IGLObject glObjAbstr) {
		super(glObjAbstr);
		velocity = 10;
	}
	
	public void advance(float time) {
		super.advance(time);
		// Bounces between -width/2 and width/2. Inside those bounds the current horizontal
		// velocity is kept.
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
		// Drift stops here; advance restarts it only once mX is outside ±width/2.
		mVelocity.mX = 0.0f;
	}

	@Override
	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_BLEND);
		super.draw(gl);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	

}
