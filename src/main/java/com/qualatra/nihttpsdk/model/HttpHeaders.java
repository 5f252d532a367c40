/*
 * Collects request headers in a concurrent map keyed by header name.
 */
package com.qualatra.nihttpsdk.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求头
 */
public class HttpHeaders {

    public ConcurrentHashMap<String, String> headersMap = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        // ConcurrentHashMap throws on null keys or values, so such entries are skipped instead.
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            // Entries from the other headers overwrite any entry with the same name.
            headersMap.putAll(headers.headersMap);
        }
    }

    public void remove(String key) {
        headersMap.remove(key);
    }
}
