/*
 * Robolectric tests of StickerActivity, which lists the sticker categories from the poster server.
 * They cover the first page of rows, paging, the see-more fragment, the back button, returning a
 * chosen sticker and switching to the second URLs. start() waits until stickerData is filled.
 * assertReturned checks the result the activity finishes with, and PremiumTest uses both of them.
 */
package com.selrevia.postermaker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.selrevia.postermaker.PosterApplication;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.fragment.StickerFragmentMore;
import com.selrevia.postermaker.pojoClass.Snap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest extends ServerTest {

    static StickerActivity start() throws InterruptedException {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        waitFor(() -> activity.stickerData != null);
        return activity;
    }

    @Test
    public void showsTheFirstTenStickerRowsAndReusesThemOnTheNextStart() throws Exception {
        StickerActivity activity = start();
        assertEquals(10, activity.stickerData.size());
        // 13 sticker categories in the data, 10 of them shown at first.
        assertEquals(13, activity.snapData.size());
        Snap first = (Snap) activity.stickerData.get(0);
        assertEquals("Love", first.getText());
        assertEquals(3, first.getList().size());
        assertEquals(10, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Sticker", activity.txtTitle.getText().toString());

        // With the server stopped and no waitFor, the second activity must have its rows from data
        // the first start kept. ServerTest empties StickerActivity.thumbnail_bg before each test,
        // so nothing kept here reaches other tests.
        server.stop();
        StickerActivity again = Robolectric.buildActivity(StickerActivity.class).setup().get();
        assertEquals(10, again.stickerData.size());
    }

    @Test
    public void scrollingToRowSizeMinusFivePagesInTheRest() throws Exception {
        StickerActivity activity = start();
        // 13 is the full sticker category count.
        PosterCatActivityTest.scrollUntilPaged(activity.mRecyclerView, activity.stickerData, 13);
    }

    @Test
    public void seeMoreShowsTheWholeCategoryAndAFreeStickerThereIsReturned() throws Exception {
        StickerActivity activity = start();
        activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_see_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerFragmentMore more = (StickerFragmentMore) activity.getSupportFragmentManager().findFragmentByTag("sticker_list");
        assertEquals(R.id.frameContainerSticker, ((View) more.requireView().getParent()).getId());
        assertEquals("Love", ((TextView) more.requireView().findViewById(R.id.txt_name)).getText().toString());
        RecyclerView grid = more.requireView().findViewById(R.id.recycler_more);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 1 in the Love category is the green sticker, whose colour is #43A047.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertReturned(activity, server.url() + "images/green.png", "#43A047");
    }

    @Test
    public void backLeavesTheMoreListThenTheScreen() throws Exception {
        StickerActivity activity = start();
        // Opens the see-more list by calling the adapter callback directly instead of tapping the
        // button.
        activity.itemClickSeeMoreAdapter(((Snap) activity.stickerData.get(0)).getList(), "Love");
        shadowOf(Looper.getMainLooper()).idle();
        // The first back removes the fragment. The second back finishes the screen.
        activity.btnBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_list"));
        activity.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFreeStickerInARowIsReturned() throws Exception {
        StickerActivity activity = start();
        PosterCatActivityTest.tapInRow(activity.mRecyclerView, 0);
        // Position 0 of the first row is the free red sticker, whose colour is #E53935.
        assertReturned(activity, server.url() + "images/red.png", "#E53935");
    }

    @Test
    public void aFailedRequestAsksTheSecondUrls() throws Exception {
        // Only the first base fails. The second still points at the server, so ten rows arrive.
        AllConstants.BASE_URL_POSTER = PosterCatActivityTest.unusedAddress();
        StickerActivity activity = start();
        assertEquals(AllConstants.BASE_URL_POSTER_SECOND, AllConstants.BASE_URL_POSTER);
        assertEquals(10, activity.stickerData.size());
    }

    @Test
    public void whenBothUrlsFailEachIsAskedOnce() throws Exception {
        AllConstants.BASE_URL_POSTER = PosterCatActivityTest.unusedAddress();
        // The second base gets a path that no server context handles, so it answers 404.
        AllConstants.BASE_URL_POSTER_SECOND = server.url() + "missing/";
        AtomicInteger asked = new AtomicInteger();
        // Counts every request put on the app's shared Volley queue.
        PosterApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                asked.incrementAndGet();
            }
        });
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        waitFor(() -> asked.get() == 2);
        // Waits a further 200 ms and pumps the looper once more, so that a third request would
        // have been counted before the check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, asked.get());
        // With both URLs failing, no rows are ever set.
        assertNull(activity.stickerData);
    }

    static void assertReturned(Activity activity, String path, String color) {
        // The activity must finish with RESULT_OK and carry the sticker's address in st_path and
        // its colour in st_color.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("st_path"));
        assertEquals(color, result.getStringExtra("st_color"));
    }
}
