/*
 * Request body that adds a vin and a licenseNumber string to JsonBaseRequest. Neither value is
 * checked for format, so empty or null strings pass through as given.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class SettingVehicleNumRequest extends JsonBaseRequest {
	
	private String vin;
    private String licenseNumber;


    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    

}
