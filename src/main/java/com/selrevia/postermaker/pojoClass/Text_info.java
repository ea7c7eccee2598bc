/*
 * Parcelable text entry of a template. Its one string is written and read in the same position,
 * and with no getter in this class it is only carried through the parcel to the editor.
 */
package com.selrevia.postermaker.pojoClass;

import android.os.Parcel;
import android.os.Parcelable;

/** A text of a template, handed on to the editor. */
public class Text_info implements Parcelable {
    private String text;

    protected Text_info(Parcel in) {
        text = in.readString();
    }

    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            return new Text_info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
