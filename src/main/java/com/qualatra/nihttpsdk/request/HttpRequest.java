/*
 * Base class for chainable request builders. Its setters collect the URL, tag, headers, form and
 * file parameters, per-request timeouts, SSL streams, a hostname verifier and interceptors, and
 * each returns the subclass type R. execute and enqueue2 share one pipeline: the subclass builds a
 * body, and wrapWithProgress wraps it to report upload progress. The subclass then turns it into a
 * Request, and createCall picks an OkHttpClient derived from HttpConfig's shared builder. enqueue2
 * maps outcomes to HttpException codes and posts onSuccess or onError, then onAfter, to the main
 * thread; execute returns the Response directly.
 */
package com.qualatra.nihttpsdk.request;

import android.support.annotation.NonNull;

import com.qualatra.nihttpsdk.callback.HttpCallback;
import com.qualatra.nihttpsdk.client.HttpConfig;
import com.qualatra.nihttpsdk.ssl.SslUtils;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.nihttpsdk.model.HttpHeaders;
import com.qualatra.nihttpsdk.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * R is the concrete subclass, so the unchecked (R) this casts let chained calls keep the
 * subclass's own methods.
 */
public abstract class HttpRequest<R extends HttpRequest> {

    protected String url;
    protected Object tag;
    /**
     * Zero or negative means unset, and the shared client's value is kept; positive values are
     * milliseconds, as createCall applies them.
     */
    protected long readTimeout;
    protected long writeTimeout;
    protected long connectTimeout;
    protected String cacheKey;

    protected InputStream[] sslStreams;
    protected InputStream sslStream;
    protected HostnameVerifier hostnameVerifier;
    protected HttpParams params;
    protected HttpHeaders headers;
    private List<Interceptor> interceptors; // 自定义拦截器链

    /**
     * Receives upload progress and, once enqueue2 runs, the request outcome as well; the last
     * callback set receives both.
     */
    private HttpCallback callback;   // 进度的回调接口

