/*
 * Holds one system message: message id, send time, title, content, user id, a year-summary string
 * and a url. Each field is reached only through its own getter and setter.
 */
package com.qualatra.gwead.base.database.bo;

/**   
 * @Title: MassBo.java 
 * @Description: 系统消息
 */
public class MassBo {

	private String messageId;
	/**
	 * sendTime is a long, while every other field is a String. Nothing here fixes its unit.
	 */
	private long sendTime;
	private String title;
	private String content;
	private String userId;
	private String yearSummary;
	private String url;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getYearSummary() {
		return yearSummary;
	}
	public void setYearSummary(String yearSummary) {
		this.yearSummary = yearSummary;
	}
	
}
