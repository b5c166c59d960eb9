package com.melvario.earthdefense.themes;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;

import java.util.Collections;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Aggregate the DrawableLayers into an entire look for the game.
 */
public class Theme implements Themeable,
							  Damageable,
							  ReSizeable,
							  Parcelable {

	/**
	 * The most layers of each kind.
	 */
	public static final int HARD_CAP_BACKGROUND_LAYERS = 5;
	
	/**
	 * layers drawn when the background is requested.
	 */
	private Vector<DrawableLayer> mBackgroundLayers = new Vector<DrawableLayer>(HARD_CAP_BACKGROUND_LAYERS);
	
	/**
	 * This stuff is transparent and can be blended into
	 * the background layer.
	 */
	private Vector<DrawableLayer> mForegroundLayers = new Vector<DrawableLayer>(HARD_CAP_BACKGROUND_LAYERS);
	
	/**
	 * anything that needs to know about it's disposition.
	 */
	private DrawableLayer mDamageLayer;
	
	/**
	 * The parcelable instantiator.
	 */
	public static final Parcelable.Creator<Theme> CREATOR = 
		new Parcelable.Creator<Theme>() {

		@Override
		public Theme[] newArray(int size) {
			return new Theme[size];
		}

		@Override
		public Theme createFromParcel(Parcel source) {
			return new Theme(source);
		}
		
	};
	
	/**
	 * Create me by hand!!
	 */
	public Theme()
	{
	}

	/**
	 * Construct me from a parcel.
	 * 
	 * @param from where I am persisting.
	 */
	public Theme(Parcel from)
	{
		// Restores layers without their GL objects. Call setNonParcelableObject before drawing.
		setState(from);
	}
	
	/**
	 * It's nice to layer the interface.
	 * 
	 * @param src the layer I am adding.
	 * @return true or false depending on success.
	 */
	public boolean addBackgroundLayer(DrawableLayer src)
	{
		boolean rc = false;
		// The cap of 5 also applies to foreground layers. A full list rejects the layer and
		// returns false.
		if (mBackgroundLayers.size() >= HARD_CAP_BACKGROUND_LAYERS)
		{
			rc = false;
		}
		else 
		{
			mBackgroundLayers.add(src);
			// Re-sorted on every add so drawing follows draw order. Collections.sort is stable, so
			// equal orders keep insertion order.
			Collections.sort(mBackgroundLayers, DrawableLayer.DrawOrderComparator);
			rc = true;
		}
		return rc;
	}
	
	/**
	 * Add another foreground layer.
	 * 
	 * @param src the layer I am adding.
	 * @return true or false depending on success.
	 */
	public boolean addForegroundLayer(DrawableLayer src)
	{
		boolean rc = false;
		if (mForegroundLayers.size() >= HARD_CAP_BACKGROUND_LAYERS)
		{
			rc = false;
		}
		else 
		{
			mForegroundLayers.add(src);
			Collections.sort(mForegroundLayers, DrawableLayer.DrawOrderComparator);
			rc = true;
		}
		return rc;
	}
	
	public void setDamageLayer(DrawableLayer damageLayer)
	{
		// The damage layer sits outside both capped lists and is drawn after the foreground.
		this.mDamageLayer = damageLayer;
	}
	
	/**
	 * Pass the new icons on to every layer.
	 */
	@Override
	public void onThemeChanged(Icons newIcons) {
		
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).onThemeChanged(newIcons);
		}
		
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).onThemeChanged(newIcons);
		}
		
		if (mDamageLayer != null) mDamageLayer.onThemeChanged(newIcons);

	}
	
	/**
	 * Set the blend time of every layer.
	 */
	public void setChangeTime(float time) {
		
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).setTimeToChange(time);
		}
		
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).setTimeToChange(time);
		}
		
		if (mDamageLayer != null) mDamageLayer.setTimeToChange(time);
	}

	/**
	 * Move me... in time.
	 */
	public void advance(float timeDiff) {
		
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).advance(timeDiff);
		}
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).advance(timeDiff);
		}
		if (mDamageLayer != null) mDamageLayer.advance(timeDiff);
	}

	
	/**
	 * Draw either the background layers, or the foreground
	 * layers and the damage layer.
	 */
	public void draw(GL10 g, boolean drawBackground) {
		// true draws only the background layers. false draws the foreground layers and then the
		// damage layer on top.
		if (drawBackground)
		{
			for (int x=0;x<this.mBackgroundLayers.size();x++)
			{
				this.mBackgroundLayers.get(x).draw(g);
			}
		}
		else 
		{
			for (int x=0;x<this.mForegroundLayers.size();x++)
			{
				this.mForegroundLayers.get(x).draw(g);
			}
			if (mDamageLayer != null) mDamageLayer.draw(g);
		}
	}


	/**
	 * Tell every layer about the damage.
	 */
	@Override
	public void onDamage() {
		
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).onDamage();
		}
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).onDamage();
		}
		if (mDamageLayer != null) mDamageLayer.onDamage();
	}


	/**
	 * Tell every layer about the new screen size.
	 */
	@Override
	public void onScreenSizeChanged(int screenWidth, int screenHeight) {
		
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).onScreenSizeChanged(screenWidth, screenHeight);
		}
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).onScreenSizeChanged(screenWidth, screenHeight);
		}
		if (mDamageLayer != null) mDamageLayer.onScreenSizeChanged(screenWidth, screenHeight);
	}


	/**
	 * Only layers whose time is outside their fade range change direction.
	 */
	public void swapTextures() {

		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).swapFadding();
		}
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).swapFadding();
		}
		if (mDamageLayer != null) mDamageLayer.swapFadding();
		
	}
	

	/**
	 * I have nothing, Nothing... to give!
	 * 
	 * @return 0
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Persist this puppy.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Order is background list, foreground list, damage flag, damage layer, and setState reads
		// in the same order. Each layer goes with its class name, so it comes back as its own
		// kind with its own state.
		dest.writeList(this.mBackgroundLayers);
		dest.writeList(this.mForegroundLayers);
		boolean hasDamage = mDamageLayer != null;
		GLHelper.putBooleanInParcel(dest, hasDamage);
		if (hasDamage) dest.writeParcelable(mDamageLayer, flags);
	}


	/**
	 * Re create me.
	 */
	public void setState(Parcel from) {
		// Old layers are dropped so a restore replaces them. When the flag is false, mDamageLayer
		// keeps its previous value.
		mBackgroundLayers.clear();
		mForegroundLayers.clear();
		
		from.readList(this.mBackgroundLayers, DrawableLayer.class.getClassLoader());
		from.readList(this.mForegroundLayers, DrawableLayer.class.getClassLoader());
		
		if (GLHelper.getBooleanOutOfParcel(from))
		{
			mDamageLayer = from.readParcelable(DrawableLayer.class.getClassLoader());
		}
	}
	
	public void setNonParcelableObject(IGLObject obj)
	{
		// Every layer gets the same GL object.
		for (int x=0;x<this.mBackgroundLayers.size();x++)
		{
			mBackgroundLayers.get(x).setNonParcelables(obj);
		}
		for (int x=0;x<this.mForegroundLayers.size();x++)
		{
			mForegroundLayers.get(x).setNonParcelables(obj);
		}
		if (mDamageLayer != null) mDamageLayer.setNonParcelables(obj);
	}
	
	
}
