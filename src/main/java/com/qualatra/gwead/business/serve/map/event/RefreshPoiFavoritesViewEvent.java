/*
 * Event with no payload that only signals EVENT_REFRESH_POI_FAVORITES_VIEW.
 */
package com.qualatra.gwead.business.serve.map.event;

public class RefreshPoiFavoritesViewEvent  extends BaseMapEvent{


	@Override
	protected void initEventType() {
		eventType=BaseMapEvent.EVENT_REFRESH_POI_FAVORITES_VIEW;
	}
}
