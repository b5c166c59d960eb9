/*
 * Turns touch gestures into one of four screen directions plus a speed, and hands them to hooks
 * that subclasses override. It also serves as the gesture and sensor listener for a renderer.
 * Fling and scroll both turn their two components into an angle in degrees, map it to a direction
 * through getDirectionFromAngle, and pass the result to onFlingImpl or onScrollImpl. Those hooks
 * return false until a subclass overrides them. The sensor, key, tap and press callbacks do
 * nothing or return a fixed value.
 */
package com.melvario.physics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvario.glutils.MelvarioRenderer;

public abstract class MelvarioMovementRenderer extends MelvarioRenderer implements
		GestureDetector.OnGestureListener, SensorEventListener {
	/**
	 * Movement CONSTANTS
	 * */
	public static final int DOWN = 0;
	public static final int LEFT = 1;
	public static final int UP = 2;
	public static final int RIGHT = 3;

	protected MelvarioMovementRenderer(Context context) {
		super(context);
	}

	protected MelvarioMovementRenderer(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		float flingRad = MyVectorHelper.getAngle(vY, vX);
		float flingInDeg = MyVectorHelper.radiansToDegrees(flingRad);
		float vel = MyVectorHelper.distanceFormula(vX, vY);

		int dir = MelvarioMovementRenderer.getDirectionFromAngle(flingInDeg);
		return onFlingImpl(dir, vel);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		// Scroll distances run against the finger's motion, so they are turned to match a fling.
		float flingRad = MyVectorHelper.getAngle(-vY, -vX);
		float flingInDeg = MyVectorHelper.radiansToDegrees(flingRad);
		float vel = MyVectorHelper.distanceFormula(vX, vY);

		int dir = MelvarioMovementRenderer.getDirectionFromAngle(flingInDeg);
		return onScrollImpl(dir, vel);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The direction may be -1 when the angle matched no sector.
	 */
	protected boolean onFlingImpl(int direction, float velocity) {
		return false;
	}

	protected boolean onScrollImpl(int dir, float velocity) {
		return false;
	}

	/**
	 * Each direction covers a 90-degree sector centred on its axis: 100 gives UP, 200 gives LEFT,
	 * 300 gives DOWN, and both 10 and 350 give RIGHT. Angles below 0, or at 405 and above, match
	 * no sector and return -1.
	 */
	public final static int getDirectionFromAngle(float angle) {
		int dir = -1;
		if (angle >= 45.0f && angle < 135.0f) {
			dir = UP;
		} else if (angle >= 135.0f && angle < 225.0f) {
			dir = LEFT;
		} else if (angle >= 225.0f && angle < 315.0f) {
			dir = DOWN;
		} else if ((angle >= 315.0f && angle < 405.f)
				|| (angle >= 0.0f && angle < 45.0f)) {
			dir = RIGHT;
		}
		return dir;
	}
}
