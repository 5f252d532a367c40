/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_AIR_SET_PRM_SUCCESS
 * type code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 远程设置指令下发成功EVENT
 */
public class AirSetPrmSuccessEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_AIR_SET_PRM_SUCCESS;
	}
}
