/*
 * Callbacks reporting car-info file sending: per-file finish, overall finish, stop, count/total
 * progress and per-file failure.
 */
package com.priratia.cdt;

/**
 * 描述：文件发送的监听
 */
public interface MXSendCarInfoListener {

    void onMXSendCarInfoSingleFileFinish(String filename);

    void onMXSendCarInfoFinish(String failList);

    void onMXSendCarInfoStop(String list);

    void onMXSendCarInfoProgress(float count, float total);

    void onMXSendCarInfoFail(String filename, int errorCode, String errorMsg);
}
