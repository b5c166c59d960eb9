/*
 * Runs a missile-defense game on a GL surface. onSurfaceCreated builds new game objects, or
 * reattaches restored ones, and onSurfaceChanged sets an orthographic view 100 units tall.
 * onDrawFrame advances and draws every missile, resolves explosions against missiles and bases,
 * and switches to the game-over screen once the base manager reports game over. Taps become GL
 * coordinates and are queued onto the GL thread to fire or to touch the game-over screen. As a
 * Parcelable, it writes the AI, base manager, HUD, player and theme manager in that order, and
 * setState reads them back in that same order.
 */
package com.melvario.earthdefense;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.baseobjects.GroundPhysObj;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.GameOverScreen;
import com.melvario.earthdefense.gameobjects.HUD;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.earthdefense.gameobjects.TargetRetical;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.Theme;
import com.melvario.earthdefense.themes.ThemeManager;
import com.melvario.earthdefense.upgrade.UpgradeActivity;
import com.melvario.earthdefense.upgrade.UpgradeHelper;
import com.melvario.earthdefense.upgrade.UpgradeItem;
import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.GLObjectManager;
import com.melvario.glutils.WaveFrontLoader;
import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.glutils.glprimitives.GLWaveFrontObject;
import com.melvario.physics.CollisionPhysObjectAbstr;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.MelvarioMovementRenderer;
import com.melvario.physics.SpherePhysCollisionObject;
import com.melvario.physics.animation.Animation;
import com.melvario.physics.animation.KeyFrame;
import com.melvario.physics.animation.KeyFrameGenerator;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Builds on the movement renderer, which provides the context, handler, view, screen ratio, frame
 * pacing and frame delta used throughout.
 */
