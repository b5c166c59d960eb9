/*
 * A dynamic physics object that collides by bounding box, scaled 4 wide by 2 high, and records an
 * owner id. Its IExistable methods are fixed: zero score, never alive, and no effect on death or
 * state copy.
 */
package com.melvario.earthdefense.baseobjects;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.DynamicCollisionPhysObject;

public class FlyingObjectPhysObj extends DynamicCollisionPhysObject
		implements IExistable
{
	private int mOwner;
	private boolean mDir;
	
	public FlyingObjectPhysObj(int owner, IGLObject glObjAbstr)
	{
		super(glObjAbstr);
		mCollisionType = COL_BBC;
		mScale.mX = 4.0f;
		mScale.mY = 2.0f;
		mOwner = owner;
		// Called last so the bounding box is rebuilt from the scale set just above.
		updateBoundingBox();
	}
	
	@Override
	public void advance(float elapsed)
	{
		super.advance(elapsed);
	}

	@Override
	public int getScore()
	{
		return (0);
	}

	@Override
	public int getOwner()
	{
		return (mOwner);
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

}
