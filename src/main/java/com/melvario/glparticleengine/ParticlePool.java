package com.melvario.glparticleengine;

import android.util.FloatMath;

import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.My3DVectorHelper;
import com.melvario.physics.MyVectorHelper;

import java.util.Random;

/**
 * Fixed array of template particles handed out cyclically through mIndex. The update methods
 * re-randomize templates from a ParticleBuilder.
 */
public class ParticlePool {

	/**
	 * Codes accepted by updatePool. The values 3 to 6 are not handled.
	 */
	public static final int FLAG_RADIUS_PHI_THETA_POS = 0;
	public static final int FLAG_COLOR = 1;	
	public static final int FLAG_LIFE = 2;
	public static final int FLAG_POSITION = 7;
	public static final int FLAG_VELOCITY = 8;
	public static final int FLAG_ACCELERATION = 9;
	public static final int FLAG_SPHERE_SPEED = 10;
	
	protected String mTag;
	protected GLParticle[] mParticles;
	protected GLPoint mPoolObject;
	protected int mIndex;
	
	public static final Random RANDOM = new Random();
	
	public ParticlePool(GLPoint poolOobject, int length, ParticleBuilder pb) {
		mPoolObject = poolOobject;
		mIndex = 0;
		generatePool(pb, length);
	}
	
	/**
	 * Keeps a reference to the caller's array, so later changes through either side are seen by
	 * both.
	 */
	public ParticlePool(GLPoint poolOobject, GLParticle[] particles) {
		mPoolObject = poolOobject;
		mIndex = 0;
		mParticles = particles;
	}
	
	/**
	 * Replaces the whole pool and restarts the cursor at 0. Values are drawn from the builder's
	 * ranges at call time.
	 */
	public void generatePool(ParticleBuilder b, int numParticles) { // TODO generate a complete particle
		mParticles = new GLParticle[numParticles];
		
		// generate particles to recycle for the pool
		float r;
		GLColor startColor, endColor;
		float f_color_r_start, f_color_g_start, f_color_b_start, f_color_a_start;
		float f_color_r_end, f_color_g_end, f_color_b_end, f_color_a_end;
		float f_life_color, f_life;
		float theta, phi, speed; 
		
		// Initial generation uses this local generator; the update methods use the shared RANDOM.
		Random rand = new Random();
		float x, y, z;			
		mIndex = 0;
		for (int i=0; i<numParticles; i++) {
			
			// nextFloat() is in [0, 1), so each sample lies in [min, max), or in (max, min] if the
			// bounds are reversed.
			r = rand.nextFloat() * (b.mMaxRadius - b.mMinRadius) + b.mMinRadius;
			
			// random color, start color
			f_color_r_start = rand.nextFloat() * (b.mStartColorMax.getR() - b.mStartColorMin.getR()) + b.mStartColorMin.getR();
			f_color_g_start = rand.nextFloat() * (b.mStartColorMax.getG() - b.mStartColorMin.getG()) + b.mStartColorMin.getG();
			f_color_b_start = rand.nextFloat() * (b.mStartColorMax.getB() - b.mStartColorMin.getB()) + b.mStartColorMin.getB();
			f_color_a_start = rand.nextFloat() * (b.mStartColorMax.getA() - b.mStartColorMin.getA()) + b.mStartColorMin.getA();
			
			// random color, end color
			f_color_r_end = rand.nextFloat() * (b.mEndColorMax.getR() - b.mEndColorMin.getR()) + b.mEndColorMin.getR();
			f_color_g_end = rand.nextFloat() * (b.mEndColorMax.getG() - b.mEndColorMin.getG()) + b.mEndColorMin.getG();
			f_color_b_end = rand.nextFloat() * (b.mEndColorMax.getB() - b.mEndColorMin.getB()) + b.mEndColorMin.getB();
			f_color_a_end = rand.nextFloat() * (b.mEndColorMax.getA() - b.mEndColorMin.getA()) + b.mEndColorMin.getA();
			
			startColor = new GLColor(f_color_r_start, f_color_g_start, f_color_b_start, f_color_a_start);
			endColor = new GLColor(f_color_r_end, f_color_g_end, f_color_b_end, f_color_a_end);
			
			// random color, lifetime for color
			f_life_color = rand.nextFloat() * (b.mTimeColorMax - b.mTimeColorMin) + b.mTimeColorMin;
			
			// random lifetime for particle
			f_life = rand.nextFloat() * (b.mLifeMax - b.mLifeMin) + b.mLifeMin;
			
			// random angles
			theta = rand.nextFloat() * (b.mThetaMax - b.mThetaMin) + b.mThetaMin;
			phi =   rand.nextFloat() * (b.mPhiMax - b.mPhiMin) + b.mPhiMin;
			// The builder holds angles in degrees, while FloatMath expects radians.
			theta = MyVectorHelper.degreesToRadians(theta);
			phi   = MyVectorHelper.degreesToRadians(phi);
			
			// random speed
			speed = rand.nextFloat() * (b.mSpeedMax - b.mSpeedMin) + b.mSpeedMin;
			
			// Only MODE_MAKE_SPHEREICAL stores a particle; the other modes leave slot i unassigned.
			switch(b.mMode) {
			case ParticleBuilder.MODE_MAKE_SPHEREICAL:
				// Spherical to cartesian, with theta measured from the z axis and phi around it.
				// For example, r = 2, theta = 90° and phi = 0° give (2, 0, 0).
				x = r*FloatMath.sin(theta)*FloatMath.cos(phi);
				y = r*FloatMath.sin(theta)*FloatMath.sin(phi);
				z = r*FloatMath.cos(theta);
				
				// TODO position
				// TODO acceleration
				
				My3DPoint velocity = new My3DPoint();
				velocity.mX = (speed/r)*x;
				velocity.mY = (speed/r)*y;
				velocity.mZ = (speed/r)*z;
				
				GLParticle p = new GLParticle(mPoolObject, startColor, endColor, f_life_color,
						f_life, new My3DPoint(), velocity, new My3DPoint(x, y, z));
				
				mParticles[i] = p;
				break;
			case 1:
				// TODO emit from a plane, has to be perpendicular to the average velocity of the particles
				break;
			case 2:
				// TODO emit from a line, has to be perpendicular to the average velocity of the particles
				break;
			default:
			}
		}
	}
	
