// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve:
// an SSL error reported by Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
