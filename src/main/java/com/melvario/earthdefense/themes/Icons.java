package com.melvario.earthdefense.themes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.GLHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * The data structure that holds all the artwork necessary to completely the game.
 * 
 * Methods fall into two categories for similar printable objects.
 * as individual textures and as a collection of textures.
 */
public class Icons implements Parcelable {

	/**
	 * Number of required icons.
	 */
	public static int NUMBER_OF_REQUIRED_ICONS = 0;
	
	/**
	 * not all icons set
	 */
	private static final int MODE_INVALID = -1;
	
	/**
	 * icons set and ready to be made into textures
	 */
	private static final int MODE_ICONS_LOADED = 1;
	
	/**
	 * textures have been loaded from icons.
	 */
	private static final int MODE_TEXTURES_LOADED = 2;
	
	/**
	 * The icons that represent the players misfiring a missile.
	 */
	public static final int ICON_PLAYER_MISS = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icons that represent the ai misfiring a missile.
	 */
	public static final int ICON_AI_MISS = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icon representing who the base belongs to.
	 */
	public static final int ICON_BASE = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icons that represent the balance of who belongs to which store.
	 */
	public static final int ICON_STORE = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icon next to the clock informing players of difficulty.
	 */
	public static final int ICON_CLOCK = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icon that represents a users controllable target.
	 */
	public static final int ICON_TARGET = NUMBER_OF_REQUIRED_ICONS++;
	
	/**
	 * The icon that represents a explosion animation.
	 */
	public static final int ICON_EXPLOSION = NUMBER_OF_REQUIRED_ICONS++;

	/**
	 * Create this class from it's parceled parts.
	 */
	public static final Parcelable.Creator<Icons> CREATOR =
		new Parcelable.Creator<Icons>()
	{

		@Override
		public Icons[] newArray(int size) {
			return new Icons[size];
		}

		@Override
		public Icons createFromParcel(Parcel from) {
			return new Icons(from);
		}
		
	};
	
	/**
	 * Array of android icon resource integers.
	 */
	private int[] mRequiredIcons = new int[NUMBER_OF_REQUIRED_ICONS];
	
	/**
	 * Array of textures based on the above icons. Optional or temporary textures
	 * are handled else where.
	 */
	private int[] mRequiredTextureIDs = new int[NUMBER_OF_REQUIRED_ICONS];
	
	/**
	 * Optional and temporary icons, mapped by string key.
	 */
	private HashMap<String,Integer> mOtherIcons = new HashMap<String,Integer>();

	/**
	 * The optional and temporary textures. Mapped by the same key
	 * as the icons they were derived from.
	 */
	private HashMap<String,Integer> mOtherTextures = new HashMap<String,Integer>();
	
	/**
	 * My current state.
	 */
	private int mMode;
	
	/**
	 * Create me by hand.
	 */
	public Icons()
	{
		// Starts invalid until every required icon has a non-zero resource.
		this.mMode = MODE_INVALID;
	}
	
	/**
	 * create this class from a parcel.
	 * 
	 * @param from the parcel containing this class.
	 */
	public Icons(Parcel from)
	{
		// The mode comes from setState, which always ends in MODE_ICONS_LOADED.
		setState(from);
	}
	
	/**
	 * Set one required icon.
	 * 
	 * @param icon one of the ICON constants.
	 * @param res the corresponding icon resource id.
	 */
	public void setIcon(int icon, int res)
	{
		// icon must be 0 to NUMBER_OF_REQUIRED_ICONS - 1. The mode is recomputed on every call, so
		// icons can be set in any order.
		this.mRequiredIcons[icon] = res;
		if (allIconsSet()) this.mMode = MODE_ICONS_LOADED;
		else this.mMode = MODE_INVALID;
	}
	
