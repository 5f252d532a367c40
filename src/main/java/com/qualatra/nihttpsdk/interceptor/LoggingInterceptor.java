/*
 * OkHttp interceptor that logs, under a caller-given tag, each request line, the response code
 * with the elapsed milliseconds, and optionally text or JSON bodies.
 */
package com.qualatra.nihttpsdk.interceptor;

import com.qualatra.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 记录请求与响应的日志
 */
public class LoggingInterceptor implements Interceptor {

    private String tag;
    private boolean showResponse;

    public LoggingInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logInfo(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // nanoTime is monotonic, and dividing by 1,000,000 turns nanoseconds into whole
        // milliseconds; for example, 2,500,000 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        LogUtils.logInfo(tag, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (showResponse && response.body() != null) {
            MediaType contentType = response.body().contentType();
            if (contentType != null && ("text".equals(contentType.type())
                    || (contentType.subtype() != null && contentType.subtype().contains("json")))) {
                String body = response.body().string();
                LogUtils.logInfo(tag, body);
                // Reading the body consumes it, so a fresh body is built from the same string;
                // returning the original response would give later readers an exhausted stream.
                return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
            }
        }
        return response;
    }
}
