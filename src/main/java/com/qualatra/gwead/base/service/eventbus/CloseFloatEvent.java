/*
 * Asks for the floating window to close under EVENT_CLOSE_FLOAT, with an int reason code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 关闭悬浮框实体Event,1-消息中心有新消息更新，2-快捷键功能快捷使用关闭,3-车辆认证消息绑定陈功更新
 */
public class CloseFloatEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_CLOSE_FLOAT;
	}
	
	/**
	 * The reason code is 1, 2 or 3, as listed in the class description. It defaults to 0, which is
	 * not one of those values.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
