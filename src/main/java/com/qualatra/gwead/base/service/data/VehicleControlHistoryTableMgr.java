/*
 * Stores, reads and deletes vehicle control history rows for a user. Each SQL statement is built
 * by filling @NAME@ placeholders in fixed templates through SQLTool.replacePlaceholders, then run
 * on the DatabaseManager taken from the context. Text values pass through escapeSqlValue first, so
 * a quote inside a value stays part of the quoted literal. Lookups that take only a VIN scope the
 * rows to the current user from AppConfigParam. Both load methods end in queryHistory, which maps
 * rows to VehicleControlHistoryBo, while saveAll goes through save and insert, which fill a
 * missing user id and give each row a fresh UUID key.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.VehicleControlHistoryBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆控制历史表 VEHICLE_CONTROL_HISTORY 增删查功能实现
 * 
 */
public class VehicleControlHistoryTableMgr {
	/** 上下文对象 */
	private Context context;
	
	/** 数据库管理者 */
	private DatabaseManager databaseManager;

	/** 插入SQL */
	private final String insertSql = "INSERT INTO VEHICLE_CONTROL_HISTORY(KEYID,SEND_TIME,CMD_CODE,RESULT_CODE,RESULT_MSG,CREATE_TIME,VIN,USER_ID) VALUES ('@KEYID@','@SEND_TIME@','@CMD_CODE@','@RESULT_CODE@','@RESULT_MSG@','@CREATE_TIME@','@VIN@','@USER_ID@')";
	
	/** 按用户和VIN查询车辆控制历史 */
	public static String selectByUserVinSql = "SELECT * FROM VEHICLE_CONTROL_HISTORY WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@'";
	
	/** 按用户查询车辆控制历史 */
	public static String selectByUserSql = "SELECT * FROM VEHICLE_CONTROL_HISTORY WHERE USER_ID = '@USER_ID@'";

	/** 按用户删除车辆控制历史 */
	public static String deleteByUserSql = "DELETE FROM VEHICLE_CONTROL_HISTORY WHERE USER_ID = '@USER_ID@'";

	/** 按用户和VIN删除车辆控制历史 */
	public static String deleteByUserVinSql = "DELETE FROM VEHICLE_CONTROL_HISTORY WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@'";

	/**
	 * 初始化<br/>
	 * 
	 * @param context 上下文对象
	 */
	public VehicleControlHistoryTableMgr(Context context) {
		this.context = context;
		// DatabaseManager.getInstance(context) supplies the manager that every query and statement
		// in this class runs on.
		databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * 通过VIN码加载当前用户的车辆控制历史<br/>
	 * 
	 * @param vin VIN码 
	 * @return 车辆控制历史集合，可能为空
	 */
	public List<VehicleControlHistoryBo> loadByVin(final String vin) {
		HashMap<String, String> values = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		// A null or empty current user id becomes "", so the query then matches only rows whose
		// USER_ID is the empty string instead of failing.
		values.put("USER_ID", (TextUtils.isEmpty(userId)) ? "" : escapeSqlValue(userId));
		values.put("VIN", escapeSqlValue(vin));
		String sql = SQLTool.replacePlaceholders(selectByUserVinSql, values);
		return queryHistory(sql);
	}

	/**
	 * 根据用户ID加载车辆控制历史<br/>
	 * 
	 * @param userId 用户ID
	 * @return 车辆控制历史集合，可能为空
	 */
	public List<VehicleControlHistoryBo> loadByUserId(final String userId) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("USER_ID", (TextUtils.isEmpty(userId)) ? "" : escapeSqlValue(userId));
		String sql = SQLTool.replacePlaceholders(selectByUserSql, values);
		return queryHistory(sql);
	}

	/**
	 * 执行查询SQL，返回车辆控制历史<br/>
	 * 
	 * @param sql SQL语句
	 * @return 车辆控制历史集合，可能为空
	 */
	public List<VehicleControlHistoryBo> queryHistory(final String sql) {
		List<VehicleControlHistoryBo> list = new ArrayList<VehicleControlHistoryBo>();
		Cursor cursor = null;

		try {
			cursor = databaseManager.rawQuery(sql);

			// Numeric columns are read as text and parsed back, so a row whose SEND_TIME,
			// CMD_CODE, RESULT_CODE or CREATE_TIME is null or not a number throws and ends the
			// loop.
			while (cursor.moveToNext()) {
				VehicleControlHistoryBo bo = new VehicleControlHistoryBo();
				bo.setSendTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("SEND_TIME"))));	
				
				bo.setCmdCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CMD_CODE"))));
				
