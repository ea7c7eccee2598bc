package com.selrevia.postermaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.adapterMaster.PosterAdapter.ThumbHolder;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.BackgroundImage;
import com.selrevia.postermaker.utils.PreferenceClass;

import java.util.ArrayList;

/**
 * The stickers of one category, in a row or in the "see more" grid. A free sticker (type 8) is
 * chosen at once; a premium one goes to the in-app dialog until the purchase is made.
 */
public class StickerAdapter extends RecyclerView.Adapter<ThumbHolder> {
    private final StickerActivity activity;
    private final ArrayList<BackgroundImage> stickers;
    private final boolean purchased;

    public StickerAdapter(StickerActivity activity, ArrayList<BackgroundImage> stickers) {
        this.activity = activity;
        this.stickers = stickers;
        purchased = new PreferenceClass(activity).getBoolean("isAdsDisabled", false);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        BackgroundImage sticker = stickers.get(position);
        boolean locked = sticker.getType() != 8 && !purchased;
        Glide.with(activity).load(sticker.getImage_url()).into(holder.image);
        holder.pro.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> activity.itemSticker(stickers, sticker.getImage_url(), sticker.getColor(), locked ? sticker.getType() : 8));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
