/*
 * Checked exception carrying an int code, its own message string, an optional detail message and
 * an optional key-value map, all settable after construction. getMessage returns the stored
 * message field instead of Throwable's, and neither constructor chains a cause.
 */
package com.qualatra.gwead.common.exception;

import com.qualatra.util.FileUtils;

import java.util.Map;

public final class BaseException extends Exception {

	// ATTRIBUTE ------------------------------------------------------
	private static final long serialVersionUID = 1L;

	private static boolean debugEnabled = false;

	private static final String logFilePath = FileUtils
			.getExternalStoragePath() + "/GW_LOG/log.txt";

	private int code;

	private String message;

	private String detailMessage;

	/**
	 * Stays null until setExtraMap is called; getExtraData dereferences it, so calling that first
	 * throws NullPointerException.
	 */
	private Map<String, Object> extraData;

	// CONSTRUCTOR ----------------------------------------------------

	public BaseException(int theCode, String theMessage) {
		this.code = theCode;
		this.message = theMessage;
		if (debugEnabled) {
		}
	}

	public BaseException(int theCode, String theMessage, String theDetailMessage) {
		this.code = theCode;
		this.message = theMessage;
		this.detailMessage = theDetailMessage;
		if (debugEnabled) {
		}
	}

	// FUNCTION -------------------------------------------------------
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public Object getExtraData(String key) {
		return extraData.get(key);
	}

	/**
	 * 取得extraMap
	 */
	public Map<String, Object> getExtraMap() {
		return extraData;
	}

	public void setExtraMap(Map<String, Object> extraMap) {
		// Keeps the caller's map reference, so later changes to that map show through getExtraMap
		// and getExtraData.
		this.extraData = extraMap;
	}

}
