/*
 * Request body that adds vin, scyPwd, signStr, flag, temperature, runTime, engineControl and
 * userType to JsonBaseRequest. Every member is a plain accessor except getEngineControl, which
 * does not read the stored field.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class SetAirPrmRequest extends JsonBaseRequest {


	private String vin;
	private String scyPwd;
	private String signStr;

	private int flag;

	/**
	 * temperature is a bare int with no range check, while GetAirStsResponse names the matching
	 * value temp.
	 */
	private int temperature;

	private int runTime;
	private int engineControl;
	private String userType;


	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getScyPwd() {
		return scyPwd;
	}

	public void setScyPwd(String scyPwd) {
		this.scyPwd = scyPwd;
	}

	public String getSignStr() {
		return signStr;
	}

	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	// always reports 1, whatever was set
	public int getEngineControl() {
		return 1;
	}

	/**
	 * The value is stored, but the getter above ignores it, so anything that reads through getters
	 * sees 1.
	 */
	public void setEngineControl(int engineControl) {
		this.engineControl = engineControl;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
