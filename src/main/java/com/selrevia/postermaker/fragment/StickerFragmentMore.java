/*
 * See More screen for stickers. It stores the category name and the sticker list as arguments,
 * then turns them back into a StickerAdapter that reports clicks to the host StickerActivity.
 */
package com.selrevia.postermaker.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.adapter.StickerAdapter;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.BackgroundImage;

import java.util.ArrayList;

/** All stickers of one category. */
public class StickerFragmentMore extends MoreFragment {

    public static StickerFragmentMore newInstance(ArrayList<BackgroundImage> stickers, String category_name) {
        StickerFragmentMore fragment = new StickerFragmentMore();
        fragment.setArguments(arguments(category_name, stickers));
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected RecyclerView.Adapter<?> createAdapter(Bundle args) {
        // The host activity must be a StickerActivity, and "items" holds the ArrayList of
        // BackgroundImage that newInstance stored.
        return new StickerAdapter((StickerActivity) requireActivity(), (ArrayList<BackgroundImage>) args.getSerializable("items"));
    }
}
