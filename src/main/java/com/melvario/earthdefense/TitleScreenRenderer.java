/*
 * Draws and drives the animated title screen: a star field and a spinning textured Earth in a
 * perspective pass, explosions, and then text labels and a rising missile in a pixel-based
 * orthographic layer. onSurfaceCreated builds the GL objects and labels, onSurfaceChanged sets the
 * ortho projection and calls setPositions, and onDrawFrame advances and draws everything each
 * frame. Taps hit-test the Start, Options and About labels and attach animations to them. Once the
 * Start or Options label's mAnimation is null again, onDrawFrame sends the matching game-state
 * message to the handler. mAboutShowing is shared by the tap, fling, back-press and frame code.
 */
package com.melvario.earthdefense;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.opengl.GLU;
import android.os.Handler;
import android.view.MotionEvent;

import com.melvario.earthdefense.gameobjects.StarManager;
import com.melvario.earthdefense.gameobjects.TitleExplosionManager;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.GLObjectManager;
import com.melvario.glutils.WaveFrontLoader;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.glutils.glprimitives.GLWaveFrontObject;
import com.melvario.physics.MyLabel;
import com.melvario.physics.MelvarioMovementRenderer;
import com.melvario.physics.PhysObject;
import com.melvario.physics.SpherePhysCollisionObject;
import com.melvario.physics.animation.Animation;
import com.melvario.physics.animation.KeyFrame;
import com.melvario.physics.animation.KeyFrameGenerator;

