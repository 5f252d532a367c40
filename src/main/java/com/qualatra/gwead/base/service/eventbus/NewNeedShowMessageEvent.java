package com.qualatra.gwead.base.service.eventbus;

/**
 * 
 * @Description: 新的消息
 */
public class NewNeedShowMessageEvent extends BaseEvent {
	
	/**条目数*/
	private int count;

	/**
	 * Called from the BaseEvent constructor, before count is set up.
	 */
	@Override
	protected void initEventType() {
		eventType = EVENT_NEW_NEED_SHOW_MESSAGE;
	}

	/**
	 * 
	 * @Title: getCount
	 * @Description: 获取参数count
	 * @return: int
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 
	 * @Title: setCount
	 * @Description: 设置参数count
	 * @param: @param count
	 * @return: void
	 */
	public void setCount(int count) {
		this.count = count;
	}
	

}
