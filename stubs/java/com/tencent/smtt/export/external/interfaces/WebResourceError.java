// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// a load error reported by Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
