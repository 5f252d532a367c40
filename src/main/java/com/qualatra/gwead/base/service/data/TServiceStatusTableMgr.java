/*
 * Reads and writes rows of the MESSAGE_T_SERVICE_INFO table by filling @NAME@ placeholders in
 * fixed SQL templates and passing the text to the shared DatabaseManager. Each value map first
 * goes through escapeValues, so quotes are doubled before they land inside the quoted literals of
 * the templates. Deletion and lookup use the user id read from AppConfigParam at call time. Insert
 * instead takes the user id from the passed bo, and queryByMessageId maps a matching row's columns
 * back onto a TServiceStatusBo.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.TServiceStatusBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;
import java.util.Map;

public class TServiceStatusTableMgr {

	public static String DELETE_BY_USER_ID_SQL = "DELETE FROM MESSAGE_T_SERVICE_INFO WHERE USER_ID = '@USER_ID@'";
	public static String DELETE_BY_MESSAGE_KEY_SQL = "DELETE FROM MESSAGE_T_SERVICE_INFO WHERE MESSAGE_KEYID = '@MESSAGE_KEYID@'";
	private final String insertSql = "INSERT INTO MESSAGE_T_SERVICE_INFO(KEYID,MESSAGE_KEYID,TYPE,CONTENT,DALU_TYPE,DALU_MESSAGE,DALU_ACTION,DALU_STATUS,DALU_SIGNMENT,DALU_PHONE,DALU_LICENSE_PLATE,DALU_URL,DALU_PATH,USER_ID) VALUES ('@KEYID@','@MESSAGE_KEYID@','@TYPE@','@CONTENT@','@DALU_TYPE@','@DALU_MESSAGE@','@DALU_ACTION@','@DALU_STATUS@','@DALU_SIGNMENT@','@DALU_PHONE@','@DALU_LICENSE_PLATE@','@DALU_URL@','@DALU_PATH@','@USER_ID@')";
	private final String selectByUserIdSql = "SELECT * FROM MESSAGE_T_SERVICE_INFO WHERE USER_ID ='@USER_ID@' ORDER BY CREATE_TIME DESC";
	/**
	 * 通过用户id和消息id查询状态信息
	 */
	private final String selectByUserAndMessageSql = "SELECT * FROM MESSAGE_T_SERVICE_INFO WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";
	
	private Context context;
	private DatabaseManager databaseManager;

	public TServiceStatusTableMgr(Context context) {
		this.context = context;
		this.databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * Removes every row of the current user. A missing user id becomes the empty string, so the
	 * map never carries a null for USER_ID. Any exception is swallowed and reported as false.
	 */
	public boolean deleteByUserId() {
		boolean ret = false;
		HashMap<String, String> keyValues = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(this.context);

		try {
			if (StringUtils.isEmpty(userId)) {
				userId = "";
			}
			keyValues.put("USER_ID", userId);
			String sql = SQLTool.replacePlaceholders(DELETE_BY_USER_ID_SQL, escapeValues(keyValues));
			ret = this.databaseManager.execSql(sql);
		} catch (Exception localException) {
		}
		return ret;
	}

	/**
	 * An empty or null key skips the database and returns false; exceptions are swallowed the same
	 * way.
	 */
	public boolean deleteByMessageKeyId(String messageKeyId) {
		boolean ret = false;
		if (!StringUtils.isEmpty(messageKeyId)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("MESSAGE_KEYID", messageKeyId);
			try {
				String sql = SQLTool.replacePlaceholders(DELETE_BY_MESSAGE_KEY_SQL, escapeValues(keyValues));
				ret = this.databaseManager.execSql(sql);
			} catch (Exception localException) {
			}
		}
		return ret;
	}
	
	/**
	 * Each call stores a new row under a fresh UUID key, so inserting the same bo twice gives two
	 * rows. Unlike the deletes, exceptions from execSql are not caught here.
	 */
	public boolean insert(TServiceStatusBo bo) {
		boolean result = false;
		if (bo == null) {
			return result;
		}
		String keyId = UUIDGenerator.getUUID();
		HashMap<String, String> hashMap = buildValues(bo, keyId);
		String sql = SQLTool.replacePlaceholders(insertSql, escapeValues(hashMap));
		result = this.databaseManager.execSql(sql);
		return result;
	}
	
	/**
	 * Looks up the given message for the current user, and returns null without querying if either
	 * id is empty. If several rows match, each overwrites the same bo, so the last row read wins.
	 * Columns not named below, such as KEYID, are ignored.
	 */
	public TServiceStatusBo queryByMessageId(String messageId) {
		TServiceStatusBo bo = null;
		if (StringUtils.isEmpty(messageId)) {
			return bo;
		}
		String userId = AppConfigParam.getInstance().getUserId(context);
		if (StringUtils.isEmpty(userId)) {
			return bo;
		}
		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("USER_ID", userId);
		keyValues.put("MESSAGE_KEYID", messageId);
		String sql = SQLTool.replacePlaceholders(selectByUserAndMessageSql, escapeValues(keyValues));
		Cursor cursor = null;
		try {
			cursor = this.databaseManager.rawQueryAlt(sql);
			if (cursor != null) {
				String[] columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					// Created only once a row is read, so no match leaves bo null.
					if(bo == null) {
						bo = new TServiceStatusBo();
					}
					for (String columnName : columnNames) {
						String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
						
						if ("MESSAGE_KEYID".equals(columnName)) {
							bo.setMessageId(value);
						} else if ("TYPE".equals(columnName)) {
							bo.setType(value);
						} else if ("CONTENT".equals(columnName)) {
							bo.setContent(value);
						} else if ("USER_ID".equals(columnName)) {
							bo.setUserId(value);
						} else if ("DALU_TYPE".equals(columnName)) {
							bo.setDaluType(value);
						} else if ("DALU_MESSAGE".equals(columnName)) {
							bo.setDaluMessage(value);
						} else if ("DALU_ACTION".equals(columnName)) {
							bo.setDaluAction(value);
						} else if ("DALU_STATUS".equals(columnName)) {
							bo.setDaluStatus(value);
						} else if ("DALU_SIGNMENT".equals(columnName)) {
							bo.setDaluSignment(value);
						} else if ("DALU_PHONE".equals(columnName)) {
							bo.setDaluPhoneNum(value);
						} else if ("DALU_LICENSE_PLATE".equals(columnName)) {
							bo.setDaluLicensePlate(value);
						} else if ("DALU_URL".equals(columnName)) {
							bo.setDaluUrl(value);
						} else if ("DALU_PATH".equals(columnName)) {
							bo.setDaluPath(value);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a partially read record is discarded
			bo = null;
		} finally {
			// Runs on every path, including the catch, so the cursor is always closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return bo;
	}
	
	/**
	 * Copies the map and doubles each single quote, e.g. O'Neil becomes O''Neil, which SQL reads
	 * back as one quote inside a quoted literal; null values are copied as null.
	 */
	private static HashMap<String, String> escapeValues(HashMap<String, String> values) {
		HashMap<String, String> escaped = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String value = entry.getValue();
			escaped.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
		}
		return escaped;
	}

	/**
	 * KEYID is added only when non-empty; the other values come straight from the bo's getters,
	 * nulls included.
	 */
	private HashMap<String, String> buildValues(TServiceStatusBo bo, String keyId) {
		HashMap<String, String> values = new HashMap<String, String>();
		if (!StringUtils.isEmpty(keyId)) {
			values.put("KEYID", keyId);
		}
		
		values.put("MESSAGE_KEYID", bo.getMessageId());
		values.put("TYPE", bo.getType());
		values.put("CONTENT", bo.getContent());
		values.put("DALU_TYPE", bo.getDaluType());
		values.put("DALU_MESSAGE", bo.getDaluMessage());
		values.put("DALU_ACTION", bo.getDaluAction());
		values.put("DALU_STATUS", bo.getDaluStatus());
		values.put("DALU_SIGNMENT", bo.getDaluSignment());
		values.put("DALU_PHONE", bo.getDaluPhoneNum());
		values.put("DALU_LICENSE_PLATE", bo.getDaluLicensePlate());
		values.put("DALU_URL", bo.getDaluUrl());
		values.put("DALU_PATH", bo.getDaluPath());
		values.put("USER_ID", bo.getUserId());
		return values;
	}

}