	/**
	 * 
	 * @param list - list to be filled
	 * @param length - effective list length
	 * @return the filled list, a new one when list is null
	 */
	public GLParticle[] fillParticleList(GLParticle[] list, int length) {
		if (list == null) {
			list = new GLParticle[mParticles.length];
		}
		
		for (int i=0; i<length; i++) {
			if (list[i] == null) {
				list[i] = new GLParticle(mParticles[mIndex++]);
			}
			else {
				list[i].copyParticle(mParticles[mIndex++]);
			}
			
			// Wraps the cursor so the pool is reused cyclically. With an empty pool, the first
			// access already throws.
			mIndex = mIndex >= mParticles.length? 0 : mIndex;
		}
		return list;
	}
	
	/**
	 * With copy false, the caller receives the pool's own instance, so changes to it alter what
	 * later draws return.
	 */
	public GLParticle getNextParticle(boolean copy) {
		GLParticle returnParticle;
		if (copy) {
			returnParticle = new GLParticle(mParticles[mIndex++]);	
		}
		else {
			returnParticle = mParticles[mIndex++];
		}
		
		mIndex = mIndex >= mParticles.length? 0 : mIndex;
		return returnParticle;
	}
	
	/**
	 * Copies the next pooled particle into the given instance and advances the cursor. Returns
	 * that instance, or a new copy when none is given.
	 */
	public GLParticle getNextParticle(GLParticle returnParticle) {
		if (returnParticle == null) {
			returnParticle = new GLParticle(mParticles[mIndex++]);
			
			mIndex = mIndex >= mParticles.length? 0 : mIndex;
		}
		else {
			returnParticle.copyParticle(mParticles[mIndex++]);
			
			mIndex = mIndex >= mParticles.length? 0 : mIndex;
		}
		return returnParticle;
	}
	
	
	
	/**
	 * Applies each code in FLAG_CODE, in array order, to every particle in the pool, mutating the
	 * pooled templates in place. Order matters: FLAG_SPHERE_SPEED reads the current position, so a
	 * position flag must come before it to take effect. Codes not listed in the switch are
	 * ignored.
	 */
	public void updatePool(final int[] FLAG_CODE, ParticleBuilder pb) {
		for (int i=0; i<mParticles.length; i++) {
			for (int j=0; j<FLAG_CODE.length; j++) {
				switch(FLAG_CODE[j]) {
				case FLAG_RADIUS_PHI_THETA_POS:
					updateRadiusPhiThetaPosition(mParticles[i], pb);
					break;
				case FLAG_COLOR:
					updateColor(mParticles[i], pb);
					break;
				case FLAG_LIFE:
					updateLife(mParticles[i], pb);
					break;
				case FLAG_POSITION:
					updatePosition(mParticles[i], pb);
					break;
				case FLAG_VELOCITY:
					updateVelocity(mParticles[i], pb);
					break;
				case FLAG_SPHERE_SPEED:
					updateSphericalVelocity(mParticles[i], pb);
					break;
				case FLAG_ACCELERATION:
					updateAcceleration(mParticles[i], pb);
					break;
				default:;
				}
			}
		}
	}
	
