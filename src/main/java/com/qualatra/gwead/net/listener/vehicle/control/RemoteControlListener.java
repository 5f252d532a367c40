/*
 * Declares onRemoteControlResponse, receiving a RemoteControlResponse; no NetProgressDialog is
 * passed with it.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlResponse;

public interface RemoteControlListener {
    /**
     * 远程控车回调
     *
     * @param response
     */
    void onRemoteControlResponse(RemoteControlResponse response);
}
