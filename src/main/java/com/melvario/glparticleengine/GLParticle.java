/*
 * A particle is a physics object that also carries a life counter and a color that changes at a
 * constant rate. The color moves from a start color toward an end color over a color-change time.
 * advance first lets the superclass step the motion, then subtracts the elapsed time from both
 * timers and adds the per-unit-time color delta while color time remains. copyParticle overwrites
 * every simulated value in place so an existing particle can be reused, and isAlive and
 * alphaFromLife report on the remaining life.
 */
package com.melvario.glparticleengine;

import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.PhysObject;

public class GLParticle extends PhysObject {

	/**
	 * Passed to addColor on each step, so while this is false colors may move outside 0..1.
	 */
	public static final boolean CLAMP = false;
	
	////////////////////////////////////
	//////// protected fields //////////
	////////////////////////////////////
	
	protected GLColor mCurrentColor;
	/**
	 * mDeltaColor holds the color change per unit of time, not a color to display.
	 */
	protected GLColor mEndColor;
	protected GLColor mDeltaColor;
	
	protected float mLife;
	protected float mLifeMax;
	/**
	 * mColorLife counts down separately from mLife, and color changes only while it is above zero.
	 */
	protected float mColorLife;
	
	////////////////////////////////////
	//////// public methods ////////////
	////////////////////////////////////
	
	public GLParticle(GLPoint glPoint) {
		// The defaults fade from opaque white to transparent black over one time unit, with a life
		// of one, and use fresh My3DPoint instances for the motion values.
		this (glPoint, 
				new GLColor(1, 1, 1, 1), 
				new GLColor(0, 0, 0, 0), 
				1, 1, 
				new My3DPoint(), 
				new My3DPoint(),
				new My3DPoint());
	}
	
	public GLParticle(GLParticle otherParticle) {
		// The colors are deep-copied through GLColor's copy constructor, so advancing either
		// particle leaves the other's colors unchanged.
		super(otherParticle.mGLObject);
		mCurrentColor = new GLColor(otherParticle.mCurrentColor);
		mEndColor = new GLColor(otherParticle.mEndColor);
		mDeltaColor = new GLColor(otherParticle.mDeltaColor);
		
		mLife = otherParticle.mLife;
		mLifeMax = otherParticle.mLifeMax;
		mColorLife = otherParticle.mColorLife;
		
		mX = otherParticle.mX;
		mY = otherParticle.mY;
		mZ = otherParticle.mZ;
		
		mVelocity.setState(otherParticle.mVelocity);
		mAcceleration.setState(otherParticle.mAcceleration);
	}
	
	public GLParticle(GLPoint glPoint, GLColor startColor, 
			GLColor endColor, float timeForColor, float life,
			My3DPoint acceleration, My3DPoint velocity, My3DPoint position) {
		// copy object
		super(glPoint);
		
		// setup color
		mCurrentColor = startColor;
		mEndColor = endColor;
		// Both colors are stored as given, not copied, and advance mutates mCurrentColor, so the
		// caller's startColor object changes as the particle runs. Example: r going from 1 to 0
		// with timeForColor 2 gives a delta of -0.5, so a step of 0.5 leaves r at 0.75. When
		// timeForColor is 0, mColorLife starts at 0 and the delta is never added.
		mDeltaColor = GLColor.generateDeltaColor(mCurrentColor, 
				mEndColor, timeForColor);
		
		mLife = life;
		mLifeMax = life;
		mColorLife = timeForColor;
		
		mVelocity.setState(velocity);
		mAcceleration.setState(acceleration);
		
		mX = position.mX;
		mY = position.mY;
		mZ = position.mZ;
	}
	
	///////////////////////////////////////////
	///// setters and getters for physics /////
	///////////////////////////////////////////
	
	public final void setAcceleration(My3DPoint point) {
		mAcceleration.setState(point);
	}
	
	public final My3DPoint getAcceleration() {
		// Returns the particle's own field object, so changing the result changes the particle's
		// acceleration.
		return mAcceleration;
	}
	
	public final void setVelocity(My3DPoint point) {
		mVelocity.setState(point);
	}
	
	public final My3DPoint getVelocity() {
		return mVelocity;
	}
	
	public final void setPosition(My3DPoint point) {
		mX = point.mX;
		mY = point.mY;
		mZ = point.mZ;
	}
	
	public final My3DPoint getPosition() {
		// Builds a new point on each call, so editing the result does not move the particle.
		return new My3DPoint(mX, mY, mZ);
	}
	
	///////////////////////////////
	///// simulation methods //////
	///////////////////////////////
	
	@Override
	public void advance(float timeSinceLastStep) {
		super.advance(timeSinceLastStep);
		mLife -= timeSinceLastStep;
		// The test below runs after this subtraction, so the step that brings mColorLife to zero
		// or below adds no color. Example: with a time of 1 and steps of 0.25, only three of the
		// four steps add the delta.
		mColorLife -= timeSinceLastStep;
		
		if (mColorLife > 0) {
			mCurrentColor.addColor(mDeltaColor, timeSinceLastStep, CLAMP);
		}
	}
	
	public final boolean isAlive() {
		return mLife > 0;
	}

	/**
	 * Unlike the copy constructor, this reuses this particle's existing color objects through
	 * setState and leaves the superclass's GL object untouched.
	 */
	public final void copyParticle(GLParticle otherParticle) {
		mCurrentColor.setState(otherParticle.mCurrentColor);
		mEndColor.setState(otherParticle.mEndColor);
		mDeltaColor.setState(otherParticle.mDeltaColor);
		
		mLife = otherParticle.mLife;
		mLifeMax = otherParticle.mLifeMax;
		mColorLife = otherParticle.mColorLife;
		
		mX = otherParticle.mX;
		mY = otherParticle.mY;
		mZ = otherParticle.mZ;
		
		mVelocity.setState(otherParticle.mVelocity);
		mAcceleration.setState(otherParticle.mAcceleration);
	}
	
	public final float alphaFromLife() {
		// Gives 1 at birth and falls toward 0. Example: a life of 2 with 0.5 elapsed gives 1.5 / 2
		// = 0.75.
		return mLife / mLifeMax;
	}
}
