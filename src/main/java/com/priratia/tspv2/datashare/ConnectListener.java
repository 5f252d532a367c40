package com.priratia.tspv2.datashare;

import java.net.InetAddress;

/**
 * Hears that the handshake with a head unit succeeded, and at which address it answers.
 */
public interface ConnectListener {

    /**
     * The address the head unit's handshake answer came from.
     */
    void onConnected(InetAddress peerAddress);
}
