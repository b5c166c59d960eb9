/*
 * Draws the end-of-game screen in a projection centred on the screen: a "Game Over" heading and a
 * "Your score:" label that fly in, the score value, a name entry with a confirm button, and a
 * multi-line high score table from ScoreSqlHelper. onScreenChanged must run first, because it
 * creates the Paint, label textures and button texture that setData and draw use. setData then
 * stores score and wave, decides whether the name entry appears, and builds the table. onTouch
 * sends taps to the name entry, or on the confirm button saves the score, flags the table for
 * rebuilding in the next draw and starts the entry's exit animation.
 */
package com.melvario.earthdefense.gameobjects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLU;

import com.melvario.earthdefense.EarthDefenseGLRenderer;
import com.melvario.earthdefense.R;
import com.melvario.earthdefense.ScoreSqlHelper;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.physics.BBCollisionPhysObject;
import com.melvario.physics.CollisionPhysObjectAbstr;
import com.melvario.physics.MyLabel;
import com.melvario.physics.SpherePhysCollisionObject;
import com.melvario.physics.animation.Animation;
import com.melvario.physics.animation.KeyFrame;
import com.melvario.physics.animation.KeyFrameGenerator;

import java.util.Collection;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class GameOverScreen {
    
    private Context mContext;
    
    /**
     * Labels advanced and drawn on every frame, in this order.
     */
    private LinkedList<MyLabel> mDrawables;
    /**
     * Objects that onTouch tests for hits: the name entry and the confirm button.
     */
    private Collection<CollisionPhysObjectAbstr> mTouchables;
    
    private MyLabel mGameOverText;
    private MyLabel mYourScoreLabel;
    private MyLabel mYourScoreText; 
    
    private GameOverNameEntry mNameEntry;
    private boolean mShowNameEntry = true;
    
    private BBCollisionPhysObject mEnterScore;
    private MyLabel mHighScores;
    private boolean mUpdateHighScores;
    
    private int mScreenHeight;
    private int mScreenWidth;
    
    private Paint mPaint;
    
    /**
     * Set by setData and cleared by resetData, which onScreenChanged calls after it rebuilds the
     * labels.
     */
    public boolean mIsDataSet;
    
    private ScoreSqlHelper mScoreSql;
    
    private long mScore;
    private int mWave;
    
    public GameOverScreen(GLTexturedSquare square, Context context) {
        mContext = context;
        
        mDrawables = new LinkedList<MyLabel>();
        mGameOverText = new MyLabel(square);
        mYourScoreLabel = new MyLabel(square);
        mYourScoreText = new MyLabel(square);
        mHighScores = new MyLabel(square);
        
        mNameEntry = new GameOverNameEntry(square, -1, 50);
        mEnterScore = new BBCollisionPhysObject(square);
        
        mDrawables.add(mGameOverText);
        mDrawables.add(mYourScoreLabel);
        mDrawables.add(mYourScoreText);
        mDrawables.add(mHighScores);
        
        mTouchables = new LinkedList<CollisionPhysObjectAbstr>();
        mTouchables.add(mNameEntry);
        mTouchables.add(mEnterScore);
    }
    
    public void draw(GL10 gl, float delta) {

        // The score label gets its fly-in only when neither it nor the heading has an animation,
        // so it starts after the heading's animation is gone.
        if(mGameOverText.mAnimation == null && mYourScoreLabel.mAnimation == null) {
            mYourScoreLabel.mAnimation = getTextFlyInAnimation(mYourScoreLabel);
        }
        
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
        // The origin is the screen centre, so 800x480 gives x from -400 to 400 and y from -240 to
        // 240 (integer division).
        GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);
        
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
        gl.glEnable(GL10.GL_BLEND);
        
        for(MyLabel label : mDrawables) {
            label.advance(delta);
            label.draw(gl);
        }
        
        // Once a score is saved, the confirm button is no longer drawn, and the entry is drawn
        // only while its exit animation is non-null.
        if(mShowNameEntry) {
            mNameEntry.advance(delta);
            mNameEntry.draw(gl);
            
            mEnterScore.draw(gl);
        } else if(mNameEntry.mAnimation != null) {
            mNameEntry.advance(delta);
            mNameEntry.draw(gl);
        }
        
        // The table is rebuilt here rather than in onTouch because it needs a GL10, and the scores
        // are read again after saveScore.
        if(mUpdateHighScores) {
            mUpdateHighScores = false;
            updateHighScores(gl, mScoreSql.getHighScores());
        }
        
        gl.glDisable(GL10.GL_BLEND);
        
        gl.glPopMatrix();
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPopMatrix();
    }
    
    public void onScreenChanged(GL10 gl, int w, int h) {
        mPaint = new Paint();
        mScreenHeight = h;
        mScreenWidth = w;
        
        mPaint.setTypeface(EarthDefenseGLRenderer.mTypeFace);
        mPaint.setTextSize(48f);
        mPaint.setColor(0xFFFF0000);
        mGameOverText.generateMyLabelMultipleLines("Game Over", mPaint, true, 5, 0, gl);
        mPaint.setTextSize(32f);
        mYourScoreLabel.generateMyLabel("Your score:", mPaint, 0, gl);
        
        // The heading sits 20 px below the top edge. Its x starts past the right edge (half the
        // width, plus the label width, plus 10), and the fly-in key frame's offset of -mX would
        // bring it to x = 0; e.g. 400 + 200 + 10 = 610.
        mGameOverText.mY = mScreenHeight / 2 - (mGameOverText.mScale.mY / 2f) - 20f;
        mGameOverText.mX = mScreenWidth / 2 + mGameOverText.mScale.mX + 10f;
        
        mYourScoreLabel.mX = mScreenWidth / 2 + mYourScoreLabel.mScale.mX + 10f;
        // Each line below is placed one label height lower, with a 20 px and then a 15 px gap.
        mYourScoreLabel.mY = mGameOverText.mY - mGameOverText.mScale.mY - 20f;
        
        mYourScoreText.mY = mYourScoreLabel.mY - mYourScoreLabel.mScale.mY - 15f;
        mGameOverText.mAnimation = getTextFlyInAnimation(mGameOverText);
        
        mNameEntry.init(mContext, gl);
        
        mEnterScore.mScale.setXYZ(48f, 48f, 0f);
        // The button sits right of the entry: half the entry width, plus half the 48 px button,
        // plus a 10 px gap.
        mEnterScore.mX = (mNameEntry.mObjectWidth / 2f) + (mEnterScore.mScale.mX / 2f) + 10f;
        mEnterScore.mTextureId = GLHelper.loadSingleTex(mContext, gl, R.drawable.cr);
        mEnterScore.updateBoundingBox();
        
        // The table is centred a quarter screen height below the middle, e.g. -120 on a 480 px
        // screen.
        mHighScores.mY = -mScreenHeight/4;
        
        resetData();
    }
    
    public Animation getTextFlyInAnimation(MyLabel label) {
        Animation anim = new Animation();
        
        KeyFrame key1 = KeyFrameGenerator.getSimpleKeyFrame(-label.mX, 0, 0, 0.5f);
        
        anim.addKeyFrame(key1);
        
        return anim;
    }
    
    /**
     * Needs mPaint from onScreenChanged; only the score is rendered, as decimal digits at size 32.
     */
    private void setCurrentScore(long score, int wave, GL10 gl) {
        mPaint.setTextSize(32f);
        mYourScoreText.generateMyLabel(String.valueOf(score), mPaint, 0, gl);
    }

    public void setData(GL10 gl, long score, int wave, ScoreSqlHelper scoreSql) {
        mIsDataSet = true;
        mScoreSql = scoreSql;
        mScore = score;
        mWave = wave;
        setCurrentScore(score, wave, gl);
        
        String highScores = scoreSql.getHighScores();
        // Lowest stored score for the check below: with lowest 500, a score of 500 hides the entry
        // and 501 shows it; with lowest 0, any nonzero score shows it.
        long lowestScore = scoreSql.getLowestScore();
        
        // Show name entry if the score qualifies for the high scores
        mShowNameEntry = (lowestScore == 0 && score != 0) || score > lowestScore;
        // The table is built from the string read before any save.
        updateHighScores(gl, highScores);
    }
    
    public void resetData() {
        mIsDataSet = false;
    }
    
    private void updateHighScores(GL10 gl, String scores) {
        Paint p = new Paint();
        p.setTypeface(Typeface.MONOSPACE);
        p.setColor(0xff000000);
        p.setTextSize(24f);
        
        // A monospace font keeps the columns of the score string aligned: black text on a light
        // gray background with alpha 200.
        mHighScores.generateMyLabelMultipleLines(scores, p, true, 5, Color.argb(200, 211, 211, 211), gl);
    }
    
    public void onTouch(SpherePhysCollisionObject touchPointOnScreen) {
        if(this.mShowNameEntry) {
            // The touch sphere is tested against the entry and the button only while entry is
            // shown; later taps are ignored.
            CollisionPhysObjectAbstr tapObject = touchPointOnScreen.checkCollision(mTouchables);

            if (tapObject == this.mNameEntry) {
                mNameEntry.onTouch(touchPointOnScreen);
            } else if (tapObject == mEnterScore) {
                // Depends on setData having stored mScoreSql, mScore and mWave.
                mScoreSql.saveScore(mNameEntry.getName(), mScore, mWave);
                
                mUpdateHighScores = true;
                mNameEntry.mAnimation = getNameEntryAnimation();
                mShowNameEntry = false;
            }
        }
    }
    
    private Animation getNameEntryAnimation() {
        Animation anim = new Animation();
        
        // The entry moves down a quarter of the screen height while its scale shrinks by 0.90.
        KeyFrame key1 = KeyFrameGenerator.getSimpleKeyFrame(0, -mScreenHeight / 4, 0);
        key1.mDeltaPoint.mScale.setXYZ(-0.90f, -0.90f, 0);
        key1.prepare(2f);
        anim.addKeyFrame(key1);
        
        return anim;
    }
    
}
