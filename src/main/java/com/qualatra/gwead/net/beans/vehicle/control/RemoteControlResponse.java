/*
 * Response body that adds errorCount, surplusTime and transactionId to JsonBaseResponse. It
 * matches CommonCommandResponse field for field, but the two types are unrelated, so neither can
 * be passed where the other is expected.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class RemoteControlResponse extends JsonBaseResponse {

	private int errorCount;
	private String surplusTime;
	private String transactionId;

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public String getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

}
