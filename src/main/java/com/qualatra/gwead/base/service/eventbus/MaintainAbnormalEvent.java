/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_MAINTAIN_ABNORMAL type
 * code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 保养信息变化
 */
public class MaintainAbnormalEvent extends BaseEvent {
	
	@Override
	protected void initEventType() {
		eventType = EVENT_MAINTAIN_ABNORMAL;
	}
}
