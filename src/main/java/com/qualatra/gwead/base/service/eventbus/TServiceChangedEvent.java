/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_TSERVICE_CHANGED type
 * code.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 服务开通或者关闭
*/
public class TServiceChangedEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_TSERVICE_CHANGED;
	}

}
