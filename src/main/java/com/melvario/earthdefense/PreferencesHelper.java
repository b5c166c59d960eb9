/*
 * Reads four settings from the default shared preferences into static fields in a single call to
 * loadSettings. Each preference key and its default value are string resources, and numeric
 * settings are stored as strings and parsed. mPrefs and mContext are set only for the duration of
 * loadSettings, so the private helpers work only while it is running.
 */
package com.melvario.earthdefense;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferencesHelper {
    // std holders
    private static SharedPreferences mPrefs;
    private static Context mContext;

    // settings
    static boolean mSound;
    static boolean mVibration;
    static int mDifficulty;
    static int mFrameRate;

    private static final String PREF_SCORES = "SCORES";

    // call this method for first load
    static void loadSettings(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mContext = context;

        mSound = getBoolean(R.string.pref_key_sound, R.string.pref_key_sound_default);
        mVibration = getBoolean(R.string.pref_key_vibration, R.string.pref_key_vibration_default);
        mDifficulty = getInt(R.string.pref_key_difficulty, R.string.pref_key_difficulty_default);
        mFrameRate = getInt(R.string.pref_key_framerate, R.string.pref_key_framerate_default);

        // release the references once the settings are loaded
        mPrefs = null;
        mContext = null;
    }

    /**
     * The stored value and the default are strings, so a stored "30" yields 30. A value that is
     * not numeric throws NumberFormatException.
     */
    private static int getInt(int prefKeyId, int prefKeyDefaultId) {
        return Integer.parseInt(mPrefs.getString(getString(prefKeyId), getString(prefKeyDefaultId)));
    }

    /**
     * The default resource text is parsed by Boolean.valueOf: "true" in any letter case gives
     * true, and any other text gives false.
     */
    private static boolean getBoolean(int prefKeyId, int prefKeyDefaultId) {
        return mPrefs.getBoolean(getString(prefKeyId),
                Boolean.valueOf(getString(prefKeyDefaultId)));
    }

    private static String getString(int stringId) {
        return mContext.getString(stringId);
    }
}
