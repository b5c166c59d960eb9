package com.melvario.earthdefense.themes;

import android.content.Context;
import android.opengl.GLU;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds up to HARD_CAP_ICONS themes and icon sets, with one of each current. Most calls go
 * straight to the current theme or icons, so at least one of each must be added first.
 */
public class ThemeManager implements ReSizeable, Damageable, Parcelable {
	
	/**
	 * Caps both the theme list and the icons list; once either holds this many, further adds are
	 * refused.
	 */
	public final static int HARD_CAP_ICONS = 4;//read carefully its usage before changing it.

	private Vector<Theme> mThemes = new Vector<Theme>(HARD_CAP_ICONS);
	
	private Vector<Icons> mThemeIcons = new Vector<Icons>(HARD_CAP_ICONS);

	private Theme mCurrentTheme;

	private Icons mCurrentIcon;
	
	private int mScreenHeight, mScreenWidth;

	private boolean mThemeAndIconSynced = false;
	
	public ThemeManager() {
	}

	public ThemeManager(Parcel source) {
		setState(source);
	}

	/**
	 * To add a theme to the manager.
	 * The first theme added becomes the current one.
	 * 
	 * @param theme
	 * @return true if the adding operation went fine or false if not.
	 */
	public boolean addTheme(Theme theme) {
		// Once full, the theme is dropped, false is returned and the current theme stays as it
		// was.
		if (mThemes.size() >= HARD_CAP_ICONS) {
			return false;
		}

		mThemes.add(theme);
		if (mCurrentTheme == null) {
			mCurrentTheme = theme;
		}
		return true;
	}

	/**
	 * To add an icons object to the list.
	 * The first icons object added becomes the current one.
	 * 
	 * @param icons
	 * @return true if success, false if no space is left for another Icons object.
	 */
	public boolean addIcons(Icons icons) {
		// Same cap as themes; a refused icons object never becomes current.
		if (mThemeIcons.size() >= HARD_CAP_ICONS)
			return false;

		mThemeIcons.add(icons);
		if (mCurrentIcon == null) {
			mCurrentIcon = icons;
		}
		return true;
	}

	public void advance(float timeStep) {
		mCurrentTheme.advance(timeStep);
	}

	public void draw(GL10 gl, boolean drawBackground) {

		// Both matrices are pushed here and popped in reverse order, so the caller gets its
		// projection and modelview back, with modelview left active.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// Origin at screen centre: 800x480 gives x from -400 to 400 and y from -240 to 240.
		// Integer division, so a width of 801 also gives -400 to 400.
		GLU.gluOrtho2D(gl, -mScreenWidth / 2, mScreenWidth / 2, -mScreenHeight / 2, mScreenHeight / 2);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		mCurrentTheme.draw(gl, drawBackground);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);

	}

	public void setChangeTime(float time) {
		mCurrentTheme.setChangeTime(time);
	}

	public void generateTextures(GL10 gl, Context c, boolean[] loadMipMap) {
			mCurrentIcon.loadTexturesFromIcons(gl, c, loadMipMap, true);
	}

	public void generateTextures(GL10 gl, Context c) {
		
		// One flag per required icon index, passed as the loadMipMap flags. Base, explosion and
		// store are true. Indices not set here stay false by Java default.
		boolean[] loadMipMap = new boolean[Icons.NUMBER_OF_REQUIRED_ICONS];
		loadMipMap[Icons.ICON_BASE] = true;
		loadMipMap[Icons.ICON_CLOCK] = false;
		loadMipMap[Icons.ICON_EXPLOSION] = true;
		loadMipMap[Icons.ICON_PLAYER_MISS] = false;
		loadMipMap[Icons.ICON_AI_MISS] = false;
		loadMipMap[Icons.ICON_STORE] = true;
		
		mCurrentIcon.loadTexturesFromIcons(gl, c, loadMipMap, true);
	}

	public void deleteTextures(GL10 gl) {
		mCurrentIcon.deleteTexturesFromIcons(gl);
		mThemeAndIconSynced = false;//the buffers are useless.
	}

	/**
	 * Call after textures are loaded for the current icons; deleteTextures clears the synced flag
	 * again.
	 */
	public void tellThemeToUseIcons() {
		mCurrentTheme.onThemeChanged(mCurrentIcon);
		mThemeAndIconSynced = true;
		
	}

	@Override
	public void onScreenSizeChanged(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
		mCurrentTheme.onScreenSizeChanged(w, h);
	}

	@Override
	public void onDamage() {
		mCurrentTheme.onDamage();
	}
	
	
    public int getRequiredTexture(int i){
    	return mCurrentIcon.getRequiredTexture(i);
    }

    public int getOptionalTexture(String tag){
    	return mCurrentIcon.getOptionalTexture(tag);
    }

	public void swapTextures() {
		mCurrentTheme.swapTextures();		
	}
	
	//PARCELABLE SECTION--------------------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Order is icons list, themes list, current icons, current theme, width, height, synced
		// flag. setState must read in exactly this order.
		dest.writeTypedList(mThemeIcons);
		dest.writeTypedList(mThemes);

		mCurrentIcon.writeToParcel(dest, flags);

		mCurrentTheme.writeToParcel(dest, flags);

		dest.writeInt(mScreenWidth);
		dest.writeInt(mScreenHeight);
		
		GLHelper.putBooleanInParcel(dest, mThemeAndIconSynced);
	}
	
	public static final Parcelable.Creator<ThemeManager> CREATOR = new Parcelable.Creator<ThemeManager>() {
	
	public ThemeManager[] newArray(int size) { return new ThemeManager[size]; }
	
	public ThemeManager createFromParcel(Parcel source) {
		return new ThemeManager(source);	
	}
	};
	
	/**
	 * Reads the state in the same order writeToParcel wrote it.
	 * The current icons and theme are rebuilt as separate objects,
	 * and the theme is always marked as not synced with the icons.
	 * 
	 * @param in
	 */
	public void setState(Parcel in) {

		in.readTypedList(mThemeIcons, Icons.CREATOR);
		in.readTypedList(mThemes, Theme.CREATOR);

		mCurrentIcon = new Icons(in);
		
		mCurrentTheme = new Theme(in);

		mScreenWidth = in.readInt();
		mScreenHeight = in.readInt();
		
		mThemeAndIconSynced = GLHelper.getBooleanOutOfParcel(in);
		mThemeAndIconSynced = false;
	}

	/**
	 * Themes use IGLObjects and to save memory,
	 * the object should be a shared one.
	 * 
	 * @param obj
	 */
	public void setNonParcelables(IGLObject obj) {
		
		// Set separately because after setState the current theme is its own object, not one of
		// the list entries.
		mCurrentTheme.setNonParcelableObject(obj);
		
		for(int i = 0; i < mThemes.size(); i++){
			mThemes.get(i).setNonParcelableObject(obj);
		}
	}
	
}
