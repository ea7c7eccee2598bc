/*
 * Read-only sticker item with no setters, kept Serializable so that sticker lists can go into
 * fragment arguments.
 */
package com.selrevia.postermaker.pojoClass;

import java.io.Serializable;

/** A sticker: its image address, its colour and its type (8 is free). */
public class BackgroundImage implements Serializable {
    private String image_url;
    private String color;
    private int type;

    public String getImage_url() {
        return image_url;
    }

    public String getColor() {
        return color;
    }

    public int getType() {
        return type;
    }
}
