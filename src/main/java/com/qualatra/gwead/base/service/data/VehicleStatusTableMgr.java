/*
 * Stores vehicle status in the local VEHICLE_STATUS table, with rows matched by user id and VIN,
 * and reads it back into VehicleStatusBo objects. Every statement starts from a SQL template with
 * @COLUMN@ tokens. A HashMap keyed by those column names is filled, passed through quoteValues to
 * double single quotes, and handed with the template to SQLTool.replacePlaceholders;
 * DatabaseManager then runs the resulting string. saveVehicleStatus is the insert-or-update path:
 * it looks up the stored row with queryVehicleStatus, then either inserts a full row or overwrites
 * it. The narrow updates and getCurrentVehicleStatus take the user id from AppConfigParam for the
 * stored Context.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 车辆状态
 */
public class VehicleStatusTableMgr{
	/**
	 * Kept so AppConfigParam can be asked for the current user id and VIN on each call, not just
	 * at construction.
	 */
	private Context context;
	/**
	 * Shared DatabaseManager obtained once in the constructor; every query and statement in this
	 * class goes through it.
	 */
	private DatabaseManager databaseManager;

    /**
     * Template for reading every row of one user, used by queryVehicleStatusList; the token sits
     * inside quotes, so the substituted value becomes a SQL text literal.
     */
    public static String selectByUserSql = "SELECT * FROM VEHICLE_STATUS WHERE USER_ID = '@USER_ID@'";
    /**
     * Template for removing every row of one user, used by deleteByUserId; VIN is not part of the
     * match, so all of that user's vehicles go at once.
     */
    public static String deleteByUserSql = "DELETE FROM VEHICLE_STATUS WHERE USER_ID = '@USER_ID@'";

    /**
     * Column list and VALUES list must stay in the same order; each VALUES token must have a
     * matching key from buildParamMap. Adding a column means touching this template,
     * updateAllStatusSql, buildParamMap and both row readers. Every value is quoted, so numbers
     * are stored as text and later parsed back with Integer.parseInt or Long.parseLong.
     */
    private final String insertSql = "INSERT INTO VEHICLE_STATUS(" +
            "KEYID,HAS_VEHICLE_STATUS,DRV_DOOR_STS,RL_DOOR_STS,PASS_DOOR_STS,RR_DOOR_STS,DRV_DOOR_LOCK,TRUNK_STS," +
            "DRV_WIN_STS,RL_WIN_STS,PASS_WIN_STS,RR_WIN_STS,SR_STS,VEH_TOT_DIS,VEH_TOT_DIS_STS,REMAIN_FUEL,REMAIN_FUEL_STS," +
            "DRV_TIRE_PRESS,RL_TIRE_PRESS,PASS_TIRE_PRESS,RR_TIRE_PRESS,DRV_TIRE_TEMP,RL_TIRE_TEMP,PASS_TIRE_TEMP,RR_TIRE_TEMP," +
            "TIRE_STS,AVE_FUEL,AVE_BATT,APPT_AIR_STS,UPLOAD_TIME,LAST_UPDATE," +
            "DRV_TIRE_PRESS_STATE,RL_TIRE_PRESS_STATE,PASS_TIRE_PRESS_STATE,RR_TIRE_PRESS_STATE," +
            "DRV_TIRE_TEMP_STATE,RL_TIRE_TEMP_STATE,PASS_TIRE_TEMP_STATE,RR_TIRE_TEMP_STATE,VIN,USER_ID) VALUES (" +
            "'@KEYID@','@HAS_VEHICLE_STATUS@','@DRV_DOOR_STS@','@RL_DOOR_STS@','@PASS_DOOR_STS@','@RR_DOOR_STS@','@DRV_DOOR_LOCK@','@TRUNK_STS@','@DRV_WIN_STS@','@RL_WIN_STS@','@PASS_WIN_STS@','@RR_WIN_STS@','@SR_STS@','@VEH_TOT_DIS@','@VEH_TOT_DIS_STS@','@REMAIN_FUEL@','@REMAIN_FUEL_STS@'," +
            "'@DRV_TIRE_PRESS@','@RL_TIRE_PRESS@','@PASS_TIRE_PRESS@','@RR_TIRE_PRESS@','@DRV_TIRE_TEMP@','@RL_TIRE_TEMP@','@PASS_TIRE_TEMP@','@RR_TIRE_TEMP@','@TIRE_STS@','@AVE_FUEL@','@AVE_BATT@','@APPT_AIR_STS@','@UPLOAD_TIME@','@LAST_UPDATE@','@DRV_TIRE_PRESS_STATE@','@RL_TIRE_PRESS_STATE@','@PASS_TIRE_PRESS_STATE@','@RR_TIRE_PRESS_STATE@','@DRV_TIRE_TEMP_STATE@','@RL_TIRE_TEMP_STATE@','@PASS_TIRE_TEMP_STATE@','@RR_TIRE_TEMP_STATE@','@VIN@','@USER_ID@')";

