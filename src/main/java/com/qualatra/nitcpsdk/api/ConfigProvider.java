package com.qualatra.nitcpsdk.api;

import com.qualatra.nitcpsdk.model.ServerAddress;

/**
 * 连接配置
 */
public interface ConfigProvider {

    /**
     * 服务器地址，未设置时为null
     */
    ServerAddress getServerAddress();

    /**
     * 心跳间隔（秒）
     */
    int getHeartbeatInterval();

    /**
     * 连接失败后重连的间隔（秒）
     */
    int getReconnectInterval();
}
