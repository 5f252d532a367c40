/*
 * Pairs a StopResumeChargingRequest with the inherited type code. Callers build the object with
 * the code and then attach the request through the setter; a reader gets null if that second step
 * was skipped.
 */
package com.qualatra.gwead.base.service.notify;

import com.qualatra.gwead.net.beans.vehicle.charging.StopResumeChargingRequest;

public class StopResumeChargingNotify extends BaseServiceNotify {
    private StopResumeChargingRequest stopResumeChargingRequest;

    public StopResumeChargingNotify(int notifyType) {
        super(notifyType);
    }

    public StopResumeChargingRequest getStopResumeChargingRequest() {
        return stopResumeChargingRequest;
    }

    public void setStopResumeChargingRequest(StopResumeChargingRequest stopResumeChargingRequest) {
        this.stopResumeChargingRequest = stopResumeChargingRequest;
    }
}
