/*
 * Marker event with no payload; subscribers recognize it only by its EVENT_YEAR_REPORT type code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 年终报告分享刷新
 */
public class YearReportEvent extends BaseEvent{

	@Override
	protected void initEventType() {
		eventType = EVENT_YEAR_REPORT;
	}

}
