package com.melvario.earthdefense.themes;

import android.opengl.GLU;

import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * A singe physics object with a alpha blended texture on top of
 * it for the fading effect. Contains a texture map to facilitate texture
 * scaling between different screen resolutions.
 */
public class BackgroundPhysObj extends PhysObject {

	/**
	 * when the interface is fully opaque, this is how long it will be drawn 
	 * for before fully disappearing.
	 */
	public static final float DEFAULT_COOLDOWN_FOR_DAMAGE = 1.0f;

	/**
	 * no screen ratio has been set yet
	 */
	public static final int MODE_NO_SCREEN_RATIO = -1;
	
	/**
	 * a screen ratio has been set
	 */
	public static final int MODE_READY = 1;
	
	/**
	 * this texture is blended over the main one while damaged.
	 */
	private int mDamagedTexture = 0;
	
	/**
	 * the width ratio of this texture
	 */
	private float mTextureWidthRatio;
	
	/**
	 * the height ratio of this texture.
	 */
	private float mTextureHeightRatio;
	
	/**
	 * The screen ratio used for drawing.
	 */
	private float mRatio;
	
	/**
	 * I need to save this so I can paint the damage texture.
	 */
	private final GLTexturedSquare mSquare;
	
	/**
	 * has a screen ratio been set?
	 */
	private int mMode;

	/**
	 * when this time remaining is 0, stop painting the interface. If its
	 * 1 it means we are fully opaque.
	 */
	private float mDamageCooldown;
	
	/**
	 * Constructor for the background texture.
	 * 
	 * @param newGLObj  the square we will use for painting.
	 * @param textureID the texture we will bind.
	 * @param texWidth the texture width used for scaling purposes.
	 * @param texHeight the texture height used for scaling purposes.
	 */
	public BackgroundPhysObj(GLTexturedSquare newGLObj, int textureID,
			              float texWidth, float texHeight) {
		super(newGLObj);
		mTextureId = textureID;
		mTextureWidthRatio = texWidth;
		mTextureHeightRatio = texHeight;
		// The same square passed to super is kept here so draw can paint it twice, once for each
		// texture.
		mSquare = newGLObj;
		mMode = MODE_NO_SCREEN_RATIO;
		mDamageCooldown = 0;

	}
	
	/**
	 * Set the ratio to use in drawing the texture. Needed so I can
	 * paint bitmaps at different screen resolutions in perspective 
	 * (2d orthographic) mode.
	 * 
	 * @param ratio The 2d Screen ration.
	 */
	public void setScreenRatio(float ratio)
	{
		this.mRatio = ratio;
		mMode = MODE_READY;
	}
	
	/**
	 * @return the time I will continue to be drawn opaque.
	 */
	public float getCooldown()
	{
		return mDamageCooldown;
	}
	
	/**
	 * Set the amount of time this will be drawn opaque from
	 * being fully opaque.
	 * 
	 * @param newTime  the time this will be drawn for before dissapearing
	 */
	public void setCooldown(float newTime)
	{
		this.mDamageCooldown = newTime;
	}
	
	/**
	 * Set the texture that will be alpha blend over the current 
	 * texture for the damage fading effect.
	 * 
	 * @param newTextureID	another in memory texture ID.
	 */
	public void setDamagedTexture(int newTextureID)
	{
		mDamagedTexture = newTextureID;
	}
	
	/**
	 * Flip to the damage texture and start decaying
	 * back to the regular texture.
	 */
	public void damaged()
	{
		// Restarts the fade at full opacity. Calling it during a fade resets the time rather than
		// adding to it.
		this.mDamageCooldown = DEFAULT_COOLDOWN_FOR_DAMAGE;
	}
	
