/*
 * Draws the in-game heads-up display in a projection centred on the screen. It shows the score and
 * multiplier along the top through a LabelManager and a NumberManager, a centred wave counter, a
 * blue/red timer bar, a pulsing store icon, and a large "Wave N" label that rises on each new
 * wave. The constructor or setNonParcelables runs setUp to build paints and managers;
 * onScreenChanged then initialises the managers with GL and lays out every label; update methods
 * find numbers by their ID strings; draw runs every frame. Layout, timer and store state go
 * through a Parcel, written and read in one fixed order.
 */
package com.melvario.earthdefense.gameobjects;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLU;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.LabelManager;
import com.melvario.glutils.NumberManager;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.physics.MyLabel;
import com.melvario.physics.PhysObject;
import com.melvario.physics.animation.Animation;
import com.melvario.physics.animation.KeyFrame;
import com.melvario.physics.animation.KeyFrameGenerator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Layout: <br>
 * Score: 102020  X00 <br>
 * Time: ......... ___ <br>
 */
public class HUD implements Parcelable {
    
    public static final String ID_SCORE = "Score: ";
    public static final String ID_MULTI = "MULTI";
    public static final String ID_WAVE = "Wave ";
    
    /**
     * Fade length, in the same units as the elapsedTime passed to draw.
     */
    public static final float STORE_FADE_TIME = 2f;
    public static final int STORE_MODE_NOT_SHOW = 0;
    public static final int STORE_MODE_FADING_IN = 1;
    public static final int STORE_MODE_FADING_OUT = 2;
    
    /**
     * Sizes the paint and manager arrays; index PAINT_SCORE is the only slot.
     */
    public static final int NUMBER_OF_ITEMS = 1;
    public static final int PAINT_SCORE = 0;
    
    public static final int MODE_INVALID = -1;
    public static final int MODE_READY = 1;
    
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Set to MODE_INVALID by the full constructor and to MODE_READY after onScreenChanged lays out
     * the labels.
     */
    private int mMode = 0;
    
    /**
     * Timer bar inputs: the fill is mCurrentTime / mTotalTime.
     */
    private float mCurrentTime = 0f;
    private float mTotalTime = 0f;
    
    private int mXOffset = 0;
    private int mYOffset = 10;
    /**
     * Computed in addLabels and not parceled, so after a restore it stays 0 until onScreenChanged
     * runs.
     */
    private int mStoreYOffset = 0;
    private int mPadding = 5;
    
    private Paint[] mPaints = new Paint[NUMBER_OF_ITEMS];
    private Paint mMyLabelPaint;
    
    private LabelManager[] mLabelManagers = new LabelManager[NUMBER_OF_ITEMS];
    private NumberManager[] mNumberManagers = new NumberManager[NUMBER_OF_ITEMS];
    /**
     * Gate addLabels; setUp and onScreenChanged set them to true.
     */
    private boolean[] mLabelFlags = new boolean[NUMBER_OF_ITEMS];

    // =============================
    // wave label stuff..
    private int mWaveLabelX;
    private int mWaveLabelY;
    private MyLabel mWaveLabel;
    
    private int mWaveNumberX;
    private int mWaveNumberY;
    private MyLabel mWaveNumber;
    
    /**
     * Not parceled; addLabels and generateWaveLabel read it.
     */
    private int mCurrentWave;
    // End wave label stuff
    // =============================
    
    private Context mContext;
    private int mClockTexture;
    private GLTexturedSquare mSquare;
    
    // The store icon that appears in the HUD when the store is open
    private PhysObject mStoreIcon; 
    
    // current store mode (showing, fading, or not showing)
    private int mStoreMode;
    
    // current time for the Store to fade in/out
    private float mStoreTime;
    
    /**
     * Needs a Context with assets, because setUp loads the typeface from them. The store icon is a
     * 32x32 square.
     */
    public HUD(Context c, GLTexturedSquare square, int clockTexture, int storeIcon) {
        mContext = c;
        mSquare = square;
        mMode = MODE_INVALID;
        mClockTexture = clockTexture;
        
        mWaveLabel = new MyLabel(square);
        mWaveNumber = new MyLabel(square);
        
        mStoreIcon = new PhysObject(square, storeIcon);
        mStoreIcon.mScale.setState(32, 32, 0);
        mStoreMode = STORE_MODE_NOT_SHOW;
        
        setUp();
        
    }
    
    // ================================
    // Parcelable stuff, definitely order-dependent!!
    public HUD(Parcel in) {
        // Restores only parceled fields; context, square, paints, managers and wave labels stay
        // null until setNonParcelables runs.
        setState(in);
    }
    
