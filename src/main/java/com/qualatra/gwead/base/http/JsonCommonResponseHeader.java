package com.qualatra.gwead.base.http;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.Date;

/**
 * 服务器响应消息的头部类.
 *
 *
 */
public class JsonCommonResponseHeader {
	/**
	 * 服务器消息编码（-101 时记录退出原因）.
	 */
	private int code;

	/**
	 * 消息描述（对本次消息的中文描述）.
	 */
	private String message;

	/**
	 * 功能名称.
	 */
	private String funcName = null;

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param retCode
	 *            the code to set
	 */
	public void setCode(int retCode) {
		this.code = retCode;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param retMessage
	 *            the message to set
	 */
	public void setMessage(String retMessage) {
		this.message = retMessage;
	}

	/**
	 * @return the funcName
	 */
	public String getFuncName() {
		return funcName;
	}

	/**
	 * @param funcName
	 *            the funcName to set
	 */
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	/**
	 * 请求时间戳
	 */
	private Date requestTimeStamp;

	/**
	 * @return the requestTimeStamp
	 */
	public Date getRequestTimeStamp() {
		return requestTimeStamp;
	}

	/**
	 * @param requestTimeStamp
	 *            the requestTimeStamp to set
	 */
	public void setRequestTimeStamp(Date requestTimeStamp) {
		this.requestTimeStamp = requestTimeStamp;
	}

	/**
	 * Absent keys keep their defaults: code 0 and the rest null. "c" goes through
	 * Integer.parseInt, so a non-numeric or null value throws NumberFormatException.
	 */
	public JsonCommonResponseHeader(JSONObject parseObj) {
		if (parseObj.containsKey("c")) {
			code = Integer.parseInt(String.valueOf(parseObj.getString("c")));
		}
		if (parseObj.containsKey("m")) {
			message = parseObj.getString("m");
			// This relies on "c" being read first. The quit reason is stored only when the code is
			// -101 and "m" is present.
			if (code == -101) {
				AppConfigParam.getInstance().setQuitReason(message);
			}
		}
		if (parseObj.containsKey("fn")) {
			funcName = parseObj.getString("fn");
		}
		// This is parsed to the second, unlike the millisecond stamp the request header sends.
		if (parseObj.containsKey("reqTs")) {
			requestTimeStamp = TimeUtils.parseDate(
					parseObj.getString("reqTs"), "yyyyMMddHHmmss");
		}
	}

	/**
	 * 构造方法
	 */
	public JsonCommonResponseHeader() {
		super();
	}

}
