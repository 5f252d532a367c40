// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// no X5 core is ever loaded, so every web view runs on Android's own WebView and the
// settings handed to the core are only kept.
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<String, Object>();

    public static void initTbsSettings(Map<String, Object> map) {
        if (map != null) {
            settings.putAll(map);
        }
    }
}
