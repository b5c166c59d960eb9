package com.melvario.physics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * A concrete class to display objects on screen. This object moves when a non
 * null animation is attached to it
 * 
 * Non-parcelable objects must be attached when onResume is called to prevent
 * loss of state:
 * 
 * <code>
 * 
 *    public void onResume() {
 * 		...
 * 		physObj.setNonParcelables(..);
 * 		...
 *    }  
 * 
 *    
 *    
 * </code>
 * 
 * 
 */
public class PhysObject extends My3DMobileVector {

	/**
	 * Not parceled, so it stays null after restoring from a Parcel until setNonParcelables runs.
	 * draw calls it unconditionally.
	 */
	protected IGLObject mGLObject;
	/**
	 * 0 means no texture, so draw skips binding and unbinding.
	 */
	public int mTextureId = 0;

	@Override
	public void advance(float dt) {
		// The animation sets the position before the superclass step runs on it.
		if (mAnimation != null)
			mAnimation.updatePosition(dt, this);
		super.advance(dt);
	}

	/**
	 * Call this method to set objects that cannot be passed on a Parcelable
	 * instance
	 * 
	 * @param gl
	 * @param texture
	 */
	public void setNonParcelables(IGLObject gl, int texture) {
		mGLObject = gl;
		mTextureId = texture;
	}

	public void setIGLObject(IGLObject gl) {
		mGLObject = gl;
	}

	public void setState(PhysObject source) {
		super.setState(source);
		mTextureId = source.mTextureId;
	}

	public void draw(GL10 gl) {
		if (mTextureId != 0)
			bindTexture(gl);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// The push and pop keep this object's transform from leaking into later draws.
		gl.glPushMatrix();

		drawImpl(gl);
		mGLObject.draw(gl);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();

		if (mTextureId != 0)
			unBindTexture(gl);
	}

	public void drawImpl(GL10 gl) {

		// Vertices end up scaled first, then rotated about Z, Y and X, then translated, because
		// each GL call post-multiplies.
		gl.glTranslatef(mX, mY, mZ);
		gl.glRotatef(mRotation.mX, 1, 0, 0);
		gl.glRotatef(mRotation.mY, 0, 1, 0);
		gl.glRotatef(mRotation.mZ, 0, 0, 1);
		gl.glScalef(mScale.mX, mScale.mY, mScale.mZ);
	}

	protected final void bindTexture(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
	}

	public final IGLObject getIGLObject() {
		return mGLObject;
	}

	protected final void unBindTexture(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	public PhysObject(IGLObject gl) {
		mGLObject = gl;
	}

	public PhysObject(IGLObject gl, int textureId) {
		mGLObject = gl;
		mTextureId = textureId;
	}

	/***************************************************************************
	 * parcel implementation
	 **************************************************************************/
	public PhysObject(Parcel source) {
		// Only superclass state is restored; the texture id and GL object must be reattached.
		super(source);
	}

	public static final Parcelable.Creator<PhysObject> CREATOR = new Parcelable.Creator<PhysObject>() {
		public PhysObject[] newArray(int len) {
			return new PhysObject[len];
		}

		public PhysObject createFromParcel(Parcel in) {
			return new PhysObject(in);
		}
	};
}
