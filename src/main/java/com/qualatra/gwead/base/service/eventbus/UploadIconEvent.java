/*
 * Reports whether an avatar upload succeeded, under EVENT_UPLOAD_ICON. The flag defaults to false.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 用户头像改变
*/
public class UploadIconEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_UPLOAD_ICON;
	}
	
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
