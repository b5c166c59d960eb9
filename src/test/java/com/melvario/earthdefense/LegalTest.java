/*
 * Checks the EULA dialog and the paid add-on check. Agreeing makes Legal.needToShow turn true, so
 * the dialog is not shown again; disagreeing or cancelling finishes the activity, reports declined
 * and stores nothing. The add-on removes the ads only when it carries the game's own signature and
 * the version asked for, with Legal.checkPlugin returning a distinct code for each failure.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.melvario.legal.ILegalCallback;
import com.melvario.legal.Legal;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LegalTest {
    /**
     * Package name of the paid add-on that Legal.checkPlugin looks up.
     */
    private static final String ADD_ON = "com.melvario.earthdefensepaid";
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Test code alone installs the paid add-on, signed with the given key. */
    private void installAddOn(String addOnKey, int versionCode) {
        // The game's own package gets this signature and the add-on gets the key passed in, so
        // equal keys mean the same signer.
        Signature ours = new Signature("0a0b0c");
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).signatures =
                new Signature[] {ours};
        PackageInfo addOn = new PackageInfo();
        addOn.packageName = ADD_ON;
        addOn.versionCode = versionCode;
        addOn.signatures = new Signature[] {new Signature(addOnKey)};
        // Installing the same package name again replaces the earlier one, so the latest install
        // is the one checked.
        shadowOf(mContext.getPackageManager()).installPackage(addOn);
    }

    private static class Answers implements ILegalCallback {
        final List<String> mAnswers = new ArrayList<>();

        @Override
        public void accepted() {
            mAnswers.add("accepted");
        }

        @Override
        public void declined() {
            mAnswers.add("declined");
        }
    }

    /**
     * Legal.show returns false while the dialog is up; the helper checks the licence text and both
     * button labels, then returns the dialog for the test to answer.
     */
    private static AlertDialog eula(Activity activity, Answers answers) {
        assertFalse(Legal.show(activity, answers));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("END USER LICENSE AGREEMENT"));
        assertEquals("Agree", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Disagree", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void agreeingToTheEulaStoresItAndIsNotAskedAgain() throws Exception {
        Activity activity = Host.launch().get();
        Answers answers = new Answers();
        assertFalse(Legal.needToShow(activity));
        eula(activity, answers).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the click's callback is delivered before the
        // asserts.
        ShadowLooper.shadowMainLooper().idle();

        assertEquals(List.of("accepted"), answers.mAnswers);
        // Once agreed, needToShow turns true and show returns true with no dialog, and the
        // activity stays open.
        assertTrue(Legal.needToShow(activity));
        assertTrue(Legal.show(activity, answers));
        assertFalse(activity.isFinishing());

        // Add-on acceptance is kept under its own preference key, apart from the main EULA.
        assertFalse(Legal.needToShow(activity, Legal.PREFERENCE_EULA_ADDON1));
        Legal.addOnAccepted(activity, Legal.PREFERENCE_EULA_ADDON1);
        assertTrue(Legal.needToShow(activity, Legal.PREFERENCE_EULA_ADDON1));
    }

    @Test
    public void disagreeingOrCancellingLeaves() throws Exception {
        Activity activity = Host.launch().get();
        Answers answers = new Answers();
        eula(activity, answers).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();
        // Disagree finishes the activity; cancelling the dialog below does the same and is also
        // reported as declined.
        assertTrue(activity.isFinishing());

        Activity other = Host.launch().get();
        eula(other, answers).cancel();
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(other.isFinishing());
        assertEquals(List.of("declined", "declined"), answers.mAnswers);
        // Declining stores nothing, so needToShow stays false.
        assertFalse(Legal.needToShow(other));
    }

    @Test
    public void theAddOnSignedLikeTheGameAtItsVersionRemovesTheAds() throws Exception {
        // Same key and version 1: ads off, no ad container in the layout and no toast.
        installAddOn("0a0b0c", 1);
        Activity activity = Host.launch().get();
        assertFalse(EarthDefenseMain.mShowAds);
        assertNull(activity.findViewById(R.id.ad_container));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anotherVersionOfTheAddOnAsksForAnUpgradeAndShowsAds() throws Exception {
        // A version other than the one asked for turns ads on and toasts an upgrade request.
        installAddOn("0a0b0c", 2);
        Activity activity = Host.launch().get();
        assertTrue(EarthDefenseMain.mShowAds);
        assertEquals("Please upgrade the paid plugin to disable ads", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.ad_container).isAttachedToWindow());
    }

    @Test
    public void checkPluginOutcomes() {
        // A missing add-on and one with a different key both give SIGNATURE_FAIL; with the
        // matching key the version has to be exactly the one asked for.
        assertEquals(Legal.PLUGIN_CHECK_SIGNATURE_FAIL, Legal.checkPlugin(mContext, ADD_ON, 1));
        installAddOn("0d0e0f", 1);
        assertEquals(Legal.PLUGIN_CHECK_SIGNATURE_FAIL, Legal.checkPlugin(mContext, ADD_ON, 1));
        installAddOn("0a0b0c", 1);
        assertEquals(Legal.PLUGIN_CHECK_OK, Legal.checkPlugin(mContext, ADD_ON, 1));
        assertEquals(Legal.PLUGIN_CHECK_VERSION_CODE_FAIL, Legal.checkPlugin(mContext, ADD_ON, 2));
    }
}
