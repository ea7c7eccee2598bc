package com.selrevia.postermaker.editor;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.pojoClass.Snap1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterCatActivityTest extends ServerTest {

    private PosterCatActivity start() throws InterruptedException {
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        waitFor(() -> activity.stickerData != null);
        return activity;
    }

    @Test
    public void showsTheFirstTenCategoryRowsWithTheirTemplates() throws Exception {
        PosterCatActivity activity = start();
        assertEquals(10, activity.stickerData.size());
        assertEquals(14, activity.snapData.size());
        Snap1 first = (Snap1) activity.stickerData.get(0);
        assertEquals("Birthday", first.getText());
        assertEquals(1, first.getCat_id());
        // The server lists 101, 102, 103; the row shows them reversed.
        assertEquals(103, first.getPosterList().get(0).getPost_id());
        assertEquals(3, first.getPosterList().size());
        assertEquals(10, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }
}
