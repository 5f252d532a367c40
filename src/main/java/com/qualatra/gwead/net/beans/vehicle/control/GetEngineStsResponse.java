/*
 * Response body that adds one int, runTime, to JsonBaseResponse; it reads 0 until set.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GetEngineStsResponse  extends JsonBaseResponse {

	private int runTime;
	
	
	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}
}
