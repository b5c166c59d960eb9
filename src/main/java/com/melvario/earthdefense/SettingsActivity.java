/*
 * Shows the preference screen loaded from the settings XML and attaches click handlers to three of
 * its entries. Each handler opens an alert dialog with an OK button: the EULA, the add-on's
 * location consent, and the music and sound credits read from an assets text file. The dialogs
 * take this activity as their context, so they appear over this screen instead of opening a new
 * activity.
 */
package com.melvario.earthdefense;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.melvario.legal.Legal;

public final class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings);
		
		// IMPORTANT! since eula should be shown as a dialog, we need
		// to do some thing like this. We cannot create another activity
		// of our self
		Preference eula = getPreferenceScreen().
								findPreference("eula_dummy_key");
		// findPreference returns null when a key is absent from the settings XML, so each key used
		// here must match an entry in that file.
		eula.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				AlertDialog.Builder build = Legal.getEulaDialog(SettingsActivity.this);
				build.setPositiveButton("OK", null);
				build.show();
				// Returning true reports the click as handled.
				return true;
			}
		});
		
		// @formatter:off
		//
		//		Location consent of the add-on
		//
		// @formatter:on
		Preference eulaAddon = getPreferenceScreen().
				findPreference("eula_add_on_dummy_key");
		eulaAddon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				AlertDialog.Builder build = 
						Legal.getLocationConsentDialog(SettingsActivity.this);
		
				build.setPositiveButton("OK", null);
				build.show();
				return true;
			}
		});
		
		// @formatter:off
		//
		//		Copy rights for music and sound
		//
		// @formatter:on
		Preference musicSoundCopyRights = getPreferenceScreen().
				findPreference("sound_music_copyrights");
		musicSoundCopyRights.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				AlertDialog.Builder build = new AlertDialog.Builder(SettingsActivity.this);
				build.setTitle("Music and Sound Effects");
				build.setCancelable(true);
				// The dialog body is the text that Legal loads from the music_sound_effects.txt
				// asset.
				build.setMessage(Legal.loadAssetsFile(SettingsActivity.this, 
						"music_sound_effects.txt"));
				build.setPositiveButton("OK", null);
				build.show();
				return true;
			}
		});
	}
}
