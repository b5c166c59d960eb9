package com.melvario.earthdefense;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.Theme;
import com.melvario.earthdefense.themes.specefics.AdjustedDrawableLayer;
import com.melvario.earthdefense.themes.specefics.ClassicDamageScreen;
import com.melvario.earthdefense.themes.specefics.CloudForeground;
import com.melvario.earthdefense.themes.specefics.SunsetTheme;
import com.melvario.glutils.glprimitives.IGLObject;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/** in this class one can track all available themes and install them */
final class ThemeFactory {
		
	/**
	 * Must stay declared before the THEME_ fields. They read and bump it in textual order, giving
	 * SUNSET=0, SNOW=1, CITY=2 and a count of 3. Reordering the fields renumbers the themes.
	 */
	private static int mThemeCount;
	
	// DEFINE YOUR THEMES HERE
	// @formatter:off
	static final int THEME_SUNSET = mThemeCount++;
	static final int THEME_SNOW = mThemeCount++; 
	static final int THEME_CITY = mThemeCount++;
	
	// @formatter:on
	
	/**
	 * Gets a game theme by its ID. IDs are defined locally by static fields 
	 * like THEME_SNOW.
	 * 
	 * @param glsquare Object that should be used every where in this Theme
	 * @param themeID One of THEME_<FOO> static Int. stored locally
	 * @return Theme object, or null for an unknown ID
	 */
	public static Theme getTheme(final IGLObject glsquare, final int themeID) {
		
		Theme theme = null;
		
		// The IDs are not compile-time constants because they are set by mThemeCount++, so they
		// cannot be switch labels. A new theme needs a field plus a branch here and in getIcons.
		if (themeID == THEME_SUNSET) {
			theme = new SunsetTheme(glsquare);
		} else if (themeID == THEME_SNOW) {
			theme = getSnowTheme(glsquare);
		} else if(themeID == THEME_CITY){
			theme = getCityTheme(glsquare);
		}
		
		return theme;
	}

	/**
	 * Gets icons of a theme.
	 *
	 * @param themeID one of defined THEME_<FOO> Ints. defined here in {@link ThemeFactory} class
	 * @return Icons set for this theme, or null for an unknown ID
	 */
	public static Icons getIcons(final int themeID) {
		Icons icon = null;
		
		if (themeID == THEME_SUNSET) {
			icon = SunsetTheme.getIcons();
		} else if (themeID == THEME_SNOW) {
			icon = getSnowThemeIcons();
		} else if(themeID == THEME_CITY){
			icon = getCityIcons();
		}
		
		return icon;
	}
	
	public static int getThemeCount() {
		return mThemeCount;
	}

	private static Theme getSnowTheme(final IGLObject glsquare) {
		
		// @formatter:off
		//
		//		Background
		//
		// @formatter:on
		final AdjustedDrawableLayer layer = new AdjustedDrawableLayer(glsquare);
		// These texture keys must match the optional icon keys added in getSnowThemeIcons.
		layer.setMyPrimaryTextureKey("snow_day");
		layer.setMySecondaryTextureKey("snow_night");
		
		final Theme theme = new Theme();
		theme.addBackgroundLayer(layer);
		
		// @formatter:off
		//
		//		Clouds!!! :)
		//
		// @formatter:on
		final Random rand = new Random();
		for(int i = 0; i < 5; i++) {
			final CloudForeground cloud = 
					new CloudForeground(glsquare);
			cloud.setMyPrimaryTextureKey("day_cloud");
			cloud.setMySecondaryTextureKey("night_cloud");
			// The cloud starts with Y in 151..200 and X in 0..99, and the sign of X is flipped at
			// random, giving -99..99.
			cloud.mY = 200 - rand.nextInt(50);
			cloud.mX = rand.nextInt(100);
					
			if(rand.nextBoolean()){
				cloud.mX *= -1f;
			}
					
			// Speed is 10..29, moving left or right at random.
			cloud.velocity = rand.nextInt(20) + 10;
			if(rand.nextBoolean()){
				cloud.velocity *= -1;
			}
					
			theme.addForegroundLayer(cloud);
		}
		
		// @formatter:off
		//
		//		Damage screen
		//
		// @formatter:on
		final ClassicDamageScreen damage = 
				new ClassicDamageScreen(glsquare);
		damage.setMyPrimaryTextureKey("hurt");
		theme.setDamageLayer(damage);
		return theme;
	}
	