    public HttpRequest(String url) {
        params =   new HttpParams();     // 初始化请求参数
        headers = new HttpHeaders(); // 初始化请求头
        interceptors = new ArrayList<>();

        this.url = url;
        // Forces the HttpConfig singleton into existence, which creates the shared builder that
        // buildClient reads.
        HttpConfig.getInstance();
    }
    public R setUrl(@NonNull String url){
        this.url = url;
        return (R) this;
    }
    public R setTag(Object tag) {
        this.tag = tag;
        return (R) this;
    }
    public R setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (R) this;
    }
    public R setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }
    public R setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }
    public R setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }
    public R setSslStreams(InputStream... sslStreams) {
        this.sslStreams = sslStreams;
        // With exactly one stream, sslStream also gets it, since sslStreams.length - 1 is then
        // index 0; with zero or several streams, sslStream keeps its previous value.
        if ( null != sslStreams && sslStreams.length == 1 )
            sslStream = sslStreams[sslStreams.length - 1];

        return (R) this;
    }
    public R setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return (R) this;
    }

    public R addHeaders(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R addParams(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R addParam(String key, String value) {
        params.put(key, value);
        return (R) this;
    }


    public R addFile(String key, File file) {
        params.put(key, file);
        return (R) this;
    }
    public R addFile(String key, File file, String fileName) {
        params.put(key, file, fileName);
        return (R) this;
    }
    public R addFile(String key, File file, String fileName, MediaType contentType) {
        params.put(key, file, fileName, contentType);
        return (R) this;
    }

    public R removeParam(String key) {
        // Only the URL parameter map is affected; a file entry under the same key stays, see
        // removeFile.
        params.removeUrl(key);
        return (R) this;
    }
    public R removeFile(String key) {
        params.removeFile(key);
        return (R) this;
    }

    /**
     * 进度回调监听
     */
    public R setCallback(HttpCallback callback) {
        this.callback = callback;
        return (R) this;
    }

    public R addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * Here params is a map of plain strings passed in by the subclass, not the HttpParams field of
     * the same name.
     */
    protected String appendParams(String url, Map<String, String> params) {
        try {

            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // A '?' or '&' after the first character means a query already exists, so parameters
            // continue with '&'; otherwise '?' starts the query.
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) builder.append("&");
            else builder.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are encoded, as UTF-8 form encoding where a space becomes '+'; keys
                // are appended as given, and a null value throws.
                String encodedValue = URLEncoder.encode(entry.getValue(), "UTF-8");
                builder.append(entry.getKey()).append("=").append(encodedValue).append("&");
            }
            builder.deleteCharAt(builder.length() - 1);

            return builder.toString();

        } catch (UnsupportedEncodingException e) {
            // The HttpException is thrown and caught at once, so it is only printed, and the url
            // passed in is returned unchanged.
            try {
                throw new HttpException(504, HttpException.getErrMsg(504));
            } catch (HttpException e1) {
                e1.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Note:拼接头部
     * @param requestBuilder
     * @return
     */
    protected Request.Builder applyHeaders(Request.Builder requestBuilder) {
        // Headers are copied in the ConcurrentHashMap's iteration order, not in insertion order.
        Headers.Builder builder = new Headers.Builder();
        ConcurrentHashMap<String,String> headerMap = headers.headersMap;
        boolean isEmpty = headerMap.isEmpty();
        if (!isEmpty) {
            for (String key : headerMap.keySet()) {
                builder.add(key, headerMap.get(key));
            }

            // headers() replaces everything already on requestBuilder; with an empty map,
            // requestBuilder is left as it was.
            requestBuilder.headers(builder.build());
        }
        return requestBuilder;
    }

    /**
     * 拼接请求body
     * @return
     */
    protected RequestBody buildBody() {
        // Chooses the encoding by whether any file parameter exists: none gives a URL-encoded
        // form, and at least one gives multipart/form-data carrying both string and file parts.
        ConcurrentHashMap<String, String> paramsMap = params.urlParamsMap;
        RequestBody requestBody;
        boolean isEmpty = params.fileParamsMap.isEmpty();
        if (isEmpty) {
            //构建请求表单参数体
            FormBody.Builder formBuilder = new FormBody.Builder();


            for (String key :paramsMap.keySet()) {
                formBuilder.add(key, params.urlParamsMap.get(key));
            }
            requestBody = formBuilder.build();
        } else {
            //构建请求表单参数体
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


            if (!paramsMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            for (Map.Entry<String, HttpParams.FileParam> entry : params.fileParamsMap.entrySet()) {
                // Each file part uses the content type and file name stored in its
                // HttpParams.FileParam.
                RequestBody fileBody = RequestBody.create(entry.getValue().contentType, entry.getValue().file);
                builder.addFormDataPart(entry.getKey(), entry.getValue().fileName, fileBody);
            }
            requestBody = builder.build();
        }
        return requestBody;
    }

    protected abstract Request buildRequest(RequestBody requestBody);
    protected abstract RequestBody buildRequestBody();

    /**
     * Progress is posted to the main thread, and callback is read when the task runs, so a
     * callback set after wrapping still receives updates.
     */
    protected RequestBody wrapWithProgress(RequestBody requestBody) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        progressRequestBody.setListener(new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(final long bytesWritten, final long  contentLength, long speed) {
                HttpConfig.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The fraction is bytesWritten / contentLength computed as a float, so 512
                        // of 2048 bytes gives 0.25.
                        if (callback != null)
                             callback.onUploadProgress(bytesWritten, contentLength, bytesWritten * 1.0f / contentLength, speed);

                    }
                });
            }
        });
        return progressRequestBody;
    }

    /**
     * 重新创建新的OkHttpClient.Builder配置请求
     *
     * @param request
     * @return Call
     */
    protected Call createCall(final Request request) {
        Call call;
        // Fast path: with no per-request setting present, the call runs on a client built directly
        // from the shared builder.
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0 && sslStreams == null
                && hostnameVerifier == null && interceptors.isEmpty()) {
            call = HttpConfig.getInstance().buildClient().newCall(request);
        } else {
            // newBuilder copies the shared client's configuration, so only the fields set on this
            // request are overridden, and the shared builder is untouched.
            final OkHttpClient.Builder builder = HttpConfig.getInstance().buildClient().newBuilder();
            // setReadTimeout(5000) here gives a 5-second read timeout, unlike HttpConfig's
            // second-based setters.
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if ( null != hostnameVerifier ) {
                builder.hostnameVerifier(hostnameVerifier);
            }


            if ( sslStreams != null ) {
                // Passes null for the last two arguments, as HttpConfig.setSslStreams does.
                builder.sslSocketFactory(SslUtils.getSslSocketFactory(sslStreams, null, null));
            }
            if (interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    // These interceptors are added after those already on the shared builder, so
                    // they run later in the chain.
                    builder.addInterceptor(interceptor);
                }
            }

            call = builder.build().newCall(request);
        }
        return call;
    }

    /**
     * 同步请求
     * @return
     * @throws HttpException
     */
    public Response execute() throws HttpException {
        // GetRequest returns null here and ignores the wrapped body when it builds the request.
        RequestBody requestBody = buildRequestBody();
        Call call = createCall(buildRequest(wrapWithProgress(requestBody)));


        /**
         * 校验证书,判断服务器是否可信任
         */
        boolean result = SslUtils.checkCertificate();
        // The certificate check runs after the call is built but before it is sent; a false result
        // throws code 501, and nothing is sent.
        if (!result){
            throw  new HttpException(501,HttpException.getErrMsg(501));
        }
        Response response =null;
        try {
            // Blocks the calling thread until the response arrives, so on Android it must not be
            // called from the main thread.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException becomes code 501, the same code the certificate check uses.
            throw new HttpException(501,HttpException.getErrMsg(501));

        }

        return response;
    }


    public <T> void enqueue2(HttpCallback<T> callback) {
        this.callback = callback;
        // A null argument falls back to HttpCallback.DEFAULT, so the dispatch code never
        // dereferences null.
        if (this.callback == null) this.callback = HttpCallback.DEFAULT;

        // onBefore runs on the caller's thread, before the body or the call is built.
        this.callback.onBefore(this);

        RequestBody requestBody = buildRequestBody();
        Call call = createCall(buildRequest(wrapWithProgress(requestBody)));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                HttpException exception = new HttpException(501, HttpException.getErrMsg(501));

                dispatchError(false, call, null, exception, HttpRequest.this.callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // 4xx and 5xx give code 500 without conversion; other codes go through
                // convertResponse, whose failures also give 500.
                if (code >= 400 && code <= 599) {
                    HttpException exception = new HttpException(500, HttpException.getErrMsg(500));
                    dispatchError(false, call, response, exception, HttpRequest.this.callback);

                } else {
                    try {

                        // The field is a raw HttpCallback, so its result is cast to T unchecked,
                        // and a wrong type only shows where the data is used.
                        T data = (T) HttpRequest.this.callback.convertResponse(response);
                        dispatchSuccess(false, data, call, response, HttpRequest.this.callback);
                    } catch (Exception e) {
                        HttpException exception = new HttpException(500, HttpException.getErrMsg(500));
                        dispatchError(false, call, response, exception, HttpRequest.this.callback);
                    }

                }
            }


        });


    }

    private <T> void dispatchError(boolean isFromCache, final Call call, final Response response, final HttpException e,
                                   final HttpCallback<T> callback) {

        // onError and onAfter run in one main-thread task, so onAfter always follows onError with
        // null data.
        HttpConfig.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(isFromCache, call, response, e);
                callback.onAfter(isFromCache, null, call, response, e);
            }
        });
    }

    private <T>  void dispatchSuccess(boolean isFromCache, final T data, final Call call, final Response response, final HttpCallback<T> callback) {

        // onSuccess receives the Request while onAfter receives the Call; onAfter follows in the
        // same task with a null exception.
        HttpConfig.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(isFromCache, data, call.request(), response);
                callback.onAfter(isFromCache, data, call, response, null);
            }
        });
    }




}
