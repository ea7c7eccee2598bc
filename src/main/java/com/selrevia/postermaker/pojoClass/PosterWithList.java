/*
 * Wraps the list of poster categories that the swiperCat answer carries under data.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** The answer of poster/swiperCat: the poster categories. */
public class PosterWithList {
    private ArrayList<PosterDataList> data;

    public ArrayList<PosterDataList> getData() {
        return data;
    }
}
