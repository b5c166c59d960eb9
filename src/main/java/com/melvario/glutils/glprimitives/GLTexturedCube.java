/*
 * GLCube with texture coordinates added, so each of its six faces shows the whole texture once.
 */
package com.melvario.glutils.glprimitives;

public class GLTexturedCube extends GLCube {

	public GLTexturedCube() {
		super();
		
		// Two values per vertex, 36 pairs to match GLCube's 36 vertices. Each face repeats the
		// same six pairs because every face lists its corners in the same pattern, giving (0,0) at
		// one corner and (one,one) at the opposite corner.
		mTextures = new int[] {
			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0,

			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0,

			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0,

			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0,

			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0,

			0,   0, 
			0,   one, 
			one, one, 
			0,   0, 
			one, one, 
			one, 0
		};
	}

}