    /**
     * Lookup used by queryVehicleStatus and therefore by saveVehicleStatus to decide between
     * insert and update.
     */
    private final String selectByUserAndVinSql = "SELECT * FROM VEHICLE_STATUS" +
            " WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";


    /**
     * Touches only the four window columns and SR_STS; door, lock and tyre columns are left as
     * they are.
     */
    private final String updateWindowStatusSql = "UPDATE VEHICLE_STATUS SET " +
            "DRV_WIN_STS='@DRV_WIN_STS@',RL_WIN_STS='@RL_WIN_STS@'," +
            "PASS_WIN_STS='@PASS_WIN_STS@',RR_WIN_STS='@RR_WIN_STS@'," +
            "SR_STS='@SR_STS@'" +
            "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

    /**
     * HAS_VEHICLE_STATUS is written only here and by insertSql, since updateAllStatusSql does not
     * set it.
     */
    private final String updateHasVehicleStatusSql = "UPDATE VEHICLE_STATUS SET " +
            "HAS_VEHICLE_STATUS='@HAS_VEHICLE_STATUS@'" +
            "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

    /**
     * Single-column update for the driver door lock, used by setDoorLock.
     */
    private final String updateDoorLockSql = "UPDATE VEHICLE_STATUS SET " +
            "DRV_DOOR_LOCK='@DRV_DOOR_LOCK@'" +
            "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

    /**
     * Overwrites every status column of the matched row; KEYID, HAS_VEHICLE_STATUS, VIN and
     * USER_ID are not in the SET list, so the key and the owner never change and the flag needs
     * its own update.
     */
    private final String updateAllStatusSql = "UPDATE VEHICLE_STATUS SET " +
            "DRV_DOOR_STS ='@DRV_DOOR_STS@',RL_DOOR_STS='@RL_DOOR_STS@'," +
            "PASS_DOOR_STS='@PASS_DOOR_STS@',RR_DOOR_STS='@RR_DOOR_STS@'," +
            "DRV_DOOR_LOCK='@DRV_DOOR_LOCK@',TRUNK_STS='@TRUNK_STS@'," +
            "DRV_WIN_STS='@DRV_WIN_STS@',RL_WIN_STS='@RL_WIN_STS@'," +
            "PASS_WIN_STS='@PASS_WIN_STS@',RR_WIN_STS='@RR_WIN_STS@'," +
            "SR_STS='@SR_STS@',VEH_TOT_DIS='@VEH_TOT_DIS@'," +
            "VEH_TOT_DIS_STS='@VEH_TOT_DIS_STS@',REMAIN_FUEL='@REMAIN_FUEL@'," +
            "REMAIN_FUEL_STS='@REMAIN_FUEL_STS@',DRV_TIRE_PRESS='@DRV_TIRE_PRESS@'," +
            "RL_TIRE_PRESS='@RL_TIRE_PRESS@',PASS_TIRE_PRESS='@PASS_TIRE_PRESS@'," +
            "RR_TIRE_PRESS='@RR_TIRE_PRESS@',DRV_TIRE_TEMP='@DRV_TIRE_TEMP@'," +
            "RL_TIRE_TEMP='@RL_TIRE_TEMP@',PASS_TIRE_TEMP='@PASS_TIRE_TEMP@'," +
            "RR_TIRE_TEMP='@RR_TIRE_TEMP@',TIRE_STS='@TIRE_STS@'," +
            "AVE_FUEL='@AVE_FUEL@',AVE_BATT='@AVE_BATT@'," +
            "APPT_AIR_STS='@APPT_AIR_STS@',UPLOAD_TIME='@UPLOAD_TIME@'," +
            "LAST_UPDATE ='@LAST_UPDATE@',DRV_TIRE_PRESS_STATE" +
            " ='@DRV_TIRE_PRESS_STATE@',RL_TIRE_PRESS_STATE ='@RL_TIRE_PRESS_STATE@'," +
            "PASS_TIRE_PRESS_STATE ='@PASS_TIRE_PRESS_STATE@',RR_TIRE_PRESS_STATE ='@RR_TIRE_PRESS_STATE@'," +
            "DRV_TIRE_TEMP_STATE ='@DRV_TIRE_TEMP_STATE@',RL_TIRE_TEMP_STATE ='@RL_TIRE_TEMP_STATE@'," +
            "PASS_TIRE_TEMP_STATE ='@PASS_TIRE_TEMP_STATE@',RR_TIRE_TEMP_STATE ='@RR_TIRE_TEMP_STATE@'" +
            "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

