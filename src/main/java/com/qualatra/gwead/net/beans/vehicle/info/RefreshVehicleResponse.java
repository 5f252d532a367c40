/*
 * Response body that adds one transactionId string to JsonBaseResponse; it is null until set.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class RefreshVehicleResponse  extends JsonBaseResponse{
	
	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	
	

}
