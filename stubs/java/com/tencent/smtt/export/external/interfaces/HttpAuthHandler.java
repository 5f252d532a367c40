// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// answers an HTTP authentication request of Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
