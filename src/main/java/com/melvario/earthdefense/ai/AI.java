/*
 * Drives computer-controlled missiles in wave-based rounds. init builds a fixed pool whose speed,
 * acceleration, blast and score scale with difficulty, then starts wave 1. setUpWave rescales that
 * pool, sets the round length and decides how many pool slots may fly. advanceAI, called with
 * elapsed seconds, counts down round time and a launch timer, then relaunches one idle missile
 * through fireRandomMissile. fireRandomMissile uses the bounds from setScreen. Missile objects are
 * reused rather than recreated, and the whole state round-trips through a Parcel, after which
 * setNonParcelables must reattach the GL drawers.
 */
package com.melvario.earthdefense.ai;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.My3DPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class AI implements Parcelable {

	// number of defaul explosion particles
	public static final int DEFAULT_EXPLOSION_PARTICLE_COUNT = 10;
	// default time (seconds) of missile explosion
	public static final float DEFAULT_MIN_TIME = 2.0f;
	// default explosion radius of missile
	public static final float DEFAULT_MIN_RADIUS = 4.0f;
	// default minimum velocity of missile
	public static final float DEFAULT_MIN_VELOCITY = 3.0f;
	// default minimum acceleration of missile
	public static final float DEFAULT_MIN_ACCELERATION = 0.1f;

	/**
	 * The launch interval is (MIN + random*VAR) seconds divided by difficulty, so 1 to 6 seconds
	 * at difficulty 1, before the per-wave shrink in advanceAI.
	 */
	public static final float DEFAULT_MISSILE_INTERVAL_MIN = 1.0f;
	public static final float DEFAULT_MISSILE_INTERVAL_VAR = 5.0f;

	// default minimum time (seconds) of the round
	public static final float DEFAULT_MIN_ROUND_TIME = 60.0f;
	// TODO: missilecount, min velocities and accelerations, and missile
	// interval should also depend on difficulty (or level) combination
	public static final int DEFAULT_MIN_MISSILES = 20;

	/**
	 * With 0.5, init's factor 1 - r*(1-0.5) lies in (0.5, 1], so a missile gets between half and
	 * all of its difficulty-scaled speed and acceleration.
	 */
	public static final float DEFAULT_TOLLERANCE = 0.5f;

	/**
	 * The mode is INVALID after construction, READY during init, WAVE from setUpWave, and
	 * WAVE_DONE once advanceAI sees the round time run out.
	 */
	public static final int MODE_INVALID = -1;
	public static final int MODE_READY = 1;
	public static final int MODE_WAVE = 2;
	public static final int MODE_WAVE_DONE = 3;

	public static final int DEFAULT_SCORE = 25;

	/**
	 * Owner id handed to every missile this class builds.
	 */
	public static final int OWNER_AI = -1;

	// default explosion target color
	public static final GLColor DEFAULT_COLOR = new GLColor(1.0f, 0f, 0f, 1.0f);

	// actual explosion target color
	private final GLColor mColor = new GLColor(1.0f, 0f, 0f, 1.0f);

	/**
	 * Static, so every AI instance draws from the same generator.
	 */
	private static final Random mRandom = new Random();

	/**
	 * Reset to 0 by setUpWave and carried through the parcel.
	 */
	private long mScore;
	/**
	 * Screen dimensions float[0] = left X
	 * 
	 * float[1] = right X
	 * 
	 * float[2] = top Y
	 * 
	 * float[3] = bottom Y
	 */
	private float[] mScreen = new float[4];
	// difficulty of ai
	private int mDifficulty;

	/**
	 * 1 - MODE_READY ; 2 - MODE_WAVE ; 3 - MODE_WAVE_DONE ; -1 - MODE_INVALID
	 */
	private int mMode;

	private int mCurrentWave;

	/**
	 * Despite the name, this holds the seconds left until the next launch attempt; advanceAI
	 * counts it down and reloads it at or below 0.
	 */
	private float mLastMissileFired;
	private float mCurrentRoundTime;
	private float mTotalRoundTime;

	/**
	 * How many missiles from the front of the pool advanceAI may consider in the current wave.
	 */
	private int mCurrentMaxMissiles;

	private final ArrayList<My3DPoint> mLaunchPoints = new ArrayList<My3DPoint>();
	private final LinkedList<MissileSpherePhysObj> mMissiles = new LinkedList<MissileSpherePhysObj>();

	/**
	 * Launch points are copied into this object's own list, so later changes to the caller's list
	 * have no effect; null leaves the list empty, which makes every launch start at the top edge.
	 * The mode stays MODE_INVALID until init runs.
	 */
	public AI(int difficulty, GLColor color,
			IGLObject explosionParticleGL_GLDrawer,
			ArrayList<My3DPoint> launchPoints) {
		this.mColor.setState(color);
		mDifficulty = difficulty;
		mCurrentWave = 0;
		if (launchPoints != null) {
			this.mLaunchPoints.addAll(launchPoints);
		}
		mMode = MODE_INVALID;
	}

	/**
	 * @param left
	 *            : left x
	 * @param right
	 *            : right x
	 * @param top
	 *            : top y (low y because of flipping)
	 * @param bottom
	 *            : bottom y (high y because of flipping)
	 */
	public void setScreen(float left, float right, float top, float bottom) {

		// Order matters: fireRandomMissile reads [0] and [1] as the x range, [2] as the start y
		// and [3] as the target y. Until this is called all four are 0, so top-edge starts and
		// targets would all be (0, 0).
		mScreen = new float[] { left, right, top, bottom };
	}

	public int getCurrentDifficulty() {
		return mDifficulty;
	}

	/**
	 * Missiles restored from a Parcel lack drawers and textures; this reattaches them to every
	 * pooled missile.
	 */
	public void setNonParcelables(IGLObject missileGL_GLDrawer,
			int missile_texture, IGLObject targetGL_GLDrawer,
		IGLObject missileExplosionGL_GLDrawer, int explosion_texture){
		for (MissileSpherePhysObj m : this.mMissiles){
			m.setNonParcelables(missileGL_GLDrawer, missile_texture, targetGL_GLDrawer);
			
			m.setExplosionNonParcelable(missileExplosionGL_GLDrawer, explosion_texture);
		}
	}
	
	public void init(IGLObject missileGL_GLDrawer, IGLObject targetGL_GLDrawer,
			IGLObject explosionGL_GLDrawer, int explosionTexture) {

		// The pool holds difficulty times 20 missiles, e.g. 40 at difficulty 2; only setState
		// replaces it afterwards.
		for (int i = 0; i < mDifficulty * DEFAULT_MIN_MISSILES; ++i) {
			float vel = DEFAULT_MIN_VELOCITY
					* mDifficulty
					* (1 - mRandom.nextFloat()
							* (1 - DEFAULT_TOLLERANCE));
			float acc = DEFAULT_MIN_ACCELERATION
					* mDifficulty
					* (1 - mRandom.nextFloat()
							* (1 - DEFAULT_TOLLERANCE));

			// Higher difficulty shrinks the blast: at difficulty 2 the radius is 4/2 = 2 and the
			// time is 2/2 = 1 second.
			MissileSpherePhysObj m = new MissileSpherePhysObj(OWNER_AI, missileGL_GLDrawer,
					targetGL_GLDrawer, vel, acc, mColor,
					explosionGL_GLDrawer, explosionTexture,
					DEFAULT_MIN_RADIUS / mDifficulty, DEFAULT_MIN_TIME
							/ mDifficulty);
			m.setScore(DEFAULT_SCORE * mDifficulty);
			this.mMissiles.add(m);
		}

		this.mMode = MODE_READY;
		// init immediately starts wave 1, so the mode ends as MODE_WAVE rather than MODE_READY.
		setUpWave(1);
	}

	public void setUpWave(int wave) {

		mCurrentRoundTime = 0.0f;

		// The round grows by 10 seconds per difficulty level each wave: difficulty 2, wave 3 gives
		// 120 + 2*10*2 = 160 seconds.
		mTotalRoundTime = DEFAULT_MIN_ROUND_TIME * mDifficulty
				+ mDifficulty * 10 * (wave - 1);

		Log.d("DEBUG", "Round total time = " + mTotalRoundTime);

		mLastMissileFired = 0.0f;
		mScore = 0L;

		// for some strange reason round 1 score multiplier is 1.2f
		float MODIFIER = 1.0f + (0.2f * wave * mDifficulty);

		// Speed, acceleration and blast are multiplied in place, so each wave's factor compounds
		// on the earlier ones, while the score is set outright from the current factor alone.
		for (MissileSpherePhysObj m : this.mMissiles) {
			m.mVelocity.multiplyByScalar(MODIFIER);
			m.mAcceleration.multiplyByScalar(MODIFIER);
			m.setScore((int) (DEFAULT_SCORE * mDifficulty * MODIFIER));
			m.multiplyExplosionRadius(MODIFIER, MODIFIER);
		}

		// keep the number limited to the real num of missiles
		mCurrentMaxMissiles = (int) (5.0f + wave * 2);
		mCurrentMaxMissiles = mCurrentMaxMissiles < this.mMissiles.size() ? mCurrentMaxMissiles
				: this.mMissiles.size();

		this.mCurrentWave = wave;
		this.mMode = MODE_WAVE;
	}

	public void nextWave() {

		setUpWave(mCurrentWave + 1);
	}

	public boolean isWaveOver() {

		return mMode == MODE_WAVE_DONE;
	}

	public boolean hasActiveMissiles() {
		for (MissileSpherePhysObj m : mMissiles)
			if (m.isAlive())
				return true;
		return false;

	}

	/**
	 * Reconfigures a reused idle missile that the caller has chosen.
	 */
	public void fireRandomMissile(MissileSpherePhysObj m) {
		My3DPoint s, t;
		s = new My3DPoint();
		t = new My3DPoint();

		boolean fromTop = true;

		// With no launch points every start is on the top edge; otherwise the top edge and a
		// random launch point are equally likely.
		if (mLaunchPoints == null || mLaunchPoints.size() == 0) {
			fromTop = true;
		} else {
			fromTop = mRandom.nextBoolean();
		}

		if (fromTop) {
			s.mX = mRandom.nextFloat() * (mScreen[1] - mScreen[0])
					+ mScreen[0];
			s.mY = mScreen[2];
		}

		else {
			s.setState(mLaunchPoints.get(mRandom
					.nextInt(mLaunchPoints.size())));
		}

		// The target is a random x across the screen on the bottom edge.
		t.mX = mRandom.nextFloat() * (mScreen[1] - mScreen[0])
				+ mScreen[0];
		t.mY = mScreen[3];

		// velocity, acccelearion explosion radius or its time improve;
		float multiplier = 1.0f + 0.01f * mRandom.nextFloat();

		m.mVelocity.multiplyByScalar(multiplier);
		m.mAcceleration.multiplyByScalar(multiplier);

		m.multiplyExplosionRadius(multiplier);

		// result is decreased TODO: different values to
		// explosion radius/explosion max time
		m.muliplyExplosionTime(2.0f - multiplier);

		// The course is set only after all the scaling.
		m.setCourse(s, t);
	}

	public void advanceAI(float seconds) {

		// Nothing happens outside MODE_WAVE, so the clocks stop once the wave is done.
		if (mMode == MODE_WAVE) {
			mCurrentRoundTime += seconds;

			mLastMissileFired -= seconds;

			// The launch check below still runs in the same call that ends the wave.
			if (mCurrentRoundTime >= mTotalRoundTime) {
				this.mMode = MODE_WAVE_DONE;
			}

			if (mLastMissileFired <= 0f) {

				// TODO: improve function
				mLastMissileFired = (DEFAULT_MISSILE_INTERVAL_MIN
						+ mRandom.nextFloat() * DEFAULT_MISSILE_INTERVAL_VAR)
						* (1.0f / mDifficulty);

				// interval shrinks slightly with every wave
				mLastMissileFired *= (1 - 0.01 * mCurrentWave);

				// Only the first mCurrentMaxMissiles pool entries are examined, and the first idle
				// one is launched before returning, so at most one missile fires per call. If all
				// of them are alive, nothing fires until the reloaded timer runs out again.
				int counter = 0;
				for (MissileSpherePhysObj m : this.mMissiles) {
					if (counter < mCurrentMaxMissiles) {
						++counter;
						if (!m.isAlive()) {
							fireRandomMissile(m);
							return;
						}
					}
					else{
						return;
					}
				}

			}

		}
	}
	
	// returns current wave being played
	public int getWave(){
		return this.mCurrentWave;
	}
	
	// returns number of active missiles (for UI)
	public int getActiveMissiles(){
		
		int counter = 0;
		for (MissileSpherePhysObj m : this.mMissiles){
			if (m.isAlive()){
				++counter;
			}
		}
		
		return counter;
	}
	
	public int getCurrentRoundTime(){
		return (int)this.mCurrentRoundTime;
	}
	
	public int getTotalRoundTime(){
		return (int)this.mTotalRoundTime;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller affect the pool.
	 */
	public LinkedList<MissileSpherePhysObj> getAIMissiles()
	{
		return mMissiles;
	}
	
	public static final Parcelable.Creator<AI> CREATOR = new Creator<AI>() {

		@Override
		public AI[] newArray(int size) {
			return new AI[size];
		}

		@Override
		public AI createFromParcel(Parcel source) {
			return new AI(source);
		}
	};

	public AI(Parcel source) {
		// Field initializers have already created mColor, mScreen and both lists, so setState can
		// fill them in place.
		setState(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match setState exactly, field for field.
		mColor.writeToParcel(dest, flags);

		dest.writeInt(mDifficulty);
		dest.writeInt(mCurrentMaxMissiles);
		dest.writeInt(mMode);

		dest.writeInt(mCurrentWave);

		dest.writeLong(mScore);

		dest.writeFloat(mLastMissileFired);
		dest.writeFloat(mCurrentRoundTime);
		dest.writeFloat(mTotalRoundTime);

		dest.writeFloatArray(mScreen);

		// The flag tells setState whether a launch point list follows.
		GLHelper.putBooleanInParcel(dest, mLaunchPoints != null);
		if (mLaunchPoints != null) {
			dest.writeTypedList(mLaunchPoints);
		}

		dest.writeTypedList(mMissiles);
	}

	public void setState(Parcel in) {
		mColor.setState(in);

		mDifficulty = in.readInt();
		mCurrentMaxMissiles = in.readInt();
		mMode = in.readInt();

		mCurrentWave = in.readInt();

		mScore = in.readLong();

		mLastMissileFired = in.readFloat();
		mCurrentRoundTime = in.readFloat();
		mTotalRoundTime = in.readFloat();

		// Reads into the existing four-element array, so the parceled array must also have four
		// entries.
		in.readFloatArray(mScreen);

		if (GLHelper.getBooleanOutOfParcel(in))
			in.readTypedList(mLaunchPoints, My3DPoint.CREATOR);

		// The missile list comes last, matching writeToParcel.
		in.readTypedList(mMissiles, MissileSpherePhysObj.CREATOR);
	}

}
