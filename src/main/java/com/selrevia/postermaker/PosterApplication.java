/*
 * Keeps one process-wide Volley queue and the app instance, so code without a Context can reach
 * both through getInstance. The instance is stored in onCreate, before any activity starts, and
 * the queue is made on first use. Requests are tagged so that cancelPendingRequests can drop a
 * whole group.
 */
package com.selrevia.postermaker;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selrevia.postermaker.utils.PreferenceClass;

/**
 * Holds the Volley request queue that every screen sends its server requests through.
 */
public class PosterApplication extends Application {
    public static final String TAG = PosterApplication.class.getSimpleName();
    private static PosterApplication mInstance;
    private RequestQueue mRequestQueue;
    /** Sent as "key" with the poster requests. */
    public String api_key = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so static helpers such as
        // NetworkConnectivityReceiver depend on onCreate having happened.
        mInstance = this;
    }

    public static synchronized PosterApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request has a tag that
        // cancelPendingRequests(TAG) can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // No queue yet means nothing was ever sent, so there is nothing to cancel and no queue is
        // made just for this.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /** The stored first-run flag; true until something stores otherwise. */
    public boolean isFirs() {
        return new PreferenceClass(this).getBoolean("isFirst", true);
    }
}
