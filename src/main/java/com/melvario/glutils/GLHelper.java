package com.melvario.glutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLUtils;
import android.os.Parcel;

import javax.microedition.khronos.opengles.GL10;

public final class GLHelper {

	/**
	 * The colour's red, green and blue as 0..1 floats, with the given alpha.
	 */
	public static float[] getColor(int color, float alpha) {
		return new float[] { Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f, alpha };
	}

	public static int loadSingleTex(Context context, GL10 gl, int resId) {
		return loadSingleTex(context, gl, resId, false);
	}

	public static int loadSingleTex(Context context, GL10 gl, int resId, boolean mipMap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The art is used at its own size, whatever the screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		int texture = loadSingleTex(gl, bitmap, mipMap);
		bitmap.recycle();
		return texture;
	}

	/**
	 * Makes a new texture of the bitmap and returns its id. With mipMap every level down to 1x1
	 * is loaded, each half the size of the one before.
	 */
	public static int loadSingleTex(GL10 gl, Bitmap bitmap, boolean mipMap) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mipMap ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		if (mipMap) {
			Bitmap level = bitmap;
			for (int i = 1; level.getWidth() > 1 || level.getHeight() > 1; i++) {
				Bitmap next = Bitmap.createScaledBitmap(level, Math.max(1, level.getWidth() / 2),
						Math.max(1, level.getHeight() / 2), true);
				if (level != bitmap) level.recycle();
				level = next;
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, i, level, 0);
			}
			if (level != bitmap) level.recycle();
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		return textures[0];
	}

	public static void putBooleanInParcel(Parcel dest, boolean value) {
		dest.writeInt(value ? 1 : 0);
	}

	public static boolean getBooleanOutOfParcel(Parcel in) {
		return in.readInt() != 0;
	}
}