import java.io.InputStream;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class TitleScreenRenderer extends MelvarioMovementRenderer
{
	// light/material logic
	private final float[]	MAT_SPECULAR	= { 1.0f, 1.0f, 1.0f, 1.0f };
	private final float[]	MAT_SHINY		= { 10.0f };
	/**
	 * A w component of 0 makes this a directional light in fixed-function OpenGL, not a point
	 * light.
	 */
	private final float[]	LIGHT_POSITION	= { -1.0f, 2.0f, 1.0f, 0.0f };

	private final float		EARTH_ROTATION	= 45.0f;

	/**
	 * Set by a tap on Start or Options; onDrawFrame acts on it once that label's animation is
	 * gone, then clears it.
	 */
	private boolean			mStartTransition;
	private boolean			mOptionsTransition;

	/**
	 * Holds only the Start, Options and About labels; only these are hit-tested in onSingleTapUp.
	 */
	private LinkedList<MyLabel>			mTouchableLabels;

	public float				mScreenHeight;

	public float				mScreenWidth;

	/**
	 * Every label in this list is advanced and drawn each frame in the ortho pass, including the
	 * credits while they are off screen.
	 */
	private LinkedList<PhysObject>		mLabels;

	private MyLabel				mEarthLabel;
	private MyLabel				mDefenseLabel;
	private MyLabel				mGLLabel;
	private MyLabel				mStart;
	private MyLabel				mAbout;
	private MyLabel				mOptions;
	private MyLabel				mMelvarioLogo;
	private MyLabel				mCredits;

	private PhysObject			mMissile;
	private PhysObject			mEarth;

	private MediaPlayer			mThemeMusic;
	
	StarManager					mStarManager;
	private int					mExplosionTexture;
	TitleExplosionManager		mExplosionManager;

	@SuppressWarnings("unused")
	private final int			MODEL_HI_RES	= 1;
	@SuppressWarnings("unused")
	private final int			MODEL_MED_RES	= 2;
	private final int			MODEL_LO_RES	= 3;

	@SuppressWarnings("unused")
	private final int			LOAD_MODEL		= MODEL_LO_RES;

	/**
	 * True while the credits are shown; it blocks menu taps and routes flings and back presses to
	 * the credits.
	 */
	private boolean				mAboutShowing;

	private final GLWaveFrontObject mEarthWaveFront;

	private float[] mClearColor;

	public TitleScreenRenderer(Context context, Handler handler)
	{
		super(context, handler);

		mClearColor = GLHelper.getColor( Color.BLACK, 1.0f);

		// load the planet up!
		InputStream is = mContext.getResources().openRawResource(R.raw.earth3);
		
		// Only the first object in the loaded list is kept.
		mEarthWaveFront = (GLWaveFrontObject) new WaveFrontLoader().load(is, null, null).get(0);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// mThemeMusic is null when sound is off or music was already stopped, so the check
		// prevents stopping it twice.
		if (mThemeMusic != null)
		{
			mThemeMusic.stop();
			mThemeMusic.release();
			mThemeMusic = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Settings must be loaded before loadMusic, which reads PreferencesHelper.mSound.
		PreferencesHelper.loadSettings(mContext);
		loadMusic();
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Get the difference in time from the current frame and the last frame, 
		// in fractions of seconds.
		float deltaT = getDeltaT(); 

		/////
		// Clear.
		/////
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Set after glClear, so a new clear color only shows from the next frame's clear.
		gl.glClearColor(mClearColor[0], mClearColor[1], mClearColor[2], mClearColor[3]);

		/////
		// Draw the 3D scene in perspective.
		/////
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Save the ortho projection.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// mRatio is passed as the aspect; depth covers 1 to 100, so objects translated to z = -10
		// fall inside it.
		GLU.gluPerspective(gl, 45.0f, mRatio, 1.0f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(0,0, -10);
		// Do NOT do the z-test.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Advance movement and draw.
		mStarManager.advanceAndDraw(gl, deltaT);
		// Reenable the z-test
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		// Move and rotate planet
		mEarth.advance(deltaT);
		// draw
		mEarth.draw(gl);
		// pop
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Pops the modelview pushed before the star pass; the explosion pass then pushes and sets
		// the same -10 translation again.
		gl.glPopMatrix();
		// turn lighting off
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(0,0,-10);
		// Advance movement and draw (explosion).
		mExplosionManager.drawAndElapse(gl, deltaT);
		// Restore ortho projection.
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		// No z tests in ortho stuff.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// The ortho layer uses an identity modelview, so label and missile positions are pixels
		// from the screen center.
		gl.glLoadIdentity();
		// Enable alpha nice.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		/////
		// Move all my labels around and draw them.
		/////
		for (PhysObject physObj : mLabels)
		{
			physObj.advance(deltaT);
			physObj.draw(gl);
		}

		/////
		// Move missile
		/////
		mMissile.advance(deltaT);
		mMissile.draw(gl);

		/////
		// Don't forget my credits!
		/////
		if (mAboutShowing && mCredits.mAnimation == null)
			if (Math.abs(mCredits.mX) > mScreenWidth / 2.0f + mCredits.mWidth / 2 
				|| Math.abs(mCredits.mY) > mScreenHeight / 2.0f + mCredits.mHeight / 2)
		{
			mCredits.mVelocity.resetXYZ();
			// Parks the credits just off the right edge, using the same formula as setPositions,
			// so the next About tap slides them in from there.
			mCredits.mX = mScreenWidth / 2.0f + mCredits.mScale.mX + 50.0f;
			mCredits.mY = 0;

			mAboutShowing = false;
		}

		/////
		// Transitions.
		/////
		if (mStartTransition && mStart.mAnimation == null)
		{
			// Sends the playing state only after the Start label's fly-away animation has ended;
			// the music is released here because the title screen is being left.
			mHandler.sendEmptyMessage(EarthDefenseMain.GAME_STATE_PLAYING);
			if (mThemeMusic != null)
			{
				mThemeMusic.stop();
				mThemeMusic.release();
				mThemeMusic = null;
			}
			mStartTransition = false;
		}
		else if (mOptionsTransition && mOptions.mAnimation == null)
		{
			mHandler.sendEmptyMessage(EarthDefenseMain.GAME_STATE_OPTIONS);
			mOptionsTransition = false;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);

		// Lists are rebuilt each time the surface is created, together with every label texture.
		mTouchableLabels = new LinkedList<MyLabel>();
		mLabels = new LinkedList<PhysObject>();

		// The manager is reset before objects are added; buffers are initialized and init(gl)
		// called only after all three objects are added.
		GLObjectManager.reset();
		
		//////
		// 1. Create primitives.
		//////
		
		// A square for all my labels.
		GLTexturedSquare glSquare = new GLTexturedSquare();
		
		GLWaveFrontObject	glMissile;

		// Load the missile wavefront object.
		glMissile = EarthDefenseGLRenderer.loadMissileObject(mContext);

		//////
		// 2. Add all primitives to the object manager.
		//////
		GLObjectManager.addObject(glSquare);
		
		// Missile
		GLObjectManager.addObject(glMissile);
		// Earth
		GLObjectManager.addObject(mEarthWaveFront);
		
		//////
		// 3. Initialze the object manager and create buffers for them.
		//////
		GLObjectManager.initializeBuffers();
		GLObjectManager.init(gl);

		// Create a label per text.
		mEarthLabel = new MyLabel(glSquare);
		mDefenseLabel = new MyLabel(glSquare);
		mGLLabel = new MyLabel(glSquare);
		mStart = new MyLabel(glSquare);
		mOptions = new MyLabel(glSquare);
		mAbout = new MyLabel(glSquare);
		mMelvarioLogo = new MyLabel(glSquare);
		mCredits = new MyLabel(glSquare);

		// Make two PhysObjs
		mMissile = new PhysObject(glMissile);
		mEarth = new PhysObject(mEarthWaveFront);
		// Loading the Earth texture needs the GL context, so it is done here rather than in the
		// constructor.
		mEarth.mTextureId = GLHelper.loadSingleTex(mContext, gl, R.drawable.earthsquare2, true);
		mEarth.mScale.setState(2.0f, 2.0f, 2.0f);
		mEarth.mRotationVelocity.mY = EARTH_ROTATION;
		mEarth.mRotation.mZ = 30.0f;		
		
		mLabels.add(mEarthLabel);
		mLabels.add(mDefenseLabel);
		mLabels.add(mGLLabel);
		mLabels.add(mStart);
		mLabels.add(mOptions);
		mLabels.add(mAbout);
		mLabels.add(mMelvarioLogo);
		mLabels.add(mCredits);

		mTouchableLabels.add(mStart);
		mTouchableLabels.add(mOptions);
		mTouchableLabels.add(mAbout);

		Paint paint = new Paint();
		// Batavia bold typeface.
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "bataviabold.ttf");
		// Default color.
		paint.setColor(Color.GRAY);
		// Default size.
		paint.setTextSize(48);
		paint.setTypeface(typeFace);
		paint.setAntiAlias(true);

		// Bounding boxes are updated manually in setPositions.
		mEarthLabel.mAutoUpdateBoundingBox = false;
		mDefenseLabel.mAutoUpdateBoundingBox = false;
		mGLLabel.mAutoUpdateBoundingBox = false;
		mStart.mAutoUpdateBoundingBox = false;
		mOptions.mAutoUpdateBoundingBox = false;
		mAbout.mAutoUpdateBoundingBox = false;
		mCredits.mAutoUpdateBoundingBox = false;

		// Each label gets its own Paint copy, so the later text size and color changes to paint
		// leave earlier labels unchanged.
		mEarthLabel.generateMyLabel("Earth", new Paint(paint),
			Color.TRANSPARENT, gl);
		mDefenseLabel.generateMyLabel("Defense", new Paint(paint),
			Color.TRANSPARENT, gl);
		mGLLabel.generateMyLabel("GL", new Paint(paint),
			Color.TRANSPARENT, gl);

		paint.setTextSize(30);
		mMelvarioLogo.generateMyLabel("by Melvario (C)", new Paint(paint),
			Color.TRANSPARENT, gl);

		paint.setTextSize(40);
		mStart.generateMyLabel("Start", new Paint(paint),
			Color.TRANSPARENT, gl);
		mOptions.generateMyLabel("Options", new Paint(paint),
			Color.TRANSPARENT, gl);
		mAbout.generateMyLabel("About", new Paint(paint),
			Color.TRANSPARENT, gl);

		paint.setTextSize(20);
		paint.setColor(Color.BLACK);
		
		String credits = mContext.getString(R.string.credits);

		mCredits.generateMyLabelMultipleLines(credits, new Paint(paint),
			true, 5, Color.GRAY, gl);

		mMissile.mTextureId = EarthDefenseGLRenderer.loadMissileTexture(mContext, gl);
		// setPositions adds a scale delta of -98.5 over 4 seconds, so the missile shrinks from 100
		// to 1.5 while it rises.
		mMissile.mScale.setXYZ(100, 100, 0);

		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_SPECULAR, MAT_SPECULAR, 0);
		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_SHININESS, MAT_SHINY, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, LIGHT_POSITION, 0);
		gl.glEnable(GL10.GL_LIGHT0);

		mExplosionTexture = GLHelper.loadSingleTex(mContext, gl, R.drawable.boom3, false);
		// Reads the Earth's scale and rotation speed, so it must be built after those are set
		// above.
		mExplosionManager = new TitleExplosionManager(glSquare, mExplosionTexture,
				7, mEarth.mScale.mY, mEarth.mRotationVelocity.mY);
		mExplosionManager.init();
		
		mStarManager = new StarManager(40, new RectF(-2.0f, 4.0f, 2.0f, -4.0f), glSquare, mExplosionTexture);
	}

	private void loadMusic()
	{
		if (PreferencesHelper.mSound)
		{
			mThemeMusic = MediaPlayer.create(mContext, R.raw.theme);
			mThemeMusic.setLooping(true);
			mThemeMusic.start();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		super.onSurfaceChanged(gl, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Stored before setPositions, which lays everything out from these sizes.
		mScreenWidth = width;
		mScreenHeight = height;
		// Ortho projection in pixels with the origin at the screen center.
		GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);
		setPositions();
	}

	// Hardcoded UI layout.
	private void setPositions()
	{
		// The title words stack down from the top edge, each one scale height plus 5 below the one
		// above. The menu starts at y = -20 and steps down by each label's height plus 5.
		mEarthLabel.mY = mScreenHeight / 2 - mEarthLabel.mScale.mY - 15;
		mDefenseLabel.mY = mEarthLabel.mY - mDefenseLabel.mScale.mY - 5;
		mGLLabel.mY = mDefenseLabel.mY - mGLLabel.mScale.mY - 5;
		mStart.mY = -20;
		mOptions.mY = mStart.mY - mStart.mHeight - 5;
		mAbout.mY = mOptions.mY - mOptions.mHeight - 5;
		mMelvarioLogo.mY = mAbout.mY - mMelvarioLogo.mHeight - 30;
		mMelvarioLogo.mX = 10;

		mStart.updateBoundingBox();
		mOptions.updateBoundingBox();
		mAbout.updateBoundingBox();

		// set missile y below the screen
		mMissile.mY = -mScreenHeight / 2;

		// accelerate missiles.
		mMissile.mAcceleration.mY = 100.0f;

		// Shrink the missile while it flies up.
		Animation anim = new Animation();
		KeyFrame keyFrame = KeyFrameGenerator
				.getSimpleKeyFrame(0.0f, 0.0f, 0);

		keyFrame.mDeltaPoint.mScale.setXYZ(-98.5f, -98.5f, 0);
		keyFrame.prepare(4.0f);
		anim.addKeyFrame(keyFrame);

		mMissile.mAnimation = anim;
		
		// Place the credits just off the right edge of the screen.
		mCredits.mX = +mScreenWidth / 2 + mCredits.mScale.mX + 50;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Touch point in GL coordinates, used to hit-test the labels.
		SpherePhysCollisionObject	touchPoint	= new SpherePhysCollisionObject(null, 0);
		// Converts the touch from screen pixels to the centered GL coordinates used by the labels.
		touchPoint.setXYZ(getGLX(e.getX()), getGLY(e.getY()), 0);

		// The result is compared with each menu label; a miss matches none, and the menu stays as
		// it is.
		MyLabel label = (MyLabel) touchPoint.checkCollision(mTouchableLabels);
		
		if (!mAboutShowing)
		{
			if (label == mStart)
			{
				// Every title label flies away and the Earth zooms in; the screen changes only
				// later, in onDrawFrame.
				mEarthLabel.mAnimation = getFlyAwayAnimationStart();
				mDefenseLabel.mAnimation = getFlyAwayAnimationStart();
				mGLLabel.mAnimation = getFlyAwayAnimationStart();
				mStart.mAnimation = getFlyAwayAnimationStart();
				mOptions.mAnimation = getFlyAwayAnimationStart();
				mAbout.mAnimation = getFlyAwayAnimationStart();
				mMelvarioLogo.mAnimation = getFlyAwayAnimationStart();
				mEarth.mAnimation = getZoomInAnimation();
				mStartTransition = true;
			}
			else if (label == mOptions)
			{
				// Only the Options label grows; the ratio keeps the label's aspect while it
				// scales.
				mOptions.mAnimation = getTouchAnimation(mOptions.mRatio);
				mEarth.mAnimation = getZoomOutAnimation();
				mOptionsTransition = true;
			}
			else if (label == mAbout)
			{
				// Credits are moved back to just past the right edge before the slide-in, because
				// the slide's delta is computed from their current x.
				mCredits.mX = mScreenWidth / 2 + mCredits.mScale.mX + 50;
				mCredits.mAnimation = getCreditsShowAnimation();
				mAboutShowing = true;
			}
		}
		return super.onSingleTapUp(e);
	}

	private Animation getZoomInAnimation()
	{
		Animation anim = new Animation();
		KeyFrame keyFrame = KeyFrameGenerator.getSimpleKeyFrame(0.0f, 0.0f, 0.0f);

		// Differs from getZoomOutAnimation only in the sign of the third component, +5 here and -5
		// there.
		keyFrame.mDeltaPoint.setState(1.0f, 0, 5.0f);
		keyFrame.prepare(3.0f);
		anim.addKeyFrame(keyFrame);

		return anim;
	}
	private Animation getZoomOutAnimation()
	{
		Animation anim = new Animation();
		KeyFrame keyFrame = KeyFrameGenerator.getSimpleKeyFrame(0.0f, 0.0f, 0.0f);

		keyFrame.mDeltaPoint.setState(1.0f, 0, -5.0f);
		keyFrame.prepare(3.0f);
		anim.addKeyFrame(keyFrame);

		return anim;
	}
	private Animation getFlyAwayAnimationStart()
	{
		Animation anim = new Animation();
		KeyFrame keyFrame = KeyFrameGenerator.getSimpleKeyFrame(400.0f, 0.0f,
				0.0f, 1.5f);

		// A dummy keyframe follows the movement; the Start transition in onDrawFrame waits until
		// mStart's animation is null.
		KeyFrame keyFrame2 = KeyFrameGenerator.getDummyKeyFrame(1.5f);

		anim.addKeyFrame(keyFrame);
		anim.addKeyFrame(keyFrame2);
		return anim;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(mAboutShowing)
		{
			Animation anim = new Animation();
			// Fling the credits away with the gesture's speed.
			KeyFrame keyFrame = KeyFrameGenerator.getSimpleSpeedKeyFrame(velocityX, -velocityY, 0, 0.3f);
	
			anim.addKeyFrame(keyFrame);
			
			mCredits.mAnimation = anim;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	private Animation getCreditsShowAnimation()
	{
		Animation anim = new Animation();
		KeyFrame keyFrame = new KeyFrame();

		// Moves the credits by minus their x, ending at the center in 0.5 s. Example: width 800
		// and scale x 200 give mX = 650 and a delta of -650.
		keyFrame.mDeltaPoint.mX = -mCredits.mX;
		keyFrame.prepare(0.5f);
		anim.addKeyFrame(keyFrame);

		return anim;
	}

	private static final Animation getTouchAnimation(float ratio)
	{
		Animation anim = new Animation();
		KeyFrame keyFrame = new KeyFrame();

		// The target width is 100 * 20 = 2000 and the height 2000 / ratio, so the label keeps its
		// aspect.
		float	touchSize	= 100;
		touchSize *= 20;
		keyFrame.mDeltaPoint.mScale.setXYZ(touchSize, touchSize / ratio, 0.0f);
		keyFrame.prepare(0.5f);
		anim.addKeyFrame(keyFrame);

		return anim;
	}
	private float getGLX(float screenX)
	{
		// Example: width 800 maps screen x 0 to -400 and 800 to 400.
		return screenX - mScreenWidth / 2;
	}

	private float getGLY(float screenY)
	{
		// Screen y is flipped. Example: height 600 maps screen y 0 to 300 and 600 to -300.
		return -screenY + mScreenHeight / 2;
	}

	public boolean backPress()
	{
		if (mAboutShowing)
		{
			// Sends the credits upward at 300 so they leave the top; onDrawFrame then parks them
			// and clears mAboutShowing. Returns true to report the back press as handled and false
			// to leave it to the caller.
			mCredits.mVelocity.mY = 300;
			return true;
		}
		else
			return false;
	}
}
