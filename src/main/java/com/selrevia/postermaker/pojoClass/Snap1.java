/*
 * Immutable row model for PosterSnapAdapter: the category name, its templates, its numeric id and
 * its ratio, all passed on when See More is pressed. The id also goes into every PosterAdapter
 * click.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** One poster category row. */
public class Snap1 {
    private final String mText;
    private final ArrayList<PosterThumbFull> mPosterList;
    private final int cat_id;
    private final String ratio;

    public Snap1(int gravity, String text, ArrayList<PosterThumbFull> posterList, int cat_id, String ratio) {
        mText = text;
        mPosterList = posterList;
        this.cat_id = cat_id;
        this.ratio = ratio;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<PosterThumbFull> getPosterList() {
        return mPosterList;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getRatio() {
        return ratio;
    }
}
