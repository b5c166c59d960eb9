package com.melvario.glutils;

import com.melvario.glutils.glprimitives.GLObjectAbstr;

/**
 * 16.16 fixed point, the GL_FIXED format: 1.0f is GLObjectAbstr.ONE.
 */
public final class GLFixedMath {

	public static int getFixed(float value) {
		return (int) (value * GLObjectAbstr.ONE);
	}
}
