// Stand-in for the X5 web view SDK (com.tencent.smtt; see sdk/WebView for why):
// a response handed to or answered for Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

/**
 * Holds a response exactly as given: the three-argument constructor reports status 200, reason
 * "OK" and null headers, and the six-argument one stores its values without checking them.
 */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
