/*
 * Holds four strings for a booking (a discount, a last number, a number and a time), with getters
 * and setters that store and return them unchanged and do no checks.
 */
package com.qualatra.gwead.business.serve.orderarrival.beans;

/**
 * 预约详情
 * */
public class BespeakInfo {
	/**
	 * 优惠
	 * */
	private String discount;
	/**
	 * 最后一位
	 * */
	private String lastNumber;
	private String number;
	private String time;

	public String getDiscount() {
		return discount;
	}

	public String getLastNumber() {
		return lastNumber;
	}

	public String getNumber() {
		return number;
	}

	public String getTime() {
		return time;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setLastNumber(String lastNumber) {
		this.lastNumber = lastNumber;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
