/*
 * Carries the transaction id, VIN and send time of an air-conditioning start request under
 * EVENT_AIR_START. The type is fixed during construction, and the payload is filled in afterwards
 * through the setters.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 启动空调Event
*/
public class AirStartEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_START;
	}
	
	/**
	 * The two strings stay null and sendTime stays 0 until their setters are called.
	 */
	private String transactionId;
	private String vin;
	/**下发时间*/
	private long sendTime;
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

}
