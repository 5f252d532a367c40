/*
 * Event tagged EVENT_SLIDE_RIGHT_BTN_CLICK that records a right-button view as an int;
 * RIGHT_BTN_VIEW_0 to RIGHT_BTN_VIEW_2 are 0 to 2, and an unset value is 0.
 */
package com.qualatra.gwead.business.serve.map.event;

public class SlideViewRightBtnClickEvent extends BaseMapEvent {
	
	public static final  int RIGHT_BTN_VIEW_0=0;
	
	public static final  int RIGHT_BTN_VIEW_1=1;
	
	public static final  int RIGHT_BTN_VIEW_2=2;
	
	private int rightBtnView;
	
	@Override
	protected void initEventType() {
		eventType =BaseMapEvent.EVENT_SLIDE_RIGHT_BTN_CLICK;
	}

	public int getRightBtnView() {
		return rightBtnView;
	}
	
	public void setRightBtnView(int rightBtnView) {
		this.rightBtnView = rightBtnView;
	}
	 

}
