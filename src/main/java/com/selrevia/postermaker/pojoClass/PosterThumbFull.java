/*
 * A template thumbnail entry, Serializable so that category lists can go into MorePoster's
 * arguments. PosterAdapter locks it only when is_premium is 1.
 */
package com.selrevia.postermaker.pojoClass;

import java.io.Serializable;

/** A template as a category lists it: its id, thumbnail address and whether it is premium (1). */
public class PosterThumbFull implements Serializable {
    private int post_id;
    private String post_thumb;
    private int is_premium;

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    public int getIs_premium() {
        return is_premium;
    }
}
