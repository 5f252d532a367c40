/*
 * Describes one city's map-update entry for a device: city id, name and size, download status and
 * progress, send status, progress and time, and the owning user id. Every field is exposed through
 * plain getters and setters, and the class holds no logic of its own.
 */
package com.qualatra.gwead.base.database.bo;

/**   
 * @Title: MapUpdateCityListBo.java 
 */
public class MapUpdateCityListBo {

	private String deviceNo;
	private String cityId;
	private String cityName;
	/**
	 * citySize is stored as text rather than as a number, so it is passed on exactly as given.
	 */
	private String citySize;
	private int downloadStatus;		// 下载状态
	/**
	 * Progress is a bare int. Nothing here bounds it or ties it to downloadStatus, so callers must
	 * keep the two consistent.
	 */
	private int downloadProgress;
	private int sendStatus;			// 发送状态
	private int sendProgress;
	private String sendTime;
	private String userId;			// 用户id
	
	
	public String getDeviceNo() {
		return deviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCitySize() {
		return citySize;
	}
	public void setCitySize(String citySize) {
		this.citySize = citySize;
	}
	public int getDownloadStatus() {
		return downloadStatus;
	}
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public int getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	public int getSendProgress() {
		return sendProgress;
	}
	public void setSendProgress(int sendProgress) {
		this.sendProgress = sendProgress;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
