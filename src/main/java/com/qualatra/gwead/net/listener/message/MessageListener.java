/*
 * Groups the callbacks a message handler fires: typed beans for charging and vehicle-command
 * messages, signals to clear or refresh the message list, message-count updates, and event-bus
 * events for air start, battery status and scypwd or license changes. An implementer must supply
 * every method, because none has a default body.
 */
package com.qualatra.gwead.net.listener.message;

import com.qualatra.gwead.base.service.eventbus.AirStartEvent;
import com.qualatra.gwead.base.service.eventbus.AirStartResultEvent;
import com.qualatra.gwead.base.service.eventbus.BattStatusChangeEvent;
import com.qualatra.gwead.base.service.eventbus.ScypwdOrLicenseChangeEvent;
import com.qualatra.gwead.net.beans.message.MessageChargingSettingsBean;
import com.qualatra.gwead.net.beans.message.MessageRefreshVehicleBean;
import com.qualatra.gwead.net.beans.message.MessageRemoteControlBean;
import com.qualatra.gwead.net.beans.message.MessageStopResumeChargingBean;

public interface MessageListener {

	
	
	/**
	 * Receives the parsed bean for a stop or resume charging message.
	 */
	public void onStopResumeCharging(MessageStopResumeChargingBean msgBean);

	public void onChargingSettings(MessageChargingSettingsBean msgBean);

	public void onRefreshVehicle(MessageRefreshVehicleBean msgBean);

	public void onRemoteControl(MessageRemoteControlBean msgBean);

	/*
	 * 清空
	 */
	public void onMessageCleared();
	
	/*
	 * 刷新消息列表，refresh listview
	 */
	public void onMessageRefreshed();
	 

	/**
	 * 消息的获取
	 */
	public void onMessage();
	/**
	 * 消息的获取
	 * @param cnt
	 */
	public void onMessageCode(int cnt);
	/**
	 * 消息的获取
	 * @param cnt
	 */
	public void onMessageCodeSecond(int cnt);
	
	
	
	/**
	 * The air-start request and its result come through separate methods, each with its own event
	 * type.
	 */
	public void onAirStart(AirStartEvent event);
	public void onAirStartResult(AirStartResultEvent event);
	
	
	public void onBattStatusChange(BattStatusChangeEvent event);
	
	/**
	 * Called with the event-bus event for a scypwd or license change.
	 */
	public void onScypwdOrLicenseChange(ScypwdOrLicenseChangeEvent event);
}
