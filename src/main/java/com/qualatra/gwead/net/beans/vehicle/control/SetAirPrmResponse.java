/*
 * Response body that adds only an int errorCount to JsonBaseResponse; it reads 0 when never set.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class SetAirPrmResponse  extends JsonBaseResponse{
	
	private int errorCount;

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

}
