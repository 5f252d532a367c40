// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
