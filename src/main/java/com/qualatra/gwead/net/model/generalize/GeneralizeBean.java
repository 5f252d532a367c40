/*
 * Plain holder of eleven String properties with getters and setters and no validation or
 * conversion. Its start, finish and create times are kept as strings, so comparing or ordering
 * them is left to the caller. The Android and iOS image values sit side by side, as do the
 * expanded and unexpanded icon values.
 */
package com.qualatra.gwead.net.model.generalize;

public class GeneralizeBean {
	private String id;
	/**
	 * Kept as a raw string; no format is checked when it is set.
	 */
	private String startTime;
	private String expandIconSrc;
	private String createTime;
	private String title;
	/**
	 * Stored independently of iosImg; setting one never touches the other.
	 */
	private String androidImg;
	private String finishTime;
	private String unExpandIconSrc;
	private String showIcon;
	private String detailSrc;
	private String iosImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getExpandIconSrc() {
		return expandIconSrc;
	}

	public void setExpandIconSrc(String expandIconSrc) {
		this.expandIconSrc = expandIconSrc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAndroidImg() {
		return androidImg;
	}

	public void setAndroidImg(String androidImg) {
		this.androidImg = androidImg;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getUnExpandIconSrc() {
		return unExpandIconSrc;
	}

	public void setUnExpandIconSrc(String unExpandIconSrc) {
		this.unExpandIconSrc = unExpandIconSrc;
	}

	public String getShowIcon() {
		return showIcon;
	}

	public void setShowIcon(String showIcon) {
		this.showIcon = showIcon;
	}

	public String getDetailSrc() {
		return detailSrc;
	}

	public void setDetailSrc(String detailSrc) {
		this.detailSrc = detailSrc;
	}

	public String getIosImg() {
		return iosImg;
	}

	public void setIosImg(String iosImg) {
		this.iosImg = iosImg;
	}
}
