/*
 * Carries one order record as four strings (order time, service station, plate number and submit
 * time) through plain getters and setters, with no parsing or validation; the strings are kept
 * exactly as set.
 */
package com.qualatra.gwead.business.serve.orderarrival.beans;

public class OrderRecordInfo {
	/**
	 * 订单时间
	 * */
	private String orderTime;
	/**
	 * 服务站
	 * */
	private String serviceStation;
	/**
	 * 车牌号
	 * */
	private String carNumber;
	/**
	 * 提交时间
	 * */
	private String commitTime;

	public String getCarNumber() {
		return carNumber;
	}

	public String getCommitTime() {
		return commitTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getServiceStation() {
		return serviceStation;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setServiceStation(String serviceStation) {
		this.serviceStation = serviceStation;
	}

}
