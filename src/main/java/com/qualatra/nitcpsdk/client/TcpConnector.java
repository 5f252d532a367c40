/*
 * Holds one process-wide server address. Readers get null until setServer is first called, and
 * each later call replaces the whole address object.
 */
package com.qualatra.nitcpsdk.client;

import com.qualatra.nitcpsdk.model.ServerAddress;

/**
 * 推送服务器地址的设置，连接时由 DefaultConfigProvider 读取
 */
public final class TcpConnector {

    /**
     * Volatile so that an address set on one thread is seen by reads on any other thread.
     */
    private static volatile ServerAddress serverAddress;

    private TcpConnector() {
    }

    public static void setServer(String host, int port) {
        serverAddress = new ServerAddress(host, port);
    }

    public static ServerAddress getServerAddress() {
        return serverAddress;
    }
}