	public VehicleStatusTableMgr(Context context) {
		this.context = context;
		// DatabaseManager.getInstance is given the same Context that later drives AppConfigParam
		// lookups.
		this.databaseManager = DatabaseManager.getInstance(this.context);
	}
		
    /**
     * 保存车辆状态数据
     *
     * @param vehicleStatus 车辆状态数据
     * @return 是否操作成功
     */
    public boolean saveVehicleStatus(VehicleStatusBo vehicleStatus) {
        // Stays false unless the chosen insert or update reports success.
        boolean success = false;
        if (vehicleStatus == null) {
            return false;
        }
        // A missing user id is filled in on the caller's object from AppConfigParam, so the passed
        // VehicleStatusBo is changed by this call.
        if (StringUtils.isEmpty(vehicleStatus.getUserId())) {
            vehicleStatus.setUserId(AppConfigParam.getInstance().getUserId(this.context));
        }
        // Checked again after the fill, because AppConfigParam may also yield an empty id; without
        // both keys no row can be matched or inserted.
        if (StringUtils.isEmpty(vehicleStatus.getUserId()) || StringUtils.isEmpty(vehicleStatus.getVin())) {
            return false;
        }

        // The existing row decides the path and also serves as the source handed to
        // updateVehicleStatus.
        VehicleStatusBo old = queryVehicleStatus(vehicleStatus.getUserId(), vehicleStatus.getVin());
        // No stored row: a fresh row with a new KEYID is inserted, carrying HAS_VEHICLE_STATUS
        // from vehicleStatus.
        if (old == null) {
            success = insertVehicleStatus(vehicleStatus);
        } else {
            // Needed because updateAllStatusSql leaves HAS_VEHICLE_STATUS alone. This update
            // matches on the VIN and the user id from AppConfigParam rather than
            // vehicleStatus.getUserId(), and its boolean result is not part of the value returned.
            setHasVehicleStatus(vehicleStatus.getVin(), vehicleStatus.getHasVehicleState());
            // The returned success reflects only this full-row update.
            success = updateVehicleStatus(vehicleStatus, old);
        }
        return success;
    }

