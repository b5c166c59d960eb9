/*
 * Single drawing contract: each shape implements draw(gl) and picks the primitive type it renders
 * with.
 */
package com.melvario.glutils.glprimitives;

import javax.microedition.khronos.opengles.GL10;

public interface IGLObject {

	void draw(GL10 gl);

}
