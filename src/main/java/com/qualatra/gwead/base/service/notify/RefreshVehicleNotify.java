/*
 * Adds a VinRequest payload, which stays null unless setVinRequest is called after construction.
 */
package com.qualatra.gwead.base.service.notify;

import com.qualatra.gwead.net.beans.VinRequest;

public class RefreshVehicleNotify extends BaseServiceNotify{
    private VinRequest vinRequest;

    public RefreshVehicleNotify(int notifyType) {
        super(notifyType);
    }

    public VinRequest getVinRequest() {
        return vinRequest;
    }

    public void setVinRequest(VinRequest vinRequest) {
        this.vinRequest = vinRequest;
    }
}
