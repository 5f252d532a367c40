/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_NO_NETWORK type code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 无网络事件
 *
 */
public class NoNetWorkEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_NO_NETWORK;
	}
}
