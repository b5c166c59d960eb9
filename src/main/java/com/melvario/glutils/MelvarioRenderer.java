/*
 * Base GLSurfaceView renderer that holds the context, an optional handler and the view, and clears
 * to light grey at full alpha. On a surface change it sets a full-surface viewport and stores the
 * width-to-height ratio for subclasses.
 */
package com.melvario.glutils;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

public abstract class MelvarioRenderer extends MelvarioBase implements GLSurfaceView.Renderer {
	protected float[] mClearColor = GLHelper.getColor(Color.LTGRAY, 1.0f);
	protected GLSurfaceView mView;
	protected Handler mHandler;
	protected float mRatio;
	protected Context mContext;
	
	public MelvarioRenderer(Context context, Handler handler) {
		this(context);
		setHandler(handler);
	}
	
	public MelvarioRenderer(Context context) {
		mContext = context;
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	protected void glClearColor(GL10 gl) {
		gl.glClearColor(	mClearColor[0],
							mClearColor[1],
							mClearColor[2],
							mClearColor[3]);
	}
	
	public void setView(GLSurfaceView view) {
		mView = view;
	}
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		
		// The float cast avoids integer division, so 1280x720 gives about 1.78.
		mRatio = (float) width / height;
	}
}
