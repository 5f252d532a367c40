/*
 * Persists one air-conditioning status row per user ID and VIN pair in the AIR_STATUS table of a
 * local database. SQL comes from string templates whose @NAME@ tokens are filled by
 * SQLTool.replacePlaceholders from a column-name map. That map is produced by buildValues or built
 * inline, with text values passed through escapeLiteral. save looks up the existing row with
 * findByUserIdAndVin, then either inserts with a fresh UUID key or updates in place.
 * saveDefaultStatus and getCurrentAirStatus lead into save and the lookup, taking the user ID and
 * VIN from AppConfigParam where needed.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;

/**
 * 空调状态存储
 */
public class AirStatusTableMgr {
	/**
	 * Every value sits inside single quotes, numeric columns included, so map values must be
	 * quote-escaped text; KEYID is filled only on insert.
	 */
	private final String insertSql = "INSERT INTO AIR_STATUS(KEYID,TEMP,RUN_TIME,ENGINE_CONTROL,APPT_TIME,HAS_APPT,SURPLUS_TIME,VIN,USER_ID) VALUES ('@KEYID@','@TEMP@','@RUN_TIME@','@ENGINE_CONTROL@','@APPT_TIME@','@HAS_APPT@','@SURPLUS_TIME@','@VIN@','@USER_ID@')";
	/**
	 * Has no KEYID token, so the row keeps its original key; the match needs both VIN and USER_ID.
	 */
	private final String updateSql = "UPDATE AIR_STATUS SET TEMP ='@TEMP@',RUN_TIME='@RUN_TIME@',ENGINE_CONTROL='@ENGINE_CONTROL@',APPT_TIME='@APPT_TIME@',HAS_APPT='@HAS_APPT@',SURPLUS_TIME='@SURPLUS_TIME@'WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String selectSql = "SELECT * FROM AIR_STATUS WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";
	private Context context;
	private DatabaseManager databaseManager;

