/*
 * Reports whether the device has an active network that is connected. It uses the application
 * instance as its context, so it works only after PosterApplication.onCreate has run.
 */
package com.selrevia.postermaker.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrevia.postermaker.PosterApplication;

public class NetworkConnectivityReceiver {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) PosterApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
