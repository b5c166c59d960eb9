/*
 * Tests that a game and the title screen come back after the activity is torn down and rebuilt.
 * recreate saves the instance state, sends the Bundle through a Parcel and builds a fresh
 * EarthDefenseMain from it. The game test then checks that the score, wave, dead bases, icons and
 * theme layers are restored and that play goes on. The title test checks that the title screen
 * returns and the activity stays open.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.ThemeManager;
import com.melvario.earthdefense.themes.specefics.AdjustedDrawableLayer;
import com.melvario.earthdefense.themes.specefics.ClassicDamageScreen;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecreateTest {

    /** Saves the activity's state through a real Parcel, ends it and starts it again from that state. */
    static Activity recreate(ActivityController<Activity> controller) {
        Bundle saved = new Bundle();
        // The state is captured first, then the old activity goes through pause, stop and destroy,
        // as Android would end it.
        controller.saveInstanceState(saved).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle out and reading it back forces every saved value to be parcelable,
        // which an in-memory Bundle would never check.
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The app's class loader is needed to unparcel the game's own classes. Without it, reading
        // them back can fail with a class-not-found error.
        restored.setClassLoader(EarthDefenseMain.class.getClassLoader());
        Intent intent = controller.getIntent();
        // The new activity is built with the old intent so it starts as the old one did.
        return Robolectric.buildActivity(EarthDefenseMain.class, intent).setup(restored).get();
    }

    @Test
    public void aRunningGameComesBackAfterTheActivityIsRecreated() throws Exception {
        ActivityController<Activity> main = Host.launch();
        Activity activity = main.get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        // Tapping the first base destroys it, which leaves one dead base to be restored.
        Play.tapWorld(activity, game, bases.getMyBases().get(0).mX, bases.getMyBases().get(0).mY);
        Host.frames(activity, 1000);
        ((Player) Play.field(game, "mHumanPlayer")).setScore(4321);
        // The icon ids and the wave are read before recreating, for comparison afterwards.
        Object icons = Play.field(Play.field(game, "mThemeManager"), "mCurrentIcon");
        int[] iconIds = Play.field(icons, "mRequiredIcons");
        int wave = ((AI) Play.field(game, "mAI")).getWave();
        Object theme = Play.field(Play.field(game, "mThemeManager"), "mCurrentTheme");
        ((AdjustedDrawableLayer) ((List<?>) Play.field(theme, "mBackgroundLayers")).get(0)).setAdjustments(0.5f, 0.25f);

        Activity again = recreate(main);
        Host.frames(again, 200);
        EarthDefenseGLRenderer restored = (EarthDefenseGLRenderer) Host.gpu(again).getRenderer();
        // A different renderer instance shows the game was rebuilt, not kept.
        assertNotSame(game, restored);
        Player player = Play.field(restored, "mHumanPlayer");
        BaseManager restoredBases = Play.field(restored, "mBaseManager");
        assertEquals(4321, player.getScore());
        assertEquals(wave, ((AI) Play.field(restored, "mAI")).getWave());
        assertEquals(3, restoredBases.getMyBases().size());
        // The base destroyed before recreating is still dead.
        assertEquals(1, restoredBases.numberOfDeadBases());
        ThemeManager themes = Play.field(restored, "mThemeManager");
        // A nonzero texture id for the base icon shows the icon textures were loaded again after
        // the restore.
        assertNotEquals(0, themes.getRequiredTexture(Icons.ICON_BASE));
        assertArrayEquals(iconIds, Play.field(Play.field(themes, "mCurrentIcon"), "mRequiredIcons"));
        // the theme's layers come back as their own kinds, with their own state
        theme = Play.field(themes, "mCurrentTheme");
        Object background = ((List<?>) Play.field(theme, "mBackgroundLayers")).get(0);
        // Only the height adjustment, 0.25, set on the first background layer before recreating is
        // checked, and it must match exactly.
        assertEquals(0.25f, (float) Play.field(background, "mTextureHeightAdjust"), 0);
        // The damage layer comes back as its concrete ClassicDamageScreen type.
        assertTrue(Play.field(theme, "mDamageLayer") instanceof ClassicDamageScreen);

        // play goes on: a tap fires from a living base
        BaseBBCPhysObj living = restoredBases.getMyBases().get(2);
        // Index 2 is alive because the first tap destroyed index 0. The tap at y 20 aims above it.
        Play.tapWorld(again, restored, living.mX, 20);
        Host.frames(again, 100);
        assertTrue(PlayTest.flying(living));

        Play.back(again);
        // The renderer should switch right after back, with no frames drawn in between.
        assertTrue(Host.gpu(again).getRenderer() instanceof TitleScreenRenderer);
    }

    @Test
    public void theTitleScreenSavesNothingAndComesBack() throws Exception {
        ActivityController<Activity> main = Host.launch();
        Host.frames(main.get(), 100);
        Activity again = recreate(main);
        Host.frames(again, 100);
        // A recreated title screen comes back as the title renderer, and the activity is not
        // finishing.
        assertTrue(Host.gpu(again).getRenderer() instanceof TitleScreenRenderer);
        assertFalse(again.isFinishing());
    }
}
