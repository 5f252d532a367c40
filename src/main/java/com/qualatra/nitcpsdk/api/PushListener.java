package com.qualatra.nitcpsdk.api;

import com.qualatra.nitcpsdk.model.PushMessage;

/**
 * 推送连接的外部通知
 */
public interface PushListener {

    /**
     * 已连接到服务器（主线程），此后可以登录
     */
    void onConnected();

    /**
     * 收到推送消息（网络线程）
     */
    void onPushMessage(PushMessage message);
}
