package com.melvario.glutils;

import com.melvario.glutils.glprimitives.GLObjectAbstr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One vertex, normal and texture buffer shared by every added object. Each object gets its range
 * in them as mFirst and mCount, in vertices, so it draws with glDrawArrays.
 */
public final class GLObjectManager {

	private static final ArrayList<GLObjectAbstr> mObjects = new ArrayList<GLObjectAbstr>();

	private static IntBuffer mVertexBuffer;
	private static IntBuffer mNormalBuffer;
	private static IntBuffer mTextureBuffer;

	public static void reset() {
		mObjects.clear();
		mVertexBuffer = null;
		mNormalBuffer = null;
		mTextureBuffer = null;
	}

	public static void addObject(GLObjectAbstr object) {
		mObjects.add(object);
	}

	/**
	 * Objects without normals or texture coordinates, or with too few, get zeros in their place
	 * so every buffer stays in step with the vertices.
	 */
	public static void initializeBuffers() {
		int vertices = 0;
		for (GLObjectAbstr object : mObjects) {
			object.mFirst = vertices;
			object.mCount = object.mVertices.length / 3;
			vertices += object.mCount;
		}

		mVertexBuffer = allocate(vertices * 3);
		mNormalBuffer = allocate(vertices * 3);
		mTextureBuffer = allocate(vertices * 2);

		for (GLObjectAbstr object : mObjects) {
			put(mVertexBuffer, object.mVertices, object.mCount * 3);
			put(mNormalBuffer, object.mNormals, object.mCount * 3);
			put(mTextureBuffer, object.mTextures, object.mCount * 2);
		}

		mVertexBuffer.position(0);
		mNormalBuffer.position(0);
		mTextureBuffer.position(0);
	}

	public static void init(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glNormalPointer(GL10.GL_FIXED, 0, mNormalBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTextureBuffer);
	}

	private static IntBuffer allocate(int ints) {
		return ByteBuffer.allocateDirect(ints * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}

	private static void put(IntBuffer buffer, int[] values, int length) {
		for (int i = 0; i < length; i++) {
			buffer.put(values != null && i < values.length ? values[i] : 0);
		}
	}
}
