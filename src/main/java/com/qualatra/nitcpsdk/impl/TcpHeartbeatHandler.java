/*
 * Implements the heartbeat with two fixed strings and ignores the session. Matching is exact and
 * case-sensitive, so "heartbeat" or "HEARTBEAT " with a trailing space is not recognised, and a
 * reply is never taken for a request.
 */
package com.qualatra.nitcpsdk.impl;

import com.qualatra.nitcpsdk.api.HeartbeatHandler;

import org.apache.mina.core.session.IoSession;

/**
 * 心跳：客户端发送一行 "HEARTBEAT"，服务器应答一行 "HEARTBEAT_ACK"
 */
public class TcpHeartbeatHandler implements HeartbeatHandler {

    public static final String HEARTBEAT_REQUEST = "HEARTBEAT";
    public static final String HEARTBEAT_RESPONSE = "HEARTBEAT_ACK";

    @Override
    public String buildHeartbeat(IoSession session) {
        return HEARTBEAT_REQUEST;
    }

    @Override
    public boolean isHeartbeatRequest(IoSession session, String message) {
        // Calling equals on the constant means a null message gives false instead of throwing.
        return HEARTBEAT_REQUEST.equals(message);
    }

    @Override
    public boolean isHeartbeatResponse(IoSession session, String message) {
        return HEARTBEAT_RESPONSE.equals(message);
    }
}
