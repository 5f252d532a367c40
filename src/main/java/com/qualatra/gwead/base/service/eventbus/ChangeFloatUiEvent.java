/*
 * Carries a single FloatItemBean that describes a floating-window UI change, under
 * EVENT_CHANGE_FLOAT_UI.
 */
package com.qualatra.gwead.base.service.eventbus;

import com.qualatra.gwead.base.service.beans.FloatItemBean;

/**
 * 
 * @Description: 改变悬浮框UI
 */
public class ChangeFloatUiEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_CHANGE_FLOAT_UI;
	}
	
	/**
	 * The setter keeps the reference it is given, and the getter returns null until the setter is
	 * called.
	 */
	private FloatItemBean floatItemBean;

	public FloatItemBean getFloatItemBean() {
		return floatItemBean;
	}

	public void setFloatItemBean(FloatItemBean floatItemBean) {
		this.floatItemBean = floatItemBean;
	}

}
