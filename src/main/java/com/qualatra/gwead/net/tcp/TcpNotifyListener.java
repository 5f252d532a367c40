/*
 * Receives the integer type of each pushed TCP message from PushConnectionManager.
 */
package com.qualatra.gwead.net.tcp;

public interface TcpNotifyListener {
    public void onNotification(int type);
}
