// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// a request seen by the web view, taken from Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