	private static Icons getSnowThemeIcons() {
		final Icons icon = new Icons();
		icon.setIcon(Icons.ICON_AI_MISS, R.drawable.missile2);
		icon.setIcon(Icons.ICON_BASE, R.drawable.snow_missile_base);
		icon.setIcon(Icons.ICON_CLOCK, R.drawable.clock);
		icon.setIcon(Icons.ICON_PLAYER_MISS, R.drawable.missile2);
		icon.setIcon(Icons.ICON_STORE, R.drawable.money_icon);
		icon.setIcon(Icons.ICON_TARGET, R.drawable.target);
		icon.setIcon(Icons.ICON_EXPLOSION, R.drawable.boom4);
		
		icon.addOptionalIcon("snow_day", R.drawable.day_snow);
		icon.addOptionalIcon("snow_night", R.drawable.night_snow);
		icon.addOptionalIcon("hurt", R.drawable.hurt);
		icon.addOptionalIcon("day_cloud", R.drawable.day_cloud);
		icon.addOptionalIcon("night_cloud", R.drawable.night_cloud);
		
		return icon;
	}
	
	private static Theme getCityTheme(final IGLObject glsquare){
		final Theme returnTheme = new Theme(){

			@Override
			public void draw(final GL10 gl, final boolean drawBackground) {
				// Blending is switched on every frame before the layers draw, so the other layers
				// cannot leave it off.
				gl.glEnable(GL10.GL_BLEND);
				super.draw(gl, drawBackground);
			}
			
			/** Does not matter for a static theme :) */
			@Override
			public void setChangeTime(final float changeTime) {}
		};
		
		// @formatter:off
		//
		//		City backgrond
		//
		// @formatter:on
		final AdjustedDrawableLayer background = 
				new AdjustedDrawableLayer(glsquare, "city");
		returnTheme.addBackgroundLayer(background);
		
		// @formatter:off
		//
		//		Damage screen
		//
		// @formatter:on
		final ClassicDamageScreen damage = 
				new ClassicDamageScreen(glsquare);
		damage.setMyPrimaryTextureKey("hurt");
		returnTheme.setDamageLayer(damage);
				
		// @formatter:off
		//
		//		Blinking lights
		//
		// @formatter:on
		final DrawableLayer blinking = 
				new BlinkingLayer(glsquare);
		blinking.setMyPrimaryTextureKey("blink_a");
		blinking.setMySecondaryTextureKey("blink_b");
		blinking.setTimeToChange(5f);
		returnTheme.addBackgroundLayer(blinking);
		
		return returnTheme;
	}
	
	/**
	 * The city's blinking lights. A named class, so that a parcelled theme brings it back as
	 * itself.
	 */
	public static final class BlinkingLayer extends DrawableLayer {
		
		BlinkingLayer(final IGLObject glsquare) {
			super(glsquare);
		}
		
		BlinkingLayer(final Parcel from) {
			super(from);
		}
		
		public static final Parcelable.Creator<BlinkingLayer> CREATOR = new Parcelable.Creator<BlinkingLayer>() {
			
			@Override
			public BlinkingLayer[] newArray(final int size) {
				return new BlinkingLayer[size];
			}
			
			@Override
			public BlinkingLayer createFromParcel(final Parcel source) {
				return new BlinkingLayer(source);
			}
		};
		
		@Override
		public void onScreenSizeChanged(final int width, final int height) {
			super.onScreenSizeChanged(width, height);
			// These values are set after super so that they override whatever the base layer
			// computes for the new size.
			mX = 118f;
			mY = -11f;
			mScale.mX = 32f;
			mScale.mY = 20f;
		}
		
		@Override
		public void draw(final GL10 gl) {
			
			// The texture matrix is pushed and popped around super.draw, so the scale reaches
			// only this layer. The matrix mode must end on MODELVIEW.
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			// 0.625 equals the 20/32 height-to-width ratio set in onScreenSizeChanged, so the
			// kept part of the texture keeps the layer's aspect.
			gl.glScalef(1f, .625f, 1f);	// use only the upper part of the texture
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			
			super.draw(gl);
			
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPopMatrix();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
	}
	
	private static Icons getCityIcons(){
		final Icons icon = new Icons();
		icon.setIcon(Icons.ICON_AI_MISS, R.drawable.missile2);
		icon.setIcon(Icons.ICON_BASE, R.drawable.missilebase64);
		icon.setIcon(Icons.ICON_CLOCK, R.drawable.clock);
		icon.setIcon(Icons.ICON_PLAYER_MISS, R.drawable.missile2);
		icon.setIcon(Icons.ICON_STORE, R.drawable.money_icon);
		icon.setIcon(Icons.ICON_TARGET, R.drawable.target);
		icon.setIcon(Icons.ICON_EXPLOSION, R.drawable.boom4);
		
		// "city" must match the key passed to the background AdjustedDrawableLayer in
		// getCityTheme.
		icon.addOptionalIcon("city", R.drawable.theme_city_background);
		icon.addOptionalIcon("blink_a", R.drawable.theme_city_blink_a);
		icon.addOptionalIcon("blink_b", R.drawable.theme_city_blink_b);
		icon.addOptionalIcon("hurt", R.drawable.hurt);
		
		return icon;
	}
}
