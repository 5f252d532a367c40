/*
 * Reports the progress or failure of an app update under EVENT_UPDATE_APP. It carries a status
 * type, whose negative values are the errors listed on the field, plus the total size, the
 * downloaded amount and the extracted amount.
 */
package com.qualatra.gwead.base.service.eventbus;

/** 
* @Description: 应用更新
*/
public class UpdateAppEvent extends BaseEvent {

	@Override
	protected void initEventType() {
		eventType = EVENT_UPDATE_APP;
	}
	
	/**
	 * 小于0.实际下载小于总大小
	 * -1.快速点击，
	 * -2.文件已经被删除或更改
	 * -4.文件下载错误
	 * -5.文件解析，copy，操作错误
	 * -6.保存后文件大小错误
	 * -7.服务器文件更新异常
	 * 
	 */
	private int type;

	/**总大小*/
	private int totalSize = 0;
	/**本地文件总大小*/
	private double downloadCount = 0d;
	
	/**解压大小*/
	private double updateCount = 0d;

	/**
	 * totalSize is an int, while the two counters are doubles. All three start at 0, so an event
	 * that carries only an error type reports zero sizes.
	 */
	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public double getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(double downloadCount) {
		this.downloadCount = downloadCount;
	}
	
	public double getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(double updateCount) {
		this.updateCount = updateCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	

}
