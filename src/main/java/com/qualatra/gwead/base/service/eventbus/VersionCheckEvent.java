/*
 * Carries the result of a version check under EVENT_VERSION_CHECK: a force-update flag (0 or 1),
 * the version size and a description, all set after construction.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 版本检测Event
*/
public class VersionCheckEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_VERSION_CHECK;
	}
	//是否强制更新0-否 1-是
	private int isForceUpdate;
	//版本的大小
	private String versionSize;
	//版本更新内容描述
	private String versionDesc;
	
	
	
	public int getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	/**
	 * versionSize is stored and returned as a String, so this class never parses it as a number.
	 */
	public String getVersionSize() {
		return versionSize;
	}
	public void setVersionSize(String versionSize) {
		this.versionSize = versionSize;
	}
	public String getVersionDesc() {
		return versionDesc;
	}
	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

}