	/**
	 * Updates the particle's position based on the random selected radius and
	 * angles. Uses min-max values for position-related attributes.
	 * @param p - particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's position-related
	 * attributes use MIN-MAX values for setting values (radius, thetaAngle, phiAngle)
	 */
	private static void updateRadiusPhiThetaPosition(GLParticle p, ParticleBuilder pb) {
		// update position-related stuff
		float theta, phi, r;
		float x, y, z;
		theta = RANDOM.nextFloat()*(pb.mThetaMax - pb.mThetaMin)+pb.mThetaMin;
		phi =   RANDOM.nextFloat()*(pb.mPhiMax - pb.mPhiMin)+pb.mPhiMin;
		r = RANDOM.nextFloat()*(pb.mMaxRadius - pb.mMinRadius)+pb.mMinRadius;
		theta = MyVectorHelper.degreesToRadians(theta);
		phi   = MyVectorHelper.degreesToRadians(phi);
		// get resulting x,y,z coordinates in cartesian space
		x = r*FloatMath.sin(theta)*FloatMath.cos(phi);
		y = r*FloatMath.sin(theta)*FloatMath.sin(phi);
		z = r*FloatMath.cos(theta);
		
		p.mX = x;
		p.mY = y;
		p.mZ = z;
	}
	
	/**
	 * Updates the particle's color attributes and delta color based on the new values 
	 * from pb. Uses min-max values for color-related attributes.
	 * @param p - the particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's color-related
	 * attributes use MIN-MAX values for setting values.
	 */
	private static void updateColor(GLParticle p, ParticleBuilder pb) {
		float f_color_r_start, f_color_g_start, f_color_b_start, f_color_a_start;
		float f_color_r_end, f_color_g_end, f_color_b_end, f_color_a_end;
		float f_color_life;
		
		// color
		f_color_r_start = RANDOM.nextFloat() * (pb.mStartColorMax.getR() - pb.mStartColorMin.getR()) + pb.mStartColorMin.getR();
		f_color_g_start = RANDOM.nextFloat() * (pb.mStartColorMax.getG() - pb.mStartColorMin.getG()) + pb.mStartColorMin.getG();
		f_color_b_start = RANDOM.nextFloat() * (pb.mStartColorMax.getB() - pb.mStartColorMin.getB()) + pb.mStartColorMin.getB();
		f_color_a_start = RANDOM.nextFloat() * (pb.mStartColorMax.getA() - pb.mStartColorMin.getA()) + pb.mStartColorMin.getA();
		
		f_color_r_end = RANDOM.nextFloat() * (pb.mEndColorMax.getR() - pb.mEndColorMin.getR()) + pb.mEndColorMin.getR();
		f_color_g_end = RANDOM.nextFloat() * (pb.mEndColorMax.getG() - pb.mEndColorMin.getG()) + pb.mEndColorMin.getG();
		f_color_b_end = RANDOM.nextFloat() * (pb.mEndColorMax.getB() - pb.mEndColorMin.getB()) + pb.mEndColorMin.getB();
		f_color_a_end = RANDOM.nextFloat() * (pb.mEndColorMax.getA() - pb.mEndColorMin.getA()) + pb.mEndColorMin.getA();
		
		f_color_life = RANDOM.nextFloat() * (pb.mTimeColorMax - pb.mTimeColorMin) + pb.mTimeColorMin;
		
		GLColor startColor = new GLColor(f_color_r_start, f_color_g_start, f_color_b_start, f_color_a_start);
		GLColor endColor = new GLColor(f_color_r_end, f_color_g_end, f_color_b_end, f_color_a_end);
		// The current color restarts at the new start color, so the delta must be derived from the
		// same start, end and color lifetime.
		GLColor deltaColor = GLColor.generateDeltaColor(startColor, endColor, f_color_life);
		
		// reset the particle's color
		p.mColorLife = f_color_life;
		p.mCurrentColor = startColor;
		p.mEndColor = endColor;
		p.mDeltaColor = deltaColor;
	}
	
	/**
	 * Updates the particle's lifetime based on the new values from pb. Uses min-max values for lifetime-related attributes.
	 * @param p - the particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's lifetime-related
	 * attributes use MIN-MAX values for setting values.
	 */
	private static void updateLife(GLParticle p, ParticleBuilder pb) {
		float f_life = RANDOM.nextFloat() * (pb.mLifeMax - pb.mLifeMin) + pb.mLifeMin;
		
		p.mLife = f_life;
	}
	
