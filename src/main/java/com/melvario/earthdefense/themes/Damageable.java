package com.melvario.earthdefense.themes;

/**
 * Must be able to respond when damaged.
 */
public interface Damageable {

	/**
	 * Something I own has been damaged. Do appropriate 
	 * level invariant action.
	 */
	public void onDamage();
}
