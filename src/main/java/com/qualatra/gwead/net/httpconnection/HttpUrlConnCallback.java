package com.qualatra.gwead.net.httpconnection;

/**
 * HTTPs监听
 */
public interface HttpUrlConnCallback {

    /**
     * 开始
     *
     */
    void onStart();

    /**
     * 接收到响应
     */
    void onResponseReceived();

    /**
     * 成功，带回原始数据
     * @param result 网络请求原始返回数据
     */
    void onSuccess(String result);

    /**
     * 失败回调
     */
    void onFailure(String error);
}
