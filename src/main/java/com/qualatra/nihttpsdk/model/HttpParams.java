/*
 * Holds a request's plain string parameters and its file uploads in two separate concurrent maps
 * keyed by parameter name. The file overloads chain down to the four-argument put; by default the
 * upload name is the file's own name and the content type is guessed from that name.
 */
package com.qualatra.nihttpsdk.model;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;

/**
 * 请求参数：普通参数与上传文件
 */
public class HttpParams {

    public ConcurrentHashMap<String, String> urlParamsMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, FileParam> fileParamsMap = new ConcurrentHashMap<>();

    public void put(HttpParams params) {
        if (params != null) {
            // Both maps are merged, and entries from params replace existing ones with the same
            // key.
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    public void put(String key, String value) {
        // Null keys or values are dropped, because ConcurrentHashMap would throw on them.
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, File file) {
        put(key, file, file.getName());
    }

    public void put(String key, File file, String fileName) {
        put(key, file, fileName, guessMimeType(fileName));
    }

    public void put(String key, File file, String fileName, MediaType contentType) {
        if (key != null && file != null) {
            fileParamsMap.put(key, new FileParam(file, fileName, contentType));
        }
    }

    public void removeUrl(String key) {
        urlParamsMap.remove(key);
    }

    public void removeFile(String key) {
        fileParamsMap.remove(key);
    }

    private static MediaType guessMimeType(String fileName) {
        // The lookup goes by the file name's extension; an unknown extension falls back to the
        // generic application/octet-stream type.
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    /**
     * 上传文件参数
     */
    public static class FileParam {
        /**
         * One upload: the file on disk, the name sent for it and its content type.
         */
        public File file;
        public String fileName;
        public MediaType contentType;

        public FileParam(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
