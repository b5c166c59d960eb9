/*
 * Drawable with no built-in geometry, whose primitive type is read from the public mMode at each
 * draw (triangles by default); the two strings are only stored here.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLBinaryObject extends GLObjectAbstr {
	public int mMode = GL10.GL_TRIANGLES;
	public String mObject;
	public String mGroup;
	
	@Override
	public void draw(GL10 gl) {
		draw(gl, mMode);
	}
}
