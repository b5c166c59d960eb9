/*
 * A missile flies in a straight line from a start point to an end point, then becomes a sphere
 * explosion that can hit other objects. setCourse launches it: it computes velocity, acceleration,
 * heading and flight time, and sets MODE_MISSILE. advance counts mTime down. When it runs out,
 * onDeath switches to MODE_EXPLOSION at the current position. When the wrapped
 * MissileCommandExplosion is no longer alive, a second onDeath sets MODE_DEAD. Copies and Parcel
 * round-trips carry the mode, timers, magnitudes, colour, end point and explosion but not the
 * target; setNonParcelables and setExplosionNonParcelable reattach the graphics.
 */
package com.melvario.earthdefense.baseobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.FloatMath;

import com.melvario.earthdefense.EarthDefenseGLRenderer;
import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.gameobjects.MissileCommandExplosion;
import com.melvario.glparticleengine.GLColor;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.CollisionPhysObjectAbstr;
import com.melvario.physics.DynamicCollisionPhysObject;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.My3DVector;
import com.melvario.physics.My3DVectorHelper;
import com.melvario.physics.MyVectorHelper;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

public final class MissileSpherePhysObj extends DynamicCollisionPhysObject
		implements IExistable
{
	public static final int MODE_INVALID = -1;	// invalid
	public static final int MODE_DEAD = 0;		// missile sphere phys obj is dead
	public static final int MODE_MISSILE = 1;	// missile sphere phys obj is currently a missile
	public static final int MODE_EXPLOSION = 2;	// missile sphere phys obj is currently an explosion
	
	public static final GLColor DEFAULT_COLOR = new GLColor(0.0f, 1.0f, 0.0f, 1.0f);
	
	public static final float DEFAULT_EXPLOSION_RADIUS = 4.0f;
	public static final int DEFAULT_SCORE = 25;
	
	/**
	 * Shared by every instance; played when onDeath moves a missile into its explosion stage.
	 */
	public static int mExplosionSound;	// sound for when the missile enters its explosion stage
	
	/**
	 * Tint applied only in the missile stage of draw.
	 */
	private final GLColor mColor;
	
	private final My3DPoint mEndPoint;	// the end point of the missile sphere
	
	private int mMode, mOwner, mScore;
	
	/**
	 * Scalar speed and acceleration along the course; computeCourse multiplies the unit direction
	 * by these, so set them before setCourse for them to take effect.
	 */
	private float mVelocityMagnitude, mAccelerationMagnitude;
	
	/**
	 * mTime is the countdown for the current stage: flight time left as a missile, then reset from
	 * the explosion's own time in onDeath.
	 */
	private float  mExplosionTime, mExplosionRadius, mTime; 
	
	private IGLObject mTarget;	// the actual target object is stored here
	
	private final MissileCommandExplosion mExplosion;
		
	/**
	 * Leaves the object in MODE_INVALID, so advance and draw do nothing and isAlive is false until
	 * setCourse is called.
	 */
	public MissileSpherePhysObj(
			int owner, IGLObject missile, IGLObject target, float velocity, float acceleration, GLColor color,
			IGLObject explosionObject, int explosionTexture, float explosionRadius, float explosionTime)
	{
		super(missile);
		mEndPoint = new My3DPoint();
		mExplosion = new MissileCommandExplosion(explosionObject, explosionRadius, explosionTime); // this holds the actual object for the explosion
		mExplosion.mTextureId = explosionTexture;
		mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);
		mColor.setState(color);
		mMode = MODE_INVALID;
		mVelocityMagnitude = velocity;
		mAccelerationMagnitude = acceleration;
		mExplosionTime = -1.0f;
		mExplosionRadius = -1.0f;
		mCollisionType = COL_SPHERE;
		mTarget = target;
		mOwner = owner;
		mScore = DEFAULT_SCORE;
		mScale.setXYZ(3.5f, 3.5f, 0.0f);
	}
	
	/**
	 * Shares the graphics object and target with other but builds its own end point, colour and
	 * explosion; the end point, mTime and position are not copied here, so use
	 * setState(IExistable) for a full copy.
	 */
	public MissileSpherePhysObj(MissileSpherePhysObj other)
	{
		super(other.mGLObject);
		mEndPoint = new My3DPoint();
		mExplosion = new MissileCommandExplosion(other.mExplosion);
		mExplosion.mTextureId = other.mExplosion.mTextureId;
		mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);
		mColor.setState(other.mColor);
		mMode = other.mMode;
		mVelocityMagnitude = other.mVelocityMagnitude;
		mAccelerationMagnitude = other.mAccelerationMagnitude;
		mExplosionTime = other.mExplosionTime;
		mExplosionRadius = other.mExplosionRadius;
		mCollisionType = other.mCollisionType;
		mTarget = other.mTarget;
		mOwner = other.mOwner;
		mScore = other.mScore;
		mScale.setState(other.mScale);
	}
	
	/**
	 * Reattaches objects a Parcel cannot carry; call this after createFromParcel before drawing,
	 * since draw uses the target marker.
	 */
	public void setNonParcelables(IGLObject object, int textureID, IGLObject target)
	{
		super.setNonParcelables(object, textureID);
		mTarget = target;
	}
	
	public void setExplosionNonParcelable(IGLObject explosionObject, int explosionTexture)
	{
		mExplosion.setNonParcelables(explosionObject, explosionTexture);
	}
	
	public IGLObject getMyTargetObject()
	{
		return (mTarget);
	}
	
	public IGLObject getMyExplosionObject()
	{
		return (mExplosion.getIGLObject());
	}
	
	public int getMyExplosionTexture()
	{
		return (mExplosion.mTextureId);
	}

	@Override
	public boolean intersect(CollisionPhysObjectAbstr obj)
	{
		if(mMode != MODE_EXPLOSION)
			return (false);	// can only collide if we are an explosion
		
		// if we are both explosions, we should make an exception for checking collisions
		if(obj instanceof MissileSpherePhysObj && ((MissileSpherePhysObj)obj).mMode == MODE_EXPLOSION)
				return (false);
		// Reached only when this missile is exploding and obj is not another exploding missile, so
		// a missile still in flight can be caught by an explosion.
		return (super.intersect(obj));
	}
	
	@Override
	public void advance(float elapsed)
	{
		// Example: with 0.05 left and elapsed 0.1, the missile still moves the full 0.1 and mTime
		// becomes -0.05; the next call finds mTime not positive and onDeath turns it into an
		// explosion.
		switch(mMode)
		{
		case MODE_MISSILE:
		{
			if(mTime > 0.0f)
			{
				mTime -= elapsed;
				super.advance(elapsed);
			}
			else
				onDeath();
			break;
		}
		case MODE_EXPLOSION:
		{
			if(mExplosion.isAlive())
			{
				// mTime still counts down here, but this stage ends when mExplosion stops being
				// alive, not when mTime runs out.
				mTime -= elapsed;
				mExplosion.advance(elapsed);
			}
			else
				onDeath();
			break;
		}
		// MODE_INVALID and MODE_DEAD do nothing.
		default:
			break;
		}
	}

	public void setScore(int score)
	{
		mScore = score;
	}
	
	public void multiplyScore(float multiplier)
	{
		// The cast truncates toward zero: 25 times 1.5 is 37.5, stored as 37.
		mScore = (int) (mScore * multiplier);
	}
	
	/**
	 * Scales the explosion's mScaleVelocity and mScaleAcceleration vectors, unlike the
	 * one-argument overload, which calls multiplyMaxRadius.
	 */
	public void multiplyExplosionRadius(float vMulti, float aMulti)
	{
		mExplosion.mScaleVelocity.multiplyByScalar(vMulti);
		mExplosion.mScaleAcceleration.multiplyByScalar(aMulti);
	}
	
	@Override
	public void draw(GL10 gl)
	{
		switch(mMode)
		{
		case MODE_MISSILE:
		{
			if(mTime > 0.0f)
			{
				gl.glColor4f(mColor.getR(), mColor.getG(), mColor.getB(), 1.0f);
				if(mOwner != AI.OWNER_AI) // draw the target marker at the end point unless the AI owns it
				{
					gl.glPushMatrix();
					// Texturing is off only while the target marker is drawn, and is back on
					// before the missile itself is drawn.
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glTranslatef(mEndPoint.mX, mEndPoint.mY, 0.0f);
					mTarget.draw(gl);
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glPopMatrix();
				}
				gl.glPushMatrix();
				this.drawImpl(gl);
				mGLObject.draw(gl);
				gl.glPopMatrix();
				// Restores white so objects drawn after this one are not tinted with mColor.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
			break;
		}
		case MODE_EXPLOSION:
		{
			if(mExplosion.isAlive())
				mExplosion.draw(gl);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public float getRadius()
	{
		// Zero while in flight, so a missile has no collision extent until it explodes.
		return ( mMode == MODE_EXPLOSION ? mExplosion.getRadius() : 0.0f);
	}

	@Override
	public int getScore()
	{
		return (mScore);
	}

	@Override
	public int getOwner()
	{
		return (mOwner);
	}
	
	public void setVelocityAndAccelerationMag(float vel, float acc)
	{
		mVelocityMagnitude = vel;
		mAccelerationMagnitude = acc;
	}
	
	/**
	 * Sets flight time, heading, velocity and position from start and the stored magnitudes, and
	 * keeps end for the target marker. It also resets the explosion. Because it sets MODE_MISSILE
	 * from any mode, calling it again relaunches the object.
	 */
	public void setCourse(My3DPoint start, My3DPoint end)
	{
		computeCourse(this, start, end);
		mEndPoint.setState(end);
		mExplosion.resetExplosion();
		mExplosion.mScale.setState(mScale);
		// The explosion starts at half the missile's scale: 1.75 for the default 3.5.
		mExplosion.mScale.multiplyByScalar(0.5f);
		mMode = MODE_MISSILE;
	}
	
	public void setExplosionTime(float time)
	{
		mExplosion.setTime(time);
	}
	
	public void setExplosionRadius(float radius)
	{
		mExplosion.setRadius(radius);
	}
	
	public void multiplyExplosionRadius(float radius)
	{
		mExplosion.multiplyMaxRadius(radius);
	}
	
	public void muliplyExplosionTime(float time)
	{
		mExplosion.multiplyMaxTime(time);
	}

	public boolean isExploding()
	{
		return (mMode == MODE_EXPLOSION);
	}
	
	@Override
	public boolean isAlive()
	{
		// MODE_INVALID and MODE_DEAD both count as not alive.
		return (mMode == MODE_MISSILE || mMode == MODE_EXPLOSION);
	}

	@Override
	public void onDeath()
	{
		// Each call moves the object one stage forward, from missile to explosion and from
		// explosion to dead; calls in other modes do nothing.
		switch(mMode)
		{
		case MODE_MISSILE:
		{
			EarthDefenseGLRenderer.playSound(mExplosionSound);
			mMode = MODE_EXPLOSION;
			mTime = mExplosion.getExplosionTime();
			// position explosion object
			mExplosion.mX = mX;
			mExplosion.mY = mY;
			mExplosion.mZ = mZ;
			break;
		}
		case MODE_EXPLOSION:
		{
			mMode = MODE_DEAD;
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setState(IExistable other)
	{
		// Copies the fields below, the physics state through setState(PhysObject), and the
		// explosion's state; mTarget stays as it is. Any other IExistable type throws
		// ClassCastException.
		if(other instanceof MissileSpherePhysObj)
		{
			MissileSpherePhysObj temp = (MissileSpherePhysObj)other;
			mScore = temp.mScore;
			mOwner = temp.mOwner;
			mMode = temp.mMode;
			mVelocityMagnitude = temp.mVelocityMagnitude;
			mAccelerationMagnitude = temp.mAccelerationMagnitude;
			mExplosionTime = temp.mExplosionTime;
			mExplosionRadius = temp.mExplosionRadius;
			mTime = temp.mTime;
			mColor.setState(temp.mColor);
			mEndPoint.setState(temp.mEndPoint);
			// The cast selects the PhysObject overload; calling setState(other) without it would
			// pick this method again and recurse.
			setState((PhysObject)other);
			mExplosion.setState(temp.mExplosion);
			return;
		}
		throw new ClassCastException("Sorry, can not set state of that object to this one - Rowan");
	}
	
	/*
	 *  Static methods
	 */
	
	public final static void computeCourse(MissileSpherePhysObj object, My3DPoint start, My3DPoint end)
	{
		/* 
		 *  0 = 1/2at^2 + v0t - s::solve for t
		 */
		float distance = My3DVectorHelper.distanceFormula3D(start.mX, start.mY, start.mZ, end.mX, end.mY, end.mZ);
		// Example: with acceleration 2, velocity 3 and distance 10, solveQuadratic(1, 3, -10)
		// finds roots 2 and -5 and returns 2; check: 0.5·2·2² + 3·2 = 10.
		float t = solveQuadratic(0.5f * object.mAccelerationMagnitude, object.mVelocityMagnitude, -distance);
		// unit direction from start to end
		My3DVector temp = new My3DVector(end.mX - start.mX, end.mY - start.mY, 0.0f);
		// The distance includes z while the vector drops it, so the direction has unit length only
		// when start and end share a z; a zero distance gives infinite or NaN components.
		temp.multiplyByScalar(1/distance);
		// turn rotation data to face target
		float y = Math.abs(temp.mY);
		float x = Math.abs(temp.mX);
		// Angle of the course against the horizontal, from 0 to 90 degrees; a purely vertical
		// course has x 0, so y/x is infinite and atan gives 90 degrees.
		float radians = (float) Math.atan(y / x);
		// After subtracting 90, a straight-up course along +y gives 0, and a 45-degree up-right
		// course gives -45.
		float degrees = MyVectorHelper.radiansToDegrees(radians) - 90.0f;
		// The sign flips and the 180-degree shift pick the quadrant. A diagonal heading up-right
		// stays at -45 and up-left becomes 45. Down-right becomes -135, and down-left becomes
		// -225, the same as 135.
		if(start.mX >= end.mX && start.mY <= end.mY)
			degrees *= -1.0f;
		if(start.mY >= end.mY)
		{
			if(start.mX <= end.mX)
				degrees *= -1.0f;
			degrees -= 180.0f;
		}
		object.mRotation.mZ = degrees;
		// Velocity and acceleration share the unit direction, so the missile speeds up or slows
		// down along a straight line toward end.
		object.mVelocity.setState(temp);
		object.mVelocity.multiplyByScalar(object.mVelocityMagnitude);
		object.mAcceleration.setState(temp);
		object.mAcceleration.multiplyByScalar(object.mAccelerationMagnitude);
		// advance switches to the explosion once about this much time has passed, which puts the
		// missile near end.
		object.mTime = t;
		object.setState(start);
	}
	
	/**
	 * Solves a·t² + b·t + c = 0; a negative discriminant makes the square root NaN, and so the
	 * result too.
	 */
	public final static float solveQuadratic(float a, float b, float c)
	{
		// With no acceleration the course is linear: b*t + c = 0.
		if (a == 0.0f)
			return (-c / b);
		float s1 = (-b + FloatMath.sqrt(b*b - 4.0f*a*c)) / (2.0f * a);
		float s2 = (-b - FloatMath.sqrt(b*b - 4.0f*a*c)) / (2.0f * a);
		// Returns the larger root; for a > 0 and c < 0 that is the positive one, so a course time
		// is never negative.
		return (s1 > s2 ? s1 : s2);
	}

	/*
	 * Parcelable Stuff
	 */
	
	public static final Parcelable.Creator<MissileSpherePhysObj> CREATOR = 
		new Parcelable.Creator<MissileSpherePhysObj>() {
		
			@Override
			public MissileSpherePhysObj[] newArray(int size)
			{
				return (new MissileSpherePhysObj[size]);
			}

			@Override
			public MissileSpherePhysObj createFromParcel(Parcel in)
			{
				return (new MissileSpherePhysObj(in));
			}
		};
	
	@Override
	public void setState(Parcel in)
	{
		// Order must mirror writeToParcel exactly: superclass fields, the eight scalars, then
		// colour, explosion and end point.
		super.setState(in);
		mMode = in.readInt();
		mOwner = in.readInt();
		mScore = in.readInt();
		mVelocityMagnitude = in.readFloat();
		mAccelerationMagnitude = in.readFloat();
		mExplosionTime = in.readFloat();
		mExplosionRadius = in.readFloat();
		mTime = in.readFloat();
		mColor.setState(in);
		mExplosion.setState(in);
		mEndPoint.setState(in);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeInt(mMode);
		out.writeInt(mOwner);
		out.writeInt(mScore);
		out.writeFloat(mVelocityMagnitude);
		out.writeFloat(mAccelerationMagnitude);
		out.writeFloat(mExplosionTime);
		out.writeFloat(mExplosionRadius);
		out.writeFloat(mTime);
		mColor.writeToParcel(out, flags);
		mExplosion.writeToParcel(out, flags);
		mEndPoint.writeToParcel(out, flags);
	}
	
	public MissileSpherePhysObj(Parcel in)
	{
		super(null, 0);
		// Builds the end point, colour and explosion before setState, because setState(Parcel)
		// writes into them; the target stays null until setNonParcelables is called.
		mEndPoint = new My3DPoint();
		mColor = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);
		mExplosion = new MissileCommandExplosion(null, 0);
		setState(in);
	}
}
