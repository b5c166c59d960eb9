/*
 * GLSquare mapped to the whole texture, with (0,0) at the top-left vertex and (one,one) at the
 * bottom-right.
 */
package com.melvario.glutils.glprimitives;

public class GLTexturedSquare extends GLSquare {
	
	public GLTexturedSquare()
	{
		mTextures = new int[] {
			0,     0, 
			0,   one, 
			one, one, 
			0,     0, 
			one, one, 
			one,   0,
		};
	}
}
