/*
 * Routes a StringCallback's string result and its errors into handleResponse and handleFailure,
 * keeping the constructor's Context for subclasses. Only handleResponse must be implemented;
 * handleFailure is an empty default, so failures a subclass does not handle are dropped silently.
 */
package com.qualatra.nihttpsdk.callback;

import android.content.Context;

import com.qualatra.nihttpsdk.exception.HttpException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带Context的字符串回调，结果以 handleResponse / handleFailure 交给子类
 */
public abstract class ContextHttpCallBack extends StringCallback {

    public ContextHttpCallBack(Context context) {
        super(context);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
        handleResponse(isFromCache, s, request, response);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, HttpException e) {
        handleFailure(isFromCache, call, response, e);
    }

    public abstract void handleResponse(boolean isFromCache, String s, Request request, Response response);

    public void handleFailure(boolean isFromCache, Call call, Response response, HttpException e) {
    }
}
