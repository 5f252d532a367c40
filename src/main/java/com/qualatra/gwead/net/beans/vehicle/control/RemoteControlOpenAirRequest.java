/*
 * Request body that adds vin, cmdCode, scyPwd, flag, signStr and userType to JsonBaseRequest. It
 * has the fields of RemoteControlRequest except apptTime, apptOpened and duration, and it has no
 * copy method.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class RemoteControlOpenAirRequest extends JsonBaseRequest {

	private String vin;
	/**
	 * cmdCode is a String here, unlike the int cmdCode in RemoteControl.
	 */
	private String cmdCode;
	/**
	 * scyPwd and signStr are passed through as given; this class neither builds nor checks them.
	 */
	private String scyPwd;
	private int flag;
	private String signStr;
	private String userType;


	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getScyPwd() {
		return scyPwd;
	}

	public void setScyPwd(String scyPwd) {
		this.scyPwd = scyPwd;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSignStr() {
		return signStr;
	}

	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
