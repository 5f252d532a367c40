/*
 * Stand-in for the location SDK's licence result callback
 * (com.ellaza.android.location.QFAuthResultListener), which Maven Central does not serve.
 */
package com.ellaza.android.location;

public interface QFAuthResultListener {
    void onAuthResult(boolean success, String message);
}
