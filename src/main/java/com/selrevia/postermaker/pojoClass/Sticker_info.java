/*
 * Parcelable sticker entry of a template, whose single field is written and read as one string.
 * setSt_image swaps the server name for the downloaded file's path, so the editor gets local
 * paths.
 */
package com.selrevia.postermaker.pojoClass;

import android.os.Parcel;
import android.os.Parcelable;

/** A sticker of a template: its image, a name on the server until downloaded, then a local path. */
public class Sticker_info implements Parcelable {
    private String st_image;

    protected Sticker_info(Parcel in) {
        // This must stay the only read, to match the single write in writeToParcel.
        st_image = in.readString();
    }

    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };

    public String getSt_image() {
        return st_image;
    }

    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st_image);
    }
}