public final class EarthDefenseGLRenderer extends MelvarioMovementRenderer
		implements Parcelable {

	/**
	 * The world height is fixed and the width follows the screen ratio, so a ratio of 1.6 gives x
	 * from -80 to 80 and y from -50 to 50.
	 */
	public final float mGLHeight = 100f;
	public float mGLWidth;
	public float mScreenWidth;
	public float mScreenHeight;
	private GroundPhysObj mGroundPhysObj;

	/**
	 * Set to 8.25 in onSurfaceChanged; adReceived raises the ground's top bound by this amount.
	 */
	public static float mAdHeight;

	private final GLTexturedSquare mSquare = new GLTexturedSquare();
	private final GLPoint mPoint = new GLPoint();

	private TargetRetical mTargetRetical;

	private BaseManager mBaseManager;

	private Player mHumanPlayer;
	private AI mAI;

	private GameOverScreen mGameOverScreen;

	private HUD mHUD;

	private float[] mClearColor = GLHelper.getColor(Color.WHITE, 1f);

	public float mLastX = 0;
	public float mLastY = 0;
	private final ThemeManager mThemeManager = new ThemeManager();
	/**
	 * Stays -1 until a new game picks a random theme; only getTheme and getIcons read it, and they
	 * run only when not restoring.
	 */
	private int mThemeInUse = -1;

	/**
	 * Holds the bases' and the AI's missiles together, so each frame can draw them all and test
	 * any explosion against every one of them.
	 */
	public LinkedList<MissileSpherePhysObj> mWorldMissiles = new LinkedList<>();

	private ScoreSqlHelper mScoreSql;

	/**
	 * Makes the first wave label reach the HUD exactly once, on the first running frame.
	 */
	private boolean mInitialWaveLabelSent;

	/**
	 * Set by setNonParcelables; it makes onSurfaceCreated reattach restored objects instead of
	 * creating them, and stops onSurfaceChanged from moving the bases. onSurfaceChanged clears it.
	 */
	public boolean mRestoringFromSave = false;
	private boolean mGameOverMessageSent;

	/**
	 * Starts true, so no frame is drawn until onSurfaceChanged has set up the projection and
	 * unpaused.
	 */
	public boolean mPaused = true;
	/**
	 * Makes the first frame after a resume advance by zero time, so time spent away does not move
	 * objects.
	 */
	public boolean mGameWasPaused = false;

	public static Typeface mTypeFace;

	private static SoundPool mSounds;

	protected EarthDefenseGLRenderer(Context c, Handler h) {
		super(c, h);
		loadExternalTools();
	}

	/**
	 * The context and handler are null here, so loadExternalTools cannot run yet.
	 * setNonParcelables must be called before the surface is created.
	 */
	private EarthDefenseGLRenderer(Parcel p) {
		super(null, null);
		setState(p);
	}

	/**
	 * call this method after instantiating the GLRenderer after being restored
	 * from the saved state. This is needed by the renderer to work properly.
	 * 
	 * @param c
	 *            context
	 * @param h
	 *            handler
	 */
	public void setNonParcelables(Context c, Handler h) {
		this.mContext = c;
		this.mHandler = h;
		loadExternalTools();
		// The next onSurfaceCreated then reattaches textures and shapes to the restored objects
		// instead of building a new game.
		mRestoringFromSave = true;
	}

	/**
	 * method to be used by all constructors just to avoid repeating code.
	 */
	private void loadExternalTools() {
		// The vibrator and typeface are static, so each construction replaces them for every
		// instance.
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		mScoreSql = new ScoreSqlHelper(mContext);
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"bataviabold.ttf");
	}

	@Override
	public void onPause() {
		pauseGame(true);
		super.onPause();
		// The released pool stays referenced until loadSounds builds a new one on resume.
		if (mSounds != null)
			mSounds.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Purchases are applied only when the upgrade screen has flagged a changed score.
		if (UpgradeHelper.scoreUpdated(mContext)) {
			LoadPurchases();
		}
		loadSounds();
		pauseGame(false);
		// Zeroes the delta of the next drawn frame.
		mGameWasPaused = true;
	}

	/**
	 * loads all the purchases the user made in the upgrade screen into the
	 * current game. basically, it checks what is different than the current
	 * game session and swaps values with the current values.
	 */
	public void LoadPurchases() {
		// Clears the flag first, so a later resume does not apply the same purchases again.
		UpgradeHelper.clearScoreUpdateFlag(mContext);
		
		// Does nothing until a game exists, since the player and base manager are created with the
		// surface.
		if (mHumanPlayer != null) {
			mHumanPlayer.setScore(UpgradeHelper.getCurrentScore(mContext));
			final Collection<UpgradeItem> items = UpgradeHelper
					.getUpgradeItems(mContext);
			for (UpgradeItem item : items) {
				final int level = item.getLevel();
				// Each upgrade type is applied only when the stored level differs from the level
				// the bases have now.
				if (item.getType() == UpgradeHelper.T_BASE_COOLDOWN) {
					if (level != mBaseManager.getCooldownLevelForBases())
						mBaseManager.setCooldownLevelForAllBases(level);
				} else if (item.getType() == UpgradeHelper.T_MISSILE_SPEED) {
					if (level != mBaseManager.getMissileSpeedLevelForBase())
						mBaseManager.setMissileSpeedLevelForALlBases(level);
				} else if (item.getType() == UpgradeHelper.T_MISSILE_COUNT) {
					if (level != mBaseManager.getMissileCountLevel())
						mBaseManager.setMissileCountLevelForAllBases(level);
				} else if (item.getType() == UpgradeHelper.T_BASE_COUNT) {
					LinkedList<BaseBBCPhysObj> bases = mBaseManager
							.getMyBases();
					// The level is the wanted number of bases. For example, level 4 with 3 bases
					// clears them all and adds 4 copies of the first explodeable base, then
					// spreads them out.
					if (level != bases.size()) {
						BaseBBCPhysObj template = null;
						for (BaseBBCPhysObj b : bases)
							if (b.isExplodeable()) {
								template = b;
								break;
							}
						mBaseManager.clearBases();
						for (int i = 0; i < level; i++)
							mBaseManager.addBase(new BaseBBCPhysObj(template));
						mBaseManager.redistributeBases();
					}
				} else if (item.getType() == UpgradeHelper.T_EXPLOSION_TIME) {
					if (level != mBaseManager.getBasesExplosionTimeLevel())
						mBaseManager.setBasesExplosionTimeLevel(level);
				} else if (item.getType() == UpgradeHelper.T_EXPLOSION_RADIUS) {
					if (level != mBaseManager.getMissileExplosionRadiusLevel())
						mBaseManager.setMissileExplosioNRadiusLevel(level);
				} else if (item.getType() == UpgradeHelper.T_REPAIR) {
					// Compares the dead bases in the game with the count the upgrade screen
					// stored. If 3 bases are dead and the stored count is now 1, then 2 bases are
					// fixed and the stored count is cleared.
					int repairedBases = mBaseManager.numberOfDeadBases()
							- UpgradeHelper.getDeadBaseCount(mContext);
					if (repairedBases > 0) {
						mBaseManager.fixBases(repairedBases);
						UpgradeHelper.clearNumberOfDeadBases(mContext);
					}
				}
			}
		}
	}

	public void pauseGame(final boolean c) {
		mPaused = c;
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// The cap and the delta are taken even when paused, so the pause check below does not skip
		// them.
		fpsCap();
		// so that it doesn't count the previous time, since
		// this time will not be cap limited.

		float delta = getDeltaT();

		if (mPaused) {
			return;
		}

		// Reached only on the first drawn frame after onResume.
		if (mGameWasPaused) {
			mGameWasPaused = false;
			delta = 0;
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// update matrix
		gl.glMatrixMode(GL10.GL_TEXTURE);
		// Both matrices are reset each frame so that transforms from the last frame do not build
		// up.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		if (!mBaseManager.gameOver()) {
			mAI.advanceAI(delta);

			// A new wave starts only when its time is over and no AI missile is still active. The
			// upgrade activity opens, the wave advances, and the HUD label is updated.
			if (mAI.isWaveOver() && !mAI.hasActiveMissiles()) {
				showUpgradeScreen();
				mAI.nextWave();
				mHUD.updateAIWave(mAI.getWave(), gl);
			} else if (!mInitialWaveLabelSent) {
				mHUD.updateAIWave(mAI.getWave(), gl);
				mInitialWaveLabelSent = true;
			}

			// do this before advancing all the objects, so that this is
			// on the background.
			mThemeManager.advance(delta);
			// The background layer is drawn first, so missiles and bases appear over it.
			mThemeManager.draw(gl, true);

			// draw missiles:
			gl.glEnable(GL10.GL_BLEND);
			// Each missile is advanced and drawn. A missile that is exploding then checks for
			// hits, and one that is not checks for the ground.
			for (MissileSpherePhysObj a : mWorldMissiles) {

				gl.glEnable(GL10.GL_TEXTURE_2D);
				// An AI missile gets the AI's texture; any other owner is the player's.
				if (a.getOwner() == AI.OWNER_AI)
					gl.glBindTexture(GL10.GL_TEXTURE_2D,
							mThemeManager.getRequiredTexture(Icons.ICON_AI_MISS));
				else
					gl.glBindTexture(GL10.GL_TEXTURE_2D,
							mThemeManager.getRequiredTexture(Icons.ICON_PLAYER_MISS));
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				a.advance(delta);
				a.draw(gl);
				// An explosion is tested against every world missile, its own included, and
				// against every base.
				if (a.isExploding()) {
					Collection<? extends CollisionPhysObjectAbstr> collisionList = a
							.checkCollisions(mWorldMissiles);
					Collection<? extends CollisionPhysObjectAbstr> baseCollisionList = a
							.checkCollisions(mBaseManager.getMyBases());

					for (CollisionPhysObjectAbstr obj : baseCollisionList) {
						BaseBBCPhysObj baseObj = (BaseBBCPhysObj) obj;
						// Only explodeable bases can be hit. A hit shows damage, kills the base,
						// vibrates and tells the player.
						if (baseObj.isExplodeable()) {
							mThemeManager.onDamage();
							baseObj.onDeath();
							vibrateBaseHit();
							// also notify to the player that this base died.
							mHumanPlayer.baseHit(baseObj);
						}
					}

					// if the collision is not with its own owner, then the the
					// collision should be fine
					for (CollisionPhysObjectAbstr obj : collisionList) {
						// Only live missiles that are not yet exploding count. Every such missile
						// dies, whatever its owner.
						MissileSpherePhysObj missileObj = (MissileSpherePhysObj) obj;
						if (!missileObj.isExploding() && missileObj.isAlive()) {

							// When an AI blast hits another AI missile, the multiplier goes up by
							// one until it reaches the AI difficulty times the default cap. Score
							// is only added when the player's blast hits an AI missile.
							if (a.getOwner() == missileObj.getOwner()) {
								// missile with same owner
								if (a.getOwner() == AI.OWNER_AI
										&& mHumanPlayer.getMultiplier() < mAI
												.getCurrentDifficulty() * Player.DEFAULT_MAX_MULTI) {
									// AI missiles.
									mHumanPlayer.addToMultiplier(1);
								}

							} else {
								// AI - human missile collision
								if (a.getOwner() != AI.OWNER_AI)
									mHumanPlayer.addToScore(missileObj.getScore(), true);
							}
							missileObj.onDeath();
						}
					}

				} else if (mGroundPhysObj.intersect(a)) {
					// Only an AI missile that is neither exploding nor dead counts as a ground
					// hit. It dies at once, so it is counted only once.
					if (a.getOwner() == AI.OWNER_AI && !a.isExploding() && a.isAlive()) {
						// from the AI hit the ground, notify to the player
						a.onDeath();
						mHumanPlayer.groundHit();
						mThemeManager.onDamage();
						vibrateGroundHit();
					}
				}
			}

			// now, the target retical:
			if (mBaseManager.basesCanFire())
				gl.glColor4f(0f, 1f, 0f, 1f);
			else
				gl.glColor4f(1f, 0f, 0f, 1f);
			// The reticle is green while the bases can fire and red otherwise.
			mTargetRetical.draw(gl);
			// Resets the colour so the bases and later layers are not tinted.
			gl.glColor4f(1f, 1f, 1f, 1f);

			// advance and draw the bases:
			mBaseManager.advanceAndDraw(delta, gl);

			// Gives the HUD the round clock before the front layers are drawn.
			mHUD.timeUpdate(mAI.getCurrentRoundTime(), mAI.getTotalRoundTime());
			// now, draw some stuff in the front
			// first, front theme stuff:
			mThemeManager.draw(gl, false);
			
			// now, the hud stuff, which are always on top.
			mHUD.draw(gl,delta);
			
		} else {
			// send game over message
			if (!mGameOverMessageSent) {
				// The flag sends the game-over message to the handler only once.
				mGameOverMessageSent = true;
				mHandler.sendEmptyMessage(EarthDefenseMain.GAME_STATE_GAME_OVER);
			}
			mThemeManager.draw(gl, true);
			// draw scoring on top of background:
			if (!mGameOverScreen.mIsDataSet)
				mGameOverScreen.setData(gl, mHumanPlayer.getScore(),
						mAI.getWave(), mScoreSql);

			gl.glColor4f(1f, 1f, 1f, 1f);
			mGameOverScreen.draw(gl,delta);
			// Called every game-over frame; the flag inside makes the pattern play once.
			vibrateGameOver();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		mScreenWidth = width;
		mScreenHeight = height;
		
		// A ratio of 1.6 gives a width of 160 units.
		mGLWidth = mGLHeight * mRatio;
		mAdHeight = 8.25f;
		// The view is centered on the origin, from -width/2 to width/2 across and -50 to 50 up.
		GLU.gluOrtho2D(gl, -mGLWidth / 2, mGLWidth / 2, -(mGLHeight / 2),
				mGLHeight / 2 );
		// Passes the world bounds as left, right, top, bottom.
		mAI.setScreen(-mGLWidth / 2, mGLWidth / 2, mGLHeight / 2,
				-mGLHeight / 2);
		mHUD.onScreenChanged(gl, width, height);
		mGameOverScreen.onScreenChanged(gl, width, height);
		// Only a new game spreads the bases over the view; a restored game keeps their saved
		// positions.
		if (!mRestoringFromSave)
			mBaseManager.redistributeBases(new RectF(-mGLWidth / 2, mGLHeight / 2, 
					mGLWidth  / 2, -mGLHeight / 2));
		mThemeManager.onScreenSizeChanged(width, height);
		mHumanPlayer.updateHUD();
		// From here on frames are drawn.
		mPaused = false;
		mRestoringFromSave = false;
	}

	/**
	 * Returns the first object loaded from the raw missile model.
	 */
	public static final GLWaveFrontObject loadMissileObject(Context c) {
		return (GLWaveFrontObject) new WaveFrontLoader().load(c.getResources()
				.openRawResource(R.raw.missile2d), null, null).get(0);
	}

	public static final int loadMissileTexture(Context c, GL10 gl) {
		return GLHelper.loadSingleTex(c, gl,
				R.drawable.missile_texture2_blender);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		PreferencesHelper.loadSettings(mContext);
		// Frame pacing comes from the frame-rate preference, loaded just before.
		mSpf = getSpf(PreferencesHelper.mFrameRate);

		gl.glClearColor(mClearColor[0], mClearColor[1], mClearColor[2],
				mClearColor[3]);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glPointSize(2f);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// This later call replaces the point size of 2 set above, so points are 4 pixels.
		gl.glPointSize(4f);

		gl.glEnable(GL10.GL_DITHER);

		gl.glShadeModel(GL10.GL_SMOOTH);

		// The shared square and point buffers are built again and bound to this surface's context.
		GLObjectManager.reset();
		GLObjectManager.addObject(mSquare);
		GLObjectManager.addObject(mPoint);
		GLObjectManager.initializeBuffers();
		GLObjectManager.init(gl);

		// pick a random theme for a new game:
		if (!mRestoringFromSave) {
			Random r = new Random();
			// Picks a theme index from 0 up to the number of themes minus one.
			mThemeInUse = r.nextInt(ThemeFactory.getThemeCount());
			mThemeManager.addIcons(getIcons());
			mThemeManager.addTheme(getTheme());
		}

		// load textures even after restoring from saved state, because
		// textures may have different id's.
		mThemeManager.generateTextures(gl, mContext);
		mThemeManager.tellThemeToUseIcons();

		if (!mRestoringFromSave) {
			// only do this if not restoring, not efficient.
			createNewObjects(gl);

			SetUpBases();

		} else {
			// A restored game gets this surface's texture ids and shared shapes in place of what
			// the parcel could not carry.
			setupNonParcelable();
		}

		// load sounds:
		loadSounds();

		loadBackgroundStuff(gl);

		// set up all the things that are related to the IA:
		if (!mRestoringFromSave)
			AICreationInitilization();

		// The list is rebuilt from the bases' and the AI's missiles, so it holds the objects that
		// exist for this surface.
		mWorldMissiles.clear();

		mWorldMissiles.addAll(mBaseManager.getAllMyMissiles());
		mWorldMissiles.addAll(mAI.getAIMissiles());

		// For a new game, the theme changes on the same period as one round.
		if (!mRestoringFromSave)
			mThemeManager.setChangeTime(mAI.getTotalRoundTime());

		// set up ground object
		mGroundPhysObj = new GroundPhysObj(-48f + (EarthDefenseMain.mHasAd ? 8.25f : 0));

	}

	/**
	 * call this method after call setState(Parcel)
	 */
	private void setupNonParcelable() {

		// Every texture id comes from this surface's generateTextures call. Ids from before the
		// save are not reused.
		mBaseManager.setNonParcelables(mThemeManager
				.getRequiredTexture(Icons.ICON_BASE));
		mBaseManager.setBaseNonParcelables(mSquare, mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_EXPLOSION), mSquare,
				mThemeManager.getRequiredTexture(Icons.ICON_PLAYER_MISS),
				mSquare, mSquare, mThemeManager
						.getRequiredTexture(Icons.ICON_EXPLOSION));
		mHUD.setNonParcelables(mContext, mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_CLOCK), mThemeManager
				.getRequiredTexture(Icons.ICON_STORE));
		mHumanPlayer.setNonParcelables(mHUD);
		// The bases' player comes out of the parcel as a copy without a HUD; the game's own player
		// takes its place. The game-over screen is not parcelled at all.
		mBaseManager.setPlayer(mHumanPlayer);
		// The game-over screen is created only when missing.
		if (mGameOverScreen == null) mGameOverScreen = new GameOverScreen(mSquare, mContext);
		mTargetRetical = new TargetRetical(mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_TARGET));
		mAI.setNonParcelables(mSquare,
				mThemeManager.getRequiredTexture(Icons.ICON_AI_MISS), mPoint,
				mSquare, mThemeManager.getRequiredTexture(Icons.ICON_EXPLOSION));

		mThemeManager.setNonParcelables(mSquare);

	}

	public void AICreationInitilization() {
		// The AI uses the difficulty preference. Its missiles get the explosion texture through
		// init.
		mAI = new AI(PreferencesHelper.mDifficulty, AI.DEFAULT_COLOR, mSquare,
				null);

		mAI.init(mSquare, mPoint, mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_EXPLOSION));
	}

	public void createNewObjects(GL10 gl) {

		// The bases are laid out inside the same rectangle as the orthographic view.
		mBaseManager = new BaseManager(mThemeManager
				.getRequiredTexture(Icons.ICON_BASE), new RectF(
				-mGLWidth / 2, mGLHeight / 2, mGLWidth / 2,
				-mGLHeight / 2));
		mHUD = new HUD(mContext, mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_CLOCK), mThemeManager
				.getRequiredTexture(Icons.ICON_STORE));
		// The player holds the HUD so that score changes show on screen.
		mHumanPlayer = new Player("Player 1", mHUD);
		mTargetRetical = new TargetRetical(mSquare, mThemeManager
				.getRequiredTexture(Icons.ICON_TARGET));
		mGameOverScreen = new GameOverScreen(mSquare, mContext);
	}

	public void setNonParcelables() {

	}

	public void loadTextures(GL10 gl, Icons icon) {

		// Only the explosion and store icons are mipmapped. Every other icon is loaded without
		// mipmaps.
		boolean[] mipMap = new boolean[Icons.NUMBER_OF_REQUIRED_ICONS];
		for (int i = 0; i < mipMap.length; i++) {
			mipMap[i] = false;
		}
		// set the textures that are supposed to have mipmap, just for quality.
		mipMap[Icons.ICON_EXPLOSION] = true;
		mipMap[Icons.ICON_STORE] = true;
		final boolean scaleTexturesOnDraw = true;

		icon.loadTexturesFromIcons(gl, mContext, mipMap, scaleTexturesOnDraw);

	}

	private void loadSounds() {
		if (PreferencesHelper.mSound) {
			// The pool plays up to 5 sounds at once. onPause releases it and onResume builds it
			// again, so the sound ids in the static fields are reloaded each time. A pool still
			// held, as when the surface is created after a resume, is released first.
			if (mSounds != null)
				mSounds.release();
			mSounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			MissileSpherePhysObj.mExplosionSound = mSounds.load(mContext,
					R.raw.explode, 1);
			// Each reload gives new sound ids, so they are stored in the static fields the
			// missiles and bases play from.
			BaseManager.mFireSound = mSounds.load(mContext, R.raw.fire, 1);
		}
	}
	
	

	public static void playSound(int sound) {
		if (PreferencesHelper.mSound) {
			// Sound plays at full volume on both channels, once, at normal rate.
			mSounds.play(sound, 1, 1, 1, 0, 1f);
		}
	}

	/**
	 * Every base gets the same stored upgrade levels. explosionTime and radiusLevel index the
	 * default explosion tables, so the stored levels must be in range for them.
	 */
	private void SetUpBases() {
		// number of bases, powerups, and positions of this bases are
		// controlled by the upgrade settings
		final float radius = UpgradeHelper.getValue(mContext,
				UpgradeHelper.T_EXPLOSION_RADIUS);
		final int numberofbases = UpgradeHelper.getLevel(mContext,
				UpgradeHelper.T_BASE_COUNT);

		final int explosionTime = UpgradeHelper.getLevel(mContext,
				UpgradeHelper.T_EXPLOSION_TIME);

		final int radiusLevel = UpgradeHelper.getLevel(mContext,
				UpgradeHelper.T_EXPLOSION_RADIUS);

		BaseBBCPhysObj mPhysicsBase;
		for (int i = 0; i < numberofbases; i++) {
			mPhysicsBase = new BaseBBCPhysObj(
					1,
					mSquare,
					new GLColor(1, 1, 1, 1f),
					mSquare,
					mThemeManager.getRequiredTexture(Icons.ICON_EXPLOSION),
					2f * radius,
					UpgradeHelper.getLevel(mContext,
							UpgradeHelper.T_BASE_COOLDOWN),
					UpgradeHelper.getLevel(mContext,
							UpgradeHelper.T_MISSILE_SPEED),
					UpgradeHelper.getLevel(mContext,
							UpgradeHelper.T_MISSILE_COUNT), explosionTime,
					radiusLevel);

			mPhysicsBase.init(mSquare, mPoint, mSquare,
					mThemeManager
							.getRequiredTexture(Icons.ICON_EXPLOSION),
					BaseBBCPhysObj.DEFAULT_EXPLOSION_TIME[explosionTime],
					BaseBBCPhysObj.DEFAULT_EXPLOSION_RADIUS[radiusLevel]);

			mBaseManager.addBase(mPhysicsBase);

		}

		// The bases report hits to the same player that shows the score.
		mBaseManager.setPlayer(mHumanPlayer);
	}

	private void loadBackgroundStuff(GL10 gl) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// While paused, taps are used up without any effect.
		if (mPaused)
			return true;
		else if (mBaseManager.gameOver()) {
			// game over screen.
			final SpherePhysCollisionObject touchPoint = new SpherePhysCollisionObject(
					null, 0);
			// These are pixel offsets from the screen center with y flipped, so on a 1080x1920
			// screen a tap at (540, 0) becomes (0, 960).
			touchPoint.setXYZ(getGLX(e.getX()), getGLY(e.getY()), 0);
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					mGameOverScreen.onTouch(touchPoint);
				}
			});
		} else {
			// convert screen coordinates to GL coordinates
			float newx = e.getX();
			// The pixel is scaled to the world and centered. On an 800x480 screen with width
			// 166.7, a tap at (400, 120) gives y 360/480*100-50 = 25 and x 0.
			float newy = mScreenHeight - e.getY();
			newx = newx / mScreenWidth;
			newy = newy / mScreenHeight;
			newx = newx * mGLWidth;
			newy = newy * mGLHeight;
			newx += -mGLWidth / 2;
			newy += -mGLHeight / 2;

			mLastX = newx;
			mLastY = newy;

			final My3DPoint end = new My3DPoint(newx, newy, 0);
			// Queued so the reticle and the firing change on the GL thread that draws them.
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// must schedule this guy in the queue, with the reticle the GL thread draws
					mTargetRetical.setState(end.mX, end.mY, 0);
					mBaseManager.fireMissile(end);
				}
			});
		}
		return super.onSingleTapUp(e);
	}

	private Animation getBackgroundShakeAnimation() {
		// Builds 22 keyframes, 11 pairs whose second argument swaps between 0.01 and -0.01.
		Animation a = new Animation();
		final int times = 11;
		for (int i = 0; i < times; i++) {
			KeyFrame key1 = KeyFrameGenerator.getSimpleKeyFrame(0f, 0.01f, 0f,
					0.01f);
			KeyFrame key2 = KeyFrameGenerator.getSimpleKeyFrame(0f, -0.01f, 0f,
					0.01f);
			a.addKeyFrame(key1);
			a.addKeyFrame(key2);
		}
		return a;
	}

	private static Vibrator mVibrator;

	/**
	 * Vibration lengths are 50, 200 and 300 ms, and each one runs only when vibration is enabled.
	 */
	final void vibrateExplosion() {
		if (PreferencesHelper.mVibration) {
			mVibrator.vibrate(50);
		}
	}

	static final void vibrateGroundHit() {
		if (PreferencesHelper.mVibration) {
			mVibrator.vibrate(200);
		}
	}

	final void vibrateBaseHit() {
		if (PreferencesHelper.mVibration) {
			mVibrator.vibrate(300);
		}
	}

	/**
	 * Makes the game-over pattern start only once per renderer.
	 */
	private boolean mGameOverVibrating;

	final void showUpgradeScreen() {
		final Intent i = new Intent(mContext, UpgradeActivity.class);
		// The score and the dead-base count are stored before the upgrade activity starts. On
		// resume, LoadPurchases reads them back to apply purchases and repairs.
		UpgradeHelper.writeCurrentScore(mContext, mHumanPlayer.getScore());
		UpgradeHelper.writeNumberOfDeadBases(mContext,
				mBaseManager.numberOfDeadBases());
		mHUD.showStore(false);
		mContext.startActivity(i);
	}

	final void updateScore() {
		mHumanPlayer.setScore(UpgradeHelper.getCurrentScore(mContext));
	}

	final void vibrateGameOver() {
		if (PreferencesHelper.mVibration && !mGameOverVibrating) {
			mGameOverVibrating = true;
			// The pattern gives off and on times in milliseconds, starting with off. A repeat
			// index of -1 plays it once.
			long[] pattern = { 10, 100, 50, 150, 75, 200, 100, 300 }; // OFF/ON/OFF/ON...
			mVibrator.vibrate(pattern, -1);
		}

	}

	private Theme getTheme() {
		return ThemeFactory.getTheme(mSquare, mThemeInUse);
	}

	private Icons getIcons() {
		return ThemeFactory.getIcons(mThemeInUse);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the order in which setState reads.
		mAI.writeToParcel(out, flags);
		mBaseManager.writeToParcel(out, flags);
		mHUD.writeToParcel(out, flags);
		mHumanPlayer.writeToParcel(out, flags);
		mThemeManager.writeToParcel(out, flags);
	}

	public void setState(Parcel in) {
		mAI = new AI(in);
		mBaseManager = new BaseManager(in);
		mHUD = new HUD(in);
		mHumanPlayer = new Player(in);
		// Reads the parts in the same order as writeToParcel.
		mThemeManager.setState(in);
	}

	public static final Parcelable.Creator<EarthDefenseGLRenderer> CREATOR = new Creator<EarthDefenseGLRenderer>() {
		@Override
		public EarthDefenseGLRenderer[] newArray(int size) {
			return new EarthDefenseGLRenderer[size];
		}

		@Override
		public EarthDefenseGLRenderer createFromParcel(Parcel in) {
			return new EarthDefenseGLRenderer(in);
		}
	};

	private float getGLX(float x) {
		return x - mScreenWidth / 2;
	}

	private float getGLY(float y) {
		return -y + mScreenHeight / 2;
	}

	/**
	 * Queued so that the ground bound and the bases change on the GL thread while no frame is
	 * running.
	 */
	public void adReceived() {
		mView.queueEvent(new Runnable() {

			@Override
			public void run() {
				mGroundPhysObj.mTopBound += mAdHeight;
				mBaseManager.updateHasAd();
			}
		});
	}
}
