/*
 * Tests the settings flow. Tapping the title screen's Options label starts SettingsActivity, and
 * each information entry there opens a dialog with its expected text. Preferences written before
 * launch change the title music, the AI's difficulty and round time, the frame period, and the
 * sound and vibration flags.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.melvario.earthdefense.ai.AI;
import com.melvario.physics.MyLabel;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void optionsOpensTheSettingsScreen() throws Exception {
        Activity activity = Host.launch().get();
        Host.frames(activity, 100);
        MyLabel options = Play.field(Host.gpu(activity).getRenderer(), "mOptions");
        Play.tap(activity, options.mX, options.mY);
        Host.frames(activity, 800);

        // Robolectric records started activities instead of launching them, so the intent is read
        // back and the settings activity is built from it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // The settings screen holds seven preferences.
        assertEquals(7, settings.getPreferenceScreen().getPreferenceCount());
    }

    @Test
    public void eachEntryOpensItsDialog() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each pair is a preference key and a fragment that its dialog message must contain.
        String[][] entries = {{"eula_dummy_key", "END USER LICENSE AGREEMENT"},
                {"eula_add_on_dummy_key", "Coarse Location"}, {"sound_music_copyrights", "sound effects"}};
        for (String[] entry : entries) {
            Preference preference = settings.getPreferenceScreen().findPreference(entry[0]);
            // The click listener is called directly and must return true to report the click as
            // handled.
            assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
            // The latest dialog is the one this entry's click just opened.
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(entry[0], message.getText().toString().contains(entry[1]));
        }
    }

    @Test
    public void theGameObeysTheSettings() throws Exception {
        // commit writes synchronously, so the values are in place before the activity reads them
        // at launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("difficulty", "2").putString("framerate", "20")
                .putBoolean("sound", false).putBoolean("vibration", false).commit();
        Activity activity = Host.launch().get();
        Host.frames(activity, 100);
        // With sound off, the title screen should not create its music player.
        assertNull(Play.field(Host.gpu(activity).getRenderer(), "mThemeMusic"));

        EarthDefenseGLRenderer game = Play.startGame(activity);
        AI ai = Play.field(game, "mAI");
        assertEquals(2, ai.getCurrentDifficulty());
        // Difficulty 2 is expected to give a round time of 120.
        assertEquals(120, ai.getTotalRoundTime());
        // A framerate of 20 gives a frame period of 50, as 1000 / 20 = 50.
        assertEquals(50L, (long) Play.field(game, "mSpf"));
        // Both static flags in PreferencesHelper must be off after they are read from the stored
        // preferences.
        assertFalse(PreferencesHelper.mSound || PreferencesHelper.mVibration);
    }
}
