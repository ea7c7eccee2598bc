/*
 * Robolectric tests drive PosterCatActivity against the local poster server that ServerTest starts
 * before each test. Each test gets its activity from start(), which runs the activity through
 * setup and then pumps the main looper until the rows from the network have been shown. The static
 * helpers tapInRow, scrollUntilPaged and unusedAddress are shared with PremiumTest and
 * StickerActivityTest, so changing their behaviour changes those tests too. Several tests assign
 * the static AllConstants URLs. ServerTest puts the poster and sticker bases back before each
 * test.
 */
package com.selrevia.postermaker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.fragment.MorePoster;
import com.selrevia.postermaker.pojoClass.PosterCo;
import com.selrevia.postermaker.pojoClass.Snap1;
import com.selrevia.postermaker.pojoClass.Sticker_info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PosterCatActivityTest extends ServerTest {
    /**
     * Set by start() and kept so that the orientation test can call saveInstanceState on the same
     * activity.
     */
    private ActivityController<PosterCatActivity> controller;

    private PosterCatActivity start() throws InterruptedException {
        // setup() runs create, start, post-create, resume and visible, so the activity has sent
        // its category request by the time it returns.
        controller = Robolectric.buildActivity(PosterCatActivity.class).setup();
        PosterCatActivity activity = controller.get();
        // The category answer comes back on network threads, so the looper is pumped until
        // shownSnapData is no longer null, for up to ten seconds.
        waitFor(() -> activity.shownSnapData != null);
        return activity;
    }

    /** Taps the item at the position in the first row's list of templates. */
    static void tapInRow(RecyclerView rows, int position) {
        // Item 0 of the outer list holds a nested RecyclerView with the id recycler_row. Only the
        // first row is ever tapped. Both that row and the item at the position must already be
        // laid out, or findViewHolderForAdapterPosition returns null and this line throws.
        RecyclerView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_row);
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String unusedAddress() throws Exception {
        // Port 0 makes the socket bind any free port. Try-with-resources closes the socket again,
        // so nothing listens there and a request to the returned address fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void showsTheFirstTenCategoryRowsWithTheirTemplates() throws Exception {
        PosterCatActivity activity = start();
        // The server data has 14 poster categories. Only the first 10 are shown until the list is
        // paged.
        assertEquals(10, activity.shownSnapData.size());
        assertEquals(14, activity.snapData.size());
        Snap1 first = (Snap1) activity.shownSnapData.get(0);
        assertEquals("Birthday", first.getText());
        assertEquals(1, first.getCat_id());
        // The server lists 101, 102, 103; the row shows them reversed.
        assertEquals(103, first.getPosterList().get(0).getPost_id());
        assertEquals(3, first.getPosterList().size());
        assertEquals(10, activity.recyclerView.getAdapter().getItemCount());
        // The loading view is expected to be gone once the rows are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    /** Scrolls until the placeholder row comes, then lets the 2 s pass that page in all rows. */
    static void scrollUntilPaged(RecyclerView rows, ArrayList<Object> shown, int all) {
        // Scrolls 10 px at a time, at most 100 times (1000 px in all), and stops as soon as the
        // shown list grows past 10.
        for (int i = 0; i < 100 && shown.size() == 10; i++) {
            rows.scrollBy(0, 10);
        }
        assertEquals(11, shown.size());
        // The eleventh entry is a null placeholder, not a category.
        assertNull(shown.get(10));
        // Advances the main looper's clock by 2000 ms, which runs the delayed work that replaces
        // the placeholder with the rest of the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(all, shown.size());
    }

    @Test
    public void scrollingToRowSizeMinusFivePagesInTheRest() throws Exception {
        PosterCatActivity activity = start();
        // 14 is the full category count, so the last entry, at index 13, is expected to be School.
        scrollUntilPaged(activity.recyclerView, activity.shownSnapData, 14);
        assertEquals("School", ((Snap1) activity.shownSnapData.get(13)).getText());
    }

    @Test
    public void seeMoreShowsTheWholeCategoryUntilBack() throws Exception {
        PosterCatActivity activity = start();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_see_more).performClick();
        // Idling lets the fragment transaction started by the click commit before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MorePoster more = (MorePoster) activity.getSupportFragmentManager().findFragmentByTag("template_category_frgm");
        // The fragment's view must sit inside frameContainerPoster.
        assertEquals(R.id.frameContainerPoster, ((View) more.requireView().getParent()).getId());
        assertEquals("Birthday", ((TextView) more.requireView().findViewById(R.id.txt_name)).getText().toString());
        assertEquals(3, ((RecyclerView) more.requireView().findViewById(R.id.recycler_more)).getAdapter().getItemCount());
        // Back is expected to pop the see-more fragment rather than leave the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("template_category_frgm"));
    }

    @Test
    public void aFreeTemplateIsDownloadedAndOpensInTheEditor() throws Exception {
        PosterCatActivity activity = start();
        // The downloaded files go to the public DCIM folder, so both storage permissions are
        // granted first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The row shows 103, 102, 101, so position 2 is template 101, the free one described
        // below. Position 0 is 103, which PremiumTest treats as premium.
        tapInRow(activity.recyclerView, 2);
        // Peeks first, so that the next line can still take the intent off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePosterActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<PosterCo> template = editor.getParcelableArrayListExtra("template");
        File background = new File(template.get(0).getBack_image());
        // Template 101 of category 1: a red background; green, no image and blue stickers.
        assertEquals("0_red.png", background.getName());
        // Every downloaded image is expected in the hidden .PosterResorces folder under DCIM.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".PosterResorces"), background.getParentFile());
        assertTrue(background.length() > 0);
        ArrayList<Sticker_info> stickers = editor.getParcelableArrayListExtra("sticker");
        assertEquals("1_green.png", new File(stickers.get(0).getSt_image()).getName());
        // The sticker with no image keeps an empty path rather than a file.
        assertEquals("", stickers.get(1).getSt_image());
        assertTrue(new File(stickers.get(2).getSt_image()).length() > 0);
        // The progress dialog shown during the download must be closed before the editor opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Starting the editor with the same intent checks that the downloaded background file can
        // actually be loaded into iv_background.
        CreatePosterActivity created = Robolectric.buildActivity(CreatePosterActivity.class, editor).setup().get();
        assertTrue(((ImageView) created.findViewById(R.id.iv_background)).getDrawable() != null);
    }

    @Test
    public void aTemplateNotHadDismissesTheProgressAndOpensNothing() throws Exception {
        PosterCatActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One that the server does not have, then one whose stickers fail to download.
        activity.openPosterActivity(999, 1);
        // The progress dialog is up at once. The looper is then pumped until the server's empty
        // data list makes it close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No server context serves the missing path, so every sticker download gets a 404.
        // ServerTest restores the base before the next test.
        AllConstants.BASE_URL_STICKER = server.url() + "missing/";
        // Position 1 is template 102, whose stickers now fail.
        tapInRow(activity.recyclerView, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Neither failure may start the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedCategoryRequestSwitchesToTheSecondUrls() throws Exception {
        // The first poster base gets an address where nothing listens, so the category request
        // fails to connect.
        AllConstants.BASE_URL_POSTER = unusedAddress();
        // Built directly rather than through start(), because start() would wait for rows that
        // this test asserts never appear.
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        // ServerTest set the second poster base to the running server, so the switch can only be
        // seen as the first base taking the second's value.
        waitFor(() -> AllConstants.BASE_URL_POSTER.equals(AllConstants.BASE_URL_POSTER_SECOND));
        assertEquals(AllConstants.BASE_URL_SECOND, AllConstants.BASE_URL);
        assertEquals(AllConstants.BASE_URL_STICKER_SECOND, AllConstants.BASE_URL_STICKER);
        assertEquals(AllConstants.BASE_URL_BG_SECOND, AllConstants.BASE_URL_BG);
        assertEquals(AllConstants.stickerURL_SECOND, AllConstants.stickerURL);
        assertEquals(AllConstants.fURL_SECOND, AllConstants.fURL);
        assertEquals(AllConstants.bgURL_SECOND, AllConstants.bgURL);
        assertNull(activity.shownSnapData);
    }

    @Test
    public void toGooglePlayOpensTheMarketOrElseTheWebPage() throws Exception {
        PosterCatActivity activity = start();
        activity.toGooglePlay();
        // The market link is tried first. Without checkActivities, Robolectric accepts any started
        // intent.
        assertEquals(Uri.parse("market://details?id=com.selrevia.postermaker"), shadowOf(activity).getNextStartedActivity().getData());
        // With no market app, only a browser takes the web page.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.selrevia.postermaker");
        // Registers a browser that resolves only the web URL. checkActivities(true) then makes
        // startActivity throw ActivityNotFoundException for the market intent, which nothing
        // resolves, so the web intent is expected to be the one started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.toGooglePlay();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theTitleIsBoldAndTheOrientationIsKept() throws Exception {
        PosterCatActivity activity = start();
        // The typeface returned by setBoldFont is expected to be the same one set on the title.
        assertEquals(activity.setBoldFont(), ((TextView) activity.findViewById(R.id.txtTitle)).getTypeface());
        Bundle state = new Bundle();
        // saveInstanceState runs the activity's onSaveInstanceState into the bundle, which must
        // hold true under ORIENTATION.
        controller.saveInstanceState(state);
        assertTrue(state.getBoolean(PosterCatActivity.ORIENTATION));
    }
}
