/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_AIR_ORDER_SUCCESS type
 * code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 空调导航/预约指令下发成功EVENT
 */
public class AirOrderSuccessEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_ORDER_SUCCESS;
	}
}
