/*
 * Base callback for one HTTP request, typed by what parseResponse produces. Each lifecycle hook is
 * an empty default, so subclasses override only what they need. Several hooks forward to others:
 * onBefore calls four start hooks, convertResponse calls parseResponse, and onSuccess calls
 * onResponse.
 */
package com.qualatra.nihttpsdk.callback;

import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调：请求发出前 onBefore，在网络线程上把响应转换为 T（parseResponse），
 * 之后在主线程上回调 onResponse（成功）或 onError（失败），最后 onAfter。
 */
public abstract class HttpCallback<T> {

    /**
     * 未设置回调时使用，丢弃响应
     */
    public static final HttpCallback DEFAULT = new HttpCallback<Object>() {
        @Override
        public Object parseResponse(Response response) {
            // Closing the body without reading it frees the connection, since nothing will use
            // this response.
            response.close();
            return null;
        }
    };

    /**
     * 请求发出前，在发起请求的线程上调用。子类以 onStart、onPreExecute、onBegin、showWaitingDialog
     * 之名接收的都是这一时刻。
     */
    public void onBefore(HttpRequest request) {
        // The four hooks run in this fixed order on every call, so a subclass overriding several
        // of them sees each one, onStart first and showWaitingDialog last.
        onStart(request);
        onPreExecute(request);
        onBegin(request);
        showWaitingDialog(request);
    }

    public void onStart(HttpRequest request) {
    }

    public void onPreExecute(HttpRequest request) {
    }

    public void onBegin(HttpRequest request) {
    }

    public void showWaitingDialog(HttpRequest request) {
    }

    /**
     * 在网络线程上把响应转换为回调的数据类型
     */
    public abstract T parseResponse(Response response) throws Exception;

    public T convertResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    /**
     * 请求成功，主线程
     */
    public void onSuccess(boolean isFromCache, T t, Request request, Response response) {
        // An override of onSuccess that does not call super keeps onResponse from being reached.
        onResponse(isFromCache, t, request, response);
    }

    public void onResponse(boolean isFromCache, T t, Request request, Response response) {
    }

    /**
     * 请求失败（连接失败、HTTP错误状态或响应无法转换），主线程
     */
    public void onError(boolean isFromCache, Call call, Response response, HttpException e) {
    }

    /**
     * 成功或失败之后，主线程
     */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, HttpException e) {
    }

    /**
     * 上传进度，主线程
     */
    public void onUploadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
