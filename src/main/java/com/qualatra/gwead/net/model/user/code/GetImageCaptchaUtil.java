/*
 * Downloads an image from a given URL through HttpSdkConfig and hands the decoded Bitmap to a
 * GetBitmapListener. The listener is fixed at construction, and each loadImage call is tagged with
 * this object. A failed load calls handleForceQuit instead of delivering a bitmap.
 */
package com.qualatra.gwead.net.model.user.code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.callback.BitmapHttpCallBack;
import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取Bitmap工具类
 */
public class GetImageCaptchaUtil extends BaseModel {

    private Activity activity;
    private GetBitmapListener listener;

    public GetImageCaptchaUtil(Activity activity, GetBitmapListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 获取图片bitmap
     *
     * @param url
     */
    public void loadImage(String url) {
        // The request is tagged with this object rather than with the activity.
        HttpSdkConfig.request(this, url, new ImageBitmapCallback());
    }

    private class ImageBitmapCallback extends BitmapHttpCallBack {
        @Override
        public void handleResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {
            // The base handleResponse is not called; the bitmap goes straight to the listener.
            listener.onBitmapLoaded(bitmap);
        }

        @Override
        public void handleFailure(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException t) {
            super.handleFailure(isFromCache, call, response, t);
            // Runs after the base failure handling, and no bitmap is delivered in this case.
            listener.handleForceQuit();
        }
    }

    public interface GetBitmapListener {
        /*请求回调，参数为获取到的图形验证码*/
        void onBitmapLoaded(Bitmap bitmap);

        /*联网失败的相关处理*/
        void handleForceQuit();
    }

}
