/*
 * Frame-timing helpers for subclasses: seconds elapsed between calls, a sleep that enforces a
 * minimum frame period, and a frames-per-second count over roughly one-second windows. Each helper
 * keeps its own millisecond reference, so each is meant to be called once per frame.
 */
package com.melvario.glutils;

import android.util.Log;

public abstract class MelvarioBase {
	/**
	 * Minimum milliseconds per frame for fpsCap, where -1 turns the sleep off; getSpf(30) gives
	 * (1/30)*1000 = 33.
	 */
	protected long mSpf = -1;
	
	private long mRefTime = 0;
	
	private long mFPSRefTime = 0;
	private long mFPSCountTime = 0;
	private int mLastFPSCount = 0;
	private int mFPSCount = 0;
	
	protected boolean mFPSCountReady = false;
	
	protected float getDeltaT() {
		long dt = 0;
		
		// The first call after a reset returns 0, not the time since the epoch.
		if (mRefTime != 0) {
			dt = System.currentTimeMillis()-mRefTime;
		}
		
		mRefTime = System.currentTimeMillis();
		
		return dt / 1000f;
	}
	
	protected void resetDeltaTReference() {
		mRefTime = 0;
	}
	
	protected void fpsCap() {
		long ctime = System.currentTimeMillis();
		
		if (mFPSRefTime == 0) {
			mFPSRefTime = ctime;
		}
		
		long tsince = ctime-mFPSRefTime;
		
		if (mSpf != -1 && (tsince < mSpf)) {
			try {
				Thread.sleep(mSpf-tsince);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		mFPSRefTime = System.currentTimeMillis();
	}
	
	protected void fpsCount(boolean log) {
		long ctime = System.currentTimeMillis();
		
		if (mFPSCountTime == 0) {
			mFPSCountTime = ctime;
		}
		
		long dtime = ctime-mFPSCountTime;
		if (dtime > 1000) {
			mFPSCountTime = ctime;
			mLastFPSCount = mFPSCount;
			mFPSCountReady = true;
			
			if (log) {
				Log.d("MelvarioBase", "FPS: " + mFPSCount);
			}
			
			mFPSCount = 0;
		}
		
		mFPSCount++;
	}
	
	protected int getFPSCount() {
		int toReturn = 0;
		
		// A finished window's count is returned once, and later calls give 0 until the next window
		// closes.
		if (mFPSCountReady) {
			mFPSCountReady = false;
			toReturn = mLastFPSCount;
		}
		
		
		return toReturn;
	}
	
	public static long getSpf(int fps) {
		return (long)((1f / fps) * 1000);
	}

}