	/**
	 * Move me, reduce my time for opaque visibility.
	 * 
	 * @param elapsedTime   the time elapsed since the last update
	 */
	@Override
	public void advance(float elapsedTime)
	{
		// The cooldown below is clamped at 0 so the blend alpha in draw never goes negative; e.g.
		// 0.3 left with 0.5 elapsed gives 0.
		super.advance(elapsedTime);
		
		// reduce the damage cooldown.
		mDamageCooldown = (mDamageCooldown - elapsedTime > 0)? 
						   (mDamageCooldown - elapsedTime) : 0;
	}
	
	/**
	 * Key function for setting up and drawing the interface.
	 * 
	 * @param g  the current opengl context I'm drawing to.
	 */
	@Override
	public void draw(GL10 g)
	{
		// set up for rectangular 2d perspective view.
		g.glMatrixMode(GL10.GL_PROJECTION);
		g.glPushMatrix();
		g.glLoadIdentity();
	    // The view spans -mRatio to mRatio across and -1 to 1 up. The projection is pushed so the
	    // caller's matrix is restored at the end.
	    GLU.gluOrtho2D(g,-mRatio,mRatio,-1,1);

		g.glMatrixMode(GL10.GL_MODELVIEW);
		g.glPushMatrix();		
		g.glLoadIdentity();
		
		// translate and rotate my coordinate system. Note: the rotation 
		// would probably never be used in the foreground for a 2d view.
		g.glTranslatef(mX, mY, mZ);
		g.glRotatef(mRotation.mX, 1.0f,0f,0f);
		g.glRotatef(mRotation.mY, 0f,1f,0f);
		g.glRotatef(mRotation.mZ, 0f,0f,1f);

		// scale me.
		g.glScalef(mScale.mX, mScale.mY, mScale.mZ);

		// get my X/Y scale relative to the screen ratio
		final float X = 2*mRatio; 
		// With ratio 1.5 the view is 3 units wide and 2 high, so the scale below is 3 by 2. The
		// zero z scale flattens the square onto the view plane.
		final float Y = 2;
		
		// the only difference with scaling here is to scale relative to the
		// screen.
		g.glScalef(X, Y, 0);
		
		// now the texture.
		g.glMatrixMode(GL10.GL_TEXTURE);
		g.glPushMatrix();
		g.glLoadIdentity();
		// Texture coordinates are scaled by the width and height ratios given at construction, on
		// a pushed texture matrix.
		g.glScalef(mTextureWidthRatio,mTextureHeightRatio,0);
		
		g.glEnable(GL10.GL_TEXTURE_2D);
		
		// paint the square.
		g.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		this.mSquare.draw(g);
		
		// now paint the damaged texture if necessary.
		if (mDamageCooldown > 0 && mDamagedTexture != 0)
		{
			// Second pass over the same square with the damage texture. Alpha is the remaining
			// cooldown over 1.0, so 0.25 left draws it 25% opaque. It runs only when a non-zero
			// damage texture was set.
			g.glBindTexture(GL10.GL_TEXTURE_2D, mDamagedTexture);
			
			// enable blending
			g.glEnable(GL10.GL_BLEND);
			
			// set alpha to the remaining cooldown fraction
			g.glColor4f(1f, 1f, 1f, (mDamageCooldown/DEFAULT_COOLDOWN_FOR_DAMAGE));
            this.mSquare.draw(g);

            // disable, and back to opaque white so later draws are not faded
            g.glDisable(GL10.GL_BLEND);
            g.glColor4f(1f, 1f, 1f, 1f);
		}
		
		// disable texturing.
		g.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		g.glDisable(GL10.GL_TEXTURE_2D);
		
		// Matrix mode is still GL_TEXTURE here, so this pops the texture matrix. It must run
		// before the mode changes back.
		g.glPopMatrix();
		
		// back to object perspective
		g.glMatrixMode(GL10.GL_MODELVIEW);
		g.glPopMatrix();
		
		// Each stack pushed above is popped in its own mode, and the method ends in GL_MODELVIEW.
		g.glMatrixMode(GL10.GL_PROJECTION);
		g.glPopMatrix();
		g.glMatrixMode(GL10.GL_MODELVIEW);
	}

	
}
