/*
 * Line segment one unit long on the x axis, centred on the origin, drawn as GL_LINES, with normals
 * facing +z and both texture coordinates at zero.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLLine extends GLObjectAbstr {
	
	public GLLine() {
		mVertices = new int[] { 
			-half, 0, 0, 
			+half, 0, 0 
		}; 

		mNormals = new int[] { 
			0, 0, +one, 
			0, 0, +one
		};
		
		mTextures = new int[] {
			0, 0,
			0, 0
		};
	}
	
	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_LINES);
	}
}
