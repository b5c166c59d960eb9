/*
 * Pyramid on a square base, with the apex at y = +one and the four base corners at y = -one, drawn
 * as a triangle fan around the apex.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLPyramid extends GLObjectAbstr {
	/**
	 * Normal components on the same fixed scale where one is 65536, so both are fractions of one.
	 * Each side normal pairs the upward VERTICAL_NORMAL with HORIZONTAL_NORMAL pointing outward
	 * along z or x.
	 */
	private static final int HORIZONTAL_NORMAL = 58327;
	private static final int VERTICAL_NORMAL = 29491;

	public GLPyramid() {
		mVertices = new int[] { 
			0, +one, 0, 
			-one, -one, +one, 
			+one, -one, +one, 
			+one, -one, -one, 
			-one, -one, -one 
		};

		// Three entries per side, with sides in the order +z, +x, -z, -x, matching the fan
		// triangles (0,1,2), (0,2,3), (0,3,4), (0,4,1).
		mNormals = new int[] { 
			 0, VERTICAL_NORMAL,  HORIZONTAL_NORMAL, 
			 0, VERTICAL_NORMAL,  HORIZONTAL_NORMAL,
			 0, VERTICAL_NORMAL,  HORIZONTAL_NORMAL, 
			 HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0, 
			 HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0, 
			 HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0, 
			 0, VERTICAL_NORMAL, -HORIZONTAL_NORMAL, 
			 0, VERTICAL_NORMAL, -HORIZONTAL_NORMAL, 
			 0, VERTICAL_NORMAL, -HORIZONTAL_NORMAL, 
			-HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0, 
			-HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0, 
			-HORIZONTAL_NORMAL, VERTICAL_NORMAL, 0 
		};

		// Fan order: apex 0, then base corners 1 to 4 and back to 1, so the fourth triangle (0, 4,
		// 1) closes the sides; the base itself is not covered.
		mIndex = new char[] { 
			0, 1, 2, 3, 4, 1 
		};
	}

	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_TRIANGLE_FAN);
	}
}
