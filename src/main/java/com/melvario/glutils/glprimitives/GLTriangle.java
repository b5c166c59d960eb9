/*
 * Triangle in the z = 0 plane with its apex at (0, one) and base corners at (-one, -one) and (one,
 * -one), all normals facing +z, drawn as plain triangles.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLTriangle extends GLObjectAbstr {

	public GLTriangle() {
		mVertices = new int[] {
			0, +one, 0,
			-one, -one, 0,  
			+one, -one, 0,
		};
		
		mNormals = new int[]  {
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
		};
		
		mIndex = new char[] {
			0, 1, 2,
		};
	}

	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_TRIANGLES);
	}
}
