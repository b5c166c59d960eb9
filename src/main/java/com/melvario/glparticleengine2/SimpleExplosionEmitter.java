/*
 * Runs one radial explosion. A fixed set of particles is filled from a SimpleParticlePool of
 * templates. Each drawAndAdvance call then moves the emitter, counts down its remaining time,
 * updates the radius and draws every live particle. The mode field gates this: particles must be
 * filled (by initPool, resetExplosion or setPool with a ready pool) before drawing, and an emitter
 * whose time has run out stays dead until resetExplosion refills it. The pool is not written to a
 * Parcel and the Parcel constructor starts with no GL object, so setNonParcelables must follow a
 * restore.
 */
package com.melvario.glparticleengine2;

import android.os.Parcel;

import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

public class SimpleExplosionEmitter extends PhysObject {

    /**
     * INVALID means the particle slots are not filled, DEAD means time ran out and drawing
     * stopped, and ALIVE means the emitter is advanced and drawn each frame.
     */
    public static final int MODE_INVALID = -1;
    public static final int MODE_DEAD = 0x0;
    public static final int MODE_ALIVE = 0x1;

    /**
     * Time left in the current explosion, in the same units as dt.
     */
    public float mTime;
    public SimpleParticle mParticles[];
    /**
     * Distance travelled from the center, recomputed each frame from the elapsed time by
     * computeRadius.
     */
    public float mRadius;
    public SimpleParticlePool mPool;
    private int mMode;
    private boolean mBlending = true;
    /**
     * Duration taken at the last reset, so mTotalTime - mTime is the elapsed time.
     */
    private float mTotalTime;

    // create uninitialized emitter
    public SimpleExplosionEmitter(int particles) {
        super(null, 0);
        // The slots stay null until initPool or resetExplosion fills them.
        mParticles = new SimpleParticle[particles];
        mMode = MODE_INVALID;
    }

    public SimpleExplosionEmitter(Parcel p) {
        super(null, 0);
        setState(p);
    }

    /**
     * Reattaches what a Parcel does not carry; every particle slot must already be non-null.
     */
    public void setNonParcelables(IGLObject glObject, int textureID, SimpleParticlePool pool) {
        super.setNonParcelables(glObject, textureID);
        for (int i = 0; i < mParticles.length; i++) {
            mParticles[i].setNonParcelables(glObject, textureID);
        }
        mPool = pool;
    }

    /**
     * Empty, because drawing happens only in drawAndAdvance.
     */
    public void draw(GL10 gl) {
    }

    /**
     * Refills this emitter's own particles from the other emitter's pool. resetExplosion then
     * reloads mTime and mTotalTime from the first particle, and only after that is the PhysObject
     * state copied.
     */
    public void setState(SimpleExplosionEmitter explosionEmitter) {
        mPool = explosionEmitter.getPool();
        mTime = explosionEmitter.mTime;
        mTotalTime = explosionEmitter.mTotalTime;
        resetExplosion();
        setState((PhysObject) explosionEmitter);
    }

    /**
     * Empty override, so plain advance calls move nothing; drawAndAdvance calls super.advance
     * itself.
     */
    public void advance(float dt) {
    }

    public void setParticles(int number) {
        if (mParticles.length != number) {
            mParticles = new SimpleParticle[number];
            // the new slots are empty, so resetExplosion has to create their particles
            mMode = MODE_INVALID;
        }
        resetExplosion();
    }

    /**
     * The emitter's particle count may differ from numParticles; if there are more slots than
     * templates, the templates repeat round-robin.
     */
    public void initPool(int numParticles, IGLObject glObject, int textureID, GLColor color,
                         float explosionTime, float explosionSize) {
        mPool = new SimpleParticlePool(glObject, numParticles);
        mPool.generateSOCF(color, explosionSize, explosionTime, textureID);
        mTime = explosionTime;
        mTotalTime = mTime;
        mTextureId = textureID;
        for (int i = 0; i < mParticles.length; i++) {
            mParticles[i] = new SimpleParticle(glObject);
            mPool.getNextParticle(mParticles[i]);
        }
        mMode = MODE_ALIVE;
    }