				bo.setResultCode(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("RESULT_CODE"))));
				
				bo.setResultMsg(cursor.getString(cursor
						.getColumnIndex("RESULT_MSG")));
				
				bo.setCreateTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("CREATE_TIME"))));
				
				bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
				
				bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
				
				list.add(bo);
			}
		} catch (Exception e) {
			// Any failure, including a null cursor or a parse error, returns the rows mapped so
			// far: if the third row fails to parse, the caller gets the first two. The finally
			// block still closes the cursor.
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * 删除当前用户指定VIN的车辆控制历史<br/>
	 * 
	 * @param vin VIN码
	 * @return 删除成功与否
	 */
	public boolean deleteByVin(final String vin) {
		HashMap<String, String> values = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		// An absent current user becomes "", so only rows stored with an empty USER_ID and this
		// VIN are deleted.
		userId = (TextUtils.isEmpty(userId)) ? "" : userId;
		boolean result = false;

		try {
			values.put("USER_ID", escapeSqlValue(userId));
			values.put("VIN", escapeSqlValue(vin));
			String sql = SQLTool.replacePlaceholders(deleteByUserVinSql, values);
			// Any exception while building or running the statement is turned into a false result
			// instead of being thrown.
			result = databaseManager.execSql(sql);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 删除指定用户的车辆控制历史<br/>
	 * 
	 * @param userId 用户ID
	 * @return 删除成功与否
	 */
	public boolean deleteByUserId(final String userId) {
		HashMap<String, String> values = new HashMap<String, String>();
		// Null is mapped to "" before escaping, so deleting for a null id targets rows with an
		// empty USER_ID.
		String newUserId = (TextUtils.isEmpty(userId)) ? "" : userId;
		boolean result = false;

		try {
			values.put("USER_ID", escapeSqlValue(newUserId));
			String sql = SQLTool.replacePlaceholders(deleteByUserSql, values);
			result = databaseManager.execSql(sql);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 批量保存车辆控制记录<br/>
	 * 
	 * @param list 集合
	 * @return 保存成功与否
	 */
	public boolean saveAll(List<VehicleControlHistoryBo> list) {
		boolean result = false;
		if (null != list) {
			// Rows are saved in list order, and the loop stops at the first failed save and
			// returns false. Rows inserted before it stay written, because nothing here removes
			// them. A null list yields false and an empty list yields true.
			for (int i = 0; i < list.size(); i++) {
				if (!save(list.get(i))) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 保存用户的车辆控制记录<br/>
	 * 
	 * @param bo 车辆控制记录实体对象 
	 * @return 保存成功与否
	 */
	private boolean save(final VehicleControlHistoryBo bo) {

		boolean isSuccess = false;
		if (null == bo) {
			return isSuccess;
		}

		// The fallback writes into the passed object, so the caller's record keeps the current
		// user id after the call.
		if (StringUtils.isEmpty(bo.getUserId())) {
			// 用户ID为空时使用当前用户
			String userId = AppConfigParam.getInstance().getUserId(context);
			bo.setUserId(userId);
		}

		// A record that still has no user id after the fallback, or that has no VIN, is not
		// inserted and counts as a failed save.
		if (StringUtils.isEmpty(bo.getUserId())
				|| StringUtils.isEmpty(bo.getVin())) {
			return isSuccess;
		}

		isSuccess = insert(bo);
		return isSuccess;
	}
	
	/**
	 * 插入车辆控制记录<br/>
	 * @param bo 车辆控制记录实体对象 
	 * @return 插入成功与否
	 */
	private boolean insert(VehicleControlHistoryBo bo) {
		if (null == bo) {
			return false;
		}
		// Every insert gets a new UUID as KEYID, so saving the same object twice stores two rows.
		String keyId = UUIDGenerator.getUUID();

		String sql = SQLTool
				.replacePlaceholders(insertSql, buildValues(bo, keyId));

		return databaseManager.executeSql(sql);
	}
	
	/**
	 * 构建sql语句占位符<br/>
	 * 
	 * @param bo 车辆控制记录实体对象
	 * @param keyId 主健
	 * @return sql语句占位符
	 */
	private HashMap<String, String> buildValues(VehicleControlHistoryBo bo,
			String keyId) {
		
		HashMap<String, String> values = new HashMap<String, String>();
		if (!StringUtils.isEmpty(keyId)) {
			values.put("KEYID", escapeSqlValue(keyId));
		}
		// Numeric fields are written with String.valueOf and are not escaped, since their text
		// holds no quote. Text fields are escaped: a RESULT_MSG of it's becomes it''s inside the
		// quoted literal.
		values.put("SEND_TIME", String.valueOf(bo.getSendTime()));	
		values.put("CMD_CODE", String.valueOf(bo.getCmdCode()));
		values.put("RESULT_CODE", String.valueOf(bo.getResultCode()));
		values.put("RESULT_MSG", escapeSqlValue(bo.getResultMsg()));
		values.put("CREATE_TIME", String.valueOf(bo.getCreateTime()));
		values.put("VIN", escapeSqlValue(bo.getVin()));
		values.put("USER_ID", escapeSqlValue(bo.getUserId()));
		
		return values;
	}

	/**
	 * 转义SQL字符串字面量中的单引号<br/>
	 * 
	 * @param value 原始值
	 * @return 转义后的值
	 */
	private static String escapeSqlValue(String value) {
		// Doubling each single quote is how SQL writes a quote inside a '...' literal; null is
		// passed through unchanged.
		return (value == null) ? null : value.replace("'", "''");
	}

}
