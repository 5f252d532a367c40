/*
 * Adds a SetAirPrmRequest to the type code. The constructor takes only the code, so the request
 * stays null until setSetAirPrmRequest is called.
 */
package com.qualatra.gwead.base.service.notify;

import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmRequest;

public class SetAirPrmNotify extends BaseServiceNotify{
    private SetAirPrmRequest setAirPrmRequest;

    public SetAirPrmNotify(int notifyType) {
        super(notifyType);
    }

    public SetAirPrmRequest getSetAirPrmRequest() {
        return setAirPrmRequest;
    }

    public void setSetAirPrmRequest(SetAirPrmRequest setAirPrmRequest) {
        this.setAirPrmRequest = setAirPrmRequest;
    }
}
