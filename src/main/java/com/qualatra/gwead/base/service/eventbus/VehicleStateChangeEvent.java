/*
 * Marker event with no payload. Subscribers recognize it only by its EVENT_VEHICLE_STATE_CHANGE
 * type code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * ClassName: VehicleStateChangeEvent <br/>
 * Description: 车辆状态改变Event<br/>
 */
public class VehicleStateChangeEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_VEHICLE_STATE_CHANGE;
	}
}
