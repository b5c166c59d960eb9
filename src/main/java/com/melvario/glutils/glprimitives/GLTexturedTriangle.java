/*
 * GLTriangle with one texture pair per vertex: the apex gets (0,0) and the base corners get
 * (0,one) and (one,one).
 */
package com.melvario.glutils.glprimitives;

public class GLTexturedTriangle extends GLTriangle {

	public GLTexturedTriangle() {
		mTextures = new int[] {
			0, 0, 
			0, one, 
			one, one, 
		};
	}
}
