package com.priratia.tspv2.datashare;

import com.priratia.tspv2.datashare.model.BroadcastResponse;

/**
 * Hears how the handshake with a head unit goes: its answer to the hello broadcast, a protocol
 * version that does not match, and the end of a successful handshake.
 */
public interface BroadcastListener {

    void onReceiveRespForBroadcast(BroadcastResponse response);

    /**
     * The head unit answered, but none of its protocol versions matches ours.
     */
    void onFunVerNotMatch();

    void onConnectSuccess();
}
