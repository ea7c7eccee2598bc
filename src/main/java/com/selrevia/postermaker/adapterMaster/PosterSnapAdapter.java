package com.selrevia.postermaker.adapterMaster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.Snap1;

import java.util.ArrayList;

/**
 * The poster category rows: each Snap1 is a row of its templates with a "See More" button, and a
 * null item is the loading row shown while the next page comes.
 */
public class PosterSnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PosterCatActivity activity;
    private final ArrayList<Object> snaps;

    public PosterSnapAdapter(PosterCatActivity activity, ArrayList<Object> snaps) {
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
            Snap1 snap = (Snap1) item;
            row.name.setText(snap.getText());
            row.name.setTypeface(activity.setBoldFont());
            row.seeMore.setOnClickListener(v -> activity.itemClickSeeMoreAdapter(snap.getPosterList(), snap.getCat_id(), snap.getText(), snap.getRatio()));
            row.recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            row.recycler.setAdapter(new PosterAdapter(activity, snap.getPosterList(), snap.getCat_id()));
        }
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    /** A category row's views; the loading row has none of them. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final Button seeMore;
        public final RecyclerView recycler;

        public RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            seeMore = view.findViewById(R.id.btn_see_more);
            recycler = view.findViewById(R.id.recycler_row);
        }
    }
}
