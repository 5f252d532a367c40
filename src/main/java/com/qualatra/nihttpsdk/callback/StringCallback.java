/*
 * Reads a whole response body as one String and stores a Context for subclasses, leaving result
 * delivery to them.
 */
package com.qualatra.nihttpsdk.callback;

import android.content.Context;

import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以字符串接收响应体（UTF-8）的回调
 */
public abstract class StringCallback extends HttpCallback<String> {

    protected Context context;

    public StringCallback(Context context) {
        this.context = context;
    }

    @Override
    public String parseResponse(Response response) throws Exception {
        // OkHttp's string() loads the full body into memory, decodes it with the charset from
        // Content-Type or with UTF-8 if none is given, and closes the body.
        return response.body().string();
    }

    public void onFailure(boolean isFromCache, String s, Call call, Response response, HttpException e) {
    }
}
