/*
 * Contract for a text heartbeat: what to send on a session, and how to recognise incoming
 * heartbeat requests and replies.
 */
package com.qualatra.nitcpsdk.api;

import org.apache.mina.core.session.IoSession;

/**
 * 心跳协议
 */
public interface HeartbeatHandler {

    /**
     * 要发送的心跳请求
     */
    String buildHeartbeat(IoSession session);

    boolean isHeartbeatRequest(IoSession session, String message);

    boolean isHeartbeatResponse(IoSession session, String message);
}
