/*
 * Poster category rows. Each Snap1 row shows its name and wires See More to pass its templates,
 * category id, name and ratio to PosterCatActivity. Its horizontal list gets a new PosterAdapter
 * for that category.
 */
package com.selrevia.postermaker.adapterMaster;

import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.Snap1;

import java.util.ArrayList;

/** The poster category rows, one Snap1 each. */
public class PosterSnapAdapter extends SnapRowAdapter {
    private final PosterCatActivity activity;

    public PosterSnapAdapter(PosterCatActivity activity, ArrayList<Object> snaps) {
        super(activity, snaps);
        this.activity = activity;
    }

    @Override
    protected void bindRow(RowHolder row, Object item) {
        Snap1 snap = (Snap1) item;
        row.name.setText(snap.getText());
        row.seeMore.setOnClickListener(v -> activity.itemClickSeeMoreAdapter(snap.getPosterList(), snap.getCat_id(), snap.getText(), snap.getRatio()));
        // The row's cat_id goes into the adapter, so every click names the category along with the
        // template.
        row.recycler.setAdapter(new PosterAdapter(activity, snap.getPosterList(), snap.getCat_id()));
    }
}
