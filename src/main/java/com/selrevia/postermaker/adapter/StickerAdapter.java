/*
 * Binds each sticker thumbnail through ThumbAdapter and sends its click to
 * StickerActivity.itemSticker, with the whole list, the image address, the colour and a type.
 */
package com.selrevia.postermaker.adapter;

import androidx.annotation.NonNull;

import com.selrevia.postermaker.adapterMaster.ThumbAdapter;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.BackgroundImage;

import java.util.ArrayList;

/**
 * The stickers of one category. A free one (type 8) is chosen at once; a premium one goes to the
 * in-app dialog until the purchase is made, and is then chosen as a free one.
 */
public class StickerAdapter extends ThumbAdapter<BackgroundImage> {
    private final StickerActivity activity;

    public StickerAdapter(StickerActivity activity, ArrayList<BackgroundImage> stickers) {
        super(activity, stickers);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        BackgroundImage sticker = items.get(position);
        // Type 8 is never locked. Any other type is locked only while the isAdsDisabled flag, read
        // at construction, is false.
        boolean locked = sticker.getType() != 8 && !purchased;
        show(holder, sticker.getImage_url(), locked);
        // The type passed tells the activity which case it has: a locked type-3 sticker passes 3,
        // while after the purchase the same sticker passes 8, as a free one does.
        holder.itemView.setOnClickListener(v -> activity.itemSticker(items, sticker.getImage_url(), sticker.getColor(), locked ? sticker.getType() : 8));
    }
}
