/*
 * Tests the title screen right after launch: portrait full screen, both models and every label
 * loaded, music playing, ad bar placement and a rising missile. Also tests the About flow, where
 * the first back sends the credits away and only a second back finishes the activity.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.admob.android.ads.AdListener;
import com.melvario.glutils.glprimitives.GLObjectAbstr;
import com.melvario.physics.MyLabel;
import com.melvario.physics.PhysObject;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    @Test
    public void startShowsTheTitleScreenFullScreenWithModelsLabelsMusicAndAds() throws Exception {
        Activity activity = Host.launch().get();
        Host.frames(activity, 200);
        TitleScreenRenderer title = (TitleScreenRenderer) Host.gpu(activity).getRenderer();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // FLAG_FULLSCREEN must be among the window's flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // both models from the raw resources: 8 faces of the Earth, 2 of the missile
        assertEquals(24, ((GLObjectAbstr) ((PhysObject) Play.field(title, "mEarth")).getIGLObject()).mCount);
        // mCount counts vertices, three to a face, so the missile's 2 faces give 6 and the Earth's
        // 8 give 24.
        PhysObject missile = Play.field(title, "mMissile");
        assertEquals(6, ((GLObjectAbstr) missile.getIGLObject()).mCount);
        // Each label must have a size and a texture id, which shows its text was rendered to a
        // texture.
        for (String name : new String[] {"mEarthLabel", "mDefenseLabel", "mGLLabel", "mStart", "mOptions", "mAbout", "mMelvarioLogo", "mCredits"}) {
            MyLabel label = Play.field(title, name);
            assertTrue(name, label.mWidth > 0 && label.mHeight > 0);
            assertNotEquals(name, 0, label.mTextureId);
        }
        // The title music is already playing after 200 frames.
        assertTrue(((MediaPlayer) Play.field(title, "mThemeMusic")).isPlaying());

        // without the paid add-on the ad bar sits at the bottom
        View adBar = activity.findViewById(R.id.ad_container);
        // The ad bar must be attached to the window, not just inflated.
        assertTrue(adBar.isAttachedToWindow());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adBar.getLayoutParams()).gravity);
        // handed again to the container that holds it, the ad stays there and takes the new listener
        AdListener listener = (AdListener) activity;
        // Handing the same container in again checks that addAdView neither moves the ad view
        // elsewhere nor drops it.
        AdUtils.addAdView(activity, (ViewGroup) adBar, listener);
        assertSame(adBar, AdUtils.getAdViewInUse().getParent());
        // The ad view's listener is replaced by the one just passed.
        assertSame(listener, Play.field(AdUtils.getAdViewInUse(), "mListener"));

        // frames draw on: the missile rises
        float y = missile.mY;
        // After 300 more frames, the missile's y must be higher than before.
        Host.frames(activity, 300);
        assertTrue(missile.mY > y);
    }

    @Test
    public void aboutFliesTheCreditsInAndBackSendsThemAwayThenLeaves() throws Exception {
        Activity activity = Host.launch().get();
        Host.frames(activity, 100);
        TitleScreenRenderer title = (TitleScreenRenderer) Host.gpu(activity).getRenderer();
        MyLabel about = Play.field(title, "mAbout"), credits = Play.field(title, "mCredits");

        // Tapping About starts the credits flying in.
        Play.tap(activity, about.mX, about.mY);
        Host.frames(activity, 800);
        // After 800 frames, the credits sit centred at x 0, within 1.
        assertEquals(0, credits.mX, 1);
        assertTrue(Play.field(title, "mAboutShowing"));

        // The first back only closes the About view, so the activity keeps running.
        Play.back(activity);
        assertFalse(activity.isFinishing());
        // 2500 frames give the credits time to fly out before the flag is checked.
        Host.frames(activity, 2500);
        assertFalse(Play.field(title, "mAboutShowing"));

        // With About closed, back now finishes the activity.
        Play.back(activity);
        assertTrue(activity.isFinishing());
    }
}
