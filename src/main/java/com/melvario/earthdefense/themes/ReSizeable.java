package com.melvario.earthdefense.themes;

/**
 * There are sizes and then there are sizes.
 */
public interface ReSizeable {

	/**
	 * The screen size changed.
	 * 
	 * @param screenWidth the screen width.
	 * @param screenHeight the screen height.
	 */
	public void onScreenSizeChanged(int screenWidth, int screenHeight);
}
