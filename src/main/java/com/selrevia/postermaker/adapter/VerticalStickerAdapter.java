/*
 * Sticker category rows. Each Snap row gets its name, a See More button that hands the row's
 * stickers and name to StickerActivity, and a new StickerAdapter for its horizontal list.
 */
package com.selrevia.postermaker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.adapterMaster.SnapRowAdapter;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.Snap;

import java.util.ArrayList;

/** The sticker category rows, one Snap each. */
public class VerticalStickerAdapter extends SnapRowAdapter {
    private final StickerActivity activity;

    public VerticalStickerAdapter(StickerActivity activity, ArrayList<Object> snaps, RecyclerView recyclerView, int type) {
        super(activity, snaps);
        this.activity = activity;
    }

    @Override
    protected void bindRow(RowHolder row, Object item) {
        Snap snap = (Snap) item;
        row.name.setText(snap.getText());
        row.seeMore.setOnClickListener(v -> activity.itemClickSeeMoreAdapter(snap.getList(), snap.getText()));
        // A new adapter on each bind reads the purchase flag again, so rows bound after a purchase
        // drop the PRO marks.
        row.recycler.setAdapter(new StickerAdapter(activity, snap.getList()));
    }
}
