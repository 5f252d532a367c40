/*
 * A mutable holder for one float item: its type, status and command type, transaction id,
 * security-password error count, map-update text, failure result and an index. Nothing in this
 * class assigns the index; it is only set through setIndex. The static counter is shared by every
 * instance and is neither read nor changed here.
 */
package com.qualatra.gwead.base.service.beans;

public class FloatItemBean {
	/**
	 * Public and static, so every instance and any caller shares and can change this single value.
	 */
	public static int indexCounter = 0;

	private int index;
	private int floatType;
	private int floatStatus;
	private int commandType;
	private String transactionId;
	private int scyPwdErrorCount;
	private String mapUpdateContent;
	private String failResult;
	
	public int getFloatType() {
		return floatType;
	}

	public void setFloatType(int floatType) {
		this.floatType = floatType;
	}

	public int getFloatStatus() {
		return floatStatus;
	}

	public void setFloatStatus(int floatStatus) {
		this.floatStatus = floatStatus;
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public int getScyPwdErrorCount() {
		return scyPwdErrorCount;
	}

	public void setScyPwdErrorCount(int scyPwdErrorCount) {
		this.scyPwdErrorCount = scyPwdErrorCount;
	}

	public String getMapUpdateContent() {
		return mapUpdateContent;
	}

	public void setMapUpdateContent(String mapUpdateContent) {
		this.mapUpdateContent = mapUpdateContent;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getFailResult() {
		return failResult;
	}

	public void setFailResult(String failResult) {
		this.failResult = failResult;
	}

	@Override
	public String toString() {
		return "index " + index + "\nfloatType " + floatType + "\nfloatStatus " + floatStatus + "\n" +
				"commandType " + commandType + "\nscyPwdErrorCount " + scyPwdErrorCount + "\n" +
				"transactionId " + transactionId + "\n";
	}

}