	public AirStatusTableMgr(Context context) {
		this.context = context;
		databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * 保存相关的的空调状态信息
	 * @param airStatusStatus
	 */
	public boolean save(AirStatusBo airStatusStatus) {
		boolean flag = false;
		if (airStatusStatus != null) {
			// A blank user ID falls back to the one stored in AppConfigParam for this context.
			if (StringUtils.isEmpty(airStatusStatus.getUserId())) {
				airStatusStatus.setUserId(AppConfigParam.getInstance()
						.getUserId(context));
			}
			// 用户ID和VIN不能为空
			if (!StringUtils.isEmpty(airStatusStatus.getUserId())
					&& !StringUtils.isEmpty(airStatusStatus.getVin())) {
				// 获取原来的空调相关状态信息
				AirStatusBo ownerAirStatusBo = findByUserIdAndVin(airStatusStatus.getUserId(), airStatusStatus.getVin());
				// A null lookup means no row exists yet for this pair, so a new row is inserted;
				// otherwise the stored row is passed on for the update.
				if (ownerAirStatusBo == null) {
					// 若原来为空，则插入
					flag = insert(airStatusStatus);
				} else {
					// 若原来不为空，则更新
					flag = update(airStatusStatus, ownerAirStatusBo);
				}
			}
		}
		// Stays false when the input is null or either key is still empty after the fallback.
		return flag;
	}

	private boolean insert(AirStatusBo airStatusBo) {
		boolean flag = false;
		if (airStatusBo != null && !StringUtils.isEmpty(airStatusBo.getUserId())
				&& !StringUtils.isEmpty(airStatusBo.getVin())) {
			// Each insert gets a new UUID as KEYID.
			String sql = SQLTool.replacePlaceholders(insertSql,
					buildValues(airStatusBo, UUIDGenerator.getUUID()));
			flag = databaseManager.executeSql(sql);
		}
		return flag;
	}

	private boolean update(AirStatusBo airStatusBo, AirStatusBo airStatusBoInDb) {
		boolean flag = false;
		if (airStatusBo != null && !StringUtils.isEmpty(airStatusBo.getUserId())
				&& !StringUtils.isEmpty(airStatusBo.getVin())) {
			// Merges the stored row into the incoming one before the values are built, so the
			// UPDATE writes the combined state.
			airStatusBo.fillMissingFrom(airStatusBoInDb);
			// A null key ID leaves KEYID out of the map, matching the update template.
			String sql = SQLTool.replacePlaceholders(updateSql,
					buildValues(airStatusBo, null));
			flag = databaseManager.runStatement(sql);
		}
		return flag;
	}

	public AirStatusBo getCurrentAirStatus(){
		AppConfigParam appConfigParam = AppConfigParam.getInstance();
		return findByUserIdAndVin(appConfigParam.getUserId(context), appConfigParam.getVin(context));
	}

	public AirStatusBo findByUserIdAndVin(String userId, String vin) {
		AirStatusBo airStatusBo = null;
		// Either key empty returns null without querying.
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(vin)) {
			return airStatusBo;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_ID", escapeLiteral(userId));
		map.put("VIN", escapeLiteral(vin));
		String sql = SQLTool.replacePlaceholders(selectSql,
				map);
		Cursor cursor = null;
		try {
			cursor = databaseManager.rawQueryAlt(sql);
			if (cursor != null) {
				String[] columns = cursor.getColumnNames();
				String result = "";
				// All matching rows write into one object, so if several rows match, later rows
				// overwrite earlier ones and the last row wins.
				while (cursor.moveToNext()) {
					if(airStatusBo == null)
						airStatusBo = new AirStatusBo();
					for (String col : columns) {
						// Each column is read as text and converted by name; Integer.parseInt
						// throws on null or non-numeric text, the catch below swallows it, and
						// whatever fields were already set are returned.
						result = cursor.getString(cursor.getColumnIndexOrThrow(col));
						if ("TEMP".equals(col)) {
							airStatusBo.setTemp(Integer.parseInt(result));
						} else if ("RUN_TIME".equals(col)) {
							airStatusBo.setRunTime(Integer.parseInt(result));
						} else if ("ENGINE_CONTROL".equals(col)) {
							airStatusBo.setEngineControl(Integer.parseInt(result));
						} else if ("APPT_TIME".equals(col)) {
							airStatusBo.setApptTime(result);
						} else if ("HAS_APPT".equals(col)) {
							airStatusBo.setHasAppt(Integer.parseInt(result));
						} else if ("SURPLUS_TIME".equals(col)) {
							airStatusBo.setSurplusTime(result);
						} else if ("VIN".equals(col)) {
							airStatusBo.setVin(result);
						} else if ("USER_ID".equals(col)) {
							airStatusBo.setUserId(result);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even after a parse error.
			if (cursor != null)
				cursor.close();
		}

		return airStatusBo;
	}

	private HashMap<String, String> buildValues(AirStatusBo airStatusBo,
												String ownerAirStatusKeyId) {

		HashMap<String, String> keyValues = new HashMap<String, String>();

		if (!StringUtils.isEmpty(ownerAirStatusKeyId)) {
			keyValues.put("KEYID", escapeLiteral(ownerAirStatusKeyId));
		}
		// Integer fields go in through String.valueOf and need no escaping; the text fields do.
		keyValues.put("TEMP", String.valueOf(airStatusBo.getTemp()));
		keyValues.put("RUN_TIME", String.valueOf(airStatusBo.getRunTime()));
		keyValues.put("ENGINE_CONTROL", String.valueOf(airStatusBo.getEngineControl()));
		keyValues.put("APPT_TIME", escapeLiteral(airStatusBo.getApptTime()));
		keyValues.put("HAS_APPT", String.valueOf(airStatusBo.getHasAppt()));
		keyValues.put("SURPLUS_TIME", escapeLiteral(airStatusBo.getSurplusTime()));
		keyValues.put("VIN", escapeLiteral(airStatusBo.getVin()));
		keyValues.put("USER_ID", escapeLiteral(airStatusBo.getUserId()));

		return keyValues;
	}

	private static String escapeLiteral(String value) {
		// Doubles each single quote for use inside a quoted SQL literal, e.g. O'Neil becomes
		// O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 初始化一份默认的数据（主要是空调的相关配置）
	 */
	public void saveDefaultStatus(String userId, String vin){
		if (!StringUtils.isEmpty(userId)
				&& !StringUtils.isEmpty(vin)) {	
			AirStatusBo airStatusBo = new AirStatusBo();
			// Defaults are temperature 25, run time 15, engine control 1, and an appointment time
			// of 08:00 with HAS_APPT 0 and an empty surplus time.
			airStatusBo.setTemp(25);
			airStatusBo.setRunTime(15);
			airStatusBo.setEngineControl(1);
			airStatusBo.setApptTime("08:00");
			airStatusBo.setHasAppt(0);
			airStatusBo.setSurplusTime("");			
			airStatusBo.setUserId(userId);
			airStatusBo.setVin(vin);
			// Goes through save, so an existing row for the pair takes the update path; the result
			// is discarded.
			save(airStatusBo);
		}
	}

}
