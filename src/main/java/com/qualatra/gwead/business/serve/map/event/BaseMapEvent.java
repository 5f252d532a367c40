/*
 * Root type for map events: each subclass tags itself with one of the hex EVENT_ codes below by
 * assigning eventType in initEventType, which runs inside this constructor.
 */
package com.qualatra.gwead.business.serve.map.event;

public abstract class BaseMapEvent {

	
	public static final int EVENT_POI_NAME_CHANGE=0x201;
	public static final int EVENT_POI_SEARCH_RESULT=0x202;
	public static final int EVENT_SLIDE_RIGHT_BTN_CLICK=0x203;
	public static final int EVENT_JUMP_TO_POI_SEARCH=0x204;
	public static final int EVENT_REFRESH_POI_FAVORITES_VIEW=0x205;
	public static final int EVENT_JUMP_TO_POI_DETAIL=0x206;
	public static final int EVENT_POI_CHARGING_DETAIL_RESPONSE=0x207;
	public static final int EVENT_NOT_NET=0x208;
	
	protected int eventType;
	
	public BaseMapEvent(){
		// Runs before subclass initializers, so implementations should only assign eventType.
		initEventType();
	}
	
	public int getEventType(){
		return eventType;
	}
	
	protected abstract void initEventType();
}