	/**
	 * Updates the particle's position based on the new values in pb.
	 * @param p - the particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's position-related
	 * attributes use MIN-MAX values for setting values.
	 */
	private static void updatePosition(GLParticle p, ParticleBuilder pb) {
		// Sorting each axis pair lets the builder give the bounds in either order.
		float minX = Math.min(pb.mMinPosition.mX, pb.mMaxPosition.mX);
		float maxX = Math.max(pb.mMinPosition.mX, pb.mMaxPosition.mX);
		float minY = Math.min(pb.mMinPosition.mY, pb.mMaxPosition.mY);
		float maxY = Math.max(pb.mMinPosition.mY, pb.mMaxPosition.mY);
		float minZ = Math.min(pb.mMinPosition.mZ, pb.mMaxPosition.mZ);
		float maxZ = Math.max(pb.mMinPosition.mZ, pb.mMaxPosition.mZ);
		
		float x = (RANDOM.nextFloat() * (maxX - minX)) + minX;
		float y = (RANDOM.nextFloat() * (maxY - minY)) + minY;
		float z = (RANDOM.nextFloat() * (maxZ - minZ)) + minZ;
		
		p.mX = x;
		p.mY = y;
		p.mZ = z;
	}
	
	/**
	 * Updates the particle's velocity attributes based on the new values in pb.
	 * @param p - the particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's velocity-related
	 * attributes use MIN-MAX values for setting values.
	 */
	private static void updateVelocity(GLParticle p, ParticleBuilder pb) {
		float minVX = Math.min(pb.mMinVelocity.mX, pb.mMaxVelocity.mX);
		float maxVX = Math.max(pb.mMinVelocity.mX, pb.mMaxVelocity.mX);
		float minVY = Math.min(pb.mMinVelocity.mY, pb.mMaxVelocity.mY);
		float maxVY = Math.max(pb.mMinVelocity.mY, pb.mMaxVelocity.mY);
		float minVZ = Math.min(pb.mMinVelocity.mZ, pb.mMaxVelocity.mZ);
		float maxVZ = Math.max(pb.mMinVelocity.mZ, pb.mMaxVelocity.mZ);
		
		float vX = (RANDOM.nextFloat() * (maxVX - minVX)) + minVX;
		float vY = (RANDOM.nextFloat() * (maxVY - minVY)) + minVY;
		float vZ = (RANDOM.nextFloat() * (maxVZ - minVZ)) + minVZ;
		
		p.mVelocity.mX = vX;
		p.mVelocity.mY = vY;
		p.mVelocity.mZ = vZ;
	}
	
	/**
	 * Sets the velocity to point radially out from the origin through the particle's current
	 * position, with a random magnitude in the builder's speed range. For example, position (3, 0,
	 * 4) gives r = 5, and speed 10 gives velocity (6, 0, 8). A particle at the origin gives r = 0,
	 * so the components become NaN.
	 */
	private static void updateSphericalVelocity(GLParticle p, ParticleBuilder pb) {
		float speed = (RANDOM.nextFloat() * (pb.mSpeedMax - pb.mSpeedMin)) + pb.mSpeedMin;
				
		float r = My3DVectorHelper.magnitude3D(p.mX, p.mY, p.mZ);
		
		p.mVelocity.mX = (speed/r)*p.mX;
		p.mVelocity.mY = (speed/r)*p.mY;
		p.mVelocity.mZ = (speed/r)*p.mZ;
	}
	
	/**
	 * Updates the particle's acceleration attributes based on the new values in pb.
	 * @param p - the particle to be updated
	 * @param pb - ParticleBuilder object with new values for attributes of particle -- particle's acceleration-related
	 * attributes use MIN-MAX values for setting values.
	 */
	private static void updateAcceleration(GLParticle p, ParticleBuilder pb) {
		float minAX = Math.min(pb.mMinAcceleration.mX, pb.mMaxAcceleration.mX);
		float maxAX = Math.max(pb.mMinAcceleration.mX, pb.mMaxAcceleration.mX);
		float minAY = Math.min(pb.mMinAcceleration.mY, pb.mMaxAcceleration.mY);
		float maxAY = Math.max(pb.mMinAcceleration.mY, pb.mMaxAcceleration.mY);
		float minAZ = Math.min(pb.mMinAcceleration.mZ, pb.mMaxAcceleration.mZ);
		float maxAZ = Math.max(pb.mMinAcceleration.mZ, pb.mMaxAcceleration.mZ);
		
		float aX = (RANDOM.nextFloat() * (maxAX - minAX)) + minAX;
		float aY = (RANDOM.nextFloat() * (maxAY - minAY)) + minAY;
		float aZ = (RANDOM.nextFloat() * (maxAZ - minAZ)) + minAZ;
		
		p.mAcceleration.mX = aX;
		p.mAcceleration.mY = aY;
		p.mAcceleration.mZ = aZ;
	}
	
	public final void setTag(String tag) {
		mTag = tag;
	}
	
	public final String getTag() {
		return mTag;
	}
}
