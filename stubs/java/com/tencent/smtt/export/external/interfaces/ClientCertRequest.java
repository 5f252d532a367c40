// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// a client certificate request of Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface ClientCertRequest {
    String getHost();

    int getPort();

    void ignore();

    void cancel();
}
