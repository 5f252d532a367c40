/*
 * Announces a change to a vehicle's security password or license plate under
 * EVENT_SCYPWD_OR_LICENSE_CHANGE, carrying the VIN, the plate number and a password flag.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 安全密码或者车牌号改变Event
 */
public class ScypwdOrLicenseChangeEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_SCYPWD_OR_LICENSE_CHANGE;
	}
	
	private String vin;
	private String licenseNumber;
	/**0没有安全密码1有安全密码*/
	private int hasScyPwd;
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
	/**
	 * Returns 1 when a security password exists and 0 otherwise. An event whose flag was never set
	 * also reads 0.
	 */
	public int getHasScyPwd() {
		return hasScyPwd;
	}
	public void setHasScyPwd(int hasScyPwd) {
		this.hasScyPwd = hasScyPwd;
	}

}
