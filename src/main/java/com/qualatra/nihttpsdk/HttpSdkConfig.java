/*
 * Static front end that turns a URL, a tag and a callback into an HttpRequest and starts it. Every
 * send method goes through configure, which attaches the tag and, for https URLs, the certificate
 * saved by setCertificate, and then through start, which enqueues the request with the callback.
 * The tag is what cancel later matches on, while logout walks the client's dispatcher directly.
 * The certificate is static state read as each request is configured, so setting it affects only
 * requests made afterwards.
 */
package com.qualatra.nihttpsdk;

import com.qualatra.nihttpsdk.callback.HttpCallback;
import com.qualatra.nihttpsdk.client.HttpConfig;
import com.qualatra.nihttpsdk.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okio.Buffer;

/**
 * 网络请求入口：以请求对象（通常是发出请求的model）为标记发送请求，结果交给回调；按标记取消。
 * 请求参数已在url中（如 ?p=...）。https地址绑定设置的服务器证书，http地址不需要证书。
 */
public final class HttpSdkConfig {

    /**
     * 绑定的服务器证书（PEM）
     */
    private static String certificate;

    private HttpSdkConfig() {
    }

    /**
     * 设置https请求绑定的服务器证书
     */
    public static void setCertificate(String certStr) {
        certificate = certStr;
    }

    public static void setCertStr(String certStr) {
        setCertificate(certStr);
    }

    /**
     * POST请求
     */
    public static <T> void post(Object tag, String url, HttpCallback<T> callback) {
        start(configure(HttpConfig.post(url), tag, url), callback);
    }

    /**
     * send, sendRequest, request, execute, enqueue and submit behave exactly like post.
     */
    public static <T> void send(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    public static <T> void sendRequest(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    public static <T> void request(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    public static <T> void execute(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    public static <T> void enqueue(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    public static <T> void submit(Object tag, String url, HttpCallback<T> callback) {
        post(tag, url, callback);
    }

    /**
     * GET请求
     */
    public static <T> void get(Object tag, String url, HttpCallback<T> callback) {
        start(configure(HttpConfig.get(url), tag, url), callback);
    }

    public static <T> void sendGet(Object tag, String url, HttpCallback<T> callback) {
        get(tag, url, callback);
    }

    /**
     * 从offset处断点下载，interceptor可包装响应体（如统计进度）
     */
    public static <T> void download(Object tag, String url, Interceptor interceptor, long offset, HttpCallback<T> callback) {
        // The Range value asks the server for everything from offset onward; an offset of 1024
        // gives "bytes=1024-", so the download resumes after its first 1024 bytes.
        HttpRequest request = configure(HttpConfig.get(url), tag, url)
                .addHeader("RANGE", "bytes=" + offset + "-")
                .addInterceptor(interceptor);
        start(request, callback);
    }

    /**
     * 取消以tag标记的请求
     */
    public static void cancel(Object tag) {
        // through the instance, as HttpRequest does: its client exists once the instance does
        HttpConfig.getInstance().cancelByTag(tag);
    }

    public static void cancelRequest(Object tag) {
        cancel(tag);
    }

    /**
     * 退出登录：取消所有请求，退出登录的请求（sso/app-logout）除外：它先于此发出，须到达服务器
     */
    public static void logout() {
        Dispatcher dispatcher = HttpConfig.getInstance().buildClient().dispatcher();
        // The new list is a snapshot of the queued calls followed by the running ones, so
        // cancelling during the loop does not iterate the dispatcher's own collections.
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            // encodedPath excludes the query string, so a logout URL with parameters still
            // matches; any path that ends in /sso/app-logout is spared.
            if (!call.request().url().encodedPath().endsWith("/sso/app-logout")) {
                call.cancel();
            }
        }
    }

    public static void reset() {
        logout();
    }

    private static <R extends HttpRequest> R configure(R request, Object tag, String url) {
        request.setTag(tag);
        // The prefix check is case-sensitive and applies only once a certificate is set; plain
        // http requests, and https ones made before setCertificate, carry no certificate stream.
        if (url.startsWith("https") && certificate != null) {
            // A new stream is built from the PEM text for each request, so no request consumes
            // another's stream.
            request.setSslStreams(new Buffer().writeUtf8(certificate).inputStream());
        }
        return request;
    }

    private static <T> void start(HttpRequest request, HttpCallback<T> callback) {
        request.enqueue2(callback);
    }
}
