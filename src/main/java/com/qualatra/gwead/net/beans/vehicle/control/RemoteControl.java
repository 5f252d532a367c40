/*
 * One entry of the list carried by RemoteControlHistoryResponse: a vin, an int cmdCode, two long
 * times, an int result code with its message, and pushMsgContent. It extends no base class, unlike
 * the request and response beans.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

public class RemoteControl {

	private String vin;
	/**
	 * cmdCode is an int here, while the request beans send it as a String, so comparing the two
	 * needs a conversion.
	 */
	private int cmdCode;
	/**
	 * The two times are independent longs with no unit given, and nothing here orders sendTime
	 * against createTime.
	 */
	private long sendTime;
	private long createTime;
	private int resultCode;
	private String resultMsg;

	private String pushMsgContent;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public int getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(int cmdCode) {
		this.cmdCode = cmdCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPushMsgContent() {
		return pushMsgContent;
	}

	public void setPushMsgContent(String pushMsgContent) {
		this.pushMsgContent = pushMsgContent;
	}

}
