/*
 * Keeps the local VEHICLE table, and a companion VEHICLE_CUSTOM table for several shared columns,
 * in step with vehicle records that belong to a user. Every statement is made from a fixed SQL
 * template whose @NAME@ placeholders are filled from a key-to-value map by buildSql, which doubles
 * single quotes before passing the work to SQLTool. saveVehicle is the main write path: it looks
 * the row up by user and VIN through queryVehicle, then either inserts it or merges and updates
 * it, and also drives VehicleCustomTableMgr so the custom table and the app config follow. The
 * location and transaction-id setters write VEHICLE_CUSTOM first and VEHICLE second. Most of them
 * take the user id, and some the VIN, from AppConfigParam. Reads rebuild VehicleBo objects from
 * cursor rows, parsing numeric columns back from their stored text.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-vehicle state beyond a Context and the shared DatabaseManager, so each call goes
 * straight to the database.
 */
public class VehicleTableMgr {

	/**
	 * Needed for AppConfigParam lookups and to build KernelDataMgr and VehicleCustomTableMgr
	 * inside several methods.
	 */
	private Context context;

	/**
	 * Obtained once from DatabaseManager.getInstance in the constructor; every query and statement
	 * in this class goes through it.
	 */
	private DatabaseManager databaseManager;

	/**
	 * Every value sits inside single quotes, so numbers such as LON or E_TYPE are written as text
	 * literals and parsed back with Double.parseDouble, Long.parseLong or Integer.parseInt on
	 * read. KEYID and CREATE_TIME are filled only through this template, never through
	 * updateVehicleSql.
	 */
	private final String insertVehicleSql = "INSERT INTO VEHICLE("
			+ "KEYID,"
			+ "VIN,"
			+ "LICENSE_NUMBER,"
			+ "V_TYPE,"
			+ "V_TYPE_NAME,"
			+ "BRAND_NAME,"
			+ "MODEL_NAME,"
			+ "STYLE_NAME,"
			+ "LON,"
			+ "LAT,"
			+ "LAST_UPDATE,"
			+ "E_TYPE,"
			+ "WIN_CONTROL,"
			+ "SS_WIN,"
			+ "HAS_SCY_PWD,"
			+ "FP_CONTROL,"
			+ "COMMAND_TYPE,"
			+ "TRANSACTION_ID,"
			+ "TRANSACTION_ID_REFRESH_VEHICLE,"
			+ "TRANSACTION_ID_BATT_CHARGING,"
			+ "T_SERVICE_STATUS,"
			+ "T_SERVICE_START,"
			+ "T_SERVICE_END,"
			+ "ECALL_SERVICE_STATUS,"
			+ "ECALL_SERVICE_START,"
			+ "ECALL_SERVICE_END,"
			+ "ENGINE_NO,"
			+ "T_REMAIN_DAYS,"
			+ "ECALL_REMAIN_DAYS,"
			+ "TYPE,"
			+ "OWNER_SHIP,"
			+ "AIR_CONDITION_MODEL,"
			+ "CREATE_TIME,"
			+ "SHARE_COUNT,"
			+ "SHAREID,"
			+ "CONFLICT,"
			+ "CONFLICT_MSG,"
			+ "USER_ID) " + "VALUES (" + "'@KEYID@'," + "'@VIN@',"
			+ "'@LICENSE_NUMBER@'," + "'@V_TYPE@'," + "'@V_TYPE_NAME@',"
			+ "'@BRAND_NAME@'," + "'@MODEL_NAME@'," + "'@STYLE_NAME@',"
			+ "'@LON@'," + "'@LAT@'," + "'@LAST_UPDATE@'," + "'@E_TYPE@',"
			+ "'@WIN_CONTROL@'," + "'@SS_WIN@'," + "'@HAS_SCY_PWD@',"
			+ "'@FP_CONTROL@'," + "'@COMMAND_TYPE@'," + "'@TRANSACTION_ID@',"
			+ "'@TRANSACTION_ID_REFRESH_VEHICLE@',"
			+ "'@TRANSACTION_ID_BATT_CHARGING@'," + "'@T_SERVICE_STATUS@',"
			+ "'@T_SERVICE_START@'," + "'@T_SERVICE_END@',"
			+ "'@ECALL_SERVICE_STATUS@'," + "'@ECALL_SERVICE_START@',"
			+ "'@ECALL_SERVICE_END@'," + "'@ENGINE_NO@',"
			+ "'@T_REMAIN_DAYS@'," + "'@ECALL_REMAIN_DAYS@'," + "'@TYPE@',"
			+ "'@OWNER_SHIP@'," + "'@AIR_CONDITION_MODEL@',"
			+ "'@CREATE_TIME@'," + "'@SHARE_COUNT@'," + "'@SHAREID@',"
			+ "'@CONFLICT@'," + "'@CONFLICT_MSG@'," + "'@USER_ID@')";
	/**
	 * Shared by getCurrentVehicle, queryVehicle and isMaintainAbnormal; all three fill it with the
	 * same USER_ID and VIN keys.
	 */
	private final String selectVehicleByUserAndVinSql = "SELECT * FROM VEHICLE WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";
	/**
	 * Each VEHICLE template below has a VEHICLE_CUSTOM twin with the same placeholders, so one map
	 * fills both statements.
	 */
	private final String updateVehicleLocationSql = "UPDATE VEHICLE SET LON ='@LON@',LAT ='@LAT@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateCustomVehicleLocationSql = "UPDATE VEHICLE_CUSTOM SET LON ='@LON@',LAT ='@LAT@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateVehicleCommandSql = "UPDATE VEHICLE SET COMMAND_TYPE ='@COMMAND_TYPE@',TRANSACTION_ID ='@TRANSACTION_ID@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateCustomVehicleCommandSql = "UPDATE VEHICLE_CUSTOM SET COMMAND_TYPE ='@COMMAND_TYPE@',TRANSACTION_ID ='@TRANSACTION_ID@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateVehicleRefreshTransactionSql = "UPDATE VEHICLE SET TRANSACTION_ID_REFRESH_VEHICLE ='@TRANSACTION_ID_REFRESH_VEHICLE@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateCustomVehicleRefreshTransactionSql = "UPDATE VEHICLE_CUSTOM SET TRANSACTION_ID_REFRESH_VEHICLE ='@TRANSACTION_ID_REFRESH_VEHICLE@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateVehicleBattChargingTransactionSql = "UPDATE VEHICLE SET TRANSACTION_ID_BATT_CHARGING ='@TRANSACTION_ID_BATT_CHARGING@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	private final String updateCustomVehicleBattChargingTransactionSql = "UPDATE VEHICLE_CUSTOM SET TRANSACTION_ID_BATT_CHARGING ='@TRANSACTION_ID_BATT_CHARGING@'WHERE VIN ='@VIN@' AND USER_ID ='@USER_ID@'";
	/**
	 * Touches only VEHICLE; the user's VEHICLE_CUSTOM rows are not removed by
	 * deleteVehiclesByUser.
	 */
	public static String deleteVehiclesByUserSql = "DELETE FROM VEHICLE WHERE USER_ID = '@USER_ID@'";
	/**
	 * Matches on VIN alone, so it removes the row of every user that holds this VIN.
	 */
	public static String deleteVehicleByVinSql = "DELETE FROM VEHICLE WHERE VIN ='@VIN@'";
	public static String deleteCustomVehicleByVinSql = "DELETE FROM VEHICLE_CUSTOM WHERE VIN ='@VIN@'";
	public static String selectVehiclesByUserSql = "SELECT * FROM VEHICLE WHERE USER_ID = '@USER_ID@'";
	/**
	 * Used only by updateMaintainAbnormal. The column is absent from the insert and update
	 * templates, so saveVehicle never resets it.
	 */
	private final String updateVehicleMaintainAbnormalSql = "UPDATE VEHICLE SET HAS_MAINTAIN_ABNORMAL ='@HAS_MAINTAIN_ABNORMAL@'WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";

