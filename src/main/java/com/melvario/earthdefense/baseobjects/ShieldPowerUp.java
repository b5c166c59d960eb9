/*
 * A power-up whose pre and post hooks both return at once, so applying it changes no object.
 */
package com.melvario.earthdefense.baseobjects;

public final class ShieldPowerUp extends ObjectPowerUpAbstr
{
	public ShieldPowerUp()
	{
		
	}
	
	@Override
	public void prePowerUp(IExistable object)
	{
		return;
	}

	@Override
	public void postPowerUp(IExistable object)
	{
		return;
	}
	
}
