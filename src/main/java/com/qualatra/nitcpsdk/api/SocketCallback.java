/*
 * Notifications for the connection being made, each text sent and each text received.
 */
package com.qualatra.nitcpsdk.api;

/**
 * Socket连接事件，在网络线程上回调
 */
public interface SocketCallback {

    void onConnected();

    void onSent(String outgoingMessage);

    void onReceived(String incomingMessage);
}
