/*
 * Reads and writes per-user, per-vehicle setting rows in the VEHICLE_CUSTOM table, and reads the
 * matching VEHICLE row so it can be merged into updates. Every statement starts as a string
 * template with quoted @NAME@ markers. Callers fill a map from marker name to value, buildSql
 * doubles the single quotes in each value, and the resulting SQL runs through the shared
 * DatabaseManager taken in the constructor. The user ID and the selected VIN are read from
 * AppConfigParam on each call rather than cached. saveVehicle chooses between insertVehicleCustom
 * and updateVehicleCustom by probing VEHICLE_CUSTOM, and fillVehicleCustomBo maps rows back into
 * VehicleCustomBo objects.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleCustomBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;
import com.qualatra.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆个性化信息表Table管理类 实现车辆个性化信息的获取、设置
 */
public class VehicleCustomTableMgr {
    /**
     * Passed to AppConfigParam on every lookup of the current user ID or VIN, so those values
     * always reflect the configuration at call time.
     */
    private Context context;

    /**
     * Shared instance from DatabaseManager.getInstance; every query and statement in this class
     * goes through it.
     */
    private DatabaseManager databaseManager;
    /**
     * Public and static, unlike the other templates; it selects every VEHICLE_CUSTOM row for one
     * user ID, which getAllVehicleCustoms fills in.
     */
    public static String selectAllSql = "SELECT * FROM VEHICLE_CUSTOM"
            + " WHERE USER_ID = '@USER_ID@'";

    //insert
    private final String insertSql = "INSERT INTO VEHICLE_CUSTOM("
            + "KEYID,"
            + "VIN,"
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
            + "HAS_LICENSE_NUMBER,"
            + "LICENSE_NUMBER,"
            + "HAS_FINGER_PRINT,"
            + "IS_FIRST_GOTO_APP,"
            + "REFRESH_VEHICLE_STATUS,"
            + "REMOTE_CONTROL_STATUS,"
            + "CHARGING_SETTING_STATUS,"
            + "STOP_RESUME_CHARGING_STATUS,"
            + "USER_ID) VALUES"
            + " ('@KEYID@','@VIN@','@LON@','@LAT@','@LAST_UPDATE@','@E_TYPE@'"
            + ",'@WIN_CONTROL@','@SS_WIN@','@HAS_SCY_PWD@','@FP_CONTROL@'"
            + ",'@COMMAND_TYPE@','@TRANSACTION_ID@','@TRANSACTION_ID_REFRESH_VEHICLE@','@TRANSACTION_ID_BATT_CHARGING@'"
            + ",'@HAS_LICENSE_NUMBER@','@LICENSE_NUMBER@','@HAS_FINGER_PRINT@','@IS_FIRST_GOTO_APP@'"
            + ",'@REFRESH_VEHICLE_STATUS@','@REMOTE_CONTROL_STATUS@','@CHARGING_SETTING_STATUS@','@STOP_RESUME_CHARGING_STATUS@'"
            + ",'@USER_ID@')";

    //select
    private final String selectByUserAndVinSql = "SELECT * FROM VEHICLE_CUSTOM WHERE USER_ID ='@USER_ID@' AND "
            + "VIN = '@VIN@'";
    /**
     * Reads the VEHICLE table rather than VEHICLE_CUSTOM; getVehicleByUserAndVin uses it to get
     * the stored vehicle that saveVehicle passes in as the merge source.
     */
    private final String selectVehicleByUserAndVinSql = "SELECT * FROM VEHICLE WHERE USER_ID ='@USER_ID@' AND "
            + "VIN = '@VIN@'";

