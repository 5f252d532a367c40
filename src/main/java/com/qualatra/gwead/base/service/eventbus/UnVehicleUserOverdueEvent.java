/*
 * Carries the dialog content and a string type for a user without a vehicle whose login has
 * expired or was forced offline, under EVENT_UN_VEHICLE_USER_OVERDUE. Both fields are null until
 * set.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 无车用户登录过期/被挤下线弹框
 */
public class UnVehicleUserOverdueEvent extends BaseEvent{

	@Override
	protected void initEventType() {
		eventType = EVENT_UN_VEHICLE_USER_OVERDUE;
	}
	
	private String content;
	private String type;

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
