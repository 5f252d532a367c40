/*
 * Adds a vehicle identifier string, which stays null until setVin is called.
 */
package com.qualatra.gwead.base.service.notify;

public class SwitchVehicleNotify extends BaseServiceNotify {
    private String vin;
    public SwitchVehicleNotify(int notifyType) {
        super(notifyType);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
