/*
 * One sticker category as it arrives in ThumbBG: its name and its sticker list, both read-only
 * here.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** One sticker category with its stickers. */
public class MainBG {
    private String category_name;
    private ArrayList<BackgroundImage> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }
}
