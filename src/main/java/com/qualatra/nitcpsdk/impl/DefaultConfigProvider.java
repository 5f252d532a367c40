/*
 * Supplies connection settings. The address is read live from TcpConnector on every call, so a
 * later setServer takes effect at the next read. The heartbeat and reconnect intervals are fixed
 * constants.
 */
package com.qualatra.nitcpsdk.impl;

import com.qualatra.nitcpsdk.api.ConfigProvider;
import com.qualatra.nitcpsdk.client.TcpConnector;
import com.qualatra.nitcpsdk.model.ServerAddress;

/**
 * 默认配置：TcpConnector 设置的服务器地址，心跳60秒，重连10秒
 */
public class DefaultConfigProvider implements ConfigProvider {

    private static final int HEARTBEAT_INTERVAL_SECONDS = 60;
    private static final int RECONNECT_INTERVAL_SECONDS = 10;

    @Override
    public ServerAddress getServerAddress() {
        // Null when TcpConnector.setServer has never been called.
        return TcpConnector.getServerAddress();
    }

    @Override
    public int getHeartbeatInterval() {
        return HEARTBEAT_INTERVAL_SECONDS;
    }

    @Override
    public int getReconnectInterval() {
        return RECONNECT_INTERVAL_SECONDS;
    }
}
