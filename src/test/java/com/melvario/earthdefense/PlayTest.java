/*
 * Tests that launch the game through Host, reach the play screen with Play.startGame, then act as
 * a player with world-space taps, back presses and an ad callback. Results are checked by reading
 * the renderer's private fields through Play.field. Each test builds its own activity, so no game
 * state carries between tests. Scores are set to known values before firing, so the charge for a
 * missile can be checked as an exact subtraction.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.baseobjects.GroundPhysObj;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.HUD;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.glutils.LabelManager;
import com.melvario.glutils.NumberManager;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void startShowsThePlayScreenWithThemeBasesAndHud() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        // A fresh game has three bases, and the tests below look them up near x -20, 0 and 20.
        assertEquals(3, bases.getMyBases().size());
        int theme = Play.field(game, "mThemeInUse");
        // The test does not fix which theme is chosen, so it only checks that the index falls in
        // 0..2.
        assertTrue(theme >= 0 && theme < 3);
        HUD hud = Play.field(game, "mHUD");
        LabelManager[] labels = Play.field(hud, "mLabelManagers");
        NumberManager[] numbers = Play.field(hud, "mNumberManagers");
        // A positive right edge for label 2 of the first label manager shows that this HUD label
        // was laid out with a size.
        assertTrue(labels[0].getRect(2).right > 0);
        // The multiplier id is expected at 1 in the first number manager.
        assertEquals(1, numbers[0].findLabel(HUD.ID_MULTI));
        AI ai = Play.field(game, "mAI");
        // A new game starts at wave 1.
        assertEquals(1, ai.getWave());
    }

    /**
     * Returns the first base whose x lies strictly within one world unit of x, so -20 matches a
     * base at -19.6. Fails the test when none does.
     */
    static BaseBBCPhysObj baseAt(BaseManager bases, float x) {
        for (BaseBBCPhysObj b : bases.getMyBases()) if (Math.abs(b.mX - x) < 1) return b;
        throw new AssertionError("no base at " + x);
    }

    /**
     * True when at least one of the base's missiles reports itself alive.
     */
    static boolean flying(BaseBBCPhysObj base) {
        for (MissileSpherePhysObj m : base.getMissiles()) if (m.isAlive()) return true;
        return false;
    }

    @Test
    public void tapsFireFromTheNearestReadyBaseAtACost() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        Player player = Play.field(game, "mHumanPlayer");
        // A known score makes the charge exact to check.
        player.setScore(1000);
        BaseBBCPhysObj left = baseAt(bases, -20), middle = baseAt(bases, 0), right = baseAt(bases, 20);
        // Firing should cost half the missile's score, rounded down by long division, so a score
        // of 301 gives 150.
        long cost = left.getMissiles().get(0).getScore() / 2;

        // A tap at x -19 is nearest the left base.
        Play.tapWorld(activity, game, -19, 20);
        Host.frames(activity, 50);
        assertTrue(flying(left));
        assertEquals(1000 - cost, player.getScore());

        // the left base cools down, so the next nearest fires
        Play.tapWorld(activity, game, -19, 20);
        Host.frames(activity, 50);
        // The middle base fires second and the right one stays idle, because x 0 is nearer to -19
        // than x 20 is.
        assertTrue(flying(middle));
        assertFalse(flying(right));
    }

    @Test
    public void anExplosionThatCatchesAnAIMissileScores() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        AI ai = Play.field(game, "mAI");
        Player player = Play.field(game, "mHumanPlayer");
        MissileSpherePhysObj enemy = null;
        // Waits up to ten seconds of wall time for the AI to launch a missile that is alive and
        // not yet exploding. If several qualify in one pass, the last one is kept.
        long launched = System.currentTimeMillis() + 10000;
        while (enemy == null && System.currentTimeMillis() < launched) {
            Host.frames(activity, 50);
            for (MissileSpherePhysObj m : ai.getAIMissiles()) if (m.isAlive() && !m.isExploding()) enemy = m;
        }
        assertNotNull(enemy);
        // hold it still where the player aims
        enemy.mVelocity.resetXYZ();
        enemy.mAcceleration.resetXYZ();
        // With velocity and acceleration zeroed, the missile keeps this position, so the point
        // tapped next stays on it while the player's shot travels.
        enemy.mY = -20;
        Play.tapWorld(activity, game, enemy.mX, enemy.mY);
        // Frames are drawn for up to eight seconds, stopping early once the missile explodes.
        long end = System.currentTimeMillis() + 8000;
        while (!enemy.isExploding() && System.currentTimeMillis() < end) Host.frames(activity, 50);

        assertTrue(enemy.isExploding());
        // Only a positive score is required after the catch, not an exact amount.
        assertTrue(player.getScore() > 0);
    }

    @Test
    public void aTapOnABaseDestroysItAndShowsTheDamage() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        Player player = Play.field(game, "mHumanPlayer");
        player.setScore(1000);
        BaseBBCPhysObj middle = baseAt(bases, 0);
        long cost = middle.getMissiles().get(0).getScore() / 2;

        // The case under test is a tap right on the base, not the sky above it.
        Play.tapWorld(activity, game, middle.mX, middle.mY);
        Host.frames(activity, 200);

        assertFalse(middle.isExplodeable());
        assertEquals(1, bases.numberOfDeadBases());
        // The costs apply in order: 1000 less the firing cost, then halved, with integer division.
        // A cost of 150 leaves 850, then 425.
        assertEquals((1000 - cost) / 2, player.getScore());
        Object theme = Play.field(Play.field(game, "mThemeManager"), "mCurrentTheme");
        // A damage layer timer above zero shows that the damage effect has started running.
        assertTrue((float) Play.field(Play.field(theme, "mDamageLayer"), "mCurrentTime") > 0);
        // Robolectric's vibrator shadow records the length of the last vibration, which is
        // expected to be 300.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void backReturnsToTheTitleScreen() throws Exception {
        Activity activity = Host.launch().get();
        Play.startGame(activity);
        Play.back(activity);
        Host.frames(activity, 100);
        // Back during play switches to the title renderer instead of finishing the activity.
        assertTrue(Host.gpu(activity).getRenderer() instanceof TitleScreenRenderer);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAdDuringPlayLiftsTheGroundAndBasesOnce() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        GroundPhysObj ground = Play.field(game, "mGroundPhysObj");
        BaseBBCPhysObj base = ((BaseManager) Play.field(game, "mBaseManager")).getMyBases().get(0);
        float groundTop = ground.mTopBound, baseY = base.mY;

        ((EarthDefenseMain) activity).onReceiveAd(AdUtils.getAdViewInUse());
        Host.frames(activity, 100);

        // Ground and base each rise by exactly one mAdHeight, within 0.01, so a lift applied twice
        // would fail these checks.
        assertEquals(groundTop + EarthDefenseGLRenderer.mAdHeight, ground.mTopBound, 0.01);
        assertEquals(baseY + EarthDefenseGLRenderer.mAdHeight, base.mY, 0.01);
    }
}
