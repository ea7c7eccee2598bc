/*
 * Immutable row model for VerticalStickerAdapter: a category name and the stickers that its row
 * and its See More screen show.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** One sticker category row. */
public class Snap {
    private final String mText;
    private final ArrayList<BackgroundImage> mList;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> list) {
        mText = text;
        mList = list;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<BackgroundImage> getList() {
        return mList;
    }
}
