/*
 * A bounding-box collision object that holds a power-up reference. Its IExistable methods are
 * fixed: zero score and owner, never alive, and no effect on death or state copy.
 */
package com.melvario.earthdefense.baseobjects;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.BBCollisionPhysObject;

public final class PowerUpBBCPhysObj extends BBCollisionPhysObject
		implements IExistable
{
	private IPowerUp mPowerUp;
	
	public PowerUpBBCPhysObj(IGLObject glObjAbstr)
	{
		super(glObjAbstr);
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
	
}