    //update
    private final String updateByUserAndVinSql = "UPDATE VEHICLE_CUSTOM SET "
            + "LON='@LON@',"
            + "LAT='@LAT@',"
            + "LAST_UPDATE='@LAST_UPDATE@',"
            + "E_TYPE='@E_TYPE@',"
            + "WIN_CONTROL='@WIN_CONTROL@',"
            + "SS_WIN"
            + "='@SS_WIN@',"
            + "HAS_SCY_PWD='@HAS_SCY_PWD@',"
            + "FP_CONTROL ='@FP_CONTROL@',"
            + "COMMAND_TYPE ='@COMMAND_TYPE@',"
            + "TRANSACTION_ID ='@TRANSACTION_ID@',"
            + "TRANSACTION_ID_REFRESH_VEHICLE ='@TRANSACTION_ID_REFRESH_VEHICLE@',"
            + "TRANSACTION_ID_BATT_CHARGING ='@TRANSACTION_ID_BATT_CHARGING@',"
            + "HAS_LICENSE_NUMBER ='@HAS_LICENSE_NUMBER@',"
            + "LICENSE_NUMBER ='@LICENSE_NUMBER@'"
            + "WHERE USER_ID ='@USER_ID@' AND "
            + "VIN='@VIN@'";

    //方法里面没有使用到用户ID
    private final String updateFirstGotoAppSql = "UPDATE VEHICLE_CUSTOM SET "
            + "IS_FIRST_GOTO_APP ='@IS_FIRST_GOTO_APP@'"
            + "WHERE VIN ='@VIN@'";
    /**
     * This template and the six below each change one column of VEHICLE_CUSTOM for every row with
     * the given VIN, whichever user owns it.
     */
    private final String updateHasLicenseNumberSql = "UPDATE VEHICLE_CUSTOM SET "
            + "HAS_LICENSE_NUMBER ='@HAS_LICENSE_NUMBER@'"
            + "WHERE VIN ='@VIN@'";
    private final String updateHasFingerPrintSql = "UPDATE VEHICLE_CUSTOM SET "
            + "HAS_FINGER_PRINT ='@HAS_FINGER_PRINT@'"
            + "WHERE VIN ='@VIN@'";
    private final String updateRefreshVehicleStatusSql = "UPDATE VEHICLE_CUSTOM SET "
            + "REFRESH_VEHICLE_STATUS ='@REFRESH_VEHICLE_STATUS@'"
            + "WHERE VIN ='@VIN@'";
    private final String updateRemoteControlStatusSql = "UPDATE VEHICLE_CUSTOM SET "
            + "REMOTE_CONTROL_STATUS ='@REMOTE_CONTROL_STATUS@'"
            + "WHERE VIN ='@VIN@'";
    private final String updateChargingSettingStatusSql = "UPDATE VEHICLE_CUSTOM SET "
            + "CHARGING_SETTING_STATUS ='@CHARGING_SETTING_STATUS@'"
            + "WHERE VIN ='@VIN@'";
    private final String updateStopResumeChargingStatusSql = "UPDATE VEHICLE_CUSTOM SET "
            + "STOP_RESUME_CHARGING_STATUS ='@STOP_RESUME_CHARGING_STATUS@'"
            + "WHERE VIN ='@VIN@'";

    /**
     * Only the context is stored; the user ID and VIN are not read until a method needs them.
     */
    public VehicleCustomTableMgr(Context ctx) {
        context = ctx;
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * 根据vin获取对应的VehicleCustomBo对象
     */
    public VehicleCustomBo getVehicleCustomByVin(String vin) {
        // Stays null when the user ID or VIN is empty or no row matches, so callers must handle a
        // null result.
        VehicleCustomBo vehicleCustomBo = null;
        String userId = AppConfigParam.getInstance().getUserId(context);
        // Both keys are needed because the select filters on USER_ID and VIN together; an empty
        // value would never match a stored row.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(vin)) {
            FileUtils.writeLog("VehicleCustomBo---getVehicleCustomByVin: 1");
            return vehicleCustomBo;
        }

        //替换占位符
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("USER_ID", userId);
        replaceMap.put("VIN", vin);
        String sql = buildSql(selectByUserAndVinSql, replaceMap);

        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);
            // If several rows match, the same object is refilled for each row, so the last row
            // read wins.
            while (cursor.moveToNext()) {
                if (vehicleCustomBo == null) {
                    vehicleCustomBo = new VehicleCustomBo();
                }

                fillVehicleCustomBo(vehicleCustomBo, cursor);
            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including after an exception, so it is not left
            // open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleCustomBo;
    }

