/*
 * Tests UpgradeActivity and UpgradeHelper on their own, without a running game. Funds and dead
 * bases are written to storage through UpgradeHelper before the shop opens. The tests check the
 * confirm dialog's sums and a refused purchase, how the repair is priced and levelled, and that
 * saved item levels come back with matching prices. Each test opens at most one shop, kept in
 * mShop so that leave can pause it afterwards.
 */
package com.melvario.earthdefense.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvario.earthdefense.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The application context is used to read and write the stored score, dead bases and levels.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Set by open. It stays null when a test opens no shop, and leave checks for that.
     */
    private ActivityController<UpgradeActivity> mShop;

    private UpgradeActivity open() {
        mShop = Robolectric.buildActivity(UpgradeActivity.class).setup();
        return mShop.get();
    }

    /** Leaving the shop, as Android pauses it, gives the shared ad view back. */
    @After
    public void leave() {
        // Pausing is skipped when the test opened no shop.
        if (mShop != null) mShop.pause();
    }

    /**
     * Reads the text of the TextView with the given id under parent. It throws if the id is
     * missing or the view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aPurchaseTheFundsDoNotCoverIsRefusedAndCancelOrBackChangeNothing() {
        UpgradeHelper.writeCurrentScore(mContext, 500);
        UpgradeActivity shop = open();
        ListView list = shop.findViewById(R.id.lvUpgradeItems);
        // Opens the confirm dialog for the base count upgrade.
        list.getAdapter().getView(UpgradeHelper.T_BASE_COUNT, null, list).findViewById(R.id.b_Button).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("500", text(confirm.getWindow().getDecorView(), R.id.tv_Funds));
        assertEquals("40000", text(confirm.getWindow().getDecorView(), R.id.tv_Price));
        // The balance is funds minus price, 500 - 40000 = -39500. Because it is negative, Purchase
        // is disabled.
        assertEquals("-39500", text(confirm.getWindow().getDecorView(), R.id.tv_Balance));
        assertFalse(confirm.findViewById(R.id.b_Purchase).isEnabled());
        confirm.findViewById(R.id.b_Cancel).performClick();
        ShadowLooper.shadowMainLooper().idle();

        assertEquals("$500", text(shop.getWindow().getDecorView(), R.id.tvPoints));
        // Cancelling leaves the base count at its starting level of 3.
        assertEquals(3, UpgradeHelper.getLevel(mContext, UpgradeHelper.T_BASE_COUNT));
        // A back key sent straight to onKeyDown returns false, and the shop stays open.
        assertFalse(shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(shop.isFinishing());
    }

    @Test
    public void repairIsPricedAndLevelledByTheDeadBases() {
        UpgradeHelper.writeCurrentScore(mContext, 1000);
        UpgradeHelper.writeNumberOfDeadBases(mContext, 1);
        UpgradeActivity shop = open();
        ListView list = shop.findViewById(R.id.lvUpgradeItems);
        View repair = list.getAdapter().getView(UpgradeHelper.T_REPAIR, null, list);
        // one of three bases dead: 8 x 2/3; 10% of 1000 is under the 200 floor
        assertEquals(5, ((ProgressBar) repair.findViewById(R.id.cp_CustomProgress)).getProgress());
        // The price is 200 because 10% of 1000 is only 100.
        assertEquals("200", text(repair, R.id.tv_Price));

        UpgradeHelper.writeCurrentScore(mContext, 5000);
        // updatePoints rereads the stored score, so the repair price follows it: 10% of 5000 is
        // 500, above the floor.
        shop.updatePoints();
        assertEquals("500", text(list.getAdapter().getView(UpgradeHelper.T_REPAIR, null, list), R.id.tv_Price));
    }

    @Test
    public void levelsAreSavedAndReadBackWithTheirPrices() {
        // The items go into a list so they can be reached by their type index.
        List<UpgradeItem> items = new ArrayList<>(UpgradeHelper.getUpgradeItems(mContext));
        for (UpgradeItem item : items) {
            // Each item starts at its default level, priced from COST at that level.
            assertEquals(UpgradeHelper.DEFAULT_LEVELS[item.getType()], item.getLevel());
            assertEquals(UpgradeHelper.COST[item.getType()][item.getLevel()], item.getPrice());
        }
        // The level is changed on the item itself, then saved.
        items.get(UpgradeHelper.T_MISSILE_SPEED).mLevel = 4;
        UpgradeHelper.saveItems(mContext, items);

        assertEquals(4, UpgradeHelper.getLevel(mContext, UpgradeHelper.T_MISSILE_SPEED));
        UpgradeItem speed = new ArrayList<>(UpgradeHelper.getUpgradeItems(mContext)).get(UpgradeHelper.T_MISSILE_SPEED);
        // Read back, the item is priced for its saved level 4, at 126000.
        assertEquals(126000, speed.getPrice());
    }
}
