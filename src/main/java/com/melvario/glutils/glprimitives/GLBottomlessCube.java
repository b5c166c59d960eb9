/*
 * Cube one unit wide, centred on the origin, with its bottom face left out: five faces of two
 * triangles each, 30 vertices, each with a flat normal in the 16.16 fixed scale of GLObjectAbstr,
 * drawn as plain triangles.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLBottomlessCube extends GLObjectAbstr {

	public GLBottomlessCube() {
		
		// Each face lists its own six corners, so corners shared between faces are repeated and
		// each copy can carry its own face's normal. Coordinates of half give a side of one unit,
		// and no y = -half face exists, which leaves the shape open underneath.
		mVertices = new int[] {
			-half, +half, -half,	// top
			-half, +half, +half,
			+half, +half, +half,
			-half, +half, -half,
			+half, +half, +half,
			+half, +half, -half,

			-half, +half, +half,	// back
			-half, -half, +half,
			+half, -half, +half,
			-half, +half, +half,
			+half, -half, +half,
			+half, +half, +half,

			+half, +half, +half,	// right
			+half, -half, +half,
			+half, -half, -half,
			+half, +half, +half,
			+half, -half, -half,
			+half, +half, -half,

			-half, +half, -half,	// left
			-half, -half, -half,
			-half, -half, +half,
			-half, +half, -half,
			-half, -half, +half,
			-half, +half, +half,

			+half, +half, -half,	// front
			+half, -half, -half,
			-half, -half, -half,
			+half, +half, -half, 
			-half, -half, -half,
			-half, +half, -half,
		};
		
		// Six equal normals per face, in the same face order as mVertices; reordering one array
		// without the other lights the wrong faces.
		mNormals = new int[] {
			// top
			0, +one, 0,
			0, +one, 0,
			0, +one, 0,
			0, +one, 0,
			0, +one, 0,
			0, +one, 0,
			// back
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			0, 0, +one,
			// right
			+one, 0, 0,
			+one, 0, 0,
			+one, 0, 0,
			+one, 0, 0,
			+one, 0, 0,
			+one, 0, 0,
			// left
			-one, 0, 0,
			-one, 0, 0,
			-one, 0, 0,
			-one, 0, 0,
			-one, 0, 0,
			-one, 0, 0,
			// front
			0, 0, -one,
			0, 0, -one,
			0, 0, -one,
			0, 0, -one,
			0, 0, -one,
			0, 0, -one,
		};

		// One index per vertex in order, 0 to 29, since no vertex is shared.
		mIndex = new char[] {
			0,  1,  2,  3,  4,  5,
			6,  7,  8,  9,  10, 11,
			12, 13, 14, 15, 16, 17,
			18, 19, 20, 21, 22, 23,
			24, 25, 26, 27, 28, 29,
		};
	}

	@Override
	public void draw(GL10 gl) {
		draw(gl, GL10.GL_TRIANGLES);
	}
}