    /**
     * 获取当前选中车辆的VehicleCustomBo对象
     */
    public VehicleCustomBo getCurrentVehicleCustom() {

        // If no VIN is configured, getVehicleCustomByVin returns null at once without querying.
        String vin = AppConfigParam.getInstance().getVin(context);
        VehicleCustomBo vehicleCustomBo = getVehicleCustomByVin(vin);

        return vehicleCustomBo;
    }

    /**
     * 设置当前车辆的HasLicenseNumber
     */
    public void setHasLicenseNumber(boolean hasLicenseNumber) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        // Flags are stored as the strings "1" and "0"; fillVehicleCustomBo reads them back as true
        // only for exactly 1.
        replaceMap.put("HAS_LICENSE_NUMBER", hasLicenseNumber ? "1" : "0");
        // The target vehicle is the currently selected VIN, and the update does not filter on user
        // ID.
        replaceMap.put("VIN", AppConfigParam.getInstance().getVin(context));
        String sql = buildSql(updateHasLicenseNumberSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * 设置当前车辆的FingerPrint
     */
    public void setHasFingerPrint(boolean hasFingerPrint) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        // Stored as "1" or "0" for the currently selected VIN, the same encoding the
        // HAS_LICENSE_NUMBER flag uses.
        replaceMap.put("HAS_FINGER_PRINT", hasFingerPrint ? "1" : "0");
        replaceMap.put("VIN", AppConfigParam.getInstance().getVin(context));
        String sql = buildSql(updateHasFingerPrintSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * 标记为首次进入车辆应用
     */
    public void markFirstGotoApp() {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        // Writes 1, the same value insertVehicleCustom gives a new row, so this resets the flag to
        // its starting state for the current VIN.
        replaceMap.put("IS_FIRST_GOTO_APP", String.valueOf(1));
        replaceMap.put("VIN", AppConfigParam.getInstance().getVin(context));
        String sql = buildSql(updateFirstGotoAppSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * 根据VehicleBo保存或更新VehicleCustomBo对象
     */
    public boolean saveVehicle(VehicleBo vehicleBo) {
        // Returns true once the insert or update has been attempted. It does not report whether
        // the statement itself succeeded.
        boolean result = false;
        if (vehicleBo == null) {
            return result;
        }

        //UserId为空时使用当前登录用户的UserId
        if (StringUtils.isEmpty(vehicleBo.getUserId())) {
            // Changes the caller's VehicleBo in place, so after this call the object carries the
            // logged-in user's ID.
            vehicleBo.setUserId(AppConfigParam.getInstance().getUserId(context));
        }

        // Checked again after the fallback because the configuration may also have no logged-in
        // user.
        if (StringUtils.isEmpty(vehicleBo.getUserId())
                || StringUtils.isEmpty(vehicleBo.getVin())) {
            return result;
        }

        // Existence is checked in the VEHICLE_CUSTOM table. The result decides whether this call
        // inserts into or updates VEHICLE_CUSTOM; the VEHICLE row is only used for merging.
        VehicleBo existedVehicle = getVehicleByUserAndVin(vehicleBo.getUserId(), vehicleBo.getVin());
        if (!hasVehicleCustom(vehicleBo.getUserId(), vehicleBo.getVin())) {
            insertVehicleCustom(vehicleBo);
        } else {
            // When the VEHICLE table has no matching row, the incoming object is passed as its own
            // merge source.
            updateVehicleCustom(vehicleBo, existedVehicle != null ? existedVehicle : vehicleBo);
        }
        result = true;
        return result;
    }

    /**
     * Returns true only if the select on USER_ID and VIN yields at least one row; a query error
     * counts as no row, which makes saveVehicle insert.
     */
    private boolean hasVehicleCustom(String userId, String vin) {
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("USER_ID", userId);
        replaceMap.put("VIN", vin);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(buildSql(selectByUserAndVinSql, replaceMap));
            // moveToFirst returns false on an empty cursor, so an empty result gives false without
            // reading any column.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 将默认车辆的licenseNumber、hasLicenseNumber、hasScyPwd、chargingSetting、eType保存到配置文件中
     */
    public void applyCurrentVehicleCustomToConfig() {

        // When no row exists for the current user and VIN, nothing is written and the saved
        // configuration stays unchanged.
        VehicleCustomBo vehicleCustom = getCurrentVehicleCustom();
        AppConfigParam appConfig = AppConfigParam.getInstance();

        if (vehicleCustom != null) {
            appConfig.setLicenseNumber(vehicleCustom.getLicenseNumber());
            appConfig.setHasLicenseNumber(vehicleCustom.isHasLicenseNumber());
            // Any non-zero HAS_SCY_PWD counts as true; for example, 0 gives false and 1 or 2 give
            // true.
            appConfig.setHasScyPwd(vehicleCustom.getHasScyPwd() == 0 ? false : true);
            // Only the value -1, which insertVehicleCustom uses as the starting status, maps to
            // false; any other status, including 0, maps to true.
            appConfig.setChargingSetting(vehicleCustom.getChargingSettingStatus() == -1 ? false : true);
            appConfig.seteType(vehicleCustom.geteType());
            // Persists the values set above; without this call they would only change the
            // in-memory configuration.
            appConfig.saveSettings(context);
        }
    }

    /**
     * Columns are looked up by name, so the order of columns in SELECT * does not matter. Numeric
     * columns are read as strings and parsed, so a NULL or non-numeric value throws, and the
     * caller's catch block handles it.
     */
    private void fillVehicleCustomBo(VehicleCustomBo vehicleCustomBo, Cursor cursor) {
        if (vehicleCustomBo == null || cursor == null) {
            return;
        }

        vehicleCustomBo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
        vehicleCustomBo.setLicenseNumber(cursor.getString(cursor.getColumnIndex("LICENSE_NUMBER")));
        vehicleCustomBo.setLon(Double.parseDouble(cursor
                .getString(cursor.getColumnIndex("LON"))));
        vehicleCustomBo.setLat(Double.parseDouble(cursor
                .getString(cursor.getColumnIndex("LAT"))));
        vehicleCustomBo.setLastUpdate(Long.parseLong(cursor
                .getString(cursor.getColumnIndex("LAST_UPDATE"))));
        vehicleCustomBo.seteType(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("E_TYPE"))));
        vehicleCustomBo.setWinControl(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("WIN_CONTROL"))));
        vehicleCustomBo.setSsWin(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("SS_WIN"))));
        vehicleCustomBo.setHasScyPwd(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("HAS_SCY_PWD"))));
        vehicleCustomBo.setFpControl(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("FP_CONTROL"))));
        vehicleCustomBo.setCommandType(Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("COMMAND_TYPE"))));
        vehicleCustomBo.setTransactionId((cursor.getString(cursor
                .getColumnIndex("TRANSACTION_ID"))));
        vehicleCustomBo.setrTransactionId((cursor.getString(cursor
                .getColumnIndex("TRANSACTION_ID_REFRESH_VEHICLE"))));
        vehicleCustomBo.setbTransactionId((cursor.getString(cursor
                .getColumnIndex("TRANSACTION_ID_BATT_CHARGING"))));
        // Only an exact 1 sets the flag; 0 and any other number set it to false.
        int hasLicenseNumber = Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("HAS_LICENSE_NUMBER")));
        if (hasLicenseNumber == 1) {
            vehicleCustomBo.setHasLicenseNumber(true);
        } else {
            vehicleCustomBo.setHasLicenseNumber(false);
        }
        int hasFingerPrint = Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("HAS_FINGER_PRINT")));
        if (hasFingerPrint == 1) {
            vehicleCustomBo.setHasFingerPrint(true);
        } else {
            vehicleCustomBo.setHasFingerPrint(false);
        }
        // New rows start with 1 here, so a freshly inserted vehicle reads back with this flag set
        // to true.
        int firstGotoApp = Integer.parseInt(cursor
                .getString(cursor.getColumnIndex("IS_FIRST_GOTO_APP")));
        if (firstGotoApp == 1) {
            vehicleCustomBo.setIsFirstGotoApp(true);
        } else {
            vehicleCustomBo.setIsFirstGotoApp(false);
        }
        vehicleCustomBo
                .setRefreshVehicleStatus(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("REFRESH_VEHICLE_STATUS"))));
        vehicleCustomBo
                .setRemoteControlStatus(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("REMOTE_CONTROL_STATUS"))));
        vehicleCustomBo
                .setChargingSettingStatus(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("CHARGING_SETTING_STATUS"))));
        vehicleCustomBo.setUserId(cursor.getString(cursor
                .getColumnIndex("USER_ID")));
    }

    /**
     * 获取所有的VehicleCustomBo对象 getAllVehicleCustoms
     */
    @SuppressWarnings("unused")
    private List<VehicleCustomBo> getAllVehicleCustoms() {
        // Unlike getVehicleCustomByVin, a new object is created for each row, so the list has one
        // entry per VEHICLE_CUSTOM row of the user.
        List<VehicleCustomBo> vehicleCustomBos = new ArrayList<VehicleCustomBo>();
        VehicleCustomBo fridge = null;
        Cursor cursor = null;
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        String userid = AppConfigParam.getInstance().getUserId(context);
        // An empty user ID is replaced by an empty string, so the query matches rows whose USER_ID
        // is empty instead of returning early.
        replaceMap.put("USER_ID", (TextUtils.isEmpty(userid) ? "" : userid));
        String sql = buildSql(selectAllSql, replaceMap);
        try {
            cursor = databaseManager.rawQuery(sql);
            while (cursor.moveToNext()) {
                fridge = new VehicleCustomBo();
                fillVehicleCustomBo(fridge, cursor);

                vehicleCustomBos.add(fridge);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleCustomBos;
    }

    /**
     * 根据用户ID和VIN从车辆表获取VehicleBo对象，查询出错时返回null
     */
    public VehicleBo getVehicleByUserAndVin(String userId, String vin) {
        // Null is returned for empty keys, for no matching row, and for any exception while
        // reading.
        VehicleBo vehicles = null;
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(vin)) {
            return vehicles;
        }

        //替换占位符
        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("USER_ID", userId);
        replaceMap.put("VIN", vin);
        String sql = buildSql(selectVehicleByUserAndVinSql, replaceMap);

        Cursor cursor = null;
        try {
            // Uses rawQueryAlt rather than the rawQuery call the VEHICLE_CUSTOM lookups use, and
            // checks the cursor for null before reading it.
            cursor = databaseManager.rawQueryAlt(sql);
            if (cursor != null) {
                // Each column the cursor returns is checked against a fixed set of names; columns
                // outside that set are ignored, and a name missing from the table leaves the
                // matching field unset.
                String[] columnNames = cursor.getColumnNames();
                // When several rows match, each one overwrites the fields of the same object, so
                // the values of the last row are kept.
                while (cursor.moveToNext()) {
                    if (vehicles == null) {
                        vehicles = new VehicleBo();
                    }

                    for (String columnName : columnNames) {
                        int columns = cursor.getColumnIndexOrThrow(columnName);
                        String value = cursor.getString(columns);

                        if ("VIN".equals(columnName)) {
                            vehicles.setVin(value);
                        } else if ("LICENSE_NUMBER".equals(columnName)) {
                            vehicles.setLicenseNumber(value);
                        } else if ("V_TYPE".equals(columnName)) {
                            vehicles.setvType(value);
                        } else if ("BRAND_NAME".equals(columnName)) {
                            vehicles.setBrandName(value);
                        } else if ("MODEL_NAME".equals(columnName)) {
                            vehicles.setModelName(value);
                        } else if ("STYLE_NAME".equals(columnName)) {
                            vehicles.setStyleName(value);
                        } else if ("LON".equals(columnName)) {
                            // A NULL or non-numeric LON makes parseDouble throw, which sends
                            // control to the catch block and discards the whole result.
                            vehicles.setLon(Double.parseDouble(value));
                        } else if ("LAT".equals(columnName)) {
                            vehicles.setLat(Double.parseDouble(value));
                        } else if ("LAST_UPDATE".equals(columnName)) {
                            vehicles.setLastUpdate(Long.parseLong(value));
                        } else if ("E_TYPE".equals(columnName)) {
                            vehicles.seteType(Integer.parseInt(value));
                        } else if ("WIN_CONTROL".equals(columnName)) {
                            vehicles.setWinControl(Integer.parseInt(value));
                        } else if ("SS_WIN".equals(columnName)) {
                            vehicles.setSsWin(Integer.parseInt(value));
                        } else if ("HAS_SCY_PWD".equals(columnName)) {
                            vehicles.setHasScyPwd(Integer.parseInt(value));
                        } else if ("FP_CONTROL".equals(columnName)) {
                            vehicles.setFpControl(Integer.parseInt(value));
                        } else if ("COMMAND_TYPE".equals(columnName)) {
                            vehicles.setCommandType(Integer.parseInt(value));
                        } else if ("TRANSACTION_ID".equals(columnName)) {
                            vehicles.setTransactionId(value);
                        } else if ("TRANSACTION_ID_REFRESH_VEHICLE".equals(columnName)) {
                            vehicles.setrTransactionId(value);
                        } else if ("TRANSACTION_ID_BATT_CHARGING".equals(columnName)) {
                            vehicles.setbTransactionId(value);
                        } else if ("USER_ID".equals(columnName)) {
                            vehicles.setUserId(value);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // The partly built object is dropped so that callers never receive a half-filled
            // vehicle, and saveVehicle falls back to the incoming object.
            vehicles = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicles;
    }

    /**
     * 根据VehicleBo插入一条VehicleCustomBo记录
     */
    public void insertVehicleCustom(VehicleBo vehicle) {
        if (vehicle == null
                || StringUtils.isEmpty(vehicle.getUserId())
                || StringUtils.isEmpty(vehicle.getVin())) {
            return;
        }

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        // A fresh UUID is generated on each call, so KEYID differs even if the same user and VIN
        // are inserted twice.
        String keyId = UUIDGenerator.getUUID();
        replaceMap.put("KEYID", keyId);
        replaceMap.put("VIN", String.valueOf(vehicle.getVin()));
        replaceMap.put("LON", String.valueOf(vehicle.getLon()));
        replaceMap.put("LAT", String.valueOf(vehicle.getLat()));
        replaceMap.put("LAST_UPDATE", String.valueOf(vehicle.getLastUpdate()));
        replaceMap.put("E_TYPE", String.valueOf(vehicle.geteType()));
        replaceMap.put("WIN_CONTROL", String.valueOf(vehicle.getWinControl()));
        replaceMap.put("SS_WIN", String.valueOf(vehicle.getSsWin()));
        replaceMap.put("HAS_SCY_PWD", String.valueOf(vehicle.getHasScyPwd()));
        replaceMap.put("FP_CONTROL", String.valueOf(vehicle.getFpControl()));
        replaceMap.put("COMMAND_TYPE", String.valueOf(vehicle.getCommandType()));
        // Transaction IDs are passed through unchanged and may be null; buildSql keeps nulls as
        // they are and does not escape them.
        replaceMap.put("TRANSACTION_ID", vehicle.getTransactionId());
        replaceMap.put("TRANSACTION_ID_REFRESH_VEHICLE", vehicle.getrTransactionId());
        replaceMap.put("TRANSACTION_ID_BATT_CHARGING", vehicle.getbTransactionId());

        // An empty license number is replaced by a label built from the VIN, and
        // HAS_LICENSE_NUMBER is set to 0 so that callers can tell the label is not a real plate.
        if (StringUtils.isEmpty(vehicle.getLicenseNumber())) {
            replaceMap.put("HAS_LICENSE_NUMBER", String.valueOf(0));
            String vin = vehicle.getVin();
            int vinLength = vin.length();
            int index = vinLength - 4;
            /**
             * 格式为vin前4位+'***'+vin后4位，vin不足8位时只取后4位
             */
            if (vinLength >= 8) {
                // For example, the 17-character VIN "LSVAB12345678901" gives "LSVA" + "***" +
                // "8901" = "LSVA***8901".
                vin = vin.substring(0, 4) + "***" + vin.substring(index);
            } else {
                // For example, the 5-character VIN "AB123" gives index 1 and the label "B123".
                vin = vin.substring(index);
            }
            replaceMap.put("LICENSE_NUMBER", vin);
        } else {
            replaceMap.put("HAS_LICENSE_NUMBER", String.valueOf(1));
            replaceMap.put("LICENSE_NUMBER", vehicle.getLicenseNumber());
        }

        // New rows start with no fingerprint, the first-entry flag set to 1, and all four status
        // columns at -1; the remaining insert values come from the VehicleBo.
        replaceMap.put("HAS_FINGER_PRINT", String.valueOf(0));
        replaceMap.put("IS_FIRST_GOTO_APP", String.valueOf(1));
        replaceMap.put("REFRESH_VEHICLE_STATUS", String.valueOf(-1));
        replaceMap.put("REMOTE_CONTROL_STATUS", String.valueOf(-1));
        replaceMap.put("CHARGING_SETTING_STATUS", String.valueOf(-1));
        replaceMap.put("STOP_RESUME_CHARGING_STATUS", String.valueOf(-1));
        replaceMap.put("USER_ID", String.valueOf(vehicle.getUserId()));
        // Every marker in insertSql has a map entry by this point, and only KEYID is generated
        // here.
        String sql = buildSql(insertSql, replaceMap);

        // The insert goes through executeSql, while the single-column updates and
        // updateVehicleCustom go through runStatement.
        databaseManager.executeSql(sql);
    }

    /**
     * 合并旧车辆信息后更新VehicleCustomBo记录
     */
    public boolean updateVehicleCustom(VehicleBo newVehicle, VehicleBo oldVehicle) {
        boolean result = false;
        if (newVehicle == null
                || StringUtils.isEmpty(newVehicle.getUserId())
                || StringUtils.isEmpty(newVehicle.getVin())) {

            return result;
        }

        // Values are read from newVehicle after mergeFrom(oldVehicle), so whatever that call sets
        // on newVehicle is what gets written to the row.
        newVehicle.mergeFrom(oldVehicle);

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("LON", String.valueOf(newVehicle.getLon()));
        replaceMap.put("LAT", String.valueOf(newVehicle.getLat()));
        replaceMap.put("LAST_UPDATE", String.valueOf(newVehicle.getLastUpdate()));
        replaceMap.put("E_TYPE", String.valueOf(newVehicle.geteType()));
        replaceMap.put("WIN_CONTROL", String.valueOf(newVehicle.getWinControl()));
        replaceMap.put("SS_WIN", String.valueOf(newVehicle.getSsWin()));
        replaceMap.put("HAS_SCY_PWD", String.valueOf(newVehicle.getHasScyPwd()));
        replaceMap.put("FP_CONTROL", String.valueOf(newVehicle.getFpControl()));
        replaceMap.put("COMMAND_TYPE", String.valueOf(newVehicle.getCommandType()));
        replaceMap.put("TRANSACTION_ID", newVehicle.getTransactionId());
        replaceMap.put("TRANSACTION_ID_REFRESH_VEHICLE", newVehicle.getrTransactionId());
        replaceMap.put("TRANSACTION_ID_BATT_CHARGING", newVehicle.getbTransactionId());

        // The same masking as in insertVehicleCustom, so a vehicle keeps the same VIN-based label
        // across inserts and updates.
        if (StringUtils.isEmpty(newVehicle.getLicenseNumber())) {
            replaceMap.put("HAS_LICENSE_NUMBER", String.valueOf(0));
            String vin = newVehicle.getVin();
            int vinLength = vin.length();
            int index = vinLength - 4;
            /**
             * 格式为vin前4位+'***'+vin后4位，vin不足8位时只取后4位
             */
            if (vinLength >= 8) {
                vin = vin.substring(0, 4) + "***" + vin.substring(index);
            } else {
                vin = vin.substring(index);
            }
            replaceMap.put("LICENSE_NUMBER", vin);
        } else {
            replaceMap.put("HAS_LICENSE_NUMBER", String.valueOf(1));
            replaceMap.put("LICENSE_NUMBER", newVehicle.getLicenseNumber());
        }

        // USER_ID and VIN appear only in the WHERE clause, so they choose which row changes and
        // are never rewritten.
        replaceMap.put("USER_ID", String.valueOf(newVehicle.getUserId()));
        replaceMap.put("VIN", String.valueOf(newVehicle.getVin()));
        // The update does not touch HAS_FINGER_PRINT, IS_FIRST_GOTO_APP or the four status
        // columns, so those keep their stored values.
        String sql = buildSql(updateByUserAndVinSql, replaceMap);

        // The result is whatever runStatement returns for this statement.
        result = databaseManager.runStatement(sql);
        return result;
    }

    /**
     * 设置指定车辆的RefreshVehicleStatus
     */
    public void setRefreshVehicleStatus(String vin, int status) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        // Unlike the flag setters above, the status setters take an explicit VIN instead of
        // reading the current one from configuration.
        replaceMap.put("REFRESH_VEHICLE_STATUS", String.valueOf(status));
        replaceMap.put("VIN", vin);
        String sql = buildSql(updateRefreshVehicleStatusSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * Sets REMOTE_CONTROL_STATUS for every row with the given VIN; the status is written as its
     * decimal string.
     */
    public void setRemoteControlStatus(String vin, int status) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("REMOTE_CONTROL_STATUS", String.valueOf(status));
        replaceMap.put("VIN", vin);
        String sql = buildSql(updateRemoteControlStatusSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * The value written here is what applyCurrentVehicleCustomToConfig later reads; any status
     * other than -1 turns the charging setting on.
     */
    public void setChargingSettingStatus(String vin, int status) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("CHARGING_SETTING_STATUS", String.valueOf(status));
        replaceMap.put("VIN", vin);
        String sql = buildSql(updateChargingSettingStatusSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * Sets STOP_RESUME_CHARGING_STATUS for the given VIN, the one status column that
     * fillVehicleCustomBo does not copy back into the object.
     */
    public void setStopResumeChargingStatus(String vin, int status) {

        HashMap<String, String> replaceMap = new HashMap<String, String>();
        replaceMap.put("STOP_RESUME_CHARGING_STATUS", String.valueOf(status));
        replaceMap.put("VIN", vin);
        String sql = buildSql(updateStopResumeChargingStatusSql, replaceMap);

        databaseManager.runStatement(sql);
    }

    /**
     * 将值中的单引号转义为两个单引号后替换模板中带引号的占位符
     */
    private static String buildSql(String template, HashMap<String, String> values) {
        // Escaping goes into a new map, so the caller's map keeps its original values.
        HashMap<String, String> escaped = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue();
            // Doubling quotes keeps a value inside its quoted marker; for example, O'Neil becomes
            // O''Neil. Null values are kept as null.
            escaped.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
        }
        // The escaped map goes to SQLTool.replacePlaceholders with the template, whose markers
        // carry the same names as the map keys.
        return SQLTool.replacePlaceholders(template, escaped);
    }
}
