/*
 * Tests the end of a wave. endWave runs the AI's clock out and kills its missiles, and the game
 * then starts UpgradeActivity. buy makes purchases through the shop's list and confirm dialog, and
 * the results are checked first in the shop and then in the game once the main activity resumes.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.earthdefense.upgrade.UpgradeActivity;
import com.melvario.earthdefense.upgrade.UpgradeHelper;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WaveEndTest {

    /** Runs the wave's clock out and clears the sky, as the end of a wave does. */
    static void endWave(Activity activity, AI ai) throws InterruptedException {
        // Setting the current round time to the total makes the AI see its clock as spent on the
        // next frames.
        Play.set(ai, "mCurrentRoundTime", (float) ai.getTotalRoundTime());
        Host.frames(activity, 50);
        // onDeath is repeated while the missile is alive, so the loop ends only once every AI
        // missile reports itself dead.
        for (MissileSpherePhysObj m : ai.getAIMissiles()) while (m.isAlive()) m.onDeath();
        Host.frames(activity, 50);
    }

    /**
     * Buys the item at the list position equal to its type id. The row's button opens a confirm
     * dialog, and its Purchase button completes the sale.
     */
    static void buy(UpgradeActivity shop, int type) {
        ListView list = shop.findViewById(R.id.lvUpgradeItems);
        list.getAdapter().getView(type, null, list).findViewById(R.id.b_Button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_Purchase).performClick();
        // Runs the posted main-thread work so the shop's views are updated before the caller
        // checks them.
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void theShopOpensAtWaveEndAndItsPurchasesReachTheNextWave() throws Exception {
        ActivityController<Activity> main = Host.launch();
        Activity activity = main.get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        AI ai = Play.field(game, "mAI");
        Player player = Play.field(game, "mHumanPlayer");
        BaseManager bases = Play.field(game, "mBaseManager");
        // The base at index 1 is the one destroyed, so the shop has a repair to sell.
        BaseBBCPhysObj base = bases.getMyBases().get(1);
        Play.tapWorld(activity, game, base.mX, base.mY);
        // until the explosion is over
        Host.frames(activity, 1000);
        assertEquals(1, bases.numberOfDeadBases());
        // The score is set after the explosion, so the shop opens with exactly 5000.
        player.setScore(5000);

        endWave(activity, ai);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the main activity mirrors it going into the background while the shop is in
        // front.
        main.pause();

        ActivityController<UpgradeActivity> shopping = Robolectric.buildActivity(UpgradeActivity.class, next).setup();
        UpgradeActivity shop = shopping.get();
        TextView points = shop.findViewById(R.id.tvPoints);
        ListView list = shop.findViewById(R.id.lvUpgradeItems);
        assertEquals("$5000", points.getText().toString());
        // The shop lists seven upgrade items.
        assertEquals(7, list.getAdapter().getCount());

        buy(shop, UpgradeHelper.T_BASE_COOLDOWN);
        // The first cooldown level costs 1000, taking 5000 down to 4000.
        assertEquals("$4000", points.getText().toString());
        View row = list.getAdapter().getView(UpgradeHelper.T_BASE_COOLDOWN, null, list);
        assertEquals(1, ((ProgressBar) row.findViewById(R.id.cp_CustomProgress)).getProgress());
        // The row now shows level 1 and 1297 as the price of the next level.
        assertEquals("1297", ((TextView) row.findViewById(R.id.tv_Price)).getText().toString());
        // repair costs 10% of the funds
        buy(shop, UpgradeHelper.T_REPAIR);
        // 10% of the remaining 4000 is 400, leaving 3600.
        assertEquals("$3600", points.getText().toString());

        // OK finishes the shop. Pausing it and resuming the main activity then hands control back,
        // as Android would.
        shop.findViewById(R.id.btOk).performClick();
        assertTrue(shop.isFinishing());
        shopping.pause();
        main.resume();
        Host.frames(activity, 200);

        // The funds left in the shop carry back into the game's score.
        assertEquals(3600, player.getScore());
        assertEquals(1, bases.getCooldownLevelForBases());
        // The repair has brought the dead base back.
        assertEquals(0, bases.numberOfDeadBases());
        // The game has moved on to wave 2, and that wave is running.
        assertEquals(2, ai.getWave());
        assertFalse(ai.isWaveOver());
    }
}