	/**
	 * set ALLLLLL the icons I need more easily.
	 * @param res an int[] rep of our needs.
	 */
	public void setIcons(int[] res)
	{
		// Copies res from index 0. A longer array throws ArrayIndexOutOfBoundsException; a shorter
		// one leaves later icons as they were.
		for (int x=0;x<res.length;x++)
		{
			this.mRequiredIcons[x] = res[x];
		}
		if (allIconsSet()) this.mMode = MODE_ICONS_LOADED;
		else this.mMode = MODE_INVALID;
	}
	
	/**
	 * Make textures from the icons.
	 * 
	 * @param g The opengl context should rendering handled inside onSurfaceCreated.
	 * @param c the activity context.
	 * @param mipMap Specifies which textures should be mip mapped.
	 * @param loadOptionals use when changing icon sets at run time.
	 */
	public void loadTexturesFromIcons(GL10 g, Context c, boolean[] mipMap, boolean loadOptionals)
	{
		for (int x=0;x<this.mRequiredIcons.length;x++)
		{
			boolean doesMipping = false;
			// A null mipMap turns mipmapping off for all icons. Otherwise it needs one entry per
			// required icon. Optional icons are always loaded without mipmaps.
			if (mipMap != null) doesMipping = mipMap[x];
			mRequiredTextureIDs[x] = GLHelper.loadSingleTex(c,g, 
															this.mRequiredIcons[x], 
															doesMipping);
		}
		if (loadOptionals) loadAllOptionalIcons(g, c, false);
		
		// Ready only if every required ID is non-zero and, when optionals were loaded, every
		// optional ID too.
		if (allRequiredTexturesCorrectlyGenerated()
				&& (allOptionalTexturesCorrectlyGenerated() || !loadOptionals))
			mMode = MODE_TEXTURES_LOADED;
		else if (allIconsSet()) mMode = MODE_ICONS_LOADED;
		else mMode = MODE_INVALID;
	}
	
	/**
	 * Lose the in memory textures.
	 */
	public void deleteTexturesFromIcons(GL10 gl)
	{
		// Deletes the required and the optional textures. The IDs stay, but the icons are no
		// longer ready until the textures are loaded again.
		gl.glDeleteTextures(NUMBER_OF_REQUIRED_ICONS, this.mRequiredTextureIDs, 0);
		for (int id : this.mOtherTextures.values()) gl.glDeleteTextures(1, new int[] { id }, 0);
		if (allIconsSet()) this.mMode = MODE_ICONS_LOADED;
		else this.mMode = MODE_INVALID;
	}
	
	/**
	 * @return how many icons I should have before converting
	 * them to textures.
	 */
	public int getNumberOfRequireIcons()
	{
		// Each ICON constant takes this counter's value and then increments it, so they run 0 to 6
		// and the count is 7. Instance arrays are sized from it.
		return NUMBER_OF_REQUIRED_ICONS;
	}
	
	/**
	 * Make sure detractors stay at bay.
	 * 
	 * @return true of false whether we have all my icons. 
	 * Essentially not empty.
	 */
	public boolean allIconsSet()
	{
		boolean rc = true;
		for (int x=0;x<this.mRequiredIcons.length;x++)
		{
			// A resource ID of 0 counts as not set.
			if (mRequiredIcons[x] == 0) 
			{
				rc = false;
				break;
			}
		}
		
		return rc;
	}
	
	/**
	 * make sure all required textures are generated correctly.
	 * 
	 * @return true or false.
	 */
	public boolean allRequiredTexturesCorrectlyGenerated()
	{
		boolean rc = true;
		for (int x=0;x<this.mRequiredTextureIDs.length;x++)
		{
			if (this.mRequiredTextureIDs[x] == 0) 
			{
				rc = false;
				break;
			}
		}
		
		return rc;
	}

	/**
	 * Nifty feature that verifies the texture associations
	 * were all captured by OpenGL correctly.
	 * 
	 * @return true or false.
	 */
	public boolean allOptionalTexturesCorrectlyGenerated()
	{
		Collection<Integer> values = this.mOtherTextures.values();
		// An empty map, including one from before any optional load, counts as all generated.
		return !(values.contains(0));
	}