	/**
	 * Sets every column of the insert template except KEYID and CREATE_TIME, so a row updated
	 * through saveVehicle keeps its original key and creation time.
	 */
	private final String updateVehicleSql = "UPDATE VEHICLE SET "
			+ "LICENSE_NUMBER ='@LICENSE_NUMBER@',V_TYPE='@V_TYPE@',V_TYPE_NAME='@V_TYPE_NAME@',BRAND_NAME='@BRAND_NAME@',MODEL_NAME='@MODEL_NAME@',STYLE_NAME='@STYLE_NAME@',LON='@LON@',LAT='@LAT@',LAST_UPDATE='@LAST_UPDATE@',"
			+ "E_TYPE='@E_TYPE@',WIN_CONTROL='@WIN_CONTROL@',SS_WIN='@SS_WIN@',HAS_SCY_PWD='@HAS_SCY_PWD@',"
			+ "FP_CONTROL ='@FP_CONTROL@',COMMAND_TYPE ='@COMMAND_TYPE@',TRANSACTION_ID ='@TRANSACTION_ID@',TRANSACTION_ID_REFRESH_VEHICLE ='@TRANSACTION_ID_REFRESH_VEHICLE@',TRANSACTION_ID_BATT_CHARGING ='@TRANSACTION_ID_BATT_CHARGING@',"
			+ "T_SERVICE_STATUS ='@T_SERVICE_STATUS@',T_SERVICE_START ='@T_SERVICE_START@',T_SERVICE_END ='@T_SERVICE_END@',ECALL_SERVICE_STATUS ='@ECALL_SERVICE_STATUS@',ECALL_SERVICE_START ='@ECALL_SERVICE_START@',ECALL_SERVICE_END ='@ECALL_SERVICE_END@',"
			+ "ENGINE_NO ='@ENGINE_NO@',T_REMAIN_DAYS ='@T_REMAIN_DAYS@',TYPE ='@TYPE@',OWNER_SHIP ='@OWNER_SHIP@',AIR_CONDITION_MODEL ='@AIR_CONDITION_MODEL@',SHARE_COUNT ='@SHARE_COUNT@',SHAREID ='@SHAREID@',CONFLICT ='@CONFLICT@',CONFLICT_MSG ='@CONFLICT_MSG@',ECALL_REMAIN_DAYS ='@ECALL_REMAIN_DAYS@'"
			+ "WHERE USER_ID ='@USER_ID@' AND VIN='@VIN@'";

	/**
	 * DatabaseManager.getInstance is called with the same context kept in the field, so every
	 * instance of this class shares one database manager.
	 */
	public VehicleTableMgr(Context context) {
		this.context = context;
		databaseManager = DatabaseManager.getInstance(this.context);
	}

