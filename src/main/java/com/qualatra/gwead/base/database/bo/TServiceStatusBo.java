/*
 * Holds one service-status record as a plain bean: a type code, message content, message id, user
 * id and creation time, plus nine dalu-prefixed String fields. Each field has its own getter and
 * setter. Nothing in the class links the dalu fields to type or content or checks any value, so
 * whatever fills the bean decides which fields are set.
 */
package com.qualatra.gwead.base.database.bo;

/**   
 * @Title: TServiceStatusBo.java 
 */
public class TServiceStatusBo {

	private String type;	// 数据类型
	private String content;	// 消息内容
	private String messageId;
	private String userId;
	/**
	 * createTime is the only non-String field, and its unit is not fixed here.
	 */
	private long createTime;
	
	/**
	 * The nine dalu fields are independent Strings with no initial value, so any that are never
	 * set stay null.
	 */
	private String daluMessage;
	private String daluType;
	private String daluAction;
	private String daluStatus;
	private String daluSignment;
	private String daluPhoneNum;
	private String daluLicensePlate;
	private String daluUrl;
	private String daluPath;
	
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getDaluMessage() {
		return daluMessage;
	}
	public void setDaluMessage(String daluMessage) {
		this.daluMessage = daluMessage;
	}
	public String getDaluType() {
		return daluType;
	}
	public void setDaluType(String daluType) {
		this.daluType = daluType;
	}
	public String getDaluAction() {
		return daluAction;
	}
	public void setDaluAction(String daluAction) {
		this.daluAction = daluAction;
	}
	public String getDaluStatus() {
		return daluStatus;
	}
	public void setDaluStatus(String daluStatus) {
		this.daluStatus = daluStatus;
	}
	public String getDaluSignment() {
		return daluSignment;
	}
	public void setDaluSignment(String daluSignment) {
		this.daluSignment = daluSignment;
	}
	public String getDaluPhoneNum() {
		return daluPhoneNum;
	}
	public void setDaluPhoneNum(String daluPhoneNum) {
		this.daluPhoneNum = daluPhoneNum;
	}
	public String getDaluLicensePlate() {
		return daluLicensePlate;
	}
	public void setDaluLicensePlate(String daluLicensePlate) {
		this.daluLicensePlate = daluLicensePlate;
	}
	public String getDaluUrl() {
		return daluUrl;
	}
	public void setDaluUrl(String daluUrl) {
		this.daluUrl = daluUrl;
	}
	public String getDaluPath() {
		return daluPath;
	}
	public void setDaluPath(String daluPath) {
		this.daluPath = daluPath;
	}
	
}
