/*
 * Result of the VIN lookup; it adds only serviceType to the base response, and that field is null
 * when the body omits it.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GetVehicleByVinResponse extends JsonBaseResponse {
    //service type
    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
