/*
 * Single point at the origin with a +z normal, drawn as GL_POINTS.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLPoint extends GLObjectAbstr {

	public GLPoint() {
		mVertices = new int[] { 0, 0, 0 };
		mNormals = new int[] { 0, 0, +one };
		mTextures = new int[] { 0, 0, 0 };
	}

	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_POINTS);
	}
}
