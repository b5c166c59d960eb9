/*
 * Abstract power-up with two hooks, prePowerUp and postPowerUp, each given the IExistable it acts
 * on.
 */
package com.melvario.earthdefense.baseobjects;

public abstract class ObjectPowerUpAbstr implements IPowerUp
{
	public ObjectPowerUpAbstr()
	{
		
	}
	
	public abstract void prePowerUp(IExistable object);
	
	public abstract void postPowerUp(IExistable object);
}
