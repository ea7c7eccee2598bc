package com.qintong.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the InsLoadingView loading-animation library, which no registry here serves: a
 * plain view that the layout inflates and shows (in its background colour) while loading.
 */
public class InsLoadingView extends View {
    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
