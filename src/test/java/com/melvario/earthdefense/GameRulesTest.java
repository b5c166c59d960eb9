/*
 * Unit checks of the score and multiplier rules, the quadratic solver, a copied explosion, theme
 * texture loading and cloud drift, plus a running game where chained AI explosions raise the
 * multiplier and a ground hit costs score. launch sets up AI missiles that stay still at a chosen
 * point, so their explosions can be placed.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.earthdefense.gameobjects.HUD;
import com.melvario.earthdefense.gameobjects.MissileCommandExplosion;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.ThemeManager;
import com.melvario.earthdefense.themes.specefics.CloudForeground;
import com.melvario.glutils.glprimitives.GLTexturedSquare;

import host.Host;
import host.StubGL;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void scoreAndMultiplierRules() {
        Player player = new Player("P", new HUD(RuntimeEnvironment.getApplication(), new GLTexturedSquare(), 0, 0));
        player.addToMultiplier(2);
        // The multiplier goes from 1 to 3 and the flag applies it, so 10 counts as 30 and 5 as 5,
        // making 35.
        player.addToScore(10, true);
        player.addToScore(5, false);
        assertEquals(35, player.getScore());
        // The score stops at 0 rather than going negative.
        player.addToScore(-100, false);
        assertEquals(0, player.getScore());
        // Without a game the multiplier stops at 99.
        player.addToMultiplier(500);
        assertEquals(99, player.getMultiplier());

        player.setScore(15);
        // A ground hit takes the score from 15 to 13 and resets the multiplier to 1.
        player.groundHit();
        assertEquals(13, player.getScore());
        assertEquals(1, player.getMultiplier());
        player.addToMultiplier(3);
        // A base hit with multiplier 4 takes 13 to 6 and resets the multiplier again; a null base
        // is accepted.
        player.baseHit(null);
        assertEquals(6, player.getScore());
        assertEquals(1, player.getMultiplier());
    }

    @Test
    public void aCourseWithoutAccelerationIsLinearAndACopiedExplosionLivesOn() {
        // 0.5*0*t^2 + 3t - 6 = 0
        assertEquals(2f, MissileSpherePhysObj.solveQuadratic(0, 3, -6), 0f);

        // The copy made halfway through is still alive after a further half second of its own.
        MissileCommandExplosion explosion = new MissileCommandExplosion(new GLTexturedSquare(), 4, 2);
        explosion.advance(0.5f);
        MissileCommandExplosion copy = new MissileCommandExplosion(explosion);
        copy.advance(0.5f);
        assertTrue(copy.isAlive());
    }

    /** Launches dead AI missiles and holds them still at a point. */
    static List<MissileSpherePhysObj> launch(AI ai, int count, float x, float y) {
        // Only dead missiles get fired; zeroing velocity and acceleration keeps them where they
        // are put. Fewer than count come back if not enough are dead.
        List<MissileSpherePhysObj> launched = new ArrayList<>();
        for (MissileSpherePhysObj m : ai.getAIMissiles()) {
            if (launched.size() == count) break;
            if (m.isAlive()) continue;
            ai.fireRandomMissile(m);
            m.mVelocity.resetXYZ();
            m.mAcceleration.resetXYZ();
            m.mX = x;
            m.mY = y;
            launched.add(m);
        }
        return launched;
    }

    @Test
    public void chainedAIExplosionsRaiseTheMultiplierToItsCapAndGroundHitsCost() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        AI ai = Play.field(game, "mAI");
        Player player = Play.field(game, "mHumanPlayer");

        // Two missiles at one point: the first one's explosion reaches the second, and this chain
        // takes the multiplier from 1 to 2.
        List<MissileSpherePhysObj> chain = launch(ai, 2, -10, 20);
        chain.get(0).onDeath();
        Host.frames(activity, 50);
        assertTrue(chain.get(1).isExploding());
        assertEquals(2, player.getMultiplier());

        // the cap is difficulty x 20
        player.addToMultiplier(18);
        // 18 more makes 20, so the next chain would reach 21 but stays at 20.
        chain = launch(ai, 2, 10, 20);
        chain.get(0).onDeath();
        Host.frames(activity, 50);
        assertTrue(chain.get(1).isExploding());
        assertEquals(20, player.getMultiplier());

        player.setScore(1000);
        // A still missile at y -49 counts as hitting the ground: 1000 drops to 900 and the
        // multiplier goes back to 1.
        launch(ai, 1, 15, -49);
        Host.frames(activity, 50);
        assertEquals(900, player.getScore());
        assertEquals(1, player.getMultiplier());
    }

    @Test
    public void everyThemeLoadsItsTexturesAndItsCloudsDrift() {
        Context context = RuntimeEnvironment.getApplication();
        // Each theme id and its icons get their textures made on a stub GL.
        for (int id = 0; id < ThemeFactory.getThemeCount(); id++) {
            Icons icons = ThemeFactory.getIcons(id);
            ThemeManager themes = new ThemeManager();
            themes.addIcons(icons);
            themes.addTheme(ThemeFactory.getTheme(new GLTexturedSquare(), id));
            themes.generateTextures(StubGL.create(), context);
            assertTrue("theme " + id, icons.readyToBeUsed());
        }

        // a cloud drifts from the start, inside the screen's bounds
        CloudForeground cloud = new CloudForeground(new GLTexturedSquare());
        // On a 480x800 screen, one unit of advance puts the cloud at x 10.
        cloud.onScreenSizeChanged(480, 800);
        cloud.advance(1);
        assertEquals(10, cloud.mX, 0);
    }
}
