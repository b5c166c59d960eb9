/*
 * Drawable whose primitive type comes from the public mMode (triangles by default); the object,
 * group and material strings are only stored here.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLWaveFrontObject extends GLObjectAbstr {
	public int mMode = GL10.GL_TRIANGLES;
	public String mObject;
	public String mGroup;
	public String mMaterial;
	public String mMaterialLibrary;
	
	@Override
	public void draw(GL10 gl) {
		draw(gl, mMode);
	}
}
