/*
 * Event tagged EVENT_POI_NAME_CHANGE that carries a POI name and an int change type.
 */
package com.qualatra.gwead.business.serve.map.event;

public class PoiNameChangeEvent extends BaseMapEvent {
	
	private String poiName;
	
	private int poiNameChangeType;
	
	public PoiNameChangeEvent(){
		// Runs after the base constructor has already set eventType; the explicit 0 is the same as
		// the int default.
		poiNameChangeType=0;
	}
	
	@Override
	protected void initEventType() {
		eventType =BaseMapEvent.EVENT_POI_NAME_CHANGE;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public int getPoiNameChangeType() {
		return poiNameChangeType;
	}

	public void setPoiNameChangeType(int poiNameChangeType) {
		this.poiNameChangeType = poiNameChangeType;
	}

}
