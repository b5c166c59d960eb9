/*
 * Builds a flat fixed-point missile mesh, a rectangular body with a pointed tip, for the base
 * class to draw as separate triangles.
 */
package com.melvario.earthdefense.glprimitives;

import com.melvario.glutils.glprimitives.GLObjectAbstr;

import javax.microedition.khronos.opengles.GL10;

public class GLMissile extends GLObjectAbstr {

	/**
	 * Two triangles span the body, x -1 to 1 and y -0.5 to 0.5; the third adds the tip at x 1.5.
	 */
	public GLMissile()
	{
		// fixed point coordinates, 65536 == 1.0
		int[] v2 = new int[]
		{ 
			-65536,  32768, 0,
			-65536, -32768, 0,
			 65536, -32768, 0,
			-65536,  32768, 0,
			 65536, -32768, 0,
			 65536,  32768, 0,
			 65536,  32768, 0,
			 65536, -32768, 0,
			 98304,      0, 0
		};
    	mVertices = v2;

    	int[] n2 = new int[]
		{ 
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
    		0, 0, 65536,
		};
    	mNormals = n2;

    	// The body uses texture v 0 to 0.5; the tip uses v 0.5 to 1.
    	int[] t2 = new int[]
		{
    		0,		0,
    		0,		32768,
    		65536,	32768,
    		0,		0,
    		65536,	32768,
    		65536,	0,
    		0,		32768,
    		0,		65536,
    		32768,	49152,
		};
    	mTextures = t2;

	}

	@Override
	public void draw(GL10 gl)
	{
        draw(gl,GL10.GL_TRIANGLES);
	}




}
