/*
 * Adds its own ProgressBar as a child of the WebView and installs a WebChromeClient whose progress
 * callback drives it. The bar is shown for any progress below 100 and hidden at 100.
 */
package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge; the bar follows the page's progress and
 * hides once the page has loaded.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take a width, a height and an x, y position: here full width, 6
        // px tall, pinned at the top left.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        // A WebChromeClient set later by a caller replaces this one, and the bar then stops
        // getting progress.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
    }

    private void showProgress(int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // A new page load after a finished one brings the hidden bar back.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }
}
