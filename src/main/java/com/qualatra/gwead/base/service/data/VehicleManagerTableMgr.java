/*
 * Saves, reads and deletes vehicle manager messages by filling @NAME@ placeholders in fixed SQL
 * templates via SQLTool.replacePlaceholders and running the result on the DatabaseManager taken
 * from the context. Text values go through escapeSqlValue before substitution. Reads are scoped to
 * the current user from AppConfigParam. getMessageList returns all of that user's messages,
 * getLastMessage picks the newest of that list by SEND_TIME, and getMessageById loads a single
 * message by its message id. save fills in the current user when the message has none and stores
 * it under a fresh UUID key.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.VehicleManagerMessageBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆管理消息表 MESSAGE_VEHICLE_MANAGER_INFO 增删查功能实现
 * 
 */
public class VehicleManagerTableMgr {
	
	/** 上下文对象 */
	private Context context;
	
	/** 数据库管理者 */
	private DatabaseManager databaseManager;

	/** 插入SQL */
	private final String insertSql = "INSERT INTO MESSAGE_VEHICLE_MANAGER_INFO(KEYID,CONTENT,TITLE,SEND_TIME,MESSAGE_KEYID,TYPE,USER_ID) " +
			"VALUES ('@KEYID@','@CONTENT@','@TITLE@','@SEND_TIME@','@MESSAGE_KEYID@','@TYPE@','@USER_ID@')";

 	/** 按用户删除SQL */
	public static String deleteByUserIdSql = "DELETE FROM MESSAGE_VEHICLE_MANAGER_INFO WHERE USER_ID = '@USER_ID@'";
	
	/** 按消息ID删除SQL */
	public static String deleteByMessageIdSql = "DELETE FROM MESSAGE_VEHICLE_MANAGER_INFO WHERE MESSAGE_KEYID = '@MESSAGE_KEYID@'";
	
	/** 按用户查询SQL */
	private final String selectByUserSql = "SELECT * FROM MESSAGE_VEHICLE_MANAGER_INFO WHERE USER_ID ='@USER_ID@' ORDER BY CREATE_TIME DESC";
	
	/** 按用户和消息ID查询SQL */
	private final String selectByUserAndMessageSql = "SELECT * FROM MESSAGE_VEHICLE_MANAGER_INFO WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";
	
