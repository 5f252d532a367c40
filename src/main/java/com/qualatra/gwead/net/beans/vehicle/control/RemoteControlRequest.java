/*
 * Request body that adds vin, cmdCode, scyPwd, flag, signStr, apptTime, apptOpened, userType and
 * duration to JsonBaseRequest. Apart from the plain accessors, setCopyData writes this object's
 * values into a second instance, so that instance starts from the same settings.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class RemoteControlRequest extends JsonBaseRequest {

	private String vin;
	private String cmdCode;
	private String scyPwd;
	private int flag;
	private String signStr;
	private String apptTime;
	private int apptOpened;
	private String userType;
	private int duration;

	/**
	 * Copies from this object into bean, not the other way. Every field except userType is
	 * assigned, so bean keeps its own userType, and fields held in JsonBaseRequest are not copied.
	 * A null bean throws NullPointerException. Strings are shared by reference, which is harmless
	 * because String is immutable.
	 */
	public void setCopyData(RemoteControlRequest bean) {

		bean.vin = vin;
		bean.cmdCode = cmdCode;
		bean.scyPwd = scyPwd;
		bean.flag = flag;
		bean.signStr = signStr;
		bean.apptTime = apptTime;
		bean.apptOpened = apptOpened;
		bean.duration = duration;

	}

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

	public String getApptTime() {
		return apptTime;
	}

	public void setApptTime(String apptTime) {
		this.apptTime = apptTime;
	}

	public int getApptOpened() {
		return apptOpened;
	}

	public void setApptOpened(int apptOpened) {
		this.apptOpened = apptOpened;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
