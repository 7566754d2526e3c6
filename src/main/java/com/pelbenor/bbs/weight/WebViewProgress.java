package com.pelbenor.bbs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Page-load progress line at the top of WebActivity: a horizontal ProgressBar taking setProgress
 * values from 0 to 100; its thickness is the layout height.
 */
public class WebViewProgress extends ProgressBar {

    public WebViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
