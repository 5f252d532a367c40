/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_AIR_GET_STATUS_SUCCESS
 * type code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 滤芯更换Event
 */
public class AirGetStatusSuccessEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_GET_STATUS_SUCCESS;
	}
}
