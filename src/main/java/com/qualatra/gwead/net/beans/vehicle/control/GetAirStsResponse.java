/*
 * Reply body for an air status query. It adds temp, runTime, engineControl and hasAppt as ints,
 * and apptTime and surplusTime as strings, to JsonBaseResponse. There are only getters and
 * setters, so nothing is checked or converted.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GetAirStsResponse extends JsonBaseResponse {

	private int temp;
	private int runTime;
	private int engineControl;
	/**
	 * This is an int, not a boolean, so any value can arrive, and it reads 0 when unset.
	 */
	private int hasAppt;
	private String apptTime;

	private String surplusTime;

	public String getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	public int getEngineControl() {
		return engineControl;
	}

	public void setEngineControl(int engineControl) {
		this.engineControl = engineControl;
	}

	public int getHasAppt() {
		return hasAppt;
	}

	public void setHasAppt(int hasAppt) {
		this.hasAppt = hasAppt;
	}

	public String getApptTime() {
		return apptTime;
	}

	public void setApptTime(String apptTime) {
		this.apptTime = apptTime;
	}

}
