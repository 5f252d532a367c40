/*
 * Immutable host and port pair. Both values are stored exactly as given, with no check that the
 * host is non-null or that the port is in range.
 */
package com.qualatra.nitcpsdk.model;

/**
 * 服务器地址
 */
public class ServerAddress {

    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
