package com.selrevia.postermaker.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.adapterMaster.PosterSnapAdapter.RowHolder;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.Snap;

import java.util.ArrayList;

/**
 * The sticker category rows: each Snap is a row of its stickers with a "See More" button, and a
 * null item is the loading row shown while the next page comes.
 */
public class VerticalStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final StickerActivity activity;
    private final ArrayList<Object> snaps;

    public VerticalStickerAdapter(StickerActivity activity, ArrayList<Object> snaps, RecyclerView recyclerView, int type) {
        this.activity = activity;
        this.snaps = snaps;
    }

    @Override
    public int getItemViewType(int position) {
        return snaps.get(position) == null ? R.layout.item_loading : R.layout.snap_row;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = snaps.get(position);
        if (item != null) {
            RowHolder row = (RowHolder) holder;
            Snap snap = (Snap) item;
            row.name.setText(snap.getText());
            row.name.setTypeface(activity.setBoldFont());
            row.seeMore.setOnClickListener(v -> activity.itemClickSeeMoreAdapter(snap.getList(), snap.getText()));
            row.recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            row.recycler.setAdapter(new StickerAdapter(activity, snap.getList()));
        }
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }
}
