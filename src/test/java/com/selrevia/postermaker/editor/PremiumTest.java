/*
 * Robolectric tests of the purchase path for premium templates and stickers, with BillingService
 * switched between unpaid and paid. A premium item opens the in-app dialog fragment tagged
 * IN_APP_DIALOG. Its buy and cancel buttons are clicked through tap(), and the result is read from
 * toasts, preferences, started intents and the latest dialog. Every helper idles the main looper
 * after acting, so fragment transactions and click handlers have settled before anything is
 * checked. The tests borrow tapInRow from PosterCatActivityTest and start and assertReturned from
 * StickerActivityTest.
 */
package com.selrevia.postermaker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.activity.CutomeProgressDialogFragment;
import com.selrevia.postermaker.pojoClass.PosterCo;
import com.selrevia.postermaker.pojoClass.Snap1;
import com.selrevia.postermaker.utils.PreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends ServerTest {

    private static CutomeProgressDialogFragment inAppDialog(FragmentActivity activity) {
        // Idling first commits any show or dismiss triggered by the last click. The result is null
        // when no dialog fragment is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (CutomeProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IN_APP_DIALOG");
    }

    private static void tap(CutomeProgressDialogFragment dialog, int button) {
        // requireView throws if the fragment has no view, so the dialog must be shown before
        // tapping.
        dialog.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOneTimeOffer(String title) {
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // alertTitle is the title view of an appcompat AlertDialog, so the offer has to be that
        // kind of dialog for this lookup to work.
        assertEquals(title, ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void aPremiumTemplateOpensOnlyOnceBought() throws Exception {
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        waitFor(() -> activity.shownSnapData != null);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 0 is template 103, the premium one.
        PosterCatActivityTest.tapInRow(activity.recyclerView, 0);
        tap(inAppDialog(activity), R.id.btn_buy);
        // While unpaid, a buy gives a toast, leaves isAdsDisabled false, keeps the dialog open and
        // starts nothing.
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceClass(activity).getBoolean("isAdsDisabled", false));
        assertNotNull(inAppDialog(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ServerTest resets the flag to unpaid before every test, so this change lasts for this
        // test only.
        BillingService.setPaidForTest(true);
        // Keeps the old list so that the next checks can tell the rows were rebuilt after the
        // purchase rather than changed in place.
        Object rows = activity.shownSnapData;
        tap(inAppDialog(activity), R.id.btn_buy);
        assertTrue(new PreferenceClass(activity).getBoolean("isAdsDisabled", false));
        assertNotSame(rows, activity.shownSnapData);
        // The dialog is only gone after the clock has moved 3000 ms, so its dismissal is delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(inAppDialog(activity));

        // The rebuilt row keeps its order: 103 is still first, and now opens in the editor.
        assertEquals(103, ((Snap1) activity.shownSnapData.get(0)).getPosterList().get(0).getPost_id());
        PosterCatActivityTest.tapInRow(activity.recyclerView, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ArrayList<PosterCo> template = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("template");
        // Template 103 has a blue background, while the free template 101 in PosterCatActivityTest
        // has a red one.
        assertEquals("0_blue.png", new File(template.get(0).getBack_image()).getName());
    }

    @Test
    public void cancellingThePremiumTemplateOffersItOnce() throws Exception {
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        waitFor(() -> activity.shownSnapData != null);
        PosterCatActivityTest.tapInRow(activity.recyclerView, 0);
        tap(inAppDialog(activity), R.id.btn_cancel);
        // Cancel closes the purchase dialog and is expected to put up a one-time offer in its
        // place.
        assertNull(inAppDialog(activity));
        assertOneTimeOffer("Use Templates(One Time)");
    }

    @Test
    public void aPremiumStickerIsReturnedOnlyOnceBought() throws Exception {
        StickerActivity activity = StickerActivityTest.start();
        // Position 2 of the first sticker row is the premium sticker.
        PosterCatActivityTest.tapInRow(activity.mRecyclerView, 2);
        tap(inAppDialog(activity), R.id.btn_buy);
        // An unpaid buy must not finish the activity with a result.
        assertFalse(activity.isFinishing());

        BillingService.setPaidForTest(true);
        tap(inAppDialog(activity), R.id.btn_buy);
        // After the paid buy, tapping the same sticker again returns it with its colour.
        PosterCatActivityTest.tapInRow(activity.mRecyclerView, 2);
        StickerActivityTest.assertReturned(activity, server.url() + "images/blue.png", "#1E88E5");
    }

    @Test
    public void cancellingThePremiumStickerOffersItOnce() throws Exception {
        StickerActivity activity = StickerActivityTest.start();
        PosterCatActivityTest.tapInRow(activity.mRecyclerView, 2);
        tap(inAppDialog(activity), R.id.btn_cancel);
        assertOneTimeOffer("Use Art(One Time)");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
