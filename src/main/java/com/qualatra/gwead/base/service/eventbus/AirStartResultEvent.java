/*
 * Carries the outcome of an air-conditioning command under EVENT_AIR_START_RESULT: the VIN,
 * transaction id, send and response times, run time and a result code. All fields are plain
 * mutable properties that are filled in after construction.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 展示弹框的消息
*/
public class AirStartResultEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_START_RESULT;
	}
	
	private String vin;
	/**下发时间*/
	private long sendTime;
	/**响应时间*/
	private long respTime;
	/**空调运行时长*/
	private int runTime;
	/**指令下发结果(指令成功:0，指令不存在:1，指令重复:2)*/
	private int result;
	private String transactionId;
	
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
	public long getRespTime() {
		return respTime;
	}
	public void setRespTime(long respTime) {
		this.respTime = respTime;
	}
	public int getRunTime() {
		return runTime;
	}
	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}
	/**
	 * result is an int that defaults to 0, which the field comment lists as success. An event
	 * whose result was never set therefore reads as a successful command.
	 */
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
}