    /**
     * Sets the non-parcelable objects (which were 
     * not saved in persist.
     * 
     * @param c
     * @param square
     * @param clockTexture
     * @param storeIcon
     */
    public void setNonParcelables(Context c, GLTexturedSquare square, int clockTexture, int storeIcon) {
        mContext = c;
        mSquare = square;
        mClockTexture = clockTexture;
        // The icon was rebuilt from the parcel, so its texture and square are attached again here.
        mStoreIcon.setNonParcelables(square, storeIcon);
        
        // The wave labels are not parceled, so recreate them after a restore
        if(mWaveLabel == null) {
            mWaveLabel = new MyLabel(square);
        }
        if(mWaveNumber == null) {
            mWaveNumber = new MyLabel(square);
        }
        
        setUp();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mScreenWidth);
        out.writeInt(mScreenHeight);
        out.writeInt(mMode);
        
        out.writeFloat(mCurrentTime);
        out.writeFloat(mTotalTime);
        
        out.writeInt(mXOffset);
        out.writeInt(mYOffset);
        out.writeInt(mPadding);
        
        out.writeInt(mWaveLabelX);
        out.writeInt(mWaveLabelY);
        out.writeInt(mWaveNumberX);
        out.writeInt(mWaveNumberY);
        
        mStoreIcon.writeToParcel(out, flags);
        out.writeFloat(mStoreTime);
        out.writeInt(mStoreMode);
    }
    
    // This is where the order of split parameters 
    // is important.
    public void setState(Parcel in) {
        mScreenWidth = in.readInt();
        mScreenHeight = in.readInt();
        mMode = in.readInt();
        
        mCurrentTime = in.readFloat();
        mTotalTime = in.readFloat();
        
        mXOffset = in.readInt();
        mYOffset = in.readInt();
        mPadding = in.readInt();
        
        mWaveLabelX = in.readInt();
        mWaveLabelY = in.readInt();
        mWaveNumberX = in.readInt();
        mWaveNumberY = in.readInt();
        
        mStoreIcon = new PhysObject(in);
        mStoreTime = in.readFloat();
        mStoreMode = in.readInt();
    }
    
    public static final Parcelable.Creator<HUD> CREATOR =
        new Parcelable.Creator<HUD>() {
            
            @Override
            public HUD[] newArray(int size) {
                return new HUD[size];
            }
            
            @Override
            public HUD createFromParcel(Parcel in) {
                return new HUD(in);
            }
        };
    // End Parcelable implemented methods
    // ==================================
    
    /** 
     * Shows the store icon.
     * 
     * @param store
     */
    public void showStore(boolean store) {
        // Showing restarts the fade from fully transparent; hiding takes effect at once.
        mStoreMode = store ? STORE_MODE_FADING_IN : STORE_MODE_NOT_SHOW; 
        mStoreTime = 0f;
    }

    /**
     * Sets up the HUD because the screen has changed.
     * 
     * @param gl
     * @param w
     * @param h
     */
    public void onScreenChanged(GL10 gl, int w, int h) {
        mScreenHeight = h;
        mScreenWidth = w;

        // setUp must already have filled the arrays; the flags let addLabels lay everything out
        // again for the new size.
        for(int i = 0; i < NUMBER_OF_ITEMS; i++) {
            mLabelManagers[i].init(gl, w, h);
            mNumberManagers[i].init(gl, w, h);
            mLabelFlags[i] = true;
        }
        
        this.addLabels(gl);
        
        mMode = MODE_READY;
        // Rebuilds the "Wave N" texture for the current wave.
        generateWaveLabel(gl);
    }
    
    private void setUp() {
        Paint p = new Paint();
        p.setColor(0xffffffff);
        p.setTextSize(12);
        p.setAntiAlias(true);

        // The font asset is loaded again on every setUp call, including the one after a restore.
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "bataviabold.ttf");
        p.setTypeface(type);
        mPaints[PAINT_SCORE] = p;
        
        // The paint for rendering MyLabel text
        mMyLabelPaint = new Paint(p);
        // Copies the white, antialiased score paint at a larger size.
        mMyLabelPaint.setTextSize(42f);
        
        for(int i = 0; i < NUMBER_OF_ITEMS; i++) {
            mLabelManagers[i] = new LabelManager(mSquare);
            mNumberManagers[i] = new NumberManager(mPaints[i], mSquare);
            mLabelFlags[i] = true;
        }
    }
    
    private void addLabels(GL10 gl) {
        Rect r;
        int x, y;
        
        if(mLabelFlags[PAINT_SCORE]) {
            // Add label
            mLabelManagers[PAINT_SCORE].addLabel(ID_SCORE, 0 + mXOffset, mYOffset, mPaints[PAINT_SCORE], gl);
            
            // Get dimensions of label
            x = mLabelManagers[PAINT_SCORE].getRect(0).right;
            // x is the right edge of the "Score: " label, so the score digits start mPadding
            // pixels after it.
            y = mLabelManagers[PAINT_SCORE].getRect(0).top;
            
            // Add items for NumberManager
            mNumberManagers[PAINT_SCORE].add(ID_SCORE, 0, x + mPadding + mXOffset, mYOffset);
            
            // drawStoreIcon adds this to the top edge when it places the icon.
            mStoreYOffset = y * 2; // where the store icon goes
            
            r = new Rect();
            mPaints[PAINT_SCORE].getTextBounds("X 00", 0, 4, r);
            // Right-aligns "X" so that "X 00" ends mPadding from the right edge; e.g. width 800,
            // text width 40, padding 5 gives x = 755.
            mLabelManagers[PAINT_SCORE].addLabel("X", mScreenWidth - r.right - mPadding + mXOffset, mYOffset, mPaints[PAINT_SCORE], gl);
            mPaints[PAINT_SCORE].getTextBounds("00", 0, 2, r);
            // The multiplier digits start where "00" would begin at the right margin; 99 is the
            // starting value.
            mNumberManagers[PAINT_SCORE].add(ID_MULTI, 99, mScreenWidth - r.right - mPadding + mXOffset, mYOffset);
            
            // The wave display is centered horizontally
            mPaints[PAINT_SCORE].getTextBounds("Wave  999", 0, ID_WAVE.length() + 4, r);
            int waveWidth = r.right; // width of the Wave 999 text
            
            // the start location for the section in the middle
            // where wave is written is
            int sectionStart = (mScreenWidth - r.right) / 2;
            mWaveLabelX = sectionStart + mXOffset;
            // Paint bounds have a negative top above the baseline, so -2 * top is twice the text
            // height; e.g. top -9 gives 18 + 10 + 5 = 33.
            mWaveLabelY = r.top * -2 + mYOffset + 5;
            
            mLabelManagers[PAINT_SCORE].addLabel(ID_WAVE, mWaveLabelX, mWaveLabelY, mPaints[PAINT_SCORE], gl);
            
            mPaints[PAINT_SCORE].getTextBounds("Wave  ", 0, ID_WAVE.length() + 1, r);
            
            // e.g. (800 + 100/2) / 2 = 425, the centre plus a quarter of the text width.
            mWaveNumberX = (mScreenWidth + waveWidth/2) / 2 + mXOffset;
            mWaveNumberY = r.top * -2 + mYOffset + 5;
            
            // Registered under ID_WAVE, so updateAIWave can find it.
            mNumberManagers[PAINT_SCORE].add(ID_WAVE, mCurrentWave, mWaveNumberX, mWaveNumberY);
            
        }
    }
    
    /**
     * Updates the data for the score.
     * 
     * @param score
     */
    public void updateScore(long score) {

        // A negative index, when no "Score: " number is registered, skips the update.
        int index = mNumberManagers[PAINT_SCORE].findLabel(ID_SCORE);
        if(index > -1) {
            mNumberManagers[PAINT_SCORE].updateLabel(index, score);
        }
    }
    
    /**
     * Updates the data for the Multi X.
     * 
     * @param multiPlier
     */
    public void updateMultiPlier(long multiPlier) {
    
        int index = mNumberManagers[PAINT_SCORE].findLabel(ID_MULTI);
        if(index > -1) {
            mNumberManagers[PAINT_SCORE].updateLabel(index, multiPlier);
        }
    }

    /**
     * Updates the AI wave number on the HUD.
     * 
     * @param waveNum
     */
    public void updateAIWave(int waveNum, GL10 gl) {
        
        int index = mNumberManagers[PAINT_SCORE].findLabel(ID_WAVE);
        if(index > -1) {
            mNumberManagers[PAINT_SCORE].updateLabel(index, waveNum);
        }
        
        // Stored so that later layouts and label rebuilds show the new wave.
        mCurrentWave = waveNum;
        
        // MyLabel ******
        mWaveLabel.resetXYZ();
        mWaveLabel.resetAll();
        mWaveLabel.resetScale();
        generateWaveLabel(gl);
        mWaveLabel.mAnimation = getWaveLabelAnimation();
    }
    
    // Generate the "Wave #" label when the screen changes or a new wave has incremented
    private void generateWaveLabel(GL10 gl) {
        mWaveLabel.generateMyLabel(ID_WAVE + mCurrentWave, mMyLabelPaint, 0, gl);
    }
    
    private Animation getWaveLabelAnimation() {
        Animation anim = new Animation();
        
        // Moves the label up by half the screen height plus 20, which carries it from the centre
        // past the top edge.
        KeyFrame key1 = KeyFrameGenerator.getSimpleKeyFrame(0, mScreenHeight/2 + 20, 0);
        key1.prepare(5f);
        
        anim.addKeyFrame(key1);
        
        return anim;
    }
    
    /**
     * Draws the HUD.
     * 
     * @param gl
     */
    public void draw(GL10 gl, float elapsedTime) {
        // The store icon is drawn first, then the text, then the timer bar and wave label.
        drawStoreIcon(gl, elapsedTime);
        
        // Draw all text items on the HUD
        for(int i = 0; i < NUMBER_OF_ITEMS; i++) {
            mLabelManagers[i].draw(gl);
            mNumberManagers[i].draw(gl);
        }
        
        drawTimeClock(gl, elapsedTime);
    }
    
    /**
     * Draws the Store button on the HUD once it is opened.
     * 
     * @param gl
     * @param elapsedTime
     */
    public void drawStoreIcon(GL10 gl, float elapsedTime) {
        // Time climbs to STORE_FADE_TIME, then the mode flips to fading out; it falls to 0, then
        // flips back, so the icon pulses. With 0.5 per frame and a fade of 2, alpha goes 0.25,
        // 0.5, 0.75, 1, then back down.
        if(mStoreMode != STORE_MODE_NOT_SHOW) {
            
            if(mStoreMode == STORE_MODE_FADING_IN) {
                mStoreTime += elapsedTime;
            } else {
                mStoreTime -= elapsedTime;
            }
            
            if(mStoreTime > STORE_FADE_TIME) {
                mStoreTime = STORE_FADE_TIME;
                mStoreMode = STORE_MODE_FADING_OUT;
            } else if(mStoreTime < 0f) {
                mStoreTime = 0f;
                mStoreMode = STORE_MODE_FADING_IN;
            }
            
            gl.glEnable(GL10.GL_BLEND);
            
            float alpha = mStoreTime / STORE_FADE_TIME;
            gl.glColor4f(1f, 1f, 1f, alpha);
            
            // ----------------------------------
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glPushMatrix();
            gl.glLoadIdentity();
    
            GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);
    
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glPushMatrix();
            gl.glLoadIdentity();
    
            // Puts the icon's centre half its width in from the left edge; e.g. -400 + 16 = -384
            // on an 800 px screen.
            gl.glTranslatef(-mScreenWidth / 2 + (mStoreIcon.mScale.mX / 2f), mScreenHeight / 2 + mStoreYOffset - (mStoreIcon.mScale.mY / 2f),
                    0);
            mStoreIcon.draw(gl);
    
            gl.glPopMatrix();
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glPopMatrix();
            
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            // Resets the colour so later draws are not tinted by the fade alpha.
            gl.glColor4f(1f, 1f, 1f, 1f);
        }
    }
    
    public void drawTimeClock(GL10 gl, float elapsedTime) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mClockTexture);

        // ----------------------------------
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // ----------------------------------
        
        gl.glTranslatef(mXOffset, (mScreenHeight / 2) - 15 - mYOffset, 0);

        gl.glColor4f(0, 0, 1, 1f);

        gl.glPushMatrix();
        
        // The full-length blue background, scaled 90 by 10 inside its own push/pop.
        gl.glScalef(90f, 10f, 0f);
        mSquare.draw(gl);
        gl.glPopMatrix();

        gl.glColor4f(1f, 0f, 0f, 1f);

        // The red fill scales with progress; e.g. 30 of 60 gives 45. timeUpdate must supply a
        // nonzero total for a finite width.
        gl.glScalef((mCurrentTime / mTotalTime) * 90f, 10f, 0f);
        mSquare.draw(gl);
        
        gl.glColor4f(1f, 1f, 1f, 1f);
        
        // Drops the bar translation, so the wave label is drawn without it but still under the
        // orthographic projection.
        gl.glPopMatrix();
        
        gl.glPushMatrix();
        drawAuxilary(gl, elapsedTime);
        gl.glPopMatrix();
        
        // ----------------------------------
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Restores the caller's projection and leaves modelview as the current matrix mode.
        gl.glPopMatrix();

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // ---------------------------------
        
        gl.glDisable(GL10.GL_BLEND);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    private void drawAuxilary(GL10 gl, float elapsedTime) {
        // -----------------------------------------
        if(mWaveLabel.mAnimation != null) {
            mWaveLabel.advance(elapsedTime);
            mWaveLabel.draw(gl);
        }
        if(mWaveNumber.mAnimation != null) {
            mWaveNumber.advance(elapsedTime);
            mWaveNumber.draw(gl);
        }
        // -----------------------------------------
    }
    
    /**
     * Updates the times of the current wave timer.
     * 
     * @param currentTime
     * @param totalTime
     */
    public void timeUpdate(float currentTime, float totalTime) {
        // Only stored here; drawTimeClock reads them on the next frame.
        mCurrentTime = currentTime;
        mTotalTime = totalTime;
    }
    
}
