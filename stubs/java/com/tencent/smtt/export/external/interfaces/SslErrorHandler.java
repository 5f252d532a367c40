// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// answers an SSL error of Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
