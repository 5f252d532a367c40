/*
 * Request body that adds vin, runTime, scyPwd, flag, signStr and userType to JsonBaseRequest.
 * Every member is a plain accessor, so values pass through unchecked.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class SetEnginePrmResquest extends JsonBaseRequest {
	

	private String vin;
	/**
	 * runTime is an int, like the runTime in GetEngineStsResponse. It defaults to 0 when unset,
	 * and no range is enforced.
	 */
	private int runTime;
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

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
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