	/**
	 * Returns true as soon as a user id and VIN are known and the insert or update branch has run;
	 * the results of the individual writes do not change the return value. A null argument, or an
	 * empty VIN after the user id fallback, returns false without touching the database.
	 */
	public boolean saveVehicle(VehicleBo vehicleBo) {
		boolean success = false;
		if (vehicleBo != null) {
			// A record without a user id is assigned the logged-in user from AppConfigParam, and
			// the caller's object is changed in place.
			if (StringUtils.isEmpty(vehicleBo.getUserId())) {
				String userId = AppConfigParam.getInstance().getUserId(context);
				vehicleBo.setUserId(userId);
			}
			if (!StringUtils.isEmpty(vehicleBo.getUserId())
					&& !StringUtils.isEmpty(vehicleBo.getVin())) {
				// Copied before any write because updateVehicle calls mergeFrom on vehicleBo; the
				// copy keeps the values as the caller passed them for VehicleCustomTableMgr.
				VehicleBo localData = vehicleBo.getCopyData();
				// A null result means no row was found, or reading the row threw; both cases take
				// the insert branch below.
				VehicleBo serverBo = queryVehicle(vehicleBo.getUserId(),vehicleBo.getVin());
				// New vehicle: the VEHICLE row is written first, then the custom row from the
				// unmerged copy, and only then is the current vehicle's custom data pushed into
				// the config.
				if (serverBo == null) {
					insertVehicle(vehicleBo);
					VehicleCustomTableMgr mgr = new VehicleCustomTableMgr(
							context);
					mgr.insertVehicleCustom(localData);
					mgr.applyCurrentVehicleCustomToConfig();
				} else {
					// Existing vehicle: the custom table is updated from the caller's copy and the
					// stored row before VEHICLE itself is overwritten, so serverBo still holds the
					// stored values while the custom update runs.
					VehicleCustomTableMgr mgr = new VehicleCustomTableMgr(
							context);
					mgr.updateVehicleCustom(localData, serverBo);
					updateVehicle(vehicleBo, serverBo);
					// Runs after both tables are written, so the config is filled from the stored
					// data.
					mgr.applyCurrentVehicleCustomToConfig();
				}
				success = true;
			}
		}
		return success;
	}

