/*
 * Square one unit wide in the z = 0 plane, centred on the origin and facing +z, drawn as two
 * triangles.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLSquare extends GLObjectAbstr {
	
	public GLSquare()
	{
		// Triangles (0,1,2) and (3,4,5) share the top-left and bottom-right corners, which is why
		// those corners are written twice.
		mVertices = new int[] {
			-half, +half, 0,
			-half, -half, 0,  
			+half, -half, 0,
			-half, +half, 0,
			+half, -half, 0,
			+half, +half, 0,
		};
		
		mNormals = new int[]  {
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
		};
		
		mIndex = new char[] {
			0, 1, 2,
			3, 4, 5,
		};
	}


	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_TRIANGLES);
	}
}
