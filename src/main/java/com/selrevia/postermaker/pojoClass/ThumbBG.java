/*
 * Wraps the sticker categories that the stickerlatest answer carries under thumbnail_bg.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** The answer of poster/stickerlatest: the sticker categories. */
public class ThumbBG {
    private ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}