	/**
	 * 初始化<br/>
	 * 
	 * @param context 上下文对象
	 */
	public VehicleManagerTableMgr(Context context) {
		this.context = context;
		databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * 删除当前用户的车辆管理消息<br/>
	 * 
	 * @return 删除成功与否
	 */
	public boolean deleteByUserId() {
		HashMap<String, String> values = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		boolean result = false;

		try {
			// Unlike the lookups below, the current user id is used as returned, with no mapping
			// of null or empty to "".
			values.put("USER_ID", escapeSqlValue(userId));
			String sql = SQLTool.replacePlaceholders(deleteByUserIdSql, values);
			// Any exception while building or running the delete becomes a false result.
			result = databaseManager.execSql(sql);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 删除指定消息ID的车辆管理消息<br/>
	 * 
	 * @param messageId 消息ID
	 * @return 删除成功与否
	 */
	public boolean deleteByMessageId(final String messageId) {
		boolean result = false;
		// A null or empty message id deletes nothing and returns false without touching the
		// database. The delete matches on MESSAGE_KEYID alone, so it removes rows with that
		// message id whatever their USER_ID.
		if (!StringUtils.isEmpty(messageId)) {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("MESSAGE_KEYID", escapeSqlValue(messageId));
			try {
				String sql = SQLTool.replacePlaceholders(deleteByMessageIdSql, values);
				result = databaseManager.execSql(sql);
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 车辆管理消息保存<br/>
	 * 
	 * @param vehicleMessageBo 车辆管理消息实体对象
	 * @return 保存成功与否
	 */
	public boolean save(VehicleManagerMessageBo vehicleMessageBo) {
		if (null == vehicleMessageBo) {
			return false;
		}
		String userId = vehicleMessageBo.getUserId();
		// A missing user id is filled from the current user and written back into the passed
		// object, which the caller sees after the call.
		if (StringUtils.isEmpty(userId)) {
			userId = AppConfigParam.getInstance().getUserId(context);
			vehicleMessageBo.setUserId(userId);
		}
		// 创建key
		String keyId = UUIDGenerator.getUUID();

		String sql = SQLTool.replacePlaceholders(insertSql, buildValues(vehicleMessageBo, keyId));
		return databaseManager.executeSql(sql);
	}
	
	/**
	 * 通过消息ID获取车辆消息<br/>
	 * 
	 * @param messageId ID
	 * @return 车辆管理消息实体对象
	 */
	public VehicleManagerMessageBo getMessageById(String messageId) {
		VehicleManagerMessageBo result = null;
		// Both the message id and the current user id must be non-empty; otherwise null is
		// returned without any query.
		if (!StringUtils.isEmpty(messageId)) {
			String userId = AppConfigParam.getInstance().getUserId(context);
			if (!StringUtils.isEmpty(userId)) {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("USER_ID", escapeSqlValue(userId));
				values.put("MESSAGE_KEYID", escapeSqlValue(messageId));
				String sql = SQLTool.replacePlaceholders(selectByUserAndMessageSql,
						values);
				Cursor cursor = null;
				try {
					cursor = databaseManager.rawQueryAlt(sql);
					if (cursor != null) {
						// Columns are matched by name, so columns outside the six handled ones,
						// such as KEYID, are read but ignored.
						String[] name = cursor.getColumnNames();
						VehicleManagerMessageBo bo = null;
						// 所有行写入同一对象，最后一行的值生效
						while (cursor.moveToNext()) {
							if (bo == null) {
								bo = new VehicleManagerMessageBo();
							}
							for (String x : name) {
								int columnIndex = cursor
										.getColumnIndexOrThrow(x);
								String nvalue = cursor.getString(columnIndex);
								if ("CONTENT".equals(x)) {
									bo.setContent(nvalue);
								} else if ("TITLE".equals(x)) {
									bo.setTitle(nvalue);
								} else if ("SEND_TIME".equals(x)) {
									bo.setSendTime(nvalue);
								} else if ("MESSAGE_KEYID".equals(x)) {
									bo.setMessageId(nvalue);
								} else if ("USER_ID".equals(x)) {
									bo.setUserId(nvalue);
								} else if ("TYPE".equals(x)) {
									bo.setType(nvalue);
								}
							}
						}
						// If the query returned no rows, bo stays null, so an unknown message id
						// yields null.
						result = bo;
					}
				} catch (Exception e) {
					// On an exception result is never assigned, so the method returns null, and
					// the cursor is still closed in finally.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取最后一条消息<br/>
	 * 
	 * @return 车辆管理消息实体对象
	 */
	public VehicleManagerMessageBo getLastMessage() {
		List<VehicleManagerMessageBo> list = getMessageList();
		if (null == list || list.size() == 0) {// 空判断
			return null;
		}
		// The newest message is the one with the largest SEND_TIME parsed as a long. The strict >
		// keeps the first of equal times, so times 100, 300, 300 return the second message.
		// Because the search starts from 0, messages whose time is 0 or below are never chosen,
		// and a list of only such times returns null.
		long lastTime = 0L;
		VehicleManagerMessageBo lastMessage = null;
		for (int i = 0; i < list.size(); i++) {
			VehicleManagerMessageBo bo = list.get(i);
			// A SEND_TIME that is null or not a number makes Long.parseLong throw
			// NumberFormatException, which is not caught here and reaches the caller.
			long messageTime = Long.parseLong(bo.getSendTime());
			if (messageTime > lastTime) {
				lastTime = messageTime;
				lastMessage = bo;
			}
		}
		return lastMessage;
	}
	
	/**
	 * 获取消息列表<br/>	
	 * 
	 * @return 车辆管理消息实体对象集合，可能为空
	 */
	public List<VehicleManagerMessageBo> getMessageList() {
		List<VehicleManagerMessageBo> list = new ArrayList<VehicleManagerMessageBo>();

		HashMap<String, String> values = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		// An absent current user becomes "", so only messages stored with an empty USER_ID match.
		// The query returns rows ordered by CREATE_TIME, newest first.
		values.put("USER_ID", StringUtils.isEmpty(userId) ? "" : escapeSqlValue(userId));

		String sql = SQLTool.replacePlaceholders(selectByUserSql, values);
		Cursor cursor = null;
		try {
			cursor = databaseManager.rawQuery(sql);

			while (cursor.moveToNext()) {
				VehicleManagerMessageBo bo = new VehicleManagerMessageBo();
				
				bo.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
				bo.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
				bo.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
				bo.setMessageId(cursor.getString(cursor.getColumnIndex("MESSAGE_KEYID")));
				bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
				bo.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
				list.add(bo);
			}
		} catch (Exception e) {
			// Any failure, such as a null cursor, returns the messages mapped before it; the
			// cursor is closed in finally.
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}
	
	/**
	 * 构建sql语句占位符<br/>
	 * 
	 * @param bo 车辆管理消息实体对象
	 * @param keyId 主健
	 * @return sql语句占位符
	 */
	private HashMap<String, String> buildValues(VehicleManagerMessageBo bo, String keyId) {
		HashMap<String, String> values = new HashMap<String, String>();
		// KEYID is put only when a key is given. Every other field, SEND_TIME included, is stored
		// as escaped text.
		if (!StringUtils.isEmpty(keyId)) {
			values.put("KEYID", escapeSqlValue(keyId));
		}
		values.put("CONTENT", escapeSqlValue(bo.getContent()));
		values.put("TITLE", escapeSqlValue(bo.getTitle()));
		values.put("SEND_TIME", escapeSqlValue(bo.getSendTime()));
		values.put("MESSAGE_KEYID", escapeSqlValue(bo.getMessageId()));
		values.put("USER_ID", escapeSqlValue(bo.getUserId()));
		values.put("TYPE", escapeSqlValue(bo.getType()));
		return values;
	}

	/**
	 * 转义SQL字符串字面量中的单引号<br/>
	 * 
	 * @param value 原始值
	 * @return 转义后的值
	 */
	private static String escapeSqlValue(String value) {
		// Doubling each single quote keeps it inside the '...' literal, so Tom's becomes Tom''s;
		// null passes through unchanged.
		return (value == null) ? null : value.replace("'", "''");
	}

}
