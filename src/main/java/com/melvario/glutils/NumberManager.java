/*
 * Draws whole numbers that change every frame as on-screen counters. init measures the widest
 * digit with the paint, draws 0 to 9 in one row into a square texture and clears the list. add
 * registers a number at a pixel position, findLabel and updateLabel change its value, and draw
 * renders each entry digit by digit, with a texture matrix picking each digit's cell. init needs a
 * live GL context and has to run before draw.
 */
package com.melvario.glutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;

import com.melvario.glutils.glprimitives.GLTexturedSquare;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Numbers that change every frame, placed in screen pixels like LabelManager's labels. The digits
 * 0 to 9 are drawn once into one texture, and each number is drawn a digit cell at a time.
 */
public class NumberManager {
	private final Paint mPaint;
	private final GLTexturedSquare mSquare;
	private final ArrayList<Entry> mEntries = new ArrayList<Entry>();
	private int mScreenWidth, mScreenHeight;
	private int mDigitsTexture;
	/**
	 * Cell size in pixels, taken from the widest of the ten digits and their height above the
	 * baseline; mTextureSize is the side of the square texture, kept as a float for the cell
	 * fractions in drawDigit.
	 */
	private float mDigitWidth, mDigitHeight, mTextureSize;

	private static class Entry {
		final String mId;
		long mValue;
		final int mX, mY;

		Entry(String id, long value, int x, int y) {
			mId = id;
			mValue = value;
			mX = x;
			mY = y;
		}
	}

	public NumberManager(Paint paint, GLTexturedSquare square) {
		mPaint = paint;
		mSquare = square;
	}

	/**
	 * Makes the digits texture for this GL context and drops the numbers added so far.
	 */
	public void init(GL10 gl, int width, int height) {
		mEntries.clear();
		mScreenWidth = width;
		mScreenHeight = height;

		Rect r = new Rect();
		mPaint.getTextBounds("0123456789", 0, 10, r);
		// Bounds top is negative, so its magnitude is the height above the baseline; anything
		// below the baseline is not counted.
		mDigitHeight = Math.abs(r.top);
		mDigitWidth = 0;
		for (char c = '0'; c <= '9'; c++) {
			mDigitWidth = Math.max(mDigitWidth, (float) Math.ceil(mPaint.measureText(String.valueOf(c))));
		}
		// Doubles from 32 until one row of ten cells and the digit height both fit, which keeps
		// the size a power of two: cells 14 wide and 20 high need 140, so 32, 64, 128, 256.
		int size = 32;
		while (size < mDigitWidth * 10 || size < mDigitHeight) size *= 2;
		mTextureSize = size;

		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i < 10; i++) {
			// Cell i starts at i * mDigitWidth, and with the baseline at mDigitHeight the digits
			// fill the top mDigitHeight rows of the bitmap.
			canvas.drawText(String.valueOf(i), i * mDigitWidth, mDigitHeight, mPaint);
		}
		// The texture gets its own copy of the pixels here, so the bitmap can be recycled at once.
		mDigitsTexture = GLHelper.loadSingleTex(gl, bmp, false);
		bmp.recycle();
	}

	public void add(String id, long value, int x, int y) {
		mEntries.add(new Entry(id, value, x, y));
	}

	/**
	 * The index of the first number added under id, or -1.
	 */
	public int findLabel(String id) {
		for (int i = 0; i < mEntries.size(); i++) {
			if (mEntries.get(i).mId.equals(id)) return i;
		}
		return -1;
	}

	/**
	 * index comes from findLabel; -1, or any index past the list, throws from ArrayList.get.
	 */
	public void updateLabel(int index, long value) {
		mEntries.get(index).mValue = value;
	}

	public void draw(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mDigitsTexture);

		for (Entry entry : mEntries) {
			// Only the magnitude is drawn: -42 shows as 42.
			String digits = String.valueOf(Math.abs(entry.mValue));
			for (int i = 0; i < digits.length(); i++) {
				// Digit centres step one cell right from the entry's x, and y counts down from the
				// top edge: on 480x800 with an entry at (10, 20) and 14x20 cells, the first digit
				// centres at (-223, 370).
				drawDigit(gl, digits.charAt(i) - '0',
						-mScreenWidth / 2f + entry.mX + (i + 0.5f) * mDigitWidth,
						mScreenHeight / 2f - entry.mY - mDigitHeight / 2f);
			}
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * The texture matrix picks the digit's cell: t' = scale * t + the cell's corner.
	 */
	private void drawDigit(GL10 gl, int digit, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(mDigitWidth, mDigitHeight, 1);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(digit * mDigitWidth / mTextureSize, 0, 0);
		// Translate then scale gives t' = scale * t + offset: digit 3, with 14-pixel cells in a
		// 256 texture, starts 42/256 across.
		gl.glScalef(mDigitWidth / mTextureSize, mDigitHeight / mTextureSize, 1);
		mSquare.draw(gl);
		gl.glPopMatrix();
		// glPopMatrix pops the stack of the current mode, so the mode goes back to MODELVIEW
		// before the modelview push is undone.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
}
