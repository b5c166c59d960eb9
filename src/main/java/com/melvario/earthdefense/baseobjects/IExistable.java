/*
 * Score, owner, life state and state copying shared by game objects.
 */
package com.melvario.earthdefense.baseobjects;

public interface IExistable
{
	public int getScore();
	public int getOwner();
	public void onDeath();
	public boolean isAlive();
	public void setState(IExistable other);
}
