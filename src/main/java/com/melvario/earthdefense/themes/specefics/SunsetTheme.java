/*
 * Builds the sunset theme from a sky, a sun and mountains, stacked as background layers with draw
 * orders 0 to 2, plus a fading damage overlay, all sharing one IGLObject. getIcons supplies the
 * matching Icons, whose optional tags are the texture keys the layers ask for. The whole theme
 * draws with blending on, and change-time requests are ignored.
 */
package com.melvario.earthdefense.themes.specefics;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.R;
import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.Theme;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

public class SunsetTheme extends Theme {

	public SunsetTheme(IGLObject sqr) {
		
		super();
		
		AdjustedDrawableLayer sky = new AdjustedDrawableLayer(sqr, "sky_a");
		sky.setDrawOrder(0);
		addBackgroundLayer(sky);

		SunLayer sun = new SunLayer(sqr);
		sun.setDrawOrder(1);
		addBackgroundLayer(sun);

		AdjustedDrawableLayer mountains = new AdjustedDrawableLayer(sqr, "mountains_a");
		mountains.setDrawOrder(2);
		addBackgroundLayer(mountains);

		ClassicDamageScreen dm = new ClassicDamageScreen(sqr);
		dm.setMyPrimaryTextureKey("hurt");
		setDamageLayer(dm);

	}
	
	
	public static Icons getIcons() {
		
		Icons i = new Icons();
		
		i.setIcon(Icons.ICON_AI_MISS, R.drawable.missile2);
		i.setIcon(Icons.ICON_BASE, R.drawable.missile_base_outline);
		i.setIcon(Icons.ICON_CLOCK, R.drawable.clock);
		i.setIcon(Icons.ICON_PLAYER_MISS, R.drawable.missile2);
		i.setIcon(Icons.ICON_STORE, R.drawable.money_icon);
		i.setIcon(Icons.ICON_TARGET, R.drawable.target);
		i.setIcon(Icons.ICON_EXPLOSION, R.drawable.boom4);
		
		// These tags must stay equal to the keys set on the layers above and in SunLayer, or the
		// lookup by key will not find them.
		i.addOptionalIcon("mountains_a", R.drawable.theme_sunset_mountains_a);
		i.addOptionalIcon("sky_a", R.drawable.theme_sunset_sky_a);
		i.addOptionalIcon("sun_a_blurred", R.drawable.theme_sunset_sun_a_blurred);
		i.addOptionalIcon("sun_a_normal", R.drawable.theme_sunset_sun_a_normal);
		i.addOptionalIcon("hurt", R.drawable.hurt);
		
		return i;
	}
	
	public void draw(GL10 gl, boolean drawBackground) {
		
		gl.glEnable(GL10.GL_BLEND);
		super.draw(gl, drawBackground);
		gl.glDisable(GL10.GL_BLEND);
	}

	
	/**
	 * The body is empty, so setChangeTime calls from the manager have no effect on this theme.
	 */
	public void setChangeTime(float time) {
		
	}
	
	
	public static class SunLayer extends DrawableLayer {
		
		public SunLayer(IGLObject glObjAbstr) {
			super(glObjAbstr);
			// The sun gets a normal and a blurred texture and a change time of 3.0, which the base
			// layer handles.
			setMyPrimaryTextureKey("sun_a_normal");
			setMySecondaryTextureKey("sun_a_blurred");
			setTimeToChange(3.0f);
		}
		
		/**
		 * Recreate the sun from a parcel, as itself.
		 */
		public SunLayer(Parcel from) {
			super(from);
		}
		
		public static final Parcelable.Creator<SunLayer> CREATOR = new Parcelable.Creator<SunLayer>() {
			
			@Override
			public SunLayer[] newArray(int size) {
				return new SunLayer[size];
			}
			
			@Override
			public SunLayer createFromParcel(Parcel source) {
				return new SunLayer(source);
			}
		};
		
		public void draw(GL10 gl) {
			gl.glEnable(GL10.GL_BLEND);
			super.draw(gl);
			gl.glEnable(GL10.GL_BLEND);
		}

		@Override
		public void onScreenSizeChanged(int w, int h) {
			// The base sizing runs first. The fixed position (90, -195) and the 85 by 85 scale
			// then replace it, whatever the screen size.
			super.onScreenSizeChanged(w, h);
			mX = 90.0f; mY = -195.0f;
			mScale.mX = 85.0f; mScale.mY = 85.0f;
		}
		
	}

}