    /**
     * 获取车辆状态数据列表
     *
     * @param userId 用户编号
     * @return 车辆状态数据列表
     */
    public List<VehicleStatusBo> queryVehicleStatusList(String userId) {
        // Returned even when the query fails, so callers get an empty or partial list rather than
        // null.
        List<VehicleStatusBo> lstVehicleStatus = new ArrayList<VehicleStatusBo>();
        Cursor cursor = null;
        HashMap<String, String> param = new HashMap<String, String>();
        // A null or empty userId becomes an empty string before quoting, so the token always
        // receives a non-null value.
        param.put("USER_ID", (TextUtils.isEmpty(userId) ? "" : userId));
        // quoteValues changes param in place; for example a user id of ab'c becomes ab''c inside
        // the quoted literal.
        String queryVSql = SQLTool.replacePlaceholders(VehicleStatusTableMgr.selectByUserSql, quoteValues(param));
        try {
            // A null cursor skips reading and yields an empty list.
            cursor = this.databaseManager.rawQuery(queryVSql);
            if (cursor != null) {
                int i = 0;
                while (cursor.moveToNext()) {
                    VehicleStatusBo vehicleStatusBo = new VehicleStatusBo();
                    // Columns are looked up by name on every row; KEYID is never read, so returned
                    // objects carry no key.
                    i = cursor.getColumnIndex("HAS_VEHICLE_STATUS");
                    // Numeric columns are stored as text and parsed here; a null or non-numeric
                    // value throws NumberFormatException, which ends the loop in the catch below.
                    vehicleStatusBo.setHasVehicleState(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("DRV_DOOR_STS");
                    vehicleStatusBo.setDrvDoorSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("RL_DOOR_STS");
                    vehicleStatusBo.setRlDoorSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("PASS_DOOR_STS");
                    vehicleStatusBo.setPassDoorSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("RR_DOOR_STS");
                    vehicleStatusBo.setRrDoorSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("DRV_DOOR_LOCK");
                    vehicleStatusBo.setDrvDoorLock(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("TRUNK_STS");
                    vehicleStatusBo.setTrunkSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("DRV_WIN_STS");
                    vehicleStatusBo.setDrvWinSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("RL_WIN_STS");
                    vehicleStatusBo.setRlWinSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("PASS_WIN_STS");
                    vehicleStatusBo.setPassWinSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("RR_WIN_STS");
                    vehicleStatusBo.setRrWinSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("SR_STS");
                    vehicleStatusBo.setSrSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("VEH_TOT_DIS");
                    // Distance, fuel, tyre pressure, temperature, average and tyre state columns
                    // are kept as strings exactly as stored, with no parsing.
                    vehicleStatusBo.setVehTotDis(cursor.getString(i));
                    i = cursor.getColumnIndex("VEH_TOT_DIS_STS");
                    vehicleStatusBo.setVehTotDisSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("REMAIN_FUEL");
                    vehicleStatusBo.setRemainFuel(cursor.getString(i));
                    i = cursor.getColumnIndex("REMAIN_FUEL_STS");
                    vehicleStatusBo.setRemainFuelSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("DRV_TIRE_PRESS");
                    vehicleStatusBo.setDrvTirePress(cursor.getString(i));
                    i = cursor.getColumnIndex("RL_TIRE_PRESS");
                    vehicleStatusBo.setRlTirePress(cursor.getString(i));
                    i = cursor.getColumnIndex("PASS_TIRE_PRESS");
                    vehicleStatusBo.setPassTirePress(cursor.getString(i));
                    i = cursor.getColumnIndex("RR_TIRE_PRESS");
                    vehicleStatusBo.setRrTirePress(cursor.getString(i));
                    i = cursor.getColumnIndex("DRV_TIRE_TEMP");
                    vehicleStatusBo.setDrvTireTemp(cursor.getString(i));
                    i = cursor.getColumnIndex("RL_TIRE_TEMP");
                    vehicleStatusBo.setRlTireTemp(cursor.getString(i));
                    i = cursor.getColumnIndex("PASS_TIRE_TEMP");
                    vehicleStatusBo.setPassTireTemp(cursor.getString(i));
                    i = cursor.getColumnIndex("RR_TIRE_TEMP");
                    vehicleStatusBo.setRrTireTemp(cursor.getString(i));
                    i = cursor.getColumnIndex("TIRE_STS");
                    vehicleStatusBo.setTireSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("AVE_FUEL");
                    vehicleStatusBo.setAveFuel(cursor.getString(i));
                    i = cursor.getColumnIndex("AVE_BATT");
                    vehicleStatusBo.setAveBatt(cursor.getString(i));
                    i = cursor.getColumnIndex("APPT_AIR_STS");
                    vehicleStatusBo.setApptAirSts(Integer.parseInt(cursor.getString(i)));
                    i = cursor.getColumnIndex("UPLOAD_TIME");
                    // UPLOAD_TIME and LAST_UPDATE are parsed as long, matching the String.valueOf
                    // of a long written by buildParamMap.
                    vehicleStatusBo.setUploadTime(Long.parseLong(cursor.getString(i)));
                    i = cursor.getColumnIndex("LAST_UPDATE");
                    vehicleStatusBo.setLastUpdate(Long.parseLong(cursor.getString(i)));
                    i = cursor.getColumnIndex("DRV_TIRE_PRESS_STATE");
                    vehicleStatusBo.setDrvTirePressState(cursor.getString(i));
                    i = cursor.getColumnIndex("RL_TIRE_PRESS_STATE");
                    vehicleStatusBo.setRlTirePressState(cursor.getString(i));
                    i = cursor.getColumnIndex("PASS_TIRE_PRESS_STATE");
                    vehicleStatusBo.setPassTirePressState(cursor.getString(i));
                    i = cursor.getColumnIndex("RR_TIRE_PRESS_STATE");
                    vehicleStatusBo.setRrTirePressState(cursor.getString(i));
                    i = cursor.getColumnIndex("DRV_TIRE_TEMP_STATE");
                    vehicleStatusBo.setDrvTireTempState(cursor.getString(i));
                    i = cursor.getColumnIndex("RL_TIRE_TEMP_STATE");
                    vehicleStatusBo.setRlTireTempState(cursor.getString(i));
                    i = cursor.getColumnIndex("PASS_TIRE_TEMP_STATE");
                    vehicleStatusBo.setPassTireTempState(cursor.getString(i));
                    i = cursor.getColumnIndex("RR_TIRE_TEMP_STATE");
                    vehicleStatusBo.setRrTireTempState(cursor.getString(i));
                    i = cursor.getColumnIndex("VIN");
                    vehicleStatusBo.setVin(cursor.getString(i));
                    i = cursor.getColumnIndex("USER_ID");
                    vehicleStatusBo.setUserId(cursor.getString(i));

                    // Rows are appended in cursor order; each row gets its own VehicleStatusBo.
                    lstVehicleStatus.add(vehicleStatusBo);
                }
            }
        } catch (Exception e) {
            // Any failure keeps the rows already added; for example, if the third row holds a
            // non-numeric TRUNK_STS, the first two are returned. The finally block still closes
            // the cursor before this return completes.
            return lstVehicleStatus;
        } finally {
            // Runs on both the normal and the exception path, so the cursor is released either
            // way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return lstVehicleStatus;
    }

    /**
     * 插入车辆状态数据
     *
     * @param vehicleStatus 车辆状态数据
     * @return 是否操作成功
     */
    private boolean insertVehicleStatus(VehicleStatusBo vehicleStatus) {
        // Repeats the key checks so this private path cannot write a row without both user id and
        // VIN.
        if (vehicleStatus == null || StringUtils.isEmpty(vehicleStatus.getUserId()) ||
                StringUtils.isEmpty(vehicleStatus.getVin())) {

            return false;
        }
        // A new key is generated for each insert; it is the only value this class puts into KEYID.
        String keyId = UUIDGenerator.getUUID();

        // Passing a keyId makes buildParamMap add the KEYID entry, which insertSql needs and the
        // update templates do not use.
        HashMap<String, String> param = buildParamMap(vehicleStatus, keyId);
        // Result of DatabaseManager.executeSql is returned unchanged as the insert's success.
        String newSql = SQLTool.replacePlaceholders(insertSql, quoteValues(param));
        return this.databaseManager.executeSql(newSql);
    }

    /**
     * 更新车辆状态数据
     *
     * @param vehicleStatus     更新后的数据
     * @param oldVehicleStatus  之前的数据
     * @return 是否操作成功
     */
    private boolean updateVehicleStatus(VehicleStatusBo vehicleStatus, VehicleStatusBo oldVehicleStatus) {
        // Same key checks as the insert; oldVehicleStatus is not checked here because
        // saveVehicleStatus only calls this with a non-null stored row.
        if (vehicleStatus == null || StringUtils.isEmpty(vehicleStatus.getUserId()) ||
                StringUtils.isEmpty(vehicleStatus.getVin())) {

            return false;
        }
        // Runs before the map is built, so whatever fillBlankFrom copies from the stored row into
        // vehicleStatus is written back in the full update; vehicleStatus itself is changed.
        vehicleStatus.fillBlankFrom(oldVehicleStatus);
        // A null keyId leaves KEYID out of the map, matching updateAllStatusSql, which has no
        // KEYID token.
        HashMap<String, String> param = buildParamMap(vehicleStatus, null);
        // The WHERE clause uses the VIN and user id from vehicleStatus, the same pair used for the
        // lookup in saveVehicleStatus.
        String newSql = SQLTool.replacePlaceholders(updateAllStatusSql, quoteValues(param));
        return this.databaseManager.runStatement(newSql);
    }

	/**
	 * 删除车辆数据
	 * @param userId 用户编号
	 * @return 是否操作成功
	 */
	public boolean deleteByUserId(String userId) {
		// Any exception while building or running the statement is swallowed, leaving this false.
		boolean success = false;
		try {
            String sql;
			HashMap<String, String> param = new HashMap<String, String>();
			// A null or empty id is turned into an empty string, so the delete matches on an empty
			// USER_ID literal instead of failing.
			param.put("USER_ID", (TextUtils.isEmpty(userId) ? "" : userId));
            sql = SQLTool.replacePlaceholders(VehicleStatusTableMgr.deleteByUserSql, quoteValues(param));
			// Returns whatever DatabaseManager.execSql reports; no row count is checked here.
			success = this.databaseManager.execSql(sql);
		} catch (Exception e) {
		}
		return success;
	}

    /**
     * 关闭车窗
     * @param vin vin
     * @return 是否操作成功
     */
    public boolean closeWindows(String vin) {
        // An empty VIN returns false without touching the database.
        if (StringUtils.isEmpty(vin)) {
            return false;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        // DRV_WIN_STS, RL_WIN_STS, PASS_WIN_STS, RR_WIN_STS and SR_STS are all written as 0; no
        // other column changes.
        param.put("DRV_WIN_STS", "0");
        param.put("RL_WIN_STS", "0");
        param.put("PASS_WIN_STS", "0");
        param.put("RR_WIN_STS", "0");
        param.put("SR_STS", "0");
        param.put("VIN", vin);
        // The row owner comes from AppConfigParam, not from a parameter, so this only reaches rows
        // stored under the app's current user id.
        param.put("USER_ID", AppConfigParam.getInstance().getUserId(this.context));
        String newSql = SQLTool.replacePlaceholders(updateWindowStatusSql, quoteValues(param));
        return this.databaseManager.runStatement(newSql);
    }

    /**
     * 设置车门锁状态
     * @param vin vin
     * @param doorLock 车门锁状态
     * @return 是否操作成功
     */
    public boolean setDoorLock(String vin, int doorLock) {
        // An empty VIN returns false without touching the database.
        if (StringUtils.isEmpty(vin)) {
            return false;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        // The int is written as its decimal text, for example 1 becomes '1', and is parsed back
        // with Integer.parseInt by both readers.
        param.put("DRV_DOOR_LOCK", String.valueOf(doorLock));
        param.put("VIN", vin);
        param.put("USER_ID", AppConfigParam.getInstance().getUserId(this.context));
        String newSql = SQLTool.replacePlaceholders(updateDoorLockSql, quoteValues(param));
        return this.databaseManager.runStatement(newSql);
    }

    /**
     * 设置车况标记
     * @param vin vin
     * @param hasVehicleStatus 车况标记
     * @return 是否操作成功
     */
    public boolean setHasVehicleStatus(String vin, int hasVehicleStatus) {
        // An empty VIN returns false without touching the database.
        if (StringUtils.isEmpty(vin)) {
            return false;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        // Stored as decimal text like every other int column; this is the only statement that
        // changes the flag of an existing row.
        param.put("HAS_VEHICLE_STATUS", String.valueOf(hasVehicleStatus));
        param.put("VIN", vin);
        param.put("USER_ID", AppConfigParam.getInstance().getUserId(this.context));
        String newSql = SQLTool.replacePlaceholders(updateHasVehicleStatusSql, quoteValues(param));
        return this.databaseManager.runStatement(newSql);
    }

    /**
     * 获取当前用户与车的车辆状态数据
     * @return 车辆状态数据
     */
    public VehicleStatusBo getCurrentVehicleStatus() {
        // Both keys come from AppConfigParam; if either is empty or no row matches, the result is
        // null.
        VehicleStatusBo vehicleStatus = queryVehicleStatus(AppConfigParam.getInstance().getUserId(this.context),
                AppConfigParam.getInstance().getVin(this.context));
        return vehicleStatus;
    }

    /**
     * 查询车辆状态数据
     * @param userId 用户编号
     * @param vin vin码
     * @return 车辆状态数据
     */
    public VehicleStatusBo queryVehicleStatus(String userId, String vin) {
        // Either key empty returns null, which saveVehicleStatus treats as no stored row and
        // answers with an insert.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(vin)) {
            return null;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", userId);
        param.put("VIN", vin);
        // Both values are quoted in place before substitution, so a quote in the VIN or user id
        // stays inside its literal.
        String queryVehicleStatusSql = SQLTool.replacePlaceholders(selectByUserAndVinSql, quoteValues(param));
        Cursor cursor = null;
        VehicleStatusBo vehicleStatus = null;
        try {
            // A null cursor leaves vehicleStatus null, the same result as no matching row.
            cursor = this.databaseManager.rawQueryAlt(queryVehicleStatusSql);
            if (cursor != null) {
                // Iterating the cursor's own column names means columns this method does not
                // recognise, such as KEYID, are skipped by the if chain.
                String[] columnNames = cursor.getColumnNames();
                // only handed out once every row has been read without error
                VehicleStatusBo parsed = null;
                // With more than one matching row, all rows fill the same object, so the last
                // row's values win.
                while (cursor.moveToNext()) {
                    // Created on the first row only; with zero rows parsed stays null and null is
                    // returned.
                    if (parsed == null) {
                        parsed = new VehicleStatusBo();
                    }
                    for (String columnName : columnNames) {
                        // getColumnIndexOrThrow cannot fail for a name taken from getColumnNames,
                        // so failures here come from reading or parsing.
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                        // Int columns go through Integer.parseInt and the two time columns through
                        // Long.parseLong; a null or non-numeric value throws and the catch leaves
                        // the result null.
                        if ("HAS_VEHICLE_STATUS".equals(columnName)) {
                            parsed.setHasVehicleState(Integer.parseInt(value));
                        } else if ("DRV_DOOR_STS".equals(columnName)) {
                            parsed.setDrvDoorSts(Integer.parseInt(value));
                        } else if ("RL_DOOR_STS".equals(columnName)) {
                            parsed.setRlDoorSts(Integer.parseInt(value));
                        } else if ("PASS_DOOR_STS".equals(columnName)) {
                            parsed.setPassDoorSts(Integer.parseInt(value));
                        } else if ("RR_DOOR_STS".equals(columnName)) {
                            parsed.setRrDoorSts(Integer.parseInt(value));
                        } else if ("DRV_DOOR_LOCK".equals(columnName)) {
                            parsed.setDrvDoorLock(Integer.parseInt(value));
                        } else if ("TRUNK_STS".equals(columnName)) {
                            parsed.setTrunkSts(Integer.parseInt(value));
                        } else if ("DRV_WIN_STS".equals(columnName)) {
                            parsed.setDrvWinSts(Integer.parseInt(value));
                        } else if ("RL_WIN_STS".equals(columnName)) {
                            parsed.setRlWinSts(Integer.parseInt(value));
                        } else if ("PASS_WIN_STS".equals(columnName)) {
                            parsed.setPassWinSts(Integer.parseInt(value));
                        } else if ("RR_WIN_STS".equals(columnName)) {
                            parsed.setRrWinSts(Integer.parseInt(value));
                        } else if ("SR_STS".equals(columnName)) {
                            parsed.setSrSts(Integer.parseInt(value));
                        } else if ("VEH_TOT_DIS".equals(columnName)) {
                            parsed.setVehTotDis(value);
                        } else if ("VEH_TOT_DIS_STS".equals(columnName)) {
                            parsed.setVehTotDisSts(Integer.parseInt(value));
                        } else if ("REMAIN_FUEL".equals(columnName)) {
                            parsed.setRemainFuel(value);
                        } else if ("REMAIN_FUEL_STS".equals(columnName)) {
                            parsed.setRemainFuelSts(Integer.parseInt(value));
                        } else if ("DRV_TIRE_PRESS".equals(columnName)) {
                            parsed.setDrvTirePress(value);
                        } else if ("RL_TIRE_PRESS".equals(columnName)) {
                            parsed.setRlTirePress(value);
                        } else if ("PASS_TIRE_PRESS".equals(columnName)) {
                            parsed.setPassTirePress(value);
                        } else if ("RR_TIRE_PRESS".equals(columnName)) {
                            parsed.setRrTirePress(value);
                        } else if ("DRV_TIRE_TEMP".equals(columnName)) {
                            parsed.setDrvTireTemp(value);
                        } else if ("RL_TIRE_TEMP".equals(columnName)) {
                            parsed.setRlTireTemp(value);
                        } else if ("PASS_TIRE_TEMP".equals(columnName)) {
                            parsed.setPassTireTemp(value);
                        } else if ("RR_TIRE_TEMP".equals(columnName)) {
                            parsed.setRrTireTemp(value);
                        } else if ("TIRE_STS".equals(columnName)) {
                            parsed.setTireSts(Integer.parseInt(value));
                        } else if ("AVE_FUEL".equals(columnName)) {
                            parsed.setAveFuel(value);
                        } else if ("AVE_BATT".equals(columnName)) {
                            parsed.setAveBatt(value);
                        } else if ("APPT_AIR_STS".equals(columnName)) {
                            parsed.setApptAirSts(Integer.parseInt(value));
                        } else if ("UPLOAD_TIME".equals(columnName)) {
                            parsed.setUploadTime(Long.parseLong(value));
                        } else if ("LAST_UPDATE".equals(columnName)) {
                            parsed.setLastUpdate(Long.parseLong(value));
                        } else if ("DRV_TIRE_PRESS_STATE".equals(columnName)) {
                            parsed.setDrvTirePressState(value);
                        } else if ("RL_TIRE_PRESS_STATE".equals(columnName)) {
                            parsed.setRlTirePressState(value);
                        } else if ("PASS_TIRE_PRESS_STATE".equals(columnName)) {
                            parsed.setPassTirePressState(value);
                        } else if ("RR_TIRE_PRESS_STATE".equals(columnName)) {
                            parsed.setRrTirePressState(value);
                        } else if ("DRV_TIRE_TEMP_STATE".equals(columnName)) {
                            parsed.setDrvTireTempState(value);
                        } else if ("RL_TIRE_TEMP_STATE".equals(columnName)) {
                            parsed.setRlTireTempState(value);
                        } else if ("PASS_TIRE_TEMP_STATE".equals(columnName)) {
                            parsed.setPassTireTempState(value);
                        } else if ("RR_TIRE_TEMP_STATE".equals(columnName)) {
                            parsed.setRrTireTempState(value);
                        } else if ("VIN".equals(columnName)) {
                            parsed.setVin(value);
                        } else if ("USER_ID".equals(columnName)) {
                            parsed.setUserId(value);
                        }
                    }
                }
                // Reached only if every row parsed, so a partly filled object is never returned.
                vehicleStatus = parsed;
            }
        } catch (Exception e) {
            // Errors are printed and otherwise swallowed; callers only see a null result.
            e.printStackTrace();
        } finally {
            // Closes the cursor on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleStatus;
    }

    private HashMap<String, String> buildParamMap(VehicleStatusBo vehicleStatus, String keyId) {
        HashMap<String, String> param = new HashMap<String, String>();
        // Uses StringUtils.isEmpty, so both null and empty keyId skip the KEYID entry.
        if (!StringUtils.isEmpty(keyId)) {
            param.put("KEYID", keyId);
        }
        // String.valueOf on an int never yields null, so the numeric columns always get a value,
        // for example 0 becomes "0".
        param.put("HAS_VEHICLE_STATUS", String.valueOf(vehicleStatus.getHasVehicleState()));
        param.put("DRV_DOOR_STS", String.valueOf(vehicleStatus.getDrvDoorSts()));
        param.put("RL_DOOR_STS", String.valueOf(vehicleStatus.getRlDoorSts()));
        param.put("PASS_DOOR_STS", String.valueOf(vehicleStatus.getPassDoorSts()));
        param.put("RR_DOOR_STS", String.valueOf(vehicleStatus.getRrDoorSts()));
        param.put("DRV_DOOR_LOCK", String.valueOf(vehicleStatus.getDrvDoorLock()));
        param.put("TRUNK_STS", String.valueOf(vehicleStatus.getTrunkSts()));
        param.put("DRV_WIN_STS", String.valueOf(vehicleStatus.getDrvWinSts()));
        param.put("RL_WIN_STS", String.valueOf(vehicleStatus.getRlWinSts()));
        param.put("PASS_WIN_STS", String.valueOf(vehicleStatus.getPassWinSts()));
        param.put("RR_WIN_STS", String.valueOf(vehicleStatus.getRrWinSts()));
        param.put("SR_STS", String.valueOf(vehicleStatus.getSrSts()));
        // String getters are stored unchanged; a null here stays null, and quoteValues skips null
        // values.
        param.put("VEH_TOT_DIS", vehicleStatus.getVehTotDis());
        param.put("VEH_TOT_DIS_STS", String.valueOf(vehicleStatus.getVehTotDisSts()));
        param.put("REMAIN_FUEL", vehicleStatus.getRemainFuel());
        param.put("REMAIN_FUEL_STS", String.valueOf(vehicleStatus.getRemainFuelSts()));
        param.put("DRV_TIRE_PRESS", vehicleStatus.getDrvTirePress());
        param.put("RL_TIRE_PRESS", vehicleStatus.getRlTirePress());
        param.put("PASS_TIRE_PRESS", vehicleStatus.getPassTirePress());
        param.put("RR_TIRE_PRESS", vehicleStatus.getRrTirePress());
        param.put("DRV_TIRE_TEMP", vehicleStatus.getDrvTireTemp());
        param.put("RL_TIRE_TEMP", vehicleStatus.getRlTireTemp());
        param.put("PASS_TIRE_TEMP", vehicleStatus.getPassTireTemp());
        param.put("RR_TIRE_TEMP", vehicleStatus.getRrTireTemp());
        param.put("TIRE_STS", String.valueOf(vehicleStatus.getTireSts()));
        param.put("AVE_FUEL", vehicleStatus.getAveFuel());
        param.put("AVE_BATT", vehicleStatus.getAveBatt());
        param.put("APPT_AIR_STS", String.valueOf(vehicleStatus.getApptAirSts()));
        param.put("UPLOAD_TIME", String.valueOf(vehicleStatus.getUploadTime()));
        param.put("LAST_UPDATE", String.valueOf(vehicleStatus.getLastUpdate()));
        param.put("DRV_TIRE_PRESS_STATE", vehicleStatus.getDrvTirePressState());
        param.put("RL_TIRE_PRESS_STATE", vehicleStatus.getRlTirePressState());
        param.put("PASS_TIRE_PRESS_STATE", vehicleStatus.getPassTirePressState());
        param.put("RR_TIRE_PRESS_STATE", vehicleStatus.getRrTirePressState());
        param.put("DRV_TIRE_TEMP_STATE", vehicleStatus.getDrvTireTempState());
        param.put("RL_TIRE_TEMP_STATE", vehicleStatus.getRlTireTempState());
        param.put("PASS_TIRE_TEMP_STATE", vehicleStatus.getPassTireTempState());
        param.put("RR_TIRE_TEMP_STATE", vehicleStatus.getRrTireTempState());
        // VIN and USER_ID feed the VALUES of the insert and the WHERE clause of the update, never
        // the SET list.
        param.put("VIN", vehicleStatus.getVin());
        param.put("USER_ID", vehicleStatus.getUserId());
        return param;
    }

    /**
     * Doubles every single quote in each non-null value, for example O'Brien becomes O''Brien.
     * Each template wraps its tokens in single quotes, so a lone quote would otherwise end the
     * literal early. The map is changed in place through Map.Entry.setValue and the same instance
     * is returned, so callers may pass it straight on.
     */
    private static HashMap<String, String> quoteValues(HashMap<String, String> param) {
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String value = entry.getValue();
            // Null values are left as null.
            if (value != null) {
                // Replacing entries through Map.Entry.setValue during iteration changes no keys,
                // so the loop over the HashMap continues normally.
                entry.setValue(value.replace("'", "''"));
            }
        }
        // Returns the same map it was given.
        return param;
    }
}
