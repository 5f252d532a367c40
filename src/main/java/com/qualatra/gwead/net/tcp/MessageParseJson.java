/*
 * Turns a push message JSON object into a MessageParseJson holding its id, its type code and an
 * optional payload. On null input or any JSONException it logs the problem and still returns the
 * object, with whatever fields were set before the failure.
 */
package com.qualatra.gwead.net.tcp;

import com.qualatra.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParseJson {
	private String messageId;
	private String messageType;
	private Object messageData;

	/**
	 * Never returns null; a missing messageId leaves every field null.
	 */
	public static MessageParseJson parse(JSONObject jobj) {
		MessageParseJson mJ = new MessageParseJson();
		if (null != jobj) {
			try {
				mJ.setMessageId(jobj.getString("messageId"));
				mJ.setMessageType(jobj.getString("messageType"));
				// A message without a messageData object throws here, after id and type are
				// already set, and the data stays null.
				JSONObject jobj2 = jobj.getJSONObject("messageData");
				LogUtils.logVerbose("hg", "hg status come message");

				// Compares against all seven codes in MessageTypeEum, and each one leaves
				// messageData null.
				if (MessageTypeEum.ELEC_FENCE_ALARM.getCode().equals(
						mJ.getMessageType())
						|| MessageTypeEum.DIAGNOSIS.getCode().equals(
								mJ.getMessageType())
						|| MessageTypeEum.MAINTANCE.getCode().equals(
								mJ.getMessageType())
						|| MessageTypeEum.CHARGING.getCode().equals(
								mJ.getMessageType())
						|| MessageTypeEum.AIR_CONDITION.getCode().equals(
								mJ.getMessageType())
						|| MessageTypeEum.VEHICLE_STATE.getCode().equals(
								mJ.getMessageType())
						|| MessageTypeEum.REMOTE_RESULT.getCode().equals(
								mJ.getMessageType())) {
					mJ.setMessageData(null);
				} else if ("100".equals(mJ.getMessageType())) {
          mJ.setMessageData(jobj2.get("cbnTemp"));
        }

			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.logInfo("MessageParseJson", "parseJsonObj JSONException");
			}
		} else {
			LogUtils.logInfo("MessageParseJson", "parseJsonObj error jobj null");
		}

		return mJ;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}


	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}


	public Object getMessageData() {
		return messageData;
	}

	public void setMessageData(Object messageData) {
		this.messageData = messageData;
	}

}
