/*
 * Pairs the type code with a remote-control request. The request is not a constructor argument, so
 * it stays null until the setter runs.
 */
package com.qualatra.gwead.base.service.notify;

import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;

public class RemoteControlNotify extends BaseServiceNotify{

    private RemoteControlRequest remoteControlRequest;

    public RemoteControlNotify(int notifyType) {
        super(notifyType);
    }

    public RemoteControlRequest getRemoteControlRequest() {
        return remoteControlRequest;
    }

    public void setRemoteControlRequest(RemoteControlRequest remoteControlRequest) {
        this.remoteControlRequest = remoteControlRequest;
    }
}
