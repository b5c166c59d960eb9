/*
 * Base for the drawable shapes: it holds per-shape vertex, normal, index and texture arrays in
 * 16.16 fixed point, plus a draw that only issues glDrawArrays over a range of vertices.
 */
package com.melvario.glutils.glprimitives;

import java.nio.CharBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLObjectAbstr implements IGLObject
{
	/**
	 * In 16.16 fixed point, 65536 is 1.0 and 32768 is 0.5.
	 */
	protected static final int HALF = 32768;
	public static final int ONE = 65536;
	protected static final int half = HALF;
	protected static final int one = ONE;

	public int[] mVertices;
	public int[] mNormals;
	public char[] mIndex;
	public CharBuffer mIndexBuffer;
	public int[] mTextures;
	
	public int mFirst;
	public int mCount;
	
	protected GLObjectAbstr() {
	}

	/**
	 * Neither the arrays nor mIndex are read here. The GL vertex arrays in use must already hold
	 * this shape starting at mFirst, and while mCount stays zero nothing is drawn.
	 */
	protected void draw(GL10 gl, int type) {
		gl.glDrawArrays(type, mFirst, mCount);
	}
}