    /**
     * INVALID creates the particle objects before filling them, DEAD refills the existing ones,
     * and ALIVE keeps the current particles and only reloads the timers from the first one. Every
     * branch needs a ready pool.
     */
    public void resetExplosion() {
        if (mMode == MODE_INVALID) {
            for (int i = 0; i < mParticles.length; i++) {
                mParticles[i] = new SimpleParticle(mPool.mObject);
                mPool.getNextParticle(mParticles[i]);
            }
        } else if (mMode == MODE_DEAD) {
            for (int i = 0; i < mParticles.length; i++) {
                mPool.getNextParticle(mParticles[i]);
            }
        }
        // Every pool template gets the same explosionTime, so the first particle's life stands for
        // the whole explosion.
        mTime = mParticles[0].mTime;
        mTotalTime = mTime;
        mMode = MODE_ALIVE;
    }

    public SimpleParticlePool getPool() {
        return mPool;
    }

    public void setPool(SimpleParticlePool pool) {
        setPool(pool, true);
    }

    /**
     * A null or not-ready pool is stored but leaves the mode and timers untouched. When
     * resetExplosion is false, mParticles[0] must already be filled.
     */
    public void setPool(SimpleParticlePool pool, boolean resetExplosion) {
        mPool = pool;
        if (mPool == null || !mPool.isReady()) {
            return;
        }
        if (resetExplosion) {
            resetExplosion();
        }
        mMode = MODE_ALIVE;
        mTextureId = mParticles[0].mTextureId;
        mTime = mParticles[0].mTime;
        mTotalTime = mTime;
    }

    public void drawAndAdvance(GL10 gl, float dt) {
        if (mMode == MODE_DEAD) {
            //not drawing anymore
            return;
        }
        if (mMode == MODE_INVALID) {
            throw new NullPointerException("Error: Explosion has not been initilized");
        }
        // The frame in which mTime drops to zero or below is still drawn; the next call marks the
        // emitter dead.
        if (mTime > 0) {
            super.advance(dt);
            mTime -= dt;
            // For example, with pool velocity 10 and acceleration -5, one time unit after a reset
            // gives 10*1 + (-5)*1*1*0.5 = 7.5.
            mRadius = computeRadius(mPool, mTotalTime - mTime);
            gl.glPushMatrix();
            drawImpl(gl);
            // A texture id of 0 means no texture is enabled or bound.
            if (mTextureId != 0) {
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
            }
            if (mBlending) {
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                gl.glDisable(GL10.GL_BLEND);
            }
            for (int i = 0; i < mParticles.length; i++) {
                // Dead particles are skipped but keep their slot for the next reset.
                if (!mParticles[i].isAlive()) {
                    continue;
                }
                mParticles[i].advance(dt);
                mParticles[i].draw(gl);
            }
            gl.glPopMatrix();
            // Disables what was enabled above so later drawing is not affected.
            if (mBlending) {
                gl.glDisable(GL10.GL_BLEND);
            }
            if (mTextureId != 0) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
                gl.glDisable(GL10.GL_TEXTURE_2D);
            }
        } else if (mTime <= 0) {
            mMode = MODE_DEAD;
        }
    }

    /**
     * Distance under constant acceleration. With the pool's a = -2R/T² and v = 2R/T, t = T gives
     * R; for example, R = 10 and T = 2 give 20 - 10 = 10.
     */
    public static final float computeRadius(SimpleParticlePool pool, float time) {
        return pool.getVelocity() * time
                + pool.getAcceleration() * time * time * 0.5f;
    }

    public boolean isAlive() {
        return (mMode == MODE_ALIVE);
    }

    /**
     * The write order must match setState(Parcel) exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mParticles.length);
        for (int i = 0; i < mParticles.length; i++) {
            mParticles[i].writeToParcel(dest, flags);
        }
        dest.writeFloat(mTotalTime);
        dest.writeFloat(mTime);
        dest.writeFloat(mRadius);
        dest.writeInt(mMode);
        dest.writeBooleanArray(new boolean[]{mBlending});
    }

    @Override
    public void setState(Parcel src) {
        super.setState(src);
        int numParticles = src.readInt();
        // A negative count yields an empty array, and the loop below then reads no particles.
        if (mParticles == null || mParticles.length != numParticles) {
            mParticles = new SimpleParticle[Math.max(numParticles, 0)];
        }
        for (int i = 0; i < numParticles; i++) {
            mParticles[i] = new SimpleParticle(src);
        }
        mTotalTime = src.readFloat();
        mTime = src.readFloat();
        mRadius = src.readFloat();
        mMode = src.readInt();
        boolean temp[] = {true};
        src.readBooleanArray(temp);
        mBlending = temp[0];
    }
}
