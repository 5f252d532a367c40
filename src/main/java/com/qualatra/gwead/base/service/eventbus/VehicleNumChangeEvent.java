/*
 * Announces a change in the number of vehicles under EVENT_VEHICLE_NUM_CHANGE. It carries message
 * content and a reason code, and the code's meanings are listed on the type field.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 车辆数目改变
 */
public class VehicleNumChangeEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_VEHICLE_NUM_CHANGE;
	}
	
	private String content;
	/**
	 * 0-未知错误，
	 * 1-异地重复绑定
	 * 2-刷机(比较特殊，先添加的车辆，因为先添加的处于授权用户所有车辆未添加除外)
	 * 3-后台更换TBOX
	 * 4-车辆被后台强制删除
	 */
	private int type = 0;

	/**
	 * An event whose type was never set returns 0, which the list defines as the unknown-error
	 * code.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
