/*
 * Hosts a MelvarioRenderer in a GL surface and, when that renderer is a MelvarioMovementRenderer,
 * forwards key presses, touch gestures and sensor events to it. The renderer is installed through
 * updateRenderer, which also builds the gesture detector. After that, the renderer gets the first
 * chance at each key event. The sensor listener is added in onResume and removed in onPause, but
 * only when mSensor is non-null. Touches are always consumed, even when no detector exists.
 */
package com.melvario.physics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvario.glutils.MelvarioRenderer;

public class MelvarioGLView extends GLSurfaceView {
	public MelvarioRenderer mRenderer;
    private GestureDetector mGesture;
    protected SensorManager mSensorManager;
    protected Sensor mSensor;
    /**
     * Delay passed to registerListener when the sensor listener is added in onResume.
     */
    protected int mSensorDelay = SensorManager.SENSOR_DELAY_GAME;

    public MelvarioGLView(Context pContext) {
        super(pContext);
        mSensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        // init runs before updateRenderer so a subclass can prepare state there first.
        init(pContext);
        updateRenderer(mRenderer);
    }

    public MelvarioGLView(Context pContext, final MelvarioRenderer pRenderer) {
        super(pContext);
        mSensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        // The renderer gets its view reference before setRenderer starts the GL thread.
        pRenderer.setView(this);
        updateRenderer(pRenderer);
    }
    
    public void updateRenderer(MelvarioRenderer pRenderer){
    	mRenderer = pRenderer;
    	
    	if(mRenderer instanceof MelvarioMovementRenderer){
            final MelvarioMovementRenderer movementRenderer = (MelvarioMovementRenderer) mRenderer;
            // Gestures are detected only for an MelvarioMovementRenderer. Otherwise mGesture stays
            // null and touches are dropped.
            mGesture = new GestureDetector(movementRenderer);
        }
        // GLSurfaceView allows setRenderer only once per view, so a view's renderer is set up
        // once.
        this.setRenderer(mRenderer);
    }
    
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
    	// A movement renderer gets the key first; the default handling runs only when it returns
    	// false.
    	boolean returnValue = false;
    	if(mRenderer instanceof MelvarioMovementRenderer){
    		returnValue = ((MelvarioMovementRenderer)mRenderer).onKeyDown(pKeyCode, pEvent);
    	}
    	if(returnValue) return returnValue;
        return super.onKeyDown(pKeyCode, pEvent);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
    	if(mGesture!=null)
    		this.mGesture.onTouchEvent(pEvent);
    	// Returning true claims the whole touch stream, so later events such as moves and ups keep
    	// arriving here.
    	return true;
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	// The GL thread is paused by super first, then the renderer is told.
    	mRenderer.onPause();
    	if(mSensor!=null&&mRenderer instanceof MelvarioMovementRenderer){
    		final MelvarioMovementRenderer movementRenderer = (MelvarioMovementRenderer)mRenderer;
    		mSensorManager.unregisterListener(movementRenderer);    		
    	}
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	mRenderer.onResume();
    	// The same two conditions as in onPause keep register and unregister paired.
    	if(mSensor!=null&&mRenderer instanceof MelvarioMovementRenderer){
    		final MelvarioMovementRenderer movementRenderer = (MelvarioMovementRenderer)mRenderer;
    		mSensorManager.registerListener(movementRenderer, mSensor, mSensorDelay);
    	}
    }

	public void init(final Context pContext) {
	}

}
