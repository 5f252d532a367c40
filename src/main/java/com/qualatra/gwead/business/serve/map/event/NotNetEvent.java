/*
 * Event with no payload that carries only the EVENT_NOT_NET code.
 */
package com.qualatra.gwead.business.serve.map.event;

public class NotNetEvent extends BaseMapEvent {

	@Override
	protected void initEventType() {
		eventType=BaseMapEvent.EVENT_NOT_NET;
	}

}
