/*
 * Wraps the data list of the poster/poster answer, whose entries are PosterCo templates.
 */
package com.selrevia.postermaker.pojoClass;

import java.util.ArrayList;

/** The answer of poster/poster: the chosen template. */
public class PosterInfo {
    private ArrayList<PosterCo> data;

    public ArrayList<PosterCo> getData() {
        return data;
    }
}
