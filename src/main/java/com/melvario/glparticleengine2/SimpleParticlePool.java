/*
 * Builds a ring of template particles for an explosion and hands out copies in turn. generateSOCF
 * spreads the templates evenly over 360 degrees. Each starts with an outward speed and a constant
 * inward acceleration, so it comes to rest at the explosion radius just as its time ends. Until
 * generateSOCF runs, getNextParticle throws. getNextParticle copies the template at a shared index
 * and wraps that index, so all emitters using one pool step through the same ring.
 */
package com.melvario.glparticleengine2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.FloatMath;

import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.MyVectorHelper;

public class SimpleParticlePool implements Parcelable {

    public static final int MODE_INVALID = -1;
    public static final int MODE_READY = 0;
    /**
     * Index of the next template to hand out; it is -1 until generateSOCF sets it to 0.
     */
    public int mParticleIndex;
    /**
     * GL object used for new particles; it is not written to a Parcel, so setNonParcelable
     * restores it.
     */
    public IGLObject mObject;
    public SimpleParticle[] mParticles;
    private int mMode;
    /**
     * A z scale of 0 flattens each particle onto the plane.
     */
    private float DEBUG_SCALE[] = {1.0f, 1.0f, 0.0f};
    private float mAccelerationMagnitude;
    private float mVelocityMagnitude;
    private final GLColor mColor;

    public SimpleParticlePool(Parcel p) {
        mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);
        setState(p);
    }

    public SimpleParticlePool(IGLObject glObjAbstr, final int numberOfParticles) {
        mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);//temp color values, overriden in generateSOCF()
        mObject = glObjAbstr;
        mParticleIndex = -1;
        mParticles = new SimpleParticle[numberOfParticles];
        mMode = MODE_INVALID;
    }

    public void setNonParcelable(IGLObject glObject, int textureID) {
        mObject = glObject;
        for (int i = 0; i < mParticles.length; i++) {
            mParticles[i].setNonParcelables(glObject, textureID);
        }
    }

    public void generateSOCF(GLColor color, float explosionRadius,
                             float explosionTime, int textureID) {
        // For example, 8 particles are placed 45 degrees apart.
        final float angle = (360f / mParticles.length);
        mColor.setState(color);
        for (int i = 0; i < mParticles.length; i++) {
            float a = angle * (i);
            a = MyVectorHelper.degreesToRadians(a);
            // Solving R = vT + aT²/2 with v = -aT, the speed that reaches zero at T, gives a =
            // -2R/T². With R = 10 and T = 2, a = -5 and v = 10.
            mAccelerationMagnitude = -2f * explosionRadius / (explosionTime * explosionTime);
            mVelocityMagnitude = -mAccelerationMagnitude * explosionTime;

            final float cosA = FloatMath.cos(a);
            final float sinA = FloatMath.sin(a);

            SimpleParticle particle = new SimpleParticle(mObject);
            // For the particle at 90 degrees, the velocity is about (0, 10, 0) and the
            // acceleration about (0, -5, 0).
            particle.mVelocity.setState(mVelocityMagnitude * cosA,
                    mVelocityMagnitude * sinA,
                    0.0f);
            particle.mAcceleration.setState(
                    mAccelerationMagnitude * cosA,
                    mAccelerationMagnitude * sinA,
                    0.0f);
            particle.mTime = explosionTime;
            particle.mColor.setState(color);
            // The end colour keeps the start RGB with alpha forced to 1, and the delta spans
            // explosionTime.
            GLColor end = new GLColor(color);
            end.setA(1f);
            particle.mDeltaColor.setState(GLColor.generateDeltaColor(color, end, explosionTime));
            particle.mTextureId = textureID;
            particle.mScale.setState(DEBUG_SCALE[0], DEBUG_SCALE[1], DEBUG_SCALE[2]);
            mParticles[i] = particle;
        }
        mParticleIndex = 0;
        mMode = MODE_READY;
    }

    public GLColor getColor() {
        return mColor;
    }

    /**
     * With 8 templates and an emitter of 20 particles, the index runs 0-7, 0-7, 0-3 and is left at
     * 4 for the next caller.
     */
    public void getNextParticle(SimpleParticle toFill) {
        if (mMode == MODE_INVALID) {
            throw new NullPointerException("Error: Particle Pool is not ready!");
        }
        toFill.copyOtherParticle(mParticles[mParticleIndex++]);
        checkAndResetParticleIndex();
    }

    public boolean isReady() {
        return mMode == MODE_READY;
    }

    private void checkAndResetParticleIndex() {
        mParticleIndex = (mParticleIndex >= mParticles.length) ? 0 : mParticleIndex;
    }

    public float getAcceleration() {
        return mAccelerationMagnitude;
    }

    public float getVelocity() {
        return mVelocityMagnitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mParticles.length);
        for (int i = 0; i < mParticles.length; i++) {
            mParticles[i].writeToParcel(dest, flags);
        }
        dest.writeInt(mParticleIndex);
        dest.writeInt(mMode);
        dest.writeFloat(mAccelerationMagnitude);
        dest.writeFloat(mVelocityMagnitude);
        mColor.writeToParcel(dest, flags);
    }

    public void setState(Parcel src) {
        int numberOfParticles = src.readInt();
        // This always replaces the array, and the restored particles have no GL object until
        // setNonParcelable.
        mParticles = new SimpleParticle[numberOfParticles];
        for (int i = 0; i < numberOfParticles; i++) {
            mParticles[i] = new SimpleParticle(src);
        }
        mParticleIndex = src.readInt();
        mMode = src.readInt();
        mAccelerationMagnitude = src.readFloat();
        mVelocityMagnitude = src.readFloat();
        mColor.setState(src);
    }

    public static final Creator<SimpleParticlePool> CREATOR = new Creator<SimpleParticlePool>() {

        @Override
        public SimpleParticlePool[] newArray(int size) {
            return new SimpleParticlePool[size];
        }

        @Override
        public SimpleParticlePool createFromParcel(Parcel source) {
            return new SimpleParticlePool(source);
        }
    };
}
