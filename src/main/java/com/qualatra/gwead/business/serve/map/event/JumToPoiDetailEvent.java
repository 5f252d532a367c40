/*
 * Event tagged EVENT_JUMP_TO_POI_DETAIL that carries a string-keyed POI result map and an int
 * type, both filled in by setters after construction and null or 0 until then.
 */
package com.qualatra.gwead.business.serve.map.event;

import java.util.Map;

public class JumToPoiDetailEvent extends BaseMapEvent {

	private Map<String, Object> poiResultData;
	private int type;
	
	@Override
	protected void initEventType() {
		eventType=BaseMapEvent.EVENT_JUMP_TO_POI_DETAIL;

	}

	public Map<String, Object> getPoiResultData() {
		return poiResultData;
	}

	public void setPoiResultData(Map<String, Object> poiResultData) {
		this.poiResultData = poiResultData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
