// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// the extra calls of the X5 core, done here with Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

import android.graphics.Canvas;

public interface IX5WebViewExtension {
    /** Draws the whole page (not only the visible part) into the canvas. */
    void snapshotWholePage(Canvas canvas, boolean scrollToTop, boolean reserved);
}
