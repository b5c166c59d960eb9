package com.melvario.glutils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;

import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.physics.MyLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fixed text labels placed in screen pixels: x from the left edge and y from the top edge to the
 * top of the text. Each label is a MyLabel with its own texture.
 */
public class LabelManager {
	private final GLTexturedSquare mSquare;
	private final ArrayList<MyLabel> mLabels = new ArrayList<MyLabel>();
	private final ArrayList<Rect> mRects = new ArrayList<Rect>();
	private int mScreenWidth, mScreenHeight;

	public LabelManager(GLTexturedSquare square) {
		mSquare = square;
	}

	/**
	 * Drops the labels added so far, as they are laid out for the old screen size.
	 */
	public void init(GL10 gl, int width, int height) {
		for (MyLabel label : mLabels) label.cleanUpTexture(gl);
		mLabels.clear();
		mRects.clear();
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public void addLabel(String text, int x, int y, Paint paint, GL10 gl) {
		MyLabel label = new MyLabel(mSquare);
		label.generateMyLabel(text, paint, Color.TRANSPARENT, gl);
		label.mX = -mScreenWidth / 2f + x + label.mWidth / 2f;
		label.mY = mScreenHeight / 2f - y - label.mHeight / 2f;
		mLabels.add(label);

		// The text bounds: right is the width, top the (negative) height above the baseline.
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		mRects.add(rect);
	}

	public Rect getRect(int index) {
		return mRects.get(index);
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

		for (MyLabel label : mLabels) label.draw(gl);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
