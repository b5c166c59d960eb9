/*
 * A ground plane treated as a horizontal line: an object hits it once its lowest point, centre
 * height minus radius, falls below mTopBound. Only the vertical position is tested. The ground
 * reports bounding-box collision type, zero score and owner, and is never alive. Its state,
 * including mTopBound, can be written to an Android Parcel and rebuilt from one through CREATOR.
 */
package com.melvario.earthdefense.baseobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.CollisionPhysObjectAbstr;

public final class GroundPhysObj extends CollisionPhysObjectAbstr
		implements IExistable
{
	public float mTopBound; // objects whose lower edge drops below this height hit the ground
	
	/**
	 * Leaves mTopBound at 0, so anything whose lowest point is below height 0 intersects.
	 */
	public GroundPhysObj(IGLObject glObjAbstr)
	{
		super(glObjAbstr);
	}
	
	public GroundPhysObj(float topBound)
	{
		super(null);
		mTopBound = topBound;
	}

	@Override
	public int getCollisionType()
	{
		return (COL_BBC);
	}

	@Override
	public boolean intersect(CollisionPhysObjectAbstr obj)
	{
		// Example: with mTopBound 10, an object at y 12 with radius 3 reaches down to 9, which is
		// below 10, so it intersects; its x position plays no part.
		return (obj.mY - obj.getRadius() < mTopBound);
	}

	@Override
	public int getScore()
	{
		return (0);
	}

	@Override
	public int getOwner()
	{
		return (0);
	}

	@Override
	public void onDeath()
	{
		return;
	}

	@Override
	public boolean isAlive()
	{
		return (false);
	}

	@Override
	public void setState(IExistable other)
	{
		return;
	}

	/*
	 *  Parcelable Stuff
	 */
	
	public static final Parcelable.Creator<GroundPhysObj> CREATOR = 
		new Parcelable.Creator<GroundPhysObj>() {

			@Override
			public GroundPhysObj[] newArray(int size)
			{
				return (new GroundPhysObj[size]);
			}

			@Override
			public GroundPhysObj createFromParcel(Parcel in)
			{
				return (new GroundPhysObj(in));
			}
		};
	
	@Override
	public void setState(Parcel in)
	{
		super.setState(in);
		// Read after the superclass fields, matching the order writeToParcel uses; changing one
		// order without the other misreads the parcel.
		mTopBound = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeFloat(mTopBound);
	}
	
	public GroundPhysObj(Parcel in)
	{
		super(null, 0);
		setState(in);
	}
}
