// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// an SSL error reported by Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
