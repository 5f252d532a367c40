/*
 * Response body that adds a vin, a position as two doubles and a java.util.Date upload time to
 * JsonBaseResponse.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.Date;

public class GetLastPointResponse extends JsonBaseResponse {
	
	private String vin;

	/**
	 * Doubles default to 0.0 when unset, so an absent position reads as 0,0 rather than null.
	 */
	private double lon;
	private double lat;
	private Date uploadTime;
	
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public Date getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}
	
	

}
