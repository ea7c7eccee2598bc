/*
 * Saves an int into the default shared preferences, the same store PreferenceClass reads; apply
 * writes it in the background.
 */
package com.selrevia.postermaker.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Config {
    public static void SaveInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
