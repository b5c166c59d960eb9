/*
 * GLSquare that shows only the first half of the texture's t range, 0 to half, across the full s
 * width.
 */
package com.melvario.glutils.glprimitives;

public class GLTexturedRectangle extends GLSquare {
	
	public GLTexturedRectangle()
	{
		mTextures = new int[] {
			0,		0, 
			0,		half, 
			one,	half, 
			0,		0, 
			one,	half, 
			one,	0,
		};
	}
}
