/*
 * Sends GET and JSON POST requests through one OkHttpClient held by a lazily created singleton,
 * and delivers each result to an HttpCallback on the main thread. configure builds that client
 * with 30-second timeouts and a hostname check limited to the given host plus one fixed hostname.
 * When a CA certificate is supplied, it also pins certificates for both hostnames. configure must
 * run before any request method, because they all use okHttpClient. Every enqueued call is wrapped
 * in ResponseCallback, which maps network failures, HTTP error codes and conversion failures to
 * HttpException codes and posts onSuccess or onError, followed by onAfter.
 */
package com.qualatra.nihttpsdk.client;

import android.os.Handler;
import android.os.Looper;

import com.qualatra.nihttpsdk.callback.HttpCallback;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.utils.CertificateUtils;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpClient instance;

    /**
     * Null until configure runs; get, getWithHeaders, postJson, cancelByTag and cancelAll2 all
     * dereference it.
     */
    private OkHttpClient okHttpClient;

    // 用于将子线程的操作结果切换到主线程
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    // 单例创建
    public static HttpClient getInstance() {
        // The check outside the lock skips locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces okHttpClient with a newly built client, so only calls made afterwards use
     * the new host and certificate settings.
     */
    public void configure(final String host, Certificate ca) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 连接超时
        builder.connectTimeout(30, TimeUnit.SECONDS)
                // 写入超时
                .writeTimeout(30, TimeUnit.SECONDS)
                // 读取超时
                .readTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    // Hostnames are compared with equals, so matching is exact and case-sensitive;
                    // a subdomain of host is rejected.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
					   // 只信任指定的host和服务器主机名
                        return host.equals(hostname) || "api.service.example".equals(hostname);
                    }
                });

        // Without a certificate no pinner is set, and only the hostname check above applies.
        if (null != ca) {
            // The pin is "sha256/" followed by the hash CertificateUtils computes from the
            // certificate; the cast requires ca to be an X509Certificate, otherwise a
            // ClassCastException is thrown.
            String pin = "sha256/" + CertificateUtils.getPinHash((X509Certificate) ca);

            // Two pins are registered: the given host against the pin derived from ca, and the
            // fixed hostname against a fixed pin.
            builder.certificatePinner(new CertificatePinner.Builder()
					   // 给host和服务器主机名进行证书绑定
                    .add(host, pin)
                    .add("api.service.example", "sha256/bRSXdqTwouugAtJvi10y6G74Yu0lsLoYM9B616GuADo=")
                    .build());
        }
        okHttpClient = builder.build();

    }

    /**
     * get请求
     *
     * @param request      请求地址
     * @param httpCallback 回调接口
     */
    public <T> void get(Object tag, String request, HttpCallback<T> httpCallback) {
        // The tag is stored on the request so that cancelByTag can match it later.
        Request httpRequest = new Request.Builder().url(request).tag(tag).build();
        okHttpClient.newCall(httpRequest).enqueue(new ResponseCallback<T>(httpCallback));
    }

    public <T> void getWithHeaders(Object tag, String request, Map<String, String> headers, HttpCallback<T> httpCallback) {
        Request.Builder builder = new Request.Builder().url(request).tag(tag);
        // Each map entry becomes one addHeader call, which appends rather than replaces; headers
        // must not be null.
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        Request httpRequest = builder.build();
        okHttpClient.newCall(httpRequest).enqueue(new ResponseCallback<T>(httpCallback));
    }


    /**
     * 以json请求体的形式post上传
     *
     * @param request      请求地址
     * @param httpCallback 回调接口
     */
    public <T> void postJson(Object tag, String request, String jsonString, HttpCallback<T> httpCallback) {

        // The media type carries no charset, so OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);

        Request httpRequest = new Request.Builder().post(body).url(request).tag(tag).build();
        okHttpClient.newCall(httpRequest).enqueue(new ResponseCallback<T>(httpCallback));
    }

    /**
     * Adapts OkHttp's callback to HttpCallback; it is an inner class so that dispatchError can
     * reach the outer mainHandler.
     */
    private class ResponseCallback<T> implements okhttp3.Callback {

        private HttpCallback<T> listener;

        public ResponseCallback(HttpCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Any IOException, including one caused by cancellation or a timeout, reaches the
            // listener as code 501; the original exception is only printed.
            e.printStackTrace();
            //回调失败
            HttpException exception = new HttpException(501, HttpException.getErrMsg(501));
            dispatchError(false, call, null, exception, listener);

        }

        /**
         * 网络请求成功后回调
         *
         * @param call     请求对象
         * @param response 结果
         * @throws IOException io异常
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            //网络请求成功
            int code = response.code();
            // Every 4xx and 5xx status maps to code 500, and the body is not converted; any other
            // status, such as 200 or 204, goes to convertResponse.
            if (code >= 400 && code <= 599) {
                HttpException exception = new HttpException(500, HttpException.getErrMsg(500));
                dispatchError(false, call, response, exception, listener);

            } else {
                //解析返回类型
                try {
                    // convertResponse runs on OkHttp's background thread, so the body is read
                    // before the result moves to the main thread.
                    T data = listener.convertResponse(response);
                    dispatchSuccess(false, data, call, response, listener);
                } catch (Exception e) {
                   // A conversion failure of any Exception type is reported like an HTTP error, as
                   // code 500 with the response attached.
                   HttpException exception = new HttpException(500, HttpException.getErrMsg(500));
                   dispatchError(false, call, response, exception, listener);
                }
            }
        }

        /**
         * 派送成功请求
         *
         * @param call     请求对象
         * @param response 结果
         * @param data     解析数据
         */
        private <T> void dispatchSuccess(boolean isFromCache, final T data, final Call call, final Response response, final HttpCallback<T> callback) {
            // Success is posted through HttpConfig's handler, while dispatchError uses this
            // class's own mainHandler; both target the main Looper.
            HttpConfig.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // onAfter runs right after onSuccess in the same posted task, with a null
                    // exception.
                    callback.onSuccess(isFromCache, data, call.request(), response);
                    callback.onAfter(isFromCache, data, call, response, null);
                }
            });
        }

        /**
         * 派送异常请求
         *
         * @param call     请求对象
         * @param response 结果
         * @param e        错误
         */
        private <T> void dispatchError(boolean isFromCache, final Call call, final Response response, final HttpException e,
                                       final HttpCallback<T> callback) {
            // onError and onAfter run in one task, so onAfter gets null data and the same
            // exception.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(isFromCache, call, response, e);
                    callback.onAfter(isFromCache, null, call, response, e);
                }
            });
        }
    }

    // 取消带TAG标记的网络请求
    public void cancelByTag(Object tag) {
        // Queued and running calls are kept in separate dispatcher lists, so both are scanned; tag
        // must not be null, because equals is called on it.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    // 取消所有的网络请求
    public void cancelAll2() {
        // Cancels every queued and running call on this client, whatever its tag.
        okHttpClient.dispatcher().cancelAll();
    }
}
