/*
 * Shows a three-letter initials picker in GL. Each of three columns holds an up arrow, a letter
 * and a down arrow, drawn over a square background. init must run with a live GL context before
 * draw or onTouch. It measures a monospace 'A', draws A to Z into one power-of-two texture,
 * records where each letter sits in it, and sizes the widget and its bounding box from that letter
 * cell. draw shifts the texture matrix to show each column's current letter. onTouch turns a touch
 * into widget-local coordinates, picks a column and steps its letter with wrap-around, and getName
 * joins the three letters.
 */
package com.melvario.earthdefense.gameobjects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.FloatMath;

import com.melvario.earthdefense.R;
import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.BBCollisionPhysObject;
import com.melvario.physics.PhysObject;
import com.melvario.physics.SpherePhysCollisionObject;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameOverNameEntry extends BBCollisionPhysObject {
	public float mObjectWidth, mObjectHeight; 
	private int mBackgroundColor = 0;
	private Paint mPaint;
	private GameOverNameEntrySet[] mNameEntry;
	private float mPaddingX = 5, mPaddingY = 10, mWidth, mHeight, mMatrixScaleX, mMatrixScaleY;
	private Map<Character, float[]> mLetterCoords;
	private int mLettersTexture;

	/**
	 * Makes three letter columns; the letter map is sized for 26 entries.
	 */
	public GameOverNameEntry(IGLObject glObjAbstr, int textColor, int textSize) {
		super(glObjAbstr, 0);
		mNameEntry = new GameOverNameEntrySet[3];
		mPaint = new Paint();
		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
		mPaint.setTypeface(Typeface.MONOSPACE);		
		for (int i = 0; i < 3; i++) mNameEntry[i] = new GameOverNameEntrySet(glObjAbstr);
		mLetterCoords = new HashMap<Character, float[]>(26);
	}
	
	public String getName() {
		StringBuilder build = new StringBuilder(3);
		for (GameOverNameEntrySet set: mNameEntry) build.append(set.mChar);
		return build.toString();
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();	
		// call PhysObj draw here
		drawImpl(gl);
			gl.glPushMatrix();
			gl.glScalef(128, 128, 0);
			bindTexture(gl);
			mGLObject.draw(gl);
			unBindTexture(gl);
			gl.glPopMatrix();
		// Moves the origin from the widget's centre to the centre of the top-left cell. The loop
		// then moves right by one cell width plus padding for each column.
		gl.glTranslatef(-mObjectWidth / 2 + mWidth / 2, mObjectHeight / 2 - mHeight / 2, 0);
		for (GameOverNameEntrySet set: mNameEntry) {
			set.draw(gl);
			gl.glTranslatef(mWidth + mPaddingX, 0, 0);
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);			
		gl.glPopMatrix();
	}
	
	private class GameOverArrow extends PhysObject {
		final static int UP = 0, DOWN = 1;
		GameOverArrow(IGLObject square, int dir) {
			super(square);
			// The down arrow is the same triangle turned 180 degrees about X, which flips it
			// vertically.
			if (dir == DOWN) mRotation.mX = 180;
		}
		public void draw(GL10 gl) {
			// Resets the texture matrix so the arrow's texture is not affected by the letter-cell
			// transform.
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		    super.draw(gl);		
		}
	}

	private class GameOverNameEntrySet {
		private GameOverArrow mUp, mDown;
		private char mChar = 'A';
		GameOverNameEntrySet(IGLObject square) {
			mUp = new GameOverArrow(square, GameOverArrow.UP);
			mDown = new GameOverArrow(square, GameOverArrow.DOWN);
		}
		void init(Context context, GL10 gl) {
			mUp.mTextureId = GLHelper.loadSingleTex(context, gl, R.drawable.black_triangle, true);
			mDown.mTextureId = mUp.mTextureId;
			mUp.mScale.setXYZ(mWidth, mHeight, 1);
			mDown.mScale.setXYZ(mWidth, mHeight, 1);
		}
		void draw(GL10 gl) {
			gl.glPushMatrix();
			mUp.draw(gl);
			// Each column stacks arrow, letter and arrow downward, each mHeight plus mPaddingY
			// below the one before.
			gl.glTranslatef(0, -mHeight - mPaddingY, 0);
			gl.glPushMatrix();
				gl.glScalef(mWidth, mHeight, 1);	
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glPushMatrix();
				gl.glLoadIdentity();	
				float[] letterCoords = mLetterCoords.get(mChar);
				// Shrinks texture coordinates to a single cell, then moves them to this letter's
				// cell. The translation is divided by the scale because it is applied after the
				// scale. Example: in a 128 atlas with 10-wide cells, the scale is 0.078125, so an
				// x offset of 0.25 becomes 3.2 scaled units, which is 0.25 again.
				gl.glScalef(mMatrixScaleX, mMatrixScaleY, 0);
				gl.glTranslatef(letterCoords[0] / mMatrixScaleX, letterCoords[1] / mMatrixScaleY, 0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, mLettersTexture);
				mGLObject.draw(gl);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				unBindTexture(gl);
				gl.glPopMatrix();
				gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glPopMatrix();
			gl.glTranslatef(0, -mHeight - mPaddingY, 0);
			mDown.draw(gl);
			gl.glPopMatrix();
		}
		public void onTouch(float localY) {
			// localY counts down from the widget's top edge. Example: with a height of 14 and
			// padding of 10, values below 24 step back a letter, values above 48 step forward, and
			// touches on the letter itself change nothing.
			if (localY < mHeight + mPaddingY) {
				mChar--;
				charBounds();
			} else if (localY > mHeight * 2 + mPaddingY * 2) {
				mChar++;
				charBounds();
			}
		}
		/**
		 * Wraps around, so stepping back from A gives Z and stepping forward from Z gives A.
		 */
		private void charBounds() {
			if (mChar < 'A') mChar = 'Z';
			else if (mChar > 'Z') mChar = 'A';
		}
	}
	
	public void init(Context context, GL10 gl) {
		Rect r = new Rect();
		mPaint.getTextBounds("A", 0, 1, r);
		// The letter cell is measured from 'A' alone. top lies above the baseline and is negative,
		// hence the abs, and the monospace font gives every letter the same width.
		mWidth = Math.abs(r.right);
		mHeight = Math.abs(r.top);
		// Square side estimated from the area of 26 glyph cells; e.g. a 10x14 cell gives 3640,
		// sqrt about 60. At 64 only six cells fit a row, and five rows of 14 overflow, so 128.
		int area = (int)(mWidth * mHeight) * 26;
		int desiredSize = (int) FloatMath.sqrt(area);
		// smallest power of two (at least 64) that fits all letters, whole cells to a row
		int realTextureSize = 64;
		while (realTextureSize < desiredSize
				|| Math.ceil(26f / (int) (realTextureSize / mWidth)) * mHeight > realTextureSize) {
			realTextureSize *= 2;
		}
		Bitmap bmp = Bitmap.createBitmap(realTextureSize, realTextureSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(0);
		// start from A
		int startX = 0, startY = (int)mHeight;
		for (char i = 'A'; i <= 'Z'; i++) {
			canvas.drawText(String.valueOf(i), startX, startY, mPaint);
			// Stores the cell's top-left corner as a fraction of the atlas; startY - mHeight is
			// the top of the row.
			mLetterCoords.put(i, new float[] { (float)startX / realTextureSize, (startY - mHeight) / realTextureSize } );
			startX += mWidth;
			// Starts a new row once another cell would run past the atlas's right edge.
			if ((startX + mWidth > realTextureSize)) {
				startX = 0;	
				startY += mHeight;
			}
		}
		// These are the fractions of the atlas that one cell takes up, used by each column's
		// texture matrix.
		mMatrixScaleX = mWidth / realTextureSize;
		mMatrixScaleY = mHeight / realTextureSize;
		mLettersTexture = GLHelper.loadSingleTex(gl, bmp, true);
		float paddingXTotal = 2 * mPaddingX, paddingYTotal = 2 * mPaddingY;
		mObjectHeight = mHeight * 3 + paddingYTotal;
		mObjectWidth = mWidth * 3 + paddingXTotal;
		// Bounding box half-extents cover the whole three-by-three widget.
		mBoundingBoxDelta.setState(mObjectWidth / 2, mObjectHeight / 2, 0); 
		updateBoundingBox();
		// Must come after the measurements above, because the arrows are scaled to mWidth and
		// mHeight.
		for (GameOverNameEntrySet set: mNameEntry) set.init(context, gl);
		mTextureId = GLHelper.loadSingleTex(context, gl, R.drawable.black_square, true); 
	}
	
	public void onTouch(SpherePhysCollisionObject touchPoint) {
		float localX, localY;
		// The widget's position is its centre. localX is measured from its left edge, and localY
		// from its top edge with y flipped.
		localX = touchPoint.mX + mObjectWidth / 2 - mX;
		localY = (mObjectHeight / 2 - touchPoint.mY) + mY;
		// Each column takes one cell width plus padding. Example: with a width of 10 and padding
		// of 5, a localX of 32 gives index 2. Indices past the third column are ignored.
		int index = (int) (localX / (mWidth + mPaddingX));
		if (index < mNameEntry.length) {
			mNameEntry[index].onTouch(localY);
		} 
	}
	

}
