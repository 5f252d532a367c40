/*
 * Forced-exit event that also records its cause in the shared AppConfigParam singleton.
 * Constructing it writes the default -101 there, and setForceType later overwrites both the field
 * and that shared value.
 */
package com.qualatra.gwead.base.service.eventbus;

import com.qualatra.gwead.base.app.AppConfigParam;

/**
 * 应用被强制退出
 * @ClassName: ForceQuitEvent 
 * @Description: -101:异地登陆
 */
public class ForceQuitEvent extends BaseEvent {
	
	private long time;
	private int forceType = -101;
	
    public ForceQuitEvent(){
    	// By this point BaseEvent has set the type and forceType has been initialized to -101, so
    	// creating the event alone stores -101 globally.
    	AppConfigParam.getInstance().setQuitType(forceType);
    }
    
	@Override
	protected void initEventType() {
		eventType = EVENT_FORCE_QUIT;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setForceType(int forceType) {
		this.forceType = forceType;
		AppConfigParam.getInstance().setQuitType(forceType);
	}

	

}
