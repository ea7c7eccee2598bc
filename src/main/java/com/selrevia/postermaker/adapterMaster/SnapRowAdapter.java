/*
 * Base for category lists where each item is either a row object or null. The view type is the
 * layout resource itself, so onCreateViewHolder inflates it directly. Category rows get a bold
 * name and a horizontal layout manager before the subclass's bindRow fills in the name, the See
 * More button and the inner adapter. Null items bind nothing and stand for the loading row.
 */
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
import com.selrevia.postermaker.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Category rows: each item is a row with its name, its items in a horizontal list and a
 * "See More" button; a null item is the loading row shown while the next page comes.
 */
public abstract class SnapRowAdapter extends RecyclerView.Adapter<SnapRowAdapter.RowHolder> {
    private final BaseActivity activity;
    private final ArrayList<Object> snaps;

    protected SnapRowAdapter(BaseActivity activity, ArrayList<Object> snaps) {
        this.activity = activity;
        this.snaps = snaps;
    }

    /** Binds the row's name, its "See More" button and its list to the item. */
    protected abstract void bindRow(RowHolder row, Object snap);

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type lets RecyclerView keep loading holders and row
        // holders apart without a separate mapping.
        return snaps.get(position) == null ? R.layout.item_loading : R.layout.snap_row;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Object snap = snaps.get(position);
        // A loading row's holder has null name, seeMore and recycler, so it must be skipped here.
        if (snap != null) {
            holder.name.setTypeface(activity.setBoldFont());
            // A new layout manager is set on every bind, since a recycled holder may have shown
            // another row.
            holder.recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            bindRow(holder, snap);
        }
    }

    @Override
    public int getItemCount() {
        // Null loading items are counted too, so each takes a position like any row.
        return snaps.size();
    }

    /** A category row's views; the loading row has none of them. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final Button seeMore;
        public final RecyclerView recycler;

        /**
         * findViewById gives null for views the inflated layout lacks, which is how the loading
         * row ends up with all three fields null.
         */
        public RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            seeMore = view.findViewById(R.id.btn_see_more);
            recycler = view.findViewById(R.id.recycler_row);
        }
    }
}
