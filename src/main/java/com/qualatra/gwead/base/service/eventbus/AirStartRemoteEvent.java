/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_AIR_START_REMOTE type
 * code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 远程控制-启动空调Event
 */
public class AirStartRemoteEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_START_REMOTE;
	}
	
}
