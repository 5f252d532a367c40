/*
 * Holds one service-status record as a plain bean: message text, receipt status, creation time,
 * message id and user id. Each field is read and written only through its own getter and setter,
 * and the class has no copy, comparison or validation logic.
 */
package com.qualatra.gwead.base.database.bo;

/**   
 * @Title: EServiceStatusBo.java 
 */
public class EServiceStatusBo {

	private String serviceContent;	// 消息内容
	private String receiptStatus;	// 接收状态
	private long createTime;
	private String messageId;
	private String userId;



	public String getServiceContent() {
		return serviceContent;
	}
	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}
	public String getReceiptStatus() {
		return receiptStatus;
	}
	public void setReceiptStatus(String receiptStatus) {
		this.receiptStatus = receiptStatus;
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
}
