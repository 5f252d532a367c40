/*
 * Builds a POST whose body is raw text, JSON, bytes or a file, checked in that order. When none of
 * these is set, the body falls back to the form or multipart parameters from
 * HttpRequest.buildBody. Each content setter also picks a media type, which setMediaType can
 * override. buildRequest records the body length as a Content-Length header before applying the
 * headers.
 */
package com.qualatra.nihttpsdk.request;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends HttpRequest<PostRequest> {
    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
    public   static final MediaType MEDIA_TYPE_TEXT
            = MediaType.parse("text/plain;charset=utf-8");
    public   static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json;charset=utf-8");
    public  static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
    private String textContent;
    private String jsonContent;
    private byte[] bytesContent;
    private File fileContent;
    private MediaType mediaType;
    public PostRequest(String url) {
        super(url);
    }
    public PostRequest setFile(File file) {
        this.fileContent = file;
        mediaType = MEDIA_TYPE_OCTET_STREAM;
        return this;
    }
    public PostRequest setText(String text) {
        this.textContent = text;
        mediaType = MEDIA_TYPE_TEXT;
        return this;
    }
    public PostRequest setJson(String json) {
        this.jsonContent = json;
        mediaType = MEDIA_TYPE_JSON;
        return this;
    }
    public PostRequest setBytes(byte[] bytes) {
        this.bytesContent = bytes;
        // Unlike the other setters, this keeps a media type chosen earlier, and defaults to
        // application/octet-stream only when none is set.
        if (mediaType == null) mediaType = MEDIA_TYPE_OCTET_STREAM;
        return this;
    }
    public PostRequest setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }
    @Override
    protected RequestBody buildRequestBody() {
        RequestBody requestBody;
        // Only the first non-null content counts: with both text and JSON set, the text is sent
        // under whichever media type was set last; with no content or a null mediaType,
        // buildBody's form encoding is used.
        if (textContent != null && mediaType != null)
            requestBody = RequestBody.create(mediaType, textContent);
        else if (jsonContent != null && mediaType != null)
            requestBody = RequestBody.create(mediaType, jsonContent);
        else if (bytesContent != null && mediaType != null)
            requestBody = RequestBody.create(mediaType, bytesContent);
        else if (fileContent != null && mediaType != null)
            requestBody = RequestBody.create(mediaType, fileContent);
        else requestBody = buildBody();
        return requestBody;
    }
    @Override
    protected Request buildRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        try {
            // The length goes into the shared headers map, so a repeated build overwrites the
            // earlier value; the progress wrapper reports -1 when the length cannot be read.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        applyHeaders(requestBuilder);
        // Unlike GetRequest, parameters are not added to the URL; they travel in the body, and
        // only when no other content is set.
        return requestBuilder.post(requestBody).url(url).tag(tag).build();
    }
}
