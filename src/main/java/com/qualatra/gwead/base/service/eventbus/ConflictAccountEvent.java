/*
 * Carries the text for an account-conflict dialog under EVENT_CONFLICT_ACCOUNT, holding content,
 * account and type as strings.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 账号冲突弹框
 */
public class ConflictAccountEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_CONFLICT_ACCOUNT;
	}
	
	private String content;
	private String account;
	/**
	 * Unlike the numeric type fields in the other events here, type is a String, and it stays null
	 * until set.
	 */
	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	
	
}