	/**
	 * Writes the same coordinates to VEHICLE_CUSTOM and VEHICLE. String.valueOf turns 121.5 into
	 * "121.5", which the read methods parse back with Double.parseDouble.
	 */
	public boolean updateVehicleLocation(String vin, double lon, double lat,
			String userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("LON", String.valueOf(lon));
		map.put("LAT", String.valueOf(lat));
		map.put("VIN", vin);
		map.put("USER_ID", AppConfigParam.getInstance()
				.getUserId(context));
		String sqlCustom = buildSql(
				updateCustomVehicleLocationSql, map);
		// The outcome of the custom-table statement is discarded; only the VEHICLE update decides
		// the return value.
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleLocationSql, map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * 获取当前车辆
	 */
	public VehicleBo getCurrentVehicle() {
		VehicleBo vehicleBo = null;
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		UserBo userBo = kernelDataMgr.getCurrentUser();
		if (userBo != null) {
			String userId = userBo.getUserId();
			if (!StringUtils.isEmpty(userId)) {
				String selectedVin = userBo.getSelectedVin();
				// With no selected VIN, the first row from listVehiclesByUser becomes current, and
				// the choice is saved back to the user so later calls go straight to the lookup
				// branch.
				if (StringUtils.isEmpty(selectedVin)) {
					List<VehicleBo> list = listVehiclesByUser(userId);
					// An empty list leaves vehicleBo null and saves nothing.
					if (list.size() != 0) {
						vehicleBo = list.get(0);
						userBo.setSelectedVin(vehicleBo.getVin());
						kernelDataMgr.saveUser(userBo);
					}
				} else {
					Cursor cursor = null;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("USER_ID", userId);
					map.put("VIN", selectedVin);
					String sql = buildSql(
							selectVehicleByUserAndVinSql, map);
					try {
						cursor = databaseManager.rawQuery(sql);
						// Each row overwrites the same object, so if several rows share this user
						// and VIN, the fields of the last row win.
						while (cursor.moveToNext()) {
							if (vehicleBo == null) {
								vehicleBo = new VehicleBo();
							}
							vehicleBo.setVin(cursor.getString(cursor
									.getColumnIndex("VIN")));
							vehicleBo.setLicenseNumber(cursor.getString(cursor
									.getColumnIndex("LICENSE_NUMBER")));
							vehicleBo.setvType(cursor.getString(cursor
									.getColumnIndex("V_TYPE")));
							vehicleBo.setvTypeName(cursor.getString(cursor
									.getColumnIndex("V_TYPE_NAME")));
							vehicleBo.setBrandName(cursor.getString(cursor
									.getColumnIndex("BRAND_NAME")));
							vehicleBo.setModelName(cursor.getString(cursor
									.getColumnIndex("MODEL_NAME")));
							vehicleBo.setStyleName(cursor.getString(cursor
									.getColumnIndex("STYLE_NAME")));
							vehicleBo.setEngineNo(cursor.getString(cursor
									.getColumnIndex("ENGINE_NO")));
							// Double.parseDouble throws on null or non-numeric text; the catch
							// below swallows it and the method returns whatever fields were
							// already set on vehicleBo.
							vehicleBo.setLon(Double.parseDouble(cursor
									.getString(cursor.getColumnIndex("LON"))));
							vehicleBo.setLat(Double.parseDouble(cursor
									.getString(cursor.getColumnIndex("LAT"))));
							vehicleBo.setLastUpdate(Long.parseLong(cursor
									.getString(cursor
											.getColumnIndex("LAST_UPDATE"))));
							vehicleBo.seteType(Integer.parseInt(cursor
									.getString(cursor.getColumnIndex("E_TYPE"))));
							vehicleBo.setWinControl(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("WIN_CONTROL"))));
							vehicleBo.setSsWin(Integer.parseInt(cursor
									.getString(cursor.getColumnIndex("SS_WIN"))));
							vehicleBo.setHasScyPwd(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("HAS_SCY_PWD"))));
							vehicleBo.setFpControl(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("FP_CONTROL"))));
							vehicleBo.setCommandType(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex("COMMAND_TYPE"))));
							vehicleBo.setTransactionId(cursor.getString(cursor
									.getColumnIndex("TRANSACTION_ID")));
							vehicleBo
									.setrTransactionId(cursor.getString(cursor
											.getColumnIndex("TRANSACTION_ID_REFRESH_VEHICLE")));
							vehicleBo
									.setbTransactionId(cursor
											.getString(cursor
													.getColumnIndex("TRANSACTION_ID_BATT_CHARGING")));
							vehicleBo.settServiceStatus(cursor.getString(cursor
									.getColumnIndex("T_SERVICE_STATUS")));
							vehicleBo.settServiceStart(cursor.getString(cursor
									.getColumnIndex("T_SERVICE_START")));
							vehicleBo.settServiceEnd(cursor.getString(cursor
									.getColumnIndex("T_SERVICE_END")));
							vehicleBo.seteCallServiceStatus(cursor
									.getString(cursor
											.getColumnIndex("ECALL_SERVICE_STATUS")));
							vehicleBo.seteCallServiceStart(cursor
									.getString(cursor
											.getColumnIndex("ECALL_SERVICE_START")));
							vehicleBo.seteCallServiceEnd(cursor
									.getString(cursor
											.getColumnIndex("ECALL_SERVICE_END")));
							vehicleBo.settRemainDays(cursor.getString(cursor
									.getColumnIndex("T_REMAIN_DAYS")));
							vehicleBo.seteCallRemainDays(cursor.getString(cursor
									.getColumnIndex("ECALL_REMAIN_DAYS")));
							vehicleBo.setUserId(cursor.getString(cursor
									.getColumnIndex("USER_ID")));
							vehicleBo.setType(cursor.getString(cursor
									.getColumnIndex("TYPE")));
							vehicleBo.setOwnership(cursor.getString(cursor
									.getColumnIndex("OWNER_SHIP")));
							vehicleBo
									.setAirConditionModel(cursor
											.getString(cursor
													.getColumnIndex("AIR_CONDITION_MODEL")));
							vehicleBo.setCreateTime(cursor.getString(cursor
									.getColumnIndex("CREATE_TIME")));
							vehicleBo.setShareId(cursor.getString(cursor
									.getColumnIndex("SHAREID")));
							vehicleBo.setShareCount(cursor.getString(cursor
									.getColumnIndex("SHARE_COUNT")));
							vehicleBo.setConflict(cursor.getString(cursor
									.getColumnIndex("CONFLICT")));
							vehicleBo.setConflictMsg(cursor.getString(cursor
									.getColumnIndex("CONFLICT_MSG")));
						}
					} catch (Exception e) {

					} finally {
						// The cursor is closed whether the loop finished or threw.
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
		}
		return vehicleBo;
	}

	/**
	 * 查询车辆
	 */
	private VehicleBo queryVehicle(String userId, String vin) {
		Cursor cursor = null;
		VehicleBo vehicleBo = null;
		if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(vin)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("USER_ID", userId);
			map.put("VIN", vin);
			String sql = buildSql(
					selectVehicleByUserAndVinSql, map);
			try {
				// Uses rawQueryAlt, whose result may be null, hence the check below;
				// getCurrentVehicle and listVehiclesByUser use rawQuery instead.
				cursor = databaseManager.rawQueryAlt(sql);
				if (cursor != null) {
					// Column names are read once and reused for every row.
					String[] columnNames = cursor.getColumnNames();
					// 全部行读取成功后才作为结果返回
					VehicleBo queriedBo = null;
					while (cursor.moveToNext()) {
						if (queriedBo == null) {
							queriedBo = new VehicleBo();
						}
						// getColumnIndexOrThrow cannot miss here because every name comes from the
						// cursor itself.
						for (String columnName : columnNames) {
							String value = cursor.getString(cursor
									.getColumnIndexOrThrow(columnName));
							if ("VIN".equals(columnName)) {
								queriedBo.setVin(value);
							} else if ("LICENSE_NUMBER"
									.equals(columnName)) {
								queriedBo.setLicenseNumber(value);
							} else if ("V_TYPE"
									.equals(columnName)) {
								queriedBo.setvType(value);
							} else if ("V_TYPE_NAME"
									.equals(columnName)) {
								queriedBo.setvTypeName(value);
							} else if ("BRAND_NAME"
									.equals(columnName)) {
								queriedBo.setBrandName(value);
							} else if ("MODEL_NAME"
									.equals(columnName)) {
								queriedBo.setModelName(value);
							} else if ("STYLE_NAME"
									.equals(columnName)) {
								queriedBo.setStyleName(value);
							} else if ("LON".equals(columnName)) {
								// A NumberFormatException or NullPointerException from these
								// parses leaves the catch block with vehicleBo still null, since
								// it is only assigned after the loop ends.
								queriedBo.setLon(Double.parseDouble(value));
							} else if ("LAT".equals(columnName)) {
								queriedBo.setLat(Double.parseDouble(value));
							} else if ("LAST_UPDATE"
									.equals(columnName)) {
								queriedBo.setLastUpdate(Long.parseLong(value));
							} else if ("E_TYPE"
									.equals(columnName)) {
								queriedBo.seteType(Integer.parseInt(value));
							} else if ("WIN_CONTROL"
									.equals(columnName)) {
								queriedBo.setWinControl(Integer.parseInt(value));
							} else if ("SS_WIN"
									.equals(columnName)) {
								queriedBo.setSsWin(Integer.parseInt(value));
							} else if ("HAS_SCY_PWD"
									.equals(columnName)) {
								queriedBo.setHasScyPwd(Integer.parseInt(value));
							} else if ("FP_CONTROL"
									.equals(columnName)) {
								queriedBo.setFpControl(Integer.parseInt(value));
							} else if ("COMMAND_TYPE"
									.equals(columnName)) {
								queriedBo
										.setCommandType(Integer.parseInt(value));
							} else if ("TRANSACTION_ID"
									.equals(columnName)) {
								queriedBo.setTransactionId(value);
							} else if ("TRANSACTION_ID_REFRESH_VEHICLE"
									.equals(columnName)) {
								queriedBo.setrTransactionId(value);
							} else if ("TRANSACTION_ID_BATT_CHARGING"
									.equals(columnName)) {
								queriedBo.setbTransactionId(value);
							} else if ("USER_ID"
									.equals(columnName)) {
								queriedBo.setUserId(value);
							} else if ("T_SERVICE_STATUS"
									.equals(columnName)) {
								queriedBo.settServiceStatus(value);
							} else if ("T_SERVICE_START"
									.equals(columnName)) {
								queriedBo.settServiceStart(value);
							} else if ("T_SERVICE_END"
									.equals(columnName)) {
								queriedBo.settServiceEnd(value);
							} else if ("ECALL_SERVICE_STATUS"
									.equals(columnName)) {
								queriedBo.seteCallServiceStatus(value);
							} else if ("ECALL_SERVICE_START"
									.equals(columnName)) {
								queriedBo.seteCallServiceStart(value);
							} else if ("ECALL_SERVICE_END"
									.equals(columnName)) {
								queriedBo.seteCallServiceEnd(value);
							} else if ("ENGINE_NO"
									.equals(columnName)) {
								queriedBo.setEngineNo(value);
							} else if ("T_REMAIN_DAYS"
									.equals(columnName)) {
								queriedBo.settRemainDays(value);
							} else if ("ECALL_REMAIN_DAYS"
									.equals(columnName)) {
								queriedBo.seteCallRemainDays(value);
							} else if ("TYPE".equals(columnName)) {
								queriedBo.setType(value);
							} else if ("OWNER_SHIP"
									.equals(columnName)) {
								queriedBo.setOwnership(value);
							} else if ("AIR_CONDITION_MODEL"
									.equals(columnName)) {
								queriedBo.setAirConditionModel(value);
							} else if ("CREATE_TIME"
									.equals(columnName)) {
								queriedBo.setCreateTime(value);
							} else if ("SHAREID"
									.equals(columnName)) {
								queriedBo.setShareId(value);
							} else if ("SHARE_COUNT"
									.equals(columnName)) {
								queriedBo.setShareCount(value);
							} else if ("CONFLICT"
									.equals(columnName)) {
								queriedBo.setConflict(value);
							} else if ("CONFLICT_MSG"
									.equals(columnName)) {
								queriedBo.setConflictMsg(value);
							}
						}
					}
					// If the loop completed with no rows, queriedBo is still null and so is the
					// result.
					vehicleBo = queriedBo;
				}
			} catch (Exception e) {
				// Failures are only printed; saveVehicle then sees null and takes the insert path.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return vehicleBo;
	}

	/**
	 * 插入车辆
	 * 
	 */
	private boolean insertVehicle(VehicleBo bo) {
		boolean success = false;
		if (bo != null && !StringUtils.isEmpty(bo.getUserId())
				&& !StringUtils.isEmpty(bo.getVin())) {
			// 257: 插入参数
			String sql = buildSql(insertVehicleSql,
					buildVehicleParams(bo, 257));
			// Goes through executeSql, while updates use runStatement and deletes use execSql; the
			// result reported is whatever that call returns.
			success = databaseManager.executeSql(sql);
		}
		return success;
	}

	/**
	 * 更新车辆
	 * 
	 */
	private boolean updateVehicle(VehicleBo bo, VehicleBo mergeBo) {
		boolean success = false;
		if (bo != null && !StringUtils.isEmpty(bo.getUserId())
				&& !StringUtils.isEmpty(bo.getVin())) {
			// mergeFrom changes bo, which is the caller's object passed to saveVehicle, so the
			// caller sees the merged values afterwards.
			bo.mergeFrom(mergeBo);
			// 259: 更新参数
			String sql = buildSql(updateVehicleSql,
					buildVehicleParams(bo, 259));
			// The WHERE clause uses bo's USER_ID and VIN, which are also the keys the stored row
			// was found by.
			success = databaseManager.runStatement(sql);
		}
		return success;
	}

	/**
	 * 查询车辆列表
	 */
	public List<VehicleBo> listVehiclesByUser(String userId) {
		List<VehicleBo> vehicleList = new ArrayList<VehicleBo>();
		HashMap<String, String> map = new HashMap<String, String>();
		// A null or empty user id becomes "", so the query looks only for rows stored with an
		// empty USER_ID.
		map.put("USER_ID", TextUtils.isEmpty(userId) ? ""
				: userId);
		String sql = buildSql(selectVehiclesByUserSql, map);
		Cursor cursor = null;
		try {
			cursor = databaseManager.rawQuery(sql);
			// A parse exception on any row ends the loop; rows already added stay in the returned
			// list and the rest are dropped.
			while (cursor.moveToNext()) {
				VehicleBo vehicleBo = new VehicleBo();
				vehicleBo.setVin(cursor.getString(cursor
						.getColumnIndex("VIN")));
				vehicleBo.setLicenseNumber(cursor.getString(cursor
						.getColumnIndex("LICENSE_NUMBER")));
				vehicleBo.setvType(cursor.getString(cursor
						.getColumnIndex("V_TYPE")));
				vehicleBo.setvTypeName(cursor.getString(cursor
						.getColumnIndex("V_TYPE_NAME")));
				vehicleBo.setBrandName(cursor.getString(cursor
						.getColumnIndex("BRAND_NAME")));
				vehicleBo.setModelName(cursor.getString(cursor
						.getColumnIndex("MODEL_NAME")));
				vehicleBo.setStyleName(cursor.getString(cursor
						.getColumnIndex("STYLE_NAME")));
				vehicleBo.setEngineNo(cursor.getString(cursor
						.getColumnIndex("ENGINE_NO")));
				vehicleBo.setLon(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("LON"))));
				vehicleBo.setLat(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("LAT"))));
				vehicleBo.setLastUpdate(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("LAST_UPDATE"))));
				vehicleBo.seteType(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("E_TYPE"))));
				vehicleBo.setWinControl(Integer.parseInt(cursor
						.getString(cursor
								.getColumnIndex("WIN_CONTROL"))));
				vehicleBo.setSsWin(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("SS_WIN"))));
				vehicleBo.setHasScyPwd(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("HAS_SCY_PWD"))));
				vehicleBo.setFpControl(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("FP_CONTROL"))));
				vehicleBo.setCommandType(Integer.parseInt(cursor
						.getString(cursor
								.getColumnIndex("COMMAND_TYPE"))));
				vehicleBo.setTransactionId(cursor.getString(cursor
						.getColumnIndex("TRANSACTION_ID")));
				vehicleBo.setrTransactionId(cursor.getString(cursor
						.getColumnIndex("TRANSACTION_ID_REFRESH_VEHICLE")));
				vehicleBo.setbTransactionId(cursor.getString(cursor
						.getColumnIndex("TRANSACTION_ID_BATT_CHARGING")));
				vehicleBo.settServiceStatus(cursor.getString(cursor
						.getColumnIndex("T_SERVICE_STATUS")));
				vehicleBo.settServiceStart(cursor.getString(cursor
						.getColumnIndex("T_SERVICE_START")));
				vehicleBo.settServiceEnd(cursor.getString(cursor
						.getColumnIndex("T_SERVICE_END")));
				vehicleBo.seteCallServiceStatus(cursor.getString(cursor
						.getColumnIndex("ECALL_SERVICE_STATUS")));
				vehicleBo.seteCallServiceStart(cursor.getString(cursor
						.getColumnIndex("ECALL_SERVICE_START")));
				vehicleBo.seteCallServiceEnd(cursor.getString(cursor
						.getColumnIndex("ECALL_SERVICE_END")));
				vehicleBo.settRemainDays(cursor.getString(cursor
						.getColumnIndex("T_REMAIN_DAYS")));
				vehicleBo.seteCallRemainDays(cursor.getString(cursor
						.getColumnIndex("ECALL_REMAIN_DAYS")));
				vehicleBo.setType(cursor.getString(cursor
						.getColumnIndex("TYPE")));
				vehicleBo.setOwnership(cursor.getString(cursor
						.getColumnIndex("OWNER_SHIP")));
				vehicleBo.setAirConditionModel(cursor.getString(cursor
						.getColumnIndex("AIR_CONDITION_MODEL")));
				vehicleBo.setCreateTime(cursor.getString(cursor
						.getColumnIndex("CREATE_TIME")));
				vehicleBo.setShareId(cursor.getString(cursor
						.getColumnIndex("SHAREID")));
				vehicleBo.setShareCount(cursor.getString(cursor
						.getColumnIndex("SHARE_COUNT")));
				vehicleBo.setConflict(cursor.getString(cursor
						.getColumnIndex("CONFLICT")));
				vehicleBo.setConflictMsg(cursor.getString(cursor
						.getColumnIndex("CONFLICT_MSG")));
				vehicleBo.setUserId(cursor.getString(cursor
						.getColumnIndex("USER_ID")));
				// Each row gets its own VehicleBo, in the order the cursor returns them.
				vehicleList.add(vehicleBo);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return vehicleList;
	}

	/**
	 * 删除车辆
	 */
	public boolean deleteVehicle(String userId, String vin) {
		boolean result = false;
		HashMap<String, String> map = new HashMap<String, String>();
		if (!StringUtils.isEmpty(vin)) {
			if (!StringUtils.isEmpty(userId)) {
				KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
				UserBo userBo = kernelDataMgr.getCurrentUser();
				if (userBo != null) {
					String currentVin = userBo.getSelectedVin();
					if (!StringUtils.isEmpty(currentVin)) {
						// Only when the vehicle being deleted is the user's selected one is
						// verifyLicense called with an empty second argument, before any row is
						// removed.
						if (currentVin.equals(vin)) {
							kernelDataMgr.verifyLicense(userId, "");
						}
					}
				}
				// Only VIN is put in the map, so both delete statements match on VIN alone.
				map.put("VIN", vin);
				String customSql = buildSql(
						deleteCustomVehicleByVinSql, map);
				// The custom row is deleted first and its result ignored; the return value comes
				// from the VEHICLE delete.
				databaseManager.runStatement(customSql);
				try {
					String sql = buildSql(
							deleteVehicleByVinSql, map);
					// Any exception from execSql leaves result false.
					result = databaseManager.execSql(sql);
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	/**
	 * 根据用户删除车辆
	 */
	public boolean deleteVehiclesByUser(String userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null or empty id is replaced by "", so only rows whose USER_ID is '' are deleted; the
		// call never removes all rows.
		userId = TextUtils.isEmpty(userId) ? "" : userId;
		boolean result = false;
		try {
			map.put("USER_ID", userId);
			String sql = buildSql(deleteVehiclesByUserSql,
					map);
			// The return value is whatever execSql reports, or false when it throws.
			result = databaseManager.execSql(sql);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 构建SQL参数：257 插入，259 更新
	 */
	private HashMap<String, String> buildVehicleParams(VehicleBo bo,
			int insertOrUpdate) {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (insertOrUpdate) {
		// Update keys: everything in updateVehicleSql plus USER_ID and VIN for its WHERE clause,
		// and no KEYID or CREATE_TIME, so those columns keep the values set at insert.
		case 259: {
			map.put("LICENSE_NUMBER", bo.getLicenseNumber());
			map.put("V_TYPE", bo.getvType());
			map.put("V_TYPE_NAME", bo.getvTypeName());
			map.put("BRAND_NAME", bo.getBrandName());
			map.put("MODEL_NAME", bo.getModelName());
			map.put("STYLE_NAME", bo.getStyleName());
			map.put("LON", String.valueOf(bo.getLon()));
			map.put("LAT", String.valueOf(bo.getLat()));
			map.put("LAST_UPDATE",
					String.valueOf(bo.getLastUpdate()));
			map.put("E_TYPE", String.valueOf(bo.geteType()));
			map.put("WIN_CONTROL",
					String.valueOf(bo.getWinControl()));
			map.put("SS_WIN", String.valueOf(bo.getSsWin()));
			map.put("HAS_SCY_PWD",
					String.valueOf(bo.getHasScyPwd()));
			map.put("FP_CONTROL",
					String.valueOf(bo.getFpControl()));
			map.put("COMMAND_TYPE",
					String.valueOf(bo.getCommandType()));
			map.put("TRANSACTION_ID", bo.getTransactionId());
			map.put("TRANSACTION_ID_REFRESH_VEHICLE",
					bo.getrTransactionId());
			map.put("TRANSACTION_ID_BATT_CHARGING",
					bo.getbTransactionId());
			map.put("T_SERVICE_STATUS",
					bo.gettServiceStatus());
			map.put("T_SERVICE_START", bo.gettServiceStart());
			map.put("T_SERVICE_END", bo.gettServiceEnd());
			map.put("ECALL_SERVICE_STATUS",
					bo.geteCallServiceStatus());
			map.put("ECALL_SERVICE_START",
					bo.geteCallServiceStart());
			map.put("ECALL_SERVICE_END",
					bo.geteCallServiceEnd());
			map.put("ENGINE_NO", bo.getEngineNo());
			map.put("T_REMAIN_DAYS", bo.gettRemainDays());
			map.put("ECALL_REMAIN_DAYS",
					bo.geteCallRemainDays());
			// String.valueOf turns a null id into "null"; insertVehicle and updateVehicle reject
			// empty ids before reaching here.
			map.put("USER_ID", String.valueOf(bo.getUserId()));
			map.put("VIN", String.valueOf(bo.getVin()));
			map.put("TYPE", bo.getType());
			map.put("OWNER_SHIP", bo.getOwnership());
			map.put("AIR_CONDITION_MODEL",
					bo.getAirConditionModel());
			map.put("SHAREID", bo.getShareId());
			map.put("SHARE_COUNT", bo.getShareCount());
			map.put("CONFLICT", bo.getConflict());
			map.put("CONFLICT_MSG", bo.getConflictMsg());
		}
			break;
		// Insert keys: every column of insertVehicleSql, including a fresh KEYID and CREATE_TIME.
		case 257: {
			// A new UUID is made on each call, so inserting the same VIN twice would produce two
			// different keys.
			map.put("KEYID", UUIDGenerator.getUUID());
			map.put("VIN", String.valueOf(bo.getVin()));
			map.put("LICENSE_NUMBER", bo.getLicenseNumber());
			map.put("V_TYPE", bo.getvType());
			map.put("V_TYPE_NAME", bo.getvTypeName());
			map.put("BRAND_NAME", bo.getBrandName());
			map.put("MODEL_NAME", bo.getModelName());
			map.put("STYLE_NAME", bo.getStyleName());
			map.put("LON", String.valueOf(bo.getLon()));
			map.put("LAT", String.valueOf(bo.getLat()));
			map.put("LAST_UPDATE",
					String.valueOf(bo.getLastUpdate()));
			map.put("E_TYPE", String.valueOf(bo.geteType()));
			map.put("WIN_CONTROL",
					String.valueOf(bo.getWinControl()));
			map.put("SS_WIN", String.valueOf(bo.getSsWin()));
			map.put("HAS_SCY_PWD",
					String.valueOf(bo.getHasScyPwd()));
			map.put("FP_CONTROL",
					String.valueOf(bo.getFpControl()));
			map.put("COMMAND_TYPE",
					String.valueOf(bo.getCommandType()));
			map.put("TRANSACTION_ID", bo.getTransactionId());
			map.put("TRANSACTION_ID_REFRESH_VEHICLE",
					bo.getrTransactionId());
			map.put("TRANSACTION_ID_BATT_CHARGING",
					bo.getbTransactionId());
			map.put("T_SERVICE_STATUS",
					bo.gettServiceStatus());
			map.put("T_SERVICE_START", bo.gettServiceStart());
			map.put("T_SERVICE_END", bo.gettServiceEnd());
			map.put("ECALL_SERVICE_STATUS",
					bo.geteCallServiceStatus());
			map.put("ECALL_SERVICE_START",
					bo.geteCallServiceStart());
			map.put("ECALL_SERVICE_END",
					bo.geteCallServiceEnd());
			map.put("ENGINE_NO", bo.getEngineNo());
			map.put("T_REMAIN_DAYS", bo.gettRemainDays());
			map.put("ECALL_REMAIN_DAYS",
					bo.geteCallRemainDays());
			map.put("USER_ID", String.valueOf(bo.getUserId()));
			map.put("TYPE", bo.getType());
			map.put("OWNER_SHIP", bo.getOwnership());
			map.put("AIR_CONDITION_MODEL",
					bo.getAirConditionModel());
			map.put("SHAREID", bo.getShareId());
			map.put("SHARE_COUNT", bo.getShareCount());
			// CREATE_TIME is the current timestamp at the moment the map is built, as text.
			map.put("CREATE_TIME",
					String.valueOf(TimeUtils.getCurrentTimestamp()));
			map.put("CONFLICT", bo.getConflict());
			map.put("CONFLICT_MSG", bo.getConflictMsg());
			map.put("CREATE_TIME",
					String.valueOf(TimeUtils.getCurrentTimestamp()));
		}
			break;
		}
		// String values that are null stay null in the map; buildSql passes them on as null rather
		// than turning them into text.
		return map;
	}

	/**
	 * Works on a copy, so the caller's map is not changed. Each value has every single quote
	 * doubled before substitution, since the templates wrap every placeholder in single quotes: a
	 * licence number of O'B becomes O''B in the SQL text.
	 */
	private static String buildSql(String template,
			HashMap<String, String> params) {
		HashMap<String, String> quoted = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String value = entry.getValue();
			// Null values stay null in the copy.
			quoted.put(entry.getKey(),
					value == null ? null : value.replace("'", "''"));
		}
		// The quoted map, not the original, is what replaces the @NAME@ placeholders.
		return SQLTool.replacePlaceholders(template, quoted);
	}

	/**
	 * Records the command type and transaction id for the VIN and user currently held in
	 * AppConfigParam, in VEHICLE_CUSTOM first and then VEHICLE. The return value reflects only the
	 * VEHICLE update.
	 */
	public boolean updateCommandTransaction(int commandType,
			String transactionId) {
		String vin = AppConfigParam.getInstance().getVin(context);
		String userId = AppConfigParam.getInstance().getUserId(context);
		HashMap<String, String> map = new HashMap<String, String>();
		// Stored as text: a command type of 3 is written as '3' and read back through
		// Integer.parseInt.
		map.put("COMMAND_TYPE", String.valueOf(commandType));
		map.put("TRANSACTION_ID", transactionId);
		map.put("VIN", vin);
		map.put("USER_ID", userId);
		String sqlCustom = buildSql(
				updateCustomVehicleCommandSql, map);
		// The custom-table result is not checked.
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleCommandSql, map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * 用于重置命令
	 */
	public boolean resetCommandTransaction(String vin) {
		HashMap<String, String> map = new HashMap<String, String>();
		// "0" parses back to 0 through Integer.parseInt in the read methods, so COMMAND_TYPE stays
		// readable after a reset.
		map.put("COMMAND_TYPE", "0");
		map.put("TRANSACTION_ID", "0");
		map.put("VIN", vin);
		map.put("USER_ID", AppConfigParam.getInstance()
				.getUserId(context));
		String sqlCustom = buildSql(
				updateCustomVehicleCommandSql, map);
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleCommandSql, map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * Stores the refresh transaction id for the configured user and VIN, in VEHICLE_CUSTOM and
	 * then VEHICLE; only the second result is returned.
	 */
	public boolean updateRefreshTransaction(String transactionId) {
		String vin = AppConfigParam.getInstance().getVin(context);
		String userId = AppConfigParam.getInstance().getUserId(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TRANSACTION_ID_REFRESH_VEHICLE", transactionId);
		map.put("VIN", vin);
		map.put("USER_ID", userId);
		String sqlCustom = buildSql(
				updateCustomVehicleRefreshTransactionSql, map);
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleRefreshTransactionSql,
				map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * 用于重置命令
	 */
	public boolean resetRefreshTransaction(String vin) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TRANSACTION_ID_REFRESH_VEHICLE", "0");
		map.put("VIN", vin);
		map.put("USER_ID", AppConfigParam.getInstance()
				.getUserId(context));
		String sqlCustom = buildSql(
				updateCustomVehicleRefreshTransactionSql, map);
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleRefreshTransactionSql,
				map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * Stores the battery-charging transaction id for the configured user and VIN, in
	 * VEHICLE_CUSTOM and then VEHICLE; only the second result is returned.
	 */
	public boolean updateBattChargingTransaction(String transactionId) {
		String userId = AppConfigParam.getInstance().getUserId(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TRANSACTION_ID_BATT_CHARGING", transactionId);
		map.put("VIN", AppConfigParam.getInstance().getVin(
				context));
		map.put("USER_ID", userId);
		String sqlCustom = buildSql(
				updateCustomVehicleBattChargingTransactionSql, map);
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleBattChargingTransactionSql,
				map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * 用于重置命令
	 */
	public boolean resetBattChargingTransaction(String vin) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TRANSACTION_ID_BATT_CHARGING", "0");
		map.put("VIN", AppConfigParam.getInstance().getVin(
				context));
		map.put("USER_ID", AppConfigParam.getInstance()
				.getUserId(context));
		String sqlCustom = buildSql(
				updateCustomVehicleBattChargingTransactionSql, map);
		databaseManager.runStatement(sqlCustom);
		String sql = buildSql(updateVehicleBattChargingTransactionSql,
				map);
		return databaseManager.runStatement(sql);
	}

	/**
	 * 设置某辆车的保养异常状态
	 */
	public boolean updateMaintainAbnormal(String vin, boolean isAbnormal) {
		boolean result = false;
		if (!StringUtils.isEmpty(vin)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("USER_ID", AppConfigParam.getInstance()
					.getUserId(context));
			map.put("VIN", vin);
			// Stored as "1" or "0"; isMaintainAbnormal treats only the exact text "1" as true.
			map.put("HAS_MAINTAIN_ABNORMAL", (isAbnormal) ? "1"
					: "0");
			String sql = buildSql(
					updateVehicleMaintainAbnormalSql, map);
			// The row is matched on the configured user and the given VIN, so a VIN not stored for
			// that user changes nothing.
			result = databaseManager.runStatement(sql);
		}
		return result;
	}

	/**
	 * 查询当前车辆是否保养异常
	 */
	public boolean isMaintainAbnormal() {
		boolean result = false;
		Cursor cursor = null;
		String userId = AppConfigParam.getInstance().getUserId(context);
		String vin = AppConfigParam.getInstance().getVin(context);
		if (!StringUtils.isEmpty(vin)&&!StringUtils.isEmpty(userId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("USER_ID", userId);
			map.put("VIN", vin);
			String sql = buildSql(
					selectVehicleByUserAndVinSql, map);
				// rawQueryAlt may return null, in which case the method returns false.
				cursor = databaseManager.rawQueryAlt(sql);
				if (cursor != null) {
					String[] columnNames = cursor.getColumnNames();
					while (cursor.moveToNext()) {
						// Columns are scanned by name, so the check still works whatever position
						// HAS_MAINTAIN_ABNORMAL has in the row.
						for (String columnName : columnNames) {
							String value = cursor.getString(cursor
									.getColumnIndexOrThrow(columnName));
							if ("HAS_MAINTAIN_ABNORMAL"
									.equals(columnName)) {
								if ("1".equals(value)) {
									result = true;
								}
								// Ends the column scan for this row once the flag column is seen;
								// the outer loop still visits any further rows, so one row holding
								// "1" is enough to return true.
								break;
							}
						}
					}
					// Closed only on the path where the cursor was obtained and the loop ran to
					// its end.
					cursor.close();
				}
		}
		return result;
	}

}
