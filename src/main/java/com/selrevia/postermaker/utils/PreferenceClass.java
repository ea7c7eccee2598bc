/*
 * Thin wrapper over the app's default shared preferences, the store that holds flags such as
 * isAdsDisabled and isFirst.
 */
package com.selrevia.postermaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceClass {
    private final SharedPreferences sharedPreferences;

    public PreferenceClass(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply makes the new value visible to readers in this process at once and writes it to
        // disk later, so a ThumbAdapter made right after a purchase sees it.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
