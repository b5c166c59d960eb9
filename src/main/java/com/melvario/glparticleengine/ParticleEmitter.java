/*
 * An emitter moves and draws itself, and owns a list of ParticlePools plus an array of particle
 * slots. Each drawAndStep call advances and draws the first mEmitterParticleCount slots, filling
 * empty slots from the current pool. In continuous mode a dead particle is overwritten from a
 * pool, either a random one or the current one. Otherwise dead particles are counted, and when all
 * are dead the emitter either refills the slots from the next pool in turn or marks itself dead.
 */
package com.melvario.glparticleengine;

import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.physics.PhysObject;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ParticleEmitter extends PhysObject {

	private static final Random RANDOM = new Random();
	
	//////////////////////////////////////////////////
	///////////// heir accessile fields ////////////
	//////////////////////////////////////////////////
	
	protected ArrayList<ParticlePool> mPools;
	
	protected boolean mIsAlive;
	protected boolean mMixPools;
	protected boolean mContinues;
	protected boolean mRestart;
	protected boolean mAlphaIsLife;
	
	protected int mPoolIndex;
	
	protected GLPoint mPoint;
	protected int mEmitterParticleCount;
	protected GLParticle[] mParticles;
	
	//////////////////////////////////////////////////
	///////////// public methods /////////////////////
	//////////////////////////////////////////////////
	
	public ParticleEmitter(GLPoint pointToCopy, ParticleBuilder particlesFromParent, 
			int poolSize, int emitterPoolSize) {
		// The same point object is given to the superclass and stored in mPoint for every pool
		// this emitter creates.
		super(pointToCopy);
		mPools = new ArrayList<ParticlePool>();
		mIsAlive = true;
		mMixPools = true;
		mContinues = false;
		mRestart = true;
		mAlphaIsLife = true;
		mPoolIndex = 0;
		
		mPoint = pointToCopy;
		// Unlike setEmitterPoolSize, this does not clamp, so emitterPoolSize must not exceed
		// poolSize or drawAndStep indexes past mParticles.
		mEmitterParticleCount = emitterPoolSize;
		
		mPools.add(new ParticlePool(mPoint, poolSize, particlesFromParent));

		mParticles = new GLParticle[poolSize];
		mPools.get(0).fillParticleList(mParticles, mEmitterParticleCount);
	}
	
	public void addPool(ParticleBuilder particlesFromParent, int poolSize) {
		int newPoolSize = poolSize;
		
		// Raises the pool size to at least the slot count. Example: with 100 slots, a request of
		// 50 becomes 100 while 150 stays 150.
		if (poolSize <= mParticles.length) {
			newPoolSize = mParticles.length;
		}
		mPools.add(new ParticlePool(mPoint, newPoolSize, particlesFromParent));
	}
	
	public void addPool(ParticlePool poolToAdd) {
		mPools.add(poolToAdd);
	}
	
	public void setContinues(boolean shouldContinues) {
		// The two flags are always set opposite: continuous mode turns off restarting, and the
		// reverse.
		if (shouldContinues) {
			mRestart = false;
			mContinues = true;
		} else {
			mRestart = true;
			mContinues = false;
		}
	}
	
	public ParticlePool getPool(int index) {
		if (index < 0 || index >= mPools.size()) {
			return null;
		}
		
		return mPools.get(index);
	}
	
	public void setEmitterPoolSize(int size) {
		// Capped at the array length. Example: with 100 slots, 120 becomes 100.
		mEmitterParticleCount = size <= mParticles.length ? size : mParticles.length; 
	}
	
	public int getEmitterPoolSize() {
		return mEmitterParticleCount;
	}
	
	public void drawAndStep(GL10 gl, float timeSinceLastStep) {
		int emmitedCount = 0;
		super.advance(timeSinceLastStep);
		
		// The emitter itself is drawn before the alive check, so it keeps drawing after its
		// particles stop.
		drawImpl(gl);
		
		if (!mIsAlive) {
			return;
		}
		
		// The push comes after the early return, so every push here meets the pop at the end.
		gl.glPushMatrix();

		for (int i=0; i<mEmitterParticleCount; ++i) {

			if (mParticles[i] == null) {				
				mParticles[i] = mPools.get(mPoolIndex).getNextParticle(true);
			}
			
			mParticles[i].advance(timeSinceLastStep);
			if (mParticles[i].isAlive()) {
				// By default, alpha comes from the remaining life fraction instead of the
				// particle's color alpha.
				if (!mAlphaIsLife) {
					gl.glColor4f(
							mParticles[i].mCurrentColor.getR(),
							mParticles[i].mCurrentColor.getG(), 
							mParticles[i].mCurrentColor.getB(), 
							mParticles[i].mCurrentColor.getA()
					);
				} else {
					gl.glColor4f(
							mParticles[i].mCurrentColor.getR(),
							mParticles[i].mCurrentColor.getG(), 
							mParticles[i].mCurrentColor.getB(), 
							mParticles[i].alphaFromLife()
					);
				}

				mParticles[i].draw(gl);
			} else if (mContinues) {
				if (mMixPools) {	
					int poolIndex = RANDOM.nextInt(mPools.size());
					mParticles[i].copyParticle(mPools.get(poolIndex).getNextParticle(false));
				} else {
					mParticles[i].copyParticle(mPools.get(mPoolIndex).getNextParticle(false));
				}
				
			} else {
				// Dead particles are counted only outside continuous mode, so in continuous mode
				// the restart or stop branch below never runs.
				emmitedCount++;
			}
			
			// The count can reach the total only on the last slot, and only when every slot was
			// dead.
			if (emmitedCount == mEmitterParticleCount) {
				if (mRestart) {
					++mPoolIndex;
					// Wraps around the pool list. Example: with 3 pools, index 2 becomes 3 and
					// then 0.
					mPoolIndex = mPoolIndex < mPools.size() ? mPoolIndex : 0;
					mPools.get(mPoolIndex).fillParticleList(mParticles, mEmitterParticleCount);
					emmitedCount = 0;
				} else {
					// Later calls still advance and draw the emitter itself but skip all
					// particles.
					mIsAlive = false;
				}
			}
		}
		gl.glPopMatrix();
	}
}