	/**
	 * can we use these runtime bad boys?
	 * 
	 * @return true or false.
	 */
	public boolean readyToBeUsed()
	{
		return this.mMode == MODE_TEXTURES_LOADED;
	}
	
	/**
	 * Added a special optional icon. This is for alotting more space
	 * as it is needed.
	 * 
	 * @param uriToken use same string identifier from resources.
	 * @param res the resource id to the icon.
	 */	
	public void addOptionalIcon(String uriToken, int res)
	{
		this.mOtherIcons.put(uriToken, res);
	}
	
	/**
	 * remove this icon reference from the hash.
	 * 
	 * @param uriToken  the identifier used for resources.
	 */
	public void removeOptionalIcon(String uriToken)
	{
		this.mOtherIcons.remove(uriToken);
	}
	
	/**
	 * Sick of this optional stuff.
	 */
	public void clearOptionalIcons()
	{
		this.mOtherIcons.clear();
	}
	
	/**
	 * Generates every texture we have linked to.
	 * 
	 * @param g the opengl context.
	 * @param c the activity context.
	 * @param mipMap whether the textures should be mip mapped.
	 */
	public void loadAllOptionalIcons(GL10 g, Context c, boolean mipMap)
	{
		// Previous texture IDs are dropped from the map and rebuilt from the current icon keys, so
		// a removed icon loses its entry here.
		this.mOtherTextures.clear();
		Set<String> allKeys = this.mOtherIcons.keySet();
		Iterator<String> iter = allKeys.iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			int temp = GLHelper.loadSingleTex(c, g, this.mOtherIcons.get(key), mipMap);
			mOtherTextures.put(key, temp);
		}
	}

	/**
	 * Clear all my members.
	 */
	public void clearAll()
	{
		for (int x=0;x<mRequiredIcons.length;x++)
		{
			mRequiredIcons[x] = 0;
			mRequiredTextureIDs[x] = 0;
		}

		this.mOtherIcons.clear();
		this.mOtherTextures.clear();
		this.mMode = MODE_INVALID;
	}
	
	/**
	 * return the texture we bound to an array position.
	 * 
	 * @param key one of the ICON constants.
	 */
	public int getRequiredTexture(int key)
	{
		return this.mRequiredTextureIDs[key];
	}
	
	/**
	 * @return the texture that was loaded from the optional icon
	 * with this string key.
	 */
	public int getOptionalTexture(String key)
	{
		// A key without a loaded texture gives null, and unboxing it throws NullPointerException.
		return this.mOtherTextures.get(key);
	}
	
	/**
	 * No idea what this means.
	 * 
	 * @return 0
	 */@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Save the required icon resources, along with any
	 * optional icons to this parcel.
	 * 
	 * @param out the parcel we write to.
	 * @param flags should not be used.
	 */@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// Written as: icon array, optional count, key and resource pairs, then mode. setState
		// reads in the same order. Texture IDs are not written.
		out.writeIntArray(mRequiredIcons);
		Set<String> optionals = this.mOtherIcons.keySet();
		out.writeInt(optionals.size());
		Iterator<String> iter = optionals.iterator();
		while (iter.hasNext())
		{
			String current = iter.next();
			out.writeString(current);
			out.writeInt(this.mOtherIcons.get(current));
		}
		out.writeInt(this.mMode);
	}

	/**
	 * Read this object from a parcel.
	 * 
	 * @param from the parcel containing the bytes.
	 */
	public void setState(Parcel from) {
		
		// readIntArray fills the existing array, so the parcel's array must have
		// NUMBER_OF_REQUIRED_ICONS entries.
		from.readIntArray(mRequiredIcons);
		int optionals = from.readInt();
		for (int x=0;x<optionals;x++)
		{
			String n = from.readString();
			int r = from.readInt();
			// Entries are added to the current map, which is not cleared first.
			mOtherIcons.put(n,r);
		}
		// The stored mode is read to keep the parcel position, then replaced, since textures are
		// not parcelled and must be loaded again.
		this.mMode = from.readInt();
		this.mMode = MODE_ICONS_LOADED;
		
	}
	
	
}
