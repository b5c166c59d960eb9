/*
 * Scrolls a 512 by 512 blended sprite downward with a fixed y velocity of -20 and jumps it back to
 * the centre line once it passes the lower screen edge.
 */
package com.melvario.earthdefense.themes.specefics;

import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class SnowForeground extends DrawableLayer {
	
	private int mScreenWidth, mScreenHeight;

	public SnowForeground(IGLObject glObjAbstr) {
		super(glObjAbstr);
		mVelocity.mY = -20.0f;
	}
	
	@Override
	public void advance(float timeStep) {
		super.advance(timeStep);
		
		// For a height of 600, the wrap happens once y drops below -300.
		if(mY < - mScreenHeight / 2) {
			
			mY = 0;
			
		}
		
	}
	

	@Override
	public void draw(GL10 gl) {
		
		gl.glEnable(GL10.GL_BLEND);
		super.draw(gl);
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void onScreenSizeChanged(int w, int h) {
		mScale.setState(512.0f, 512.0f, 0.0f);
		mScreenWidth = w;
		mScreenHeight = h;
	}

}
