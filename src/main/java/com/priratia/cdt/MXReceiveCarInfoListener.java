/*
 * Receives data passed on from the car unit, receive failures, disconnection and the end of
 * receiving.
 */
package com.priratia.cdt;

/**
 * 接收车机上传信息监听
 *
 */

public interface MXReceiveCarInfoListener {
    /** 车机上传的数据透传回车机APP */
    void onMXReceiveCarInfo(Object object);

    /** 接收失败 */
    void onMXReceiveCarFail(int code, String errorInfo);

    /** 车机断开连接 */
    void onMXDisConnectCar();

    void onMXStopReceiveCarInfo();

}
