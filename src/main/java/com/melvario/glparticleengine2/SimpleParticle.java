/*
 * A moving sprite whose colour shifts by mDeltaColor per unit of time and whose remaining life is
 * mTime; it is alive while mTime is above zero. The pool builds these as templates and copies them
 * into particles owned by an emitter. Parcel writing and reading use the same field order.
 */
package com.melvario.glparticleengine2;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

public class SimpleParticle extends PhysObject {

    public final GLColor mColor;
    public final GLColor mDeltaColor;
    public float mTime;

    /**
     * The colours are placeholders that setState overwrites. No GL object is set, so
     * setNonParcelables must be called before draw.
     */
    public SimpleParticle(Parcel src) {
        super(null, 0);
        mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);//temporary values
        mDeltaColor = new GLColor(0.0f, 0.0f, 0.0f, 0.0f);
        setState(src);
    }

    public SimpleParticle(IGLObject glObjAbstr) {
        super(glObjAbstr);
        mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);
        mDeltaColor = new GLColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public void advance(float dt) {
        mTime -= dt;
        // The colour moves by mDeltaColor scaled by dt.
        mColor.addColor(mDeltaColor, dt, false);
        super.advance(dt);
    }

    public void draw(GL10 gl) {
        gl.glColor4f(mColor.getR(), mColor.getG(), mColor.getB(), mColor.getA());
        gl.glPushMatrix();
        drawImpl(gl);
        mGLObject.draw(gl);
        gl.glPopMatrix();
    }

    public static final Parcelable.Creator<SimpleParticle> CREATOR = new Parcelable.Creator<SimpleParticle>() {
        public SimpleParticle[] newArray(int size) {
            return new SimpleParticle[size];
        }

        public SimpleParticle createFromParcel(Parcel in) {
            return new SimpleParticle(in);
        }
    };

    /**
     * The colours are copied into this particle's own GLColor objects, so later changes here do
     * not touch the template.
     */
    public void copyOtherParticle(SimpleParticle other) {
        setState(other);
        mColor.setState(other.mColor);
        mDeltaColor.setState(other.mDeltaColor);
        mTime = other.mTime;
    }

    public boolean isAlive() {
        return mTime > 0;
    }

    @Override
    public void setState(Parcel src) {
        super.setState(src);
        mColor.setState(src);
        mDeltaColor.setState(src);
        mTime = src.readFloat();
    }

    /**
     * The write order must match setState(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        mColor.writeToParcel(dest, flags);
        mDeltaColor.writeToParcel(dest, flags);
        dest.writeFloat(mTime);
    }
}
