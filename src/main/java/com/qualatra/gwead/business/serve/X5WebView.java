package com.qualatra.gwead.business.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view with a loading bar along its top edge. The screens that use it drive the bar
 * themselves from their WebChromeClient through the public progressBar field.
 */
public class X5WebView extends WebView {

    /**
     * This is public so that each screen's WebChromeClient can set the progress itself.
     */
    public ProgressBar progressBar;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is a child of the web view, full width and 6 pixels high, so it lies over the
        // top edge of the page.
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
