package com.melvario.earthdefense.baseobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.gameobjects.MissileCommandExplosion;
import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.PhysObject;
import com.melvario.physics.SpherePhysCollisionObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class BaseBBCPhysObj extends SpherePhysCollisionObject 
		implements IExistable {

	/**
	 * Indexed by mCooldownLevel in fireMissile, so level 8 waits 0.5 seconds between shots; the
	 * constructor also reads it at mSpeedLevel for mMissileDelay.
	 */
	public static final float[] DEFAULT_MISSILE_DELAY = new float[] { 2.0f,
			1.98f, 1.91f, 1.79f, 1.63f, 1.41f, 1.16f, 0.85f, 0.50f };
	/**
	 * Base values per speed level, which each missile reduces by up to DEFAULT_TOLERANCE.
	 */
	public static final float[] DEFAULT_MISSILE_VELOCITY = new float[] { 7.0f,
			7.23f, 7.94f, 9.11f, 10.75f, 12.86f, 15.44f, 18.48f, 22.0f };
	public static final float[] DEFAULT_MISSILE_ACCELERATION = new float[] { 2.0f,
			2.11f, 2.44f, 2.98f, 3.75f, 4.73f, 5.94f, 7.36f, 9.0f };
	public static final float[] DEFAULT_EXPLOSION_TIME = new float[] { 0.5f,
			0.53f, 0.63f, 0.78f, 1.0f, 1.28f, 1.63f, 2.03f, 2.5f };
	/**
	 * Number of pooled missiles per level; level 0 still gives one missile.
	 */
	public static final int[] DEFAULT_MISSILE_COUNT = new int[] { 1, 2, 3, 4,
			5, 6, 7, 8, 9 };
	
	// common properties
	public static final float[] DEFAULT_EXPLOSION_RADIUS = new float[] { 4.0f,
		4.06f, 4.25f, 4.56f, 5.0f, 5.56f, 6.25f, 7.06f, 8.0f };

	// default explosion target base color
	public static final GLColor DEFAULT_COLOR = new GLColor(0f, 1f, 0f, 1f);

	// default tolerance for differrent settings (difficulty dependent
	// properties)
	public static final float DEFAULT_TOLERANCE = 0.2f;

	/**
	 * Not final, because setState(IExistable) replaces it with the other object's list, after
	 * which both objects share one list.
	 */
	private LinkedList<MissileSpherePhysObj> mMissiles = new LinkedList<MissileSpherePhysObj>();

	private int mCooldownLevel = 0;
	private int mSpeedLevel = 0;
	/**
	 * The constructors overwrite this default.
	 */
	private int mMissileCountLevel = 2; // base is lvl 2 missile count for BBC
	private int mExplosionTimeLevel = 0;
	private int mExplosionRadiusLevel = 0;

	private int mMissileCount;

	// mode values: -1 - MODE_INVALID, 1 - MODE_READY, 2 - MODE_EXPLOSION, 3 -
	// MODE_DEAD
	public static final int MODE_INVALID = -1;
	public static final int MODE_READY = 1;
	public static final int MODE_EXPLOSION = 2;
	public static final int MODE_DEAD = 3;
	public static float xOfMissile = 0f;

	/**
	 * Played once the base is destroyed; it uses the base's color and scale.
	 */
	private final MissileCommandExplosion mExplosion;

	private int mOwner;
	private int mMode;
	private int mScoreValue;
	
	private final Random mRandom = new Random();

	// actual explosion target color
	private final GLColor mColor = new GLColor(1f, 1f, 1f, 1f);

	/**
	 * Seconds until the next shot is allowed; advance counts it down to 0, and fireMissile refuses
	 * to fire while it is positive.
	 */
	private float mMissileCooldown;

	public BaseBBCPhysObj(int owner,
			IGLObject targetGL_GLDrawer, GLColor color, 
			IGLObject explosionGL_GLDrawer, int explosionTexture, float explosionRadius,
			int cooldownLevel, int SpeedLevel, int MissileCountLevel, int ExplosionTimeLevel, int ExplosionRadiusLevel) {
		super(targetGL_GLDrawer);
		
		mCooldownLevel = cooldownLevel;
		mSpeedLevel = SpeedLevel;
		mMissileCountLevel = MissileCountLevel;
		mExplosionTimeLevel = ExplosionTimeLevel;
		mExplosionRadiusLevel = ExplosionRadiusLevel;
		
		this.mColor.setState(color);

		// The table radius is doubled, e.g. level 0 gives 8.
		this.mExplosion = new MissileCommandExplosion(explosionGL_GLDrawer,
				DEFAULT_EXPLOSION_RADIUS[mExplosionRadiusLevel] * 2,
				DEFAULT_EXPLOSION_TIME[mExplosionTimeLevel],
				mColor
				);

		// TODO: fix particle duration and explosion radius based on level
		// completition/difficulty ???

		this.mExplosion.mTextureId = explosionTexture;

		// Count and delay are fixed from the levels here; only init builds the pool itself.
		this.mMissileCount = DEFAULT_MISSILE_COUNT[mMissileCountLevel];
		this.mMissileDelay = DEFAULT_MISSILE_DELAY[mSpeedLevel];
		
		this.mMode = MODE_INVALID;
		mOwner = owner;
		
		mAutoUpdateBoundingBox = false;

		// getRadius returns 0.1 times this x scale, so the collision radius is 0.5.
		this.mScale.setState(5.0f, 5.0f, 0.0f);
		// the explosion uses the same scale as the base
		this.mExplosion.mScale.setState(this.mScale);
	}

	/**
	 * Placeholders are created first because mExplosion is final and setState fills both in place.
	 */
	public BaseBBCPhysObj(Parcel source) {
		super(null, 0);

		mExplosion = new MissileCommandExplosion(null, 0);

		setState(source);
	}

	/**
	 * The other base must hold at least one missile, whose drawers seed a fresh pool built by init
	 * rather than copies of its missiles, so speeds are re-randomized and the copy starts READY.
	 */
	public BaseBBCPhysObj(BaseBBCPhysObj other) {
		
		this(other.mOwner, other.mGLObject, other.mColor, 
				other.mExplosion.getIGLObject(), 
				other.mExplosion.mTextureId, 
				other.mExplosion.getMaxRadius(), 
				other.mCooldownLevel,
				other.mSpeedLevel,
				other.mMissileCountLevel,
				other.mExplosionTimeLevel,
				other.mExplosionRadiusLevel);
		
		MissileSpherePhysObj temp = other.mMissiles.get(0);
		
		this.init(temp.getIGLObject(), temp.getMyTargetObject(), temp.getMyExplosionObject(), 
				temp.getMyExplosionTexture(),
				DEFAULT_EXPLOSION_TIME[mExplosionTimeLevel],
				DEFAULT_EXPLOSION_RADIUS[mExplosionRadiusLevel]);
	}

	/**
	 * Reattaches drawers and textures to every pooled missile after unparceling.
	 */
	public void setMissileNonParcelables(IGLObject missileGL_GLDrawer, 
			int missileTexture,
			IGLObject detectionTargetGL_GLDrawer,
			IGLObject explosionGL_GLDrawer,
			int explosionTextureId){
		for (MissileSpherePhysObj x : this.mMissiles){
			x.setNonParcelables(missileGL_GLDrawer, missileTexture, detectionTargetGL_GLDrawer);
			x.setExplosionNonParcelable(explosionGL_GLDrawer, explosionTextureId);
		}
	}
	
	public void setExplosionNonParcelables(IGLObject explosionGL_GLDrawer, int explosionTextureId)
	{	
			this.mExplosion.setNonParcelables(explosionGL_GLDrawer, explosionTextureId);
	}
	
	public void init(IGLObject missileGL_GLDrawer,
			IGLObject detectionTargetGL_GLDrawer, IGLObject explosionGL_GLDrawer, int explosionRTextureId, 
			float missileExplosionTime,
			float missileExplosionRadius
			) {

		// Clearing first lets init run again to rebuild the pool from scratch.
		this.mMissiles.clear();
		for (int i = 0; i < this.mMissileCount; ++i) {
			float vel = DEFAULT_MISSILE_VELOCITY[mSpeedLevel]
					* (1 - mRandom.nextFloat() * DEFAULT_TOLERANCE);
			float acc = DEFAULT_MISSILE_ACCELERATION[mSpeedLevel]
					* (1 - mRandom.nextFloat() * DEFAULT_TOLERANCE);

			// Every missile gets this base's owner and color.
			MissileSpherePhysObj m = new MissileSpherePhysObj(mOwner, missileGL_GLDrawer,
					detectionTargetGL_GLDrawer, vel, acc, mColor,
					explosionGL_GLDrawer, explosionRTextureId, missileExplosionRadius,
					missileExplosionTime);
			
			this.mMissiles.add(m);
		}

		this.mMode = MODE_READY;
	}

	@Override
	public void advance(float seconds) {

		// Physics advances only while READY; during EXPLOSION the explosion plays until it ends,
		// and then onDeath moves the base to DEAD.
		if (this.mMode == MODE_READY) {

			super.advance(seconds);
		} else if (this.mMode == MODE_EXPLOSION && this.mExplosion.isAlive()) {
			
			this.mExplosion.advance(seconds);
		} else if (this.mMode == MODE_EXPLOSION && !this.mExplosion.isAlive()) {
			
			this.onDeath();
		}

		// The cooldown counts down in every mode and clamps at 0, e.g. 0.3 minus a 0.5-second
		// frame gives 0.
		this.mMissileCooldown = this.mMissileCooldown - seconds >= 0 ? this.mMissileCooldown
				- seconds
				: 0.0f;
	}

	/**
	 * Fails while cooling down, when not READY, or when every missile is in flight; otherwise the
	 * first idle missile leaves from this base toward the target and the cooldown restarts from
	 * the cooldown level.
	 */
	public boolean fireMissile(My3DPoint target) {
		// TODO: check target
		
		if (this.mMissileCooldown > 0f || this.mMode != MODE_READY)
		{
			return false;
		}
		
		for (MissileSpherePhysObj m : this.mMissiles) {
			if (!m.isAlive()) {

				m.setCourse(this, target);
				this.mMissileCooldown = DEFAULT_MISSILE_DELAY[mCooldownLevel];
				return true;
			}
		}


		// If a missile was not found in shooter, we cant fire a new one
		return false;
	}

	/**
	 * Takes effect from the next shot's cooldown; a cooldown already running is left as is.
	 */
	public void setCooldownLevel(int level)
	{
		this.mCooldownLevel = level;
	}
	
	/**
	 * Existing missiles get new magnitudes at once, each with its own random factor.
	 */
	public void setMissileSpeedLevel(int level)
	{
		this.mSpeedLevel = level;
		
		for (MissileSpherePhysObj m : this.mMissiles){
			float vel = DEFAULT_MISSILE_VELOCITY[this.mSpeedLevel]
					* (1 - mRandom.nextFloat() * DEFAULT_TOLERANCE);
			float acc = DEFAULT_MISSILE_ACCELERATION[this.mSpeedLevel]
					* (1 - mRandom.nextFloat() * DEFAULT_TOLERANCE);
			
			m.setVelocityAndAccelerationMag(vel, acc);
		}
	}
	
	/**
	 * Rebuilds the pool as copies of the first missile, so the pool must not be empty, and any
	 * missiles in flight are dropped.
	 */
	public void setMissileCountLevel(int level){
		
		this.mMissileCount = DEFAULT_MISSILE_COUNT[level];
		this.mMissileCountLevel = level;
		
		MissileSpherePhysObj temp = this.mMissiles.get(0);
		this.mMissiles.clear();
		
		for (int i = 0; i < this.mMissileCount; ++i){
			
			MissileSpherePhysObj m = new MissileSpherePhysObj(temp);
			this.mMissiles.add(m);
		}
	}
	
	public int getMissileCountLevel()
	{
		return this.mMissileCountLevel;
	}

	public int getCooldownLevel()
	{
		return this.mCooldownLevel;
	}
	
	public int getMissileSpeedLevel()
	{
		return this.mSpeedLevel;
	}
	
	public LinkedList<MissileSpherePhysObj> getMissiles()
	{
		return this.mMissiles;
	}
	
	
	private float mMissileDelay;

	@Override
	public int getOwner() {
		return this.mOwner;
	}

	/**
	 * Checks the same conditions as fireMissile; draw uses it to choose the red tint.
	 */
	public boolean readyToFire() {
		return this.mMode == MODE_READY && this.mMissileCooldown <= 0f
				&& this.freeMissiles();
	}

	public boolean freeMissiles()
	{
		for (MissileSpherePhysObj m : this.mMissiles){
			if (!m.isAlive())
				return true;
		}
		
		return false;
	}
	
	public void setMissileExplosionTime(float time) {
		for (MissileSpherePhysObj m: this.mMissiles)
			m.setExplosionTime(time);
	}

	public int getExplosionTimeLevel()
	{
		return this.mExplosionTimeLevel;
	}
	
	/**
	 * Only the missiles' explosions change; the base's own explosion keeps the time set at
	 * construction.
	 */
	public void setExplosionTimeLevel(int level)
	{
		this.mExplosionTimeLevel = level;
		this.setMissileExplosionTime(DEFAULT_EXPLOSION_TIME[level]);
	}
	
	public int getExplosionRadiusLevel()
	{
		return this.mExplosionRadiusLevel;
	}
	
	/**
	 * As with the time level, only the missiles' blasts change, not the base's own explosion.
	 */
	public void setExplosionRadiusLevel(int level)
	{
		this.mExplosionRadiusLevel = level;
		this.setMissileExplosionRadius(DEFAULT_EXPLOSION_RADIUS[level]);
	}
	
	public void setMissileExplosionRadius(float radius) {
		for (MissileSpherePhysObj m: this.mMissiles)
			m.setExplosionRadius(radius);
		
	}

	@Override
	public int getScore() {

		return this.mScoreValue;
	}

	@Override
	public void draw(GL10 gl) {
		
		if (this.mMode == MODE_READY) {
			gl.glPushMatrix();
			
			this.drawImpl(gl);

			// base is drawn red while it cannot fire
			if (!this.readyToFire()) {
				gl.glColor4f(1f, 0f, 0f, 1f);
			} else
				gl.glColor4f(this.mColor.getR(), this.mColor.getG(),
						this.mColor.getB(), 1f);

			this.mGLObject.draw(gl);
			// The color is reset to white so later draws are not tinted.
			gl.glColor4f(1f, 1f, 1f, 1f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glPopMatrix();
		} else if (this.mMode == MODE_EXPLOSION && this.mExplosion.isAlive()) {
			this.mExplosion.draw(gl);
		}
	}

	@Override
	public boolean isAlive() {

		// Still counts as alive while exploding, so the base is dead only once the explosion has
		// finished.
		return this.mMode == MODE_EXPLOSION || this.mMode == MODE_READY;
	}

	public boolean isExplodeable()
	{
		return this.mMode == MODE_READY;
	}
	
	@Override
	public void onDeath() {
		// The first call from READY starts the explosion and a second call during EXPLOSION marks
		// the base dead; in DEAD it does nothing.
		if (this.mMode == MODE_READY) {
			
			this.explode();
		} else if (this.mMode == MODE_EXPLOSION) {
			
			this.mMode = MODE_DEAD;
		}
	}

	private void explode() {
		this.mMode = MODE_EXPLOSION;

		// The explosion is placed at the base's current position.
		this.mExplosion.mX = this.mX;
		this.mExplosion.mY = this.mY;
		this.mExplosion.mZ = this.mZ;
	}

	/**
	 * Restores a destroyed base without touching its missiles or cooldown.
	 */
	public void fixMe()
	{
		this.mMode = MODE_READY;
		this.mExplosion.resetExplosion();
	}

	@Override
	public void setState(IExistable existable) {
		// The level fields are not copied here.
		if (existable instanceof BaseBBCPhysObj) {
			BaseBBCPhysObj temp = (BaseBBCPhysObj) existable;

			this.mMissileCount = temp.mMissileCount;
			this.mMode = temp.mMode;
			this.mScoreValue = temp.mScoreValue;
			this.mOwner = temp.mOwner;
			this.mMissileDelay = temp.mMissileDelay;
			this.mMissileCooldown = temp.mMissileCooldown;
			this.mColor.setState(temp.mColor);

			this.mExplosion.setState(temp.mExplosion);
			this.mMissiles = temp.mMissiles;

		}

		// The cast means the argument must be a PhysObject; the physics state is copied for any
		// subtype.
		this.setState((PhysObject) existable);
	}

	@Override
	public float getRadius() {

		return 0.1f * this.mScale.mX;
	}

	@Override
	public void setState(Parcel in) {
		// The order must mirror writeToParcel, with superclass data first.
		super.setState(in);

		this.mMissileCount = in.readInt();
		this.mMode = in.readInt();
		this.mScoreValue = in.readInt();
		this.mOwner = in.readInt();
		this.mMissileDelay = in.readFloat();
		this.mMissileCooldown = in.readFloat();
		this.mColor.setState(in);

		this.mExplosion.setState(in);

		// Missiles are appended, so on an object that already has a pool the restored ones are
		// added to it.
		int m_size = in.readInt();

		for (int i = 0; i < m_size; ++i) {
			MissileSpherePhysObj m = new MissileSpherePhysObj(in);
			this.mMissiles.add(m);
		}

		// The levels come last, matching writeToParcel.
		this.mCooldownLevel = in.readInt();
		this.mSpeedLevel = in.readInt();
		this.mMissileCountLevel = in.readInt();
		this.mExplosionTimeLevel = in.readInt();
		this.mExplosionRadiusLevel = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	
		super.writeToParcel(out, flags);

		out.writeInt(mMissileCount);
		out.writeInt(mMode);
		out.writeInt(mScoreValue);
		out.writeInt(mOwner);
		out.writeFloat(mMissileDelay);
		out.writeFloat(mMissileCooldown);

		this.mColor.writeToParcel(out, flags);

		this.mExplosion.writeToParcel(out, flags);

		out.writeInt(this.mMissiles.size());
		for (MissileSpherePhysObj a : this.mMissiles) {
			a.writeToParcel(out, flags);
		}

		out.writeInt(this.mCooldownLevel);
		out.writeInt(this.mSpeedLevel);
		out.writeInt(this.mMissileCountLevel);
		out.writeInt(this.mExplosionTimeLevel);
		out.writeInt(this.mExplosionRadiusLevel);
	}
	
	public static final Parcelable.Creator<BaseBBCPhysObj> CREATOR = new Creator<BaseBBCPhysObj>() {

		@Override
		public BaseBBCPhysObj[] newArray(int size) {
			return new BaseBBCPhysObj[size];
		}

		@Override
		public BaseBBCPhysObj createFromParcel(Parcel source) {
			return new BaseBBCPhysObj(source);
		}
	};
}
