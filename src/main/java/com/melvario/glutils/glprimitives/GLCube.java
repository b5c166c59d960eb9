/*
 * Cube with corners at plus and minus one, so a side of two units, built as six faces of two
 * triangles each: 36 vertices, each with its own face's normal, drawn as plain triangles.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public class GLCube extends GLObjectAbstr {

	public GLCube() {
		// Face order is +z, +y, -z, -y, -x, +x. The six corners of each face are written out
		// separately so that a cube corner shared by three faces can carry a different normal on
		// each.
		mVertices = new int[] {
			-one, +one, +one,
			-one, -one, +one,  
			+one, -one, +one,
			-one, +one, +one,
			+one, -one, +one,
			+one, +one, +one,

			-one, +one, -one,
			-one, +one, +one,
			+one, +one, +one,
			-one, +one, -one, 
			+one, +one, +one,
			+one, +one, -one,

			-one, -one, -one, 
			-one, +one, -one, 
			+one, +one, -one,
			-one, -one, -one, 
			+one, +one, -one,
			+one, -one, -one,

			-one, -one, +one, 
			-one, -one, -one, 
			+one, -one, -one,
			-one, -one, +one, 
			+one, -one, -one,
			+one, -one, +one,

			-one, +one, -one, 
			-one, -one, -one, 
			-one, -one, +one,
			-one, +one, -one, 
			-one, -one, +one,
			-one, +one, +one,

			+one, +one, +one, 
			+one, -one, +one, 
			+one, -one, -one,
			+one, +one, +one, 
			+one, -one, -one,
			+one, +one, -one,
		};
		
		// Six normals per face in the same face order as mVertices; changing the order in one
		// array but not the other gives faces the wrong lighting.
		mNormals = new int[] {
				0, 0, +one,
				0, 0, +one,
				0, 0, +one,
				0, 0, +one,
				0, 0, +one,
				0, 0, +one,
				0, +one, 0,
				0, +one, 0,
				0, +one, 0,
				0, +one, 0,
				0, +one, 0,
				0, +one, 0,
				0, 0, -one,
				0, 0, -one,
				0, 0, -one,
				0, 0, -one,
				0, 0, -one,
				0, 0, -one,
				0, -one, 0,
				0, -one, 0,
				0, -one, 0,
				0, -one, 0,
				0, -one, 0,
				0, -one, 0,
				-one, 0, 0,
				-one, 0, 0,
				-one, 0, 0,
				-one, 0, 0,
				-one, 0, 0,
				-one, 0, 0,
				+one, 0, 0,
				+one, 0, 0,
				+one, 0, 0,
				+one, 0, 0,
				+one, 0, 0,
				+one, 0, 0,
		};

		// Three entries per triangle, twelve rows for the twelve triangles.
		mIndex = new char[] {
				0, 1, 2,
				3, 4, 5,
				6, 7, 8,
				9, 10, 11,
				12, 13, 14,
				15, 16, 17,
				18, 19, 20,
				21, 22, 23,
				24, 25, 26,
				27, 28, 29,
				30, 31, 32,
				33, 35, 35,
		};
	}
	
	/**
	 * GLTexturedCube inherits this method, so it also draws as triangles.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl, GL10.GL_TRIANGLES);
	}
}
