// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
