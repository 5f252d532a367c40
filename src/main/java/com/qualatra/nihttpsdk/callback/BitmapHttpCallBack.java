/*
 * Decodes a response body into an Android Bitmap and passes success and failure to handleResponse
 * and handleFailure. Subclasses must implement handleResponse, while failures are ignored unless
 * handleFailure is overridden.
 */
package com.qualatra.nihttpsdk.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以Bitmap接收响应体（图片）的回调，结果以 handleResponse / handleFailure 交给子类
 */
public abstract class BitmapHttpCallBack extends HttpCallback<Bitmap> {

    @Override
    public Bitmap parseResponse(Response response) throws Exception {
        try {
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // a decodable image, so handleResponse can receive a null bitmap.
            return BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            // Closing in finally releases the connection whether decoding succeeds or throws.
            response.close();
        }
    }

    @Override
    public void onResponse(boolean isFromCache, Bitmap bitmap, Request request, Response response) {
        handleResponse(isFromCache, bitmap, request, response);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, HttpException e) {
        handleFailure(isFromCache, call, response, e);
    }

    public abstract void handleResponse(boolean isFromCache, Bitmap bitmap, Request request, Response response);

    public void handleFailure(boolean isFromCache, Call call, Response response, HttpException e) {
    }
}
