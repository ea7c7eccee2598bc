/*
 * Base for thumbnail grids and rows. It holds the items, reads the isAdsDisabled purchase flag
 * once, inflates item_thumb holders, and gives subclasses show() to load an image with Glide and
 * set the PRO mark. Subclasses decide in onBindViewHolder what is locked and what a click does.
 */
package com.selrevia.postermaker.adapterMaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.utils.PreferenceClass;

import java.util.ArrayList;

/**
 * Thumbnails of one category, in a row or in the "see more" grid, a premium one marked PRO until
 * the purchase is made.
 */
public abstract class ThumbAdapter<T> extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
    private final Context context;
    protected final ArrayList<T> items;
    protected final boolean purchased;

    protected ThumbAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
        // The flag is read once per adapter, so a purchase made while this adapter is shown takes
        // effect only in adapters built afterwards.
        purchased = new PreferenceClass(context).getBoolean("isAdsDisabled", false);
    }

    protected void show(ThumbHolder holder, String image, boolean locked) {
        Glide.with(context).load(image).into(holder.image);
        // The mark is set to GONE rather than left alone, because a recycled holder may still show
        // it from a locked item.
        holder.pro.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View pro;

        public ThumbHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_thumb);
            pro = view.findViewById(R.id.txt_pro);
        }
    }
}
