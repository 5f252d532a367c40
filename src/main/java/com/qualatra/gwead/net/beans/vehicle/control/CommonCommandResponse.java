/*
 * Response body for a vehicle command: it adds an error count, a surplusTime string and a
 * transactionId to the fields JsonBaseResponse supplies.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class CommonCommandResponse extends JsonBaseResponse {
	
	/**
	 * This field is 0 until it is set, and an int cannot be null, so a missing count and a count
	 * of zero look the same.
	 */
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
