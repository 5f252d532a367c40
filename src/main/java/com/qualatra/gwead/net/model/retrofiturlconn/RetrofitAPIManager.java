/*
 * Sends GET and JSON POST requests to full URLs through RetrofitService and hands the raw
 * ResponseBody to the caller's Callback on the Android main thread. Each call builds a Retrofit
 * instance rooted at the URL's scheme, host and port, while every call shares one OkHttpClient and
 * one main-thread executor.
 */
package com.qualatra.gwead.net.model.retrofiturlconn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 以完整地址调用 RetrofitService，回调在主线程上
 */
public class RetrofitAPIManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Shared by every request, so its connection pool carries across calls; connect, read and
     * write each give up after 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to the main Looper's Handler is what makes Retrofit run onResponse and
            // onFailure on the UI thread.
            handler.post(command);
        }
    };

    /**
     * Retrofit 需要一个基础地址；每个调用都带完整地址，所以取调用地址的根
     */
    private static RetrofitService service(String url) {
        HttpUrl base = HttpUrl.get(url).resolve("/");
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .callbackExecutor(mainExecutor)
                .build()
                .create(RetrofitService.class);
    }

    /**
     * GET请求
     */
    public static void request(String url, Callback<ResponseBody> callback) {
        service(url).fetch(url).enqueue(callback);
    }

    /**
     * 以json为请求体的POST请求
     */
    public static void post(String url, String json, Callback<ResponseBody> callback) {
        service(url).postBody(url, RequestBody.create(MEDIA_TYPE_JSON, json)).enqueue(callback);
    }
}
