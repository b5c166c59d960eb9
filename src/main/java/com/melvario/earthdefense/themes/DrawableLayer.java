package com.melvario.earthdefense.themes;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable object than blends two textures based on time.
 */
public class DrawableLayer extends PhysObject implements
												Themeable,
												Damageable,
												ReSizeable {

	/**
	 * The primary texture key. This 
	 * key will be used to acquire my initial texture.
	 */
	private String mPrimaryKey;
	
	/**
	 * A second texture key to blend with the primary one.
	 */
	private String mSecondaryKey;
	
	/**
	 * The secondary texture ID that will be blended.
	 */
	private int mSecondaryTextureID;
	
	/**
	 * How much time is remaining in the current fade.
	 */
	private float mTimeRemaining;
	
	/**
	 * The total time of one fade.
	 */
	private float mTimeToChange;
	
	/**
	 * is my remaining time counting down?
	 */
	private boolean mFadeOut = true;
	
	/**
	 * The order I should be drawn in related to all 
	 * my siblings.
	 */
	private int mDrawPriority;
	
	/**
	 * The comparator for drawing order.
	 */
	public static final Comparator<DrawableLayer> DrawOrderComparator = new Comparator<DrawableLayer>(){

		@Override
		public int compare(DrawableLayer arg0, DrawableLayer arg1) {
			// Sorts ascending by draw order, so lower numbers sort and draw first.
			return (arg0.getDrawOrder() - arg1.getDrawOrder());
		}
		
	};
	
	/**
	 * Creates layers from parcels.
	 */
	public static final Parcelable.Creator<DrawableLayer> CREATOR = new Parcelable.Creator<DrawableLayer>() {

		@Override
		public DrawableLayer[] newArray(int size) {
			return new DrawableLayer[size];
		}

		@Override
		public DrawableLayer createFromParcel(Parcel source) {
			return new DrawableLayer(source);
		}
		
		
	};

	/**
	 * Recreate a layer from a parcel. The GL object is not
	 * parcelled; set it with setNonParcelables.
	 * 
	 * @param from the parcel holding my state.
	 */
	public DrawableLayer(Parcel from)
	{
		// No GL object is restored from a parcel. It is supplied later through setNonParcelables.
		super(null, 0);
		setState(from);
	}
	
	/**
	 * @param glObj The object I use for drawing me
	 */
	public DrawableLayer(IGLObject glObj)
	{
		super(glObj);
	}
	
	/**
	 * duh... when I should start blending textures.
	 * 
	 * @param seconds the time you will be drawn w/o blending
	 */
	public void setTimeToChange(float seconds)
	{
		// Remaining time starts full, so a new fade begins on the primary texture alone.
		mTimeToChange = seconds;
		mTimeRemaining = seconds;
	}
	
	/**
	 * move me and check the texture markers to see if 
	 * we should now blend textures.
	 * 
	 * @param sec how much time has passed.
	 */
	public void advance(float sec)
	{ 
		super.advance(sec);
		// Fading runs only once a secondary texture ID is resolved (non-zero). The remaining time
		// moves between 0 and mTimeToChange and can overshoot by one step before the direction
		// flips.
		if (mSecondaryTextureID != 0)
		{
			if (mFadeOut)
			{
				mTimeRemaining -= sec;
			}
			else mTimeRemaining += sec;
			if (mTimeRemaining < 0 || mTimeRemaining > mTimeToChange)
			{
				swapFadding();
			}
		}
	}

	/**
	 * Based on the time alive, either start or stop fading
	 * out or fading back in.
	 */
	public void swapFadding()
	{
		// Flips direction only when the time is outside 0..mTimeToChange. Inside that range a call
		// changes nothing.
		if (mTimeRemaining < 0) mFadeOut = false;
		else if (mTimeRemaining > mTimeToChange) mFadeOut = true;
	}
	
	/**
	 * Draw two objects w/ opacity.
	 * 
	 * @param g context I'm drawing in.
	 */
	public void draw(GL10 g)
	{
		g.glEnable(GL10.GL_BLEND);
		super.draw(g);
		
		if (mSecondaryTextureID != 0)
		{
			// Secondary alpha grows as time runs out: with 4 s total and 1 s left it is 0.75, and
			// at 0 left it is fully opaque.
			g.glColor4f(1,1,1,1-(mTimeRemaining / mTimeToChange));
			int tex = mTextureId; 
			// Swapped only for the second inherited draw and restored right after, so the primary
			// stays this layer's texture.
			mTextureId = mSecondaryTextureID; 
			super.draw(g);
			mTextureId = tex; 
			// Back to opaque white so later draws are not faded.
			g.glColor4f(1,1,1,1);
		}
		
		g.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * Not used by me
	 */
	public void onDamage() { }


	/**
	 * Set the key I get my first texture with.
	 */
	public void setMyPrimaryTextureKey(String newKey) {
		this.mPrimaryKey = newKey;
	}

	/**
	 * Get my primary texture key.
	 */
	public String getMyPrimaryTextureKey() {
		return this.mPrimaryKey;
	}

	/**
	 * Set the second texture I blend from.
	 */
	public void setMySecondaryTextureKey(String newKey) {
		 this.mSecondaryKey = newKey;
	}
	
	/**
	 * Another class resolved my secondary texture key for me.
	 */
	public void setMySecondaryTexture(int textureID)
	{
		this.mSecondaryTextureID = textureID;
	}

	/**
	 * get my second texture key.
	 */
	public String getMySecondaryTextureKey() {
		return this.mSecondaryKey;
	}

	/**
	 * set the order in which I am drawn with reference to my 
	 * sibling objects. Lower numbers are drawn first.
	 */
	public void setDrawOrder(int order) {
		this.mDrawPriority = order;
	}

	/**
	 * @return my drawing order.
	 */
	public int getDrawOrder() {
		return this.mDrawPriority;
	}
	
	/**
	 * Update my interface with a theme change.
	 * 
	 * @param newIcons the collection of art for this interface item.
	 */
	public void onThemeChanged(Icons newIcons)
	{
		if (mPrimaryKey != null) {
			// Only keys that are set are resolved, and each must exist among newIcons' loaded
			// optional textures.
			mTextureId = newIcons.getOptionalTexture(mPrimaryKey);
		}
		if (mSecondaryKey != null)
		{
			mSecondaryTextureID = newIcons.getOptionalTexture(mSecondaryKey);
		}
	}
	
	/**
	 * Scale me to the screen size.
	 */
	@Override
	public void onScreenSizeChanged(int width, int height) {
		super.mScale.setState(width, height, 0);
		
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.mPrimaryKey);
		dest.writeString(this.mSecondaryKey);
		dest.writeInt(this.mDrawPriority);
		// Field order here must match setState. The secondary texture ID is not written, so a
		// restored layer does not fade until onThemeChanged or setMySecondaryTexture sets it.
		dest.writeFloat(this.mTimeRemaining);
		dest.writeFloat(this.mTimeToChange);
		GLHelper.putBooleanInParcel(dest, this.mFadeOut);
	}

	@Override
	public void setState(Parcel from) {
		super.setState(from);
		this.mPrimaryKey = from.readString();
		this.mSecondaryKey = from.readString();
		this.mDrawPriority = from.readInt();
		this.mTimeRemaining = from.readFloat();
		this.mTimeToChange = from.readFloat();
		this.mFadeOut = GLHelper.getBooleanOutOfParcel(from);
	}

	public void setNonParcelables(IGLObject obj)
	{
		this.mGLObject = obj;
	}
}
