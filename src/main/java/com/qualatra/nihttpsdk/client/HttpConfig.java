/*
 * Holds a process-wide OkHttpClient.Builder that GetRequest and PostRequest build their clients
 * from, plus a main-thread Handler used to post callbacks. The builder is created in the private
 * constructor, so getInstance must run before buildClient or any setter touches it; HttpRequest's
 * constructor makes that call. Chainable setters change the shared builder's timeouts (in
 * seconds), interceptors, hostname checking and SSL socket factory. These changes affect only
 * clients built afterwards.
 */
package com.qualatra.nihttpsdk.client;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.qualatra.nihttpsdk.interceptor.LoggingInterceptor;
import com.qualatra.nihttpsdk.request.GetRequest;
import com.qualatra.nihttpsdk.request.PostRequest;
import com.qualatra.nihttpsdk.ssl.SslUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okio.Buffer;

/**
 * Description 连接配置类
 */
public class HttpConfig {

    private static HttpConfig instance;
    /**
     * Static, yet assigned only in the constructor, so it stays null until getInstance has run.
     */
    private static OkHttpClient.Builder clientBuilder;
    /**
     * Set by init and read by getContext.
     */
    private static Application application;
    private Handler mainHandler; //消息Handler

    /**
     * Creates the shared builder with a verifier that accepts every hostname, which
     * setHostnameVerifier replaces, and the Handler bound to the main Looper.
     */
    private HttpConfig() {
        // 创建OkHttpClient.Builder
        clientBuilder = new OkHttpClient.Builder();

        // 设置全局主机名校验,默认信任所有主机名
        clientBuilder.hostnameVerifier(new AllowAllHostnameVerifier());

        // 设置消息主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 单例创建
    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    // 初始化以获得Application对象
    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        // Throws instead of returning null when init has not been called.
        if (application == null) throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        return application;

    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public static OkHttpClient buildClient() {
        // Calls build() each time, so each caller gets a new OkHttpClient that reflects the
        // builder's current settings.
        return clientBuilder.build();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    // 默认的Logging拦截器
    public HttpConfig enableLogging(String message) {
        clientBuilder.addInterceptor(new LoggingInterceptor(message, true));
        return this;
    }

    public HttpConfig setHostnameVerifier(HostnameVerifier verifier) {
        clientBuilder.hostnameVerifier(verifier);
        return this;
    }

    public HttpConfig setSslStreams(InputStream... certificates) {
        // Passes null for the last two arguments of SslUtils.getSslSocketFactory; calling it again
        // replaces the previous factory.
        clientBuilder.sslSocketFactory(SslUtils.getSslSocketFactory(certificates, null, null));
        return this;
    }

    public HttpConfig setSslCertificates(String... certificateStrs) {
        InputStream[] certificates = new InputStream[certificateStrs.length];
        for (int i = 0; i < certificateStrs.length; i++) {
            // Each string is written as UTF-8 into an okio Buffer and read back as a stream, so
            // certificate text can be given without files.
            certificates[i] = new Buffer().writeUtf8(certificateStrs[i]).inputStream();
        }
        setSslStreams(certificates);
        return this;
    }

    // 设置读取超时时间
    public HttpConfig setReadTimeout(int timeout) {
        // The timeout is in seconds here, whereas HttpRequest's per-request timeouts are in
        // milliseconds.
        clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    // 设置写入超时时间
    public HttpConfig setWriteTimeout(int timeout) {
        clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    // 设置连接超时时间
    public HttpConfig setConnectTimeout(int timeout) {
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }
    public HttpConfig addInterceptor(@Nullable Interceptor interceptor){
        // Interceptors accumulate: each call appends, so passing the same interceptor twice adds
        // it twice.
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    // 取消带TAG标记的网络请求
    public static void cancelByTag(Object tag) {
        // tag must not be null; queued and running calls are checked separately.
        for (Call call : buildClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : buildClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    // 取消所有的网络请求
    public static void cancelAll3() {
        buildClient().dispatcher().cancelAll();
    }

    /**
     * A non-static inner class, so an instance needs an enclosing HttpConfig, which the
     * constructor provides.
     */
    public  class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }

}
