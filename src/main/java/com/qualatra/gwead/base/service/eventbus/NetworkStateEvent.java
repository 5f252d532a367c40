/*
 * Reports connectivity under EVENT_NETWORK_STATE through a single boolean.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 网络状态Event
 * @ClassName: NetworkStateEvent 
 */
public class NetworkStateEvent extends BaseEvent{
	
	/**
	 * The flag defaults to false, so a new event reads as disconnected until setIsNetworkConnected
	 * is called.
	 */
	private boolean networkConnected;   //网络是否连接上；true：网络已连接，false，网络未连接
	
	public boolean isNetworkConnected() {
		return networkConnected;
	}

	public void setIsNetworkConnected(boolean networkConnected) {
		this.networkConnected = networkConnected;
	}

	@Override
	protected void initEventType() {
		eventType = EVENT_NETWORK_STATE;
	}

}
