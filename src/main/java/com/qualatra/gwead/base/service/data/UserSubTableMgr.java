/*
 * Keeps per-user settings in the USER_SUB table, keyed by the user id read from AppConfigParam at
 * call time: a QUERY_AIR flag and a QUERY_SHOW_DRV_WIN value. Each setter calls userExists, then
 * inserts a new row with the other setting preset to "0", or updates only its own column. The
 * getters scan the user's rows and return the first usable value, or else a default. SQL comes
 * from filling @NAME@ placeholders in fixed templates with quote-escaped map values.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;
import java.util.Map;

public class UserSubTableMgr {
	private final String updateQueryAirSql = "UPDATE USER_SUB SET QUERY_AIR ='@QUERY_AIR@'WHERE USER_ID ='@USER_ID@'";
	private final String insertSql = "INSERT INTO USER_SUB(KEYID,USER_ID,QUERY_AIR,QUERY_SHOW_DRV_WIN) VALUES ('@KEYID@','@USER_ID@','@QUERY_AIR@','@QUERY_SHOW_DRV_WIN@')";
	private final String updateDrvWinSql = "UPDATE USER_SUB SET QUERY_SHOW_DRV_WIN ='@QUERY_SHOW_DRV_WIN@'WHERE USER_ID ='@USER_ID@'";
	private final String selectByUserIdSql = "SELECT * FROM USER_SUB WHERE USER_ID ='@USER_ID@'";
	private Context context;
	private DatabaseManager databaseManager;

	public UserSubTableMgr(Context context) {
		this.context = context;
		this.databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * Returns false only when a row holds QUERY_AIR "1". An empty value returns true at once, and
	 * any other value such as "0" is skipped. So no decisive row, no row at all, or an exception
	 * all end at the default true.
	 */
	public boolean isQueryAir() {
		boolean result = false;
		String userId = AppConfigParam.getInstance().getUserId(this.context);
		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("USER_ID", userId);
		String sql = SQLTool.replacePlaceholders(selectByUserIdSql, escapeValues(keyValues));
		Cursor cursor = null;
		try {
			cursor = this.databaseManager.rawQueryAlt(sql);
			if (cursor != null) {
				String[] columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					for (String columnName : columnNames) {
						String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
						if ("QUERY_AIR".equals(columnName)) {
							if (StringUtils.isEmpty(value)) {
								result = true;
								// Returning inside try still runs the finally block, so the cursor
								// is closed.
								return result;
							} else if ("1".equals(value)) {
								result = false;
								return result;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		result = true;
		return result;
	}
	
	/**
	 * Gives the QUERY_SHOW_DRV_WIN value of the first row, which may itself be null; no row or an
	 * exception yields null. Unlike the setters, this does not check the user id for emptiness.
	 */
	public String getDrvWin() {
		String result = null;
		String userId = AppConfigParam.getInstance().getUserId(this.context);
		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("USER_ID", userId);
		String sql = SQLTool.replacePlaceholders(selectByUserIdSql, escapeValues(keyValues));
		Cursor cursor = null;
		try {
			cursor = this.databaseManager.rawQueryAlt(sql);
			if (cursor != null) {
				String[] columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					for (String columnName : columnNames) {
						String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
						if ("QUERY_SHOW_DRV_WIN".equals(columnName)) {
							result = value;
							return result;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Writes nothing and returns false when drvWin or the user id is empty. A first write inserts
	 * a row with QUERY_AIR "0"; later writes update only QUERY_SHOW_DRV_WIN.
	 */
	public boolean setDrvWin(String drvWin) {
		boolean result = false;

		if (!StringUtils.isEmpty(drvWin)) {
			String userId = AppConfigParam.getInstance().getUserId(this.context);
			if (!StringUtils.isEmpty(userId)) {
				if (!userExists(userId))
					result = insertDrvWin(drvWin);// 新增用户配置
				else {
					result = updateDrvWin(drvWin);// 更新用户配置
				}
			}
		}
		return result;
	}

	/**
	 * Only the exact value "1" is stored; anything else, including "0", returns false without
	 * touching the table. Once "1" is stored, isQueryAir returns false.
	 */
	public boolean setQueryAir(String queryAir) {
		boolean result = false;

		if (StringUtils.isEmpty(queryAir) || !"1".equals(queryAir)) {
			return result;
		}

		String userId = AppConfigParam.getInstance().getUserId(this.context);
		if (!StringUtils.isEmpty(userId)) {
			if (!userExists(userId))
				result = insertQueryAir(queryAir);// 新增用户配置
			else {
				result = updateQueryAir(queryAir);// 更新用户配置
			}
		}
		return result;
	}

	/**
	 * Updates go through runStatement while inserts use execSql; the user id is read again from
	 * AppConfigParam, not passed in from the setter.
	 */
	private boolean updateDrvWin(String drvWin) {
		String sql = SQLTool.replacePlaceholders(updateDrvWinSql, escapeValues(buildDrvWinValues(drvWin)));
		return this.databaseManager.runStatement(sql);
	}

	private boolean updateQueryAir(String queryAir) {
		String sql = SQLTool.replacePlaceholders(updateQueryAirSql, escapeValues(buildAirValues(queryAir)));
		return this.databaseManager.runStatement(sql);
	}

	/**
	 * Creates the user's row with a fresh UUID key and QUERY_AIR preset to "0"; setDrvWin reaches
	 * this only after userExists found no row.
	 */
	private boolean insertDrvWin(String drvWin) {
		HashMap<String, String> hm = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		hm.put("KEYID", UUIDGenerator.getUUID());
		hm.put("USER_ID", userId);
		hm.put("QUERY_AIR", "0");
		hm.put("QUERY_SHOW_DRV_WIN", drvWin);
		String sql = SQLTool.replacePlaceholders(insertSql, escapeValues(hm));
		return this.databaseManager.execSql(sql);
	}

	/**
	 * Mirrors insertDrvWin, with QUERY_SHOW_DRV_WIN preset to "0".
	 */
	private boolean insertQueryAir(String queryAir) {
		HashMap<String, String> hm = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(context);
		hm.put("KEYID", UUIDGenerator.getUUID());
		hm.put("USER_ID", userId);
		hm.put("QUERY_AIR", queryAir);
		hm.put("QUERY_SHOW_DRV_WIN", "0");
		String sql = SQLTool.replacePlaceholders(insertSql, escapeValues(hm));
		return this.databaseManager.execSql(sql);
	}

	/**
	 * True when at least one row carries the id. An empty id returns false without querying. A
	 * query exception also gives false, which sends a setter down the insert path.
	 */
	public boolean userExists(String userId) {
		boolean result = false;
		if (StringUtils.isEmpty(userId)) {
			return result;
		}
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("USER_ID", userId);

		String sql = SQLTool.replacePlaceholders(selectByUserIdSql, escapeValues(hm));
		Cursor cursor = null;
		try {
			cursor = this.databaseManager.rawQueryAlt(sql);
			if ((cursor != null) && (cursor.moveToNext())) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same escaping as in the other table manager: each single quote is doubled, e.g. it's becomes
	 * it''s, and nulls stay null.
	 */
	private static HashMap<String, String> escapeValues(HashMap<String, String> values) {
		HashMap<String, String> escaped = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String value = entry.getValue();
			escaped.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
		}
		return escaped;
	}

	private HashMap<String, String> buildAirValues(String queryAir) {
		HashMap<String, String> hm = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(this.context);
		hm.put("QUERY_AIR", queryAir);
		hm.put("USER_ID", userId);
		return hm;
	}
	
	private HashMap<String, String> buildDrvWinValues(String drvWin) {
		HashMap<String, String> hm = new HashMap<String, String>();
		String userId = AppConfigParam.getInstance().getUserId(this.context);
		hm.put("QUERY_SHOW_DRV_WIN", drvWin);
		hm.put("USER_ID", userId);
		return hm;
	}

}
