/*
 * Template data that travels to the editor as a Parcelable. The constructor reads the parcel in
 * exactly the order writeToParcel writes it, so adding a field means changing both together.
 * setBack_image lets the background's server name be replaced by a local file path before the
 * template is handed on.
 */
package com.selrevia.postermaker.pojoClass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A whole template: its ratio, background image, texts and stickers. */
public class PosterCo implements Parcelable {
    private String ratio;
    private String back_image;
    private ArrayList<Text_info> text_info;
    private ArrayList<Sticker_info> sticker_info;

    protected PosterCo(Parcel in) {
        ratio = in.readString();
        back_image = in.readString();
        // Typed lists use each element's CREATOR, so Text_info and Sticker_info must also keep
        // their own reads and writes matched.
        text_info = in.createTypedArrayList(Text_info.CREATOR);
        sticker_info = in.createTypedArrayList(Sticker_info.CREATOR);
    }

    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };

    public String getRatio() {
        return ratio;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public ArrayList<Text_info> getText_info() {
        return text_info;
    }

    public ArrayList<Sticker_info> getSticker_info() {
        return sticker_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ratio);
        dest.writeString(back_image);
        // A null list is written in a form that createTypedArrayList reads back as null.
        dest.writeTypedList(text_info);
        dest.writeTypedList(sticker_info);
    }
}
