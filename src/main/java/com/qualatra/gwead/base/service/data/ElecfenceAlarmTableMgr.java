/*
 * Stores and reads electronic-fence alarm records in the ELECFENCE_ALARM table, scoped by user id
 * and vehicle VIN. Reads and deletes fill a condition map, escape quotes with escapeLiterals,
 * expand a SQL template through SQLTool and run it on the shared DatabaseManager. queryAlarms
 * turns the result rows into ElecfenceAlarmBo objects. Writes pass from insertAlarms to saveAlarm
 * to insertAlarmRow to buildInsertValues, and each row gets a newly generated KEYID. Methods that
 * take no user id argument read the current one from AppConfigParam at call time.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.ElecfenceAlarmBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于电子围栏报警信息表的操作类
 */
public class ElecfenceAlarmTableMgr {
    // 向数据库中插入一条记录的SQL语句
    private final String insertSql = "INSERT INTO ELECFENCE_ALARM("
            + "KEYID,"
            + "ALARM_TYPE,"
            + "ALARM_TIME,"
            + "ELECFENCE_ID,"
            + "RADIUS,"
            + "ELECFENCE_LON,"
            + "ELECFENCE_LAT,"
            + "ELECFENCE_NAME,"
            + "ELECFENCE_ADDRESS,"
            + "LON,"
            + "LAT,"
            + "ADDRESS,"
            + "ALARM_DESCRIPTION,"
            + "VIN,"
            + "USER_ID"
            + ") VALUES ("
            + "'@KEYID@',"
            + "'@ALARM_TYPE@',"
            + "'@ALARM_TIME@',"
            + "'@ELECFENCE_ID@',"
            + "'@RADIUS@',"
            + "'@ELECFENCE_LON@',"
            + "'@ELECFENCE_LAT@',"
            + "'@ELECFENCE_NAME@',"
            + "'@ELECFENCE_ADDRESS@',"
            + "'@LON@',"
            + "'@LAT@',"
            + "'@ADDRESS@',"
            + "'@ALARM_DESCRIPTION@',"
            + "'@VIN@',"
            + "'@USER_ID@'"
            + ")";

    // 查询指定VIN的车辆的报警信息的SQL
    public static String selectByVinSql = "SELECT * FROM ELECFENCE_ALARM WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@' ORDER BY ALARM_TIME DESC";

    // 查询所有报警信息的SQL
    public static String selectByUserSql = "SELECT * FROM ELECFENCE_ALARM WHERE USER_ID = '@USER_ID@'";

    // 删除某个用户所有报警信息的SQL
    public static String deleteByUserSql = "DELETE FROM ELECFENCE_ALARM WHERE USER_ID = '@USER_ID@'";

    // 删除某个用户指定VIN车辆的所有报警信息的SQL
    public static String deleteByUserAndVinSql = "DELETE FROM ELECFENCE_ALARM WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@'";

    /**
     * Used only to look up the current user id through AppConfigParam.
     */
    private Context context;
    private DatabaseManager databaseManager;

    /**
     * 构造函数
     */
    public ElecfenceAlarmTableMgr(Context context) {
        this.context = context;
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * 查询当前用户某个VIN车辆的所有报警信息
     * @param vin 车辆的VIN
     * @return 返回这辆车所有的报警信息
     */
    public List<ElecfenceAlarmBo> getAlarmsByVin(String vin) {
        HashMap<String, String> conditions = new HashMap<>();
        AppConfigParam appConfigParam = AppConfigParam.getInstance();
        // The user id is read at call time, so the result belongs to the current user; an absent
        // id becomes an empty string and then matches only rows stored with an empty USER_ID.
        String userId = appConfigParam.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        conditions.put("USER_ID", userId);
        conditions.put("VIN", vin);
        String sql = SQLTool.replacePlaceholders(selectByVinSql, escapeLiterals(conditions));
        return queryAlarms(sql);
    }

    /**
     * 查询某个用户的所有报警信息
     * @param userId 用户的id
     * @return 返回该用户所有的报警信息
     */
    public List<ElecfenceAlarmBo> getAlarmsByUser(String userId) {

        HashMap<String, String> conditions = new HashMap<>();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        conditions.put("USER_ID", userId);
        String sql = SQLTool.replacePlaceholders(selectByUserSql, escapeLiterals(conditions));
        // This template has no ORDER BY, so unlike getAlarmsByVin the rows come back in whatever
        // order the database yields.
        return queryAlarms(sql);
    }

    /**
     * 查询报警信息
     *
     * @param sql sql语句
     * @return 返回指定报警信息
     */
    public List<ElecfenceAlarmBo> queryAlarms(String sql) {
        // Callers may pass any query, but its rows must carry every column read below; the method
        // returns an empty list, never null, when there are no rows or anything fails.
        List<ElecfenceAlarmBo> alarms = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If rawQuery returns null, moveToNext throws a NullPointerException that the empty
            // catch absorbs, giving an empty list.
            cursor = databaseManager.rawQuery(sql);
            while (cursor.moveToNext()) {
                ElecfenceAlarmBo eAlarmBo = new ElecfenceAlarmBo();
                // Numeric columns are held as text and parsed back here, e.g. a RADIUS written as
                // "500" by buildInsertValues comes back as 500 through parseInt; a value that does
                // not parse ends the loop.
                eAlarmBo.setAlarmType(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("ALARM_TYPE"))));
                eAlarmBo.setAlarmTime(Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("ALARM_TIME"))));
                eAlarmBo.setElecfenceId(cursor.getString(cursor
                        .getColumnIndex("ELECFENCE_ID")));
                eAlarmBo.setRadius(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("RADIUS"))));
                eAlarmBo.setElecfenceLon(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("ELECFENCE_LON"))));
                eAlarmBo.setElecfenceLat(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("ELECFENCE_LAT"))));
                eAlarmBo.setElecfenceName(cursor.getString(cursor
                        .getColumnIndex("ELECFENCE_NAME")));
                eAlarmBo.setElecfenceAddress(cursor.getString(cursor
                        .getColumnIndex("ELECFENCE_ADDRESS")));
                eAlarmBo.setLon(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("LON"))));
                eAlarmBo.setLat(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("LAT"))));
                eAlarmBo.setAddress(cursor.getString(cursor
                        .getColumnIndex("ADDRESS")));
                eAlarmBo.setAlarmDescription(cursor.getString(cursor
                        .getColumnIndex("ALARM_DESCRIPTION")));
                eAlarmBo.setVin(cursor.getString(cursor
                        .getColumnIndex("VIN")));
                eAlarmBo.setUserId(cursor.getString(cursor
                        .getColumnIndex("USER_ID")));
                // A row is added only once all its fields have parsed: if the third row fails, the
                // returned list holds the first two and the remaining rows are never read.
                alarms.add(eAlarmBo);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed whether the loop finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarms;
    }

    /**
     * 删除当前用户指定车辆的报警信息
     *
     * @param vin 车辆的vin号
     * @return 执行的结果
     */
    public boolean deleteByVin(String vin) {
        boolean bRes = false;
        AppConfigParam appConfigParam = AppConfigParam.getInstance();
        HashMap<String, String> conditions = new HashMap<>();
        String userId = appConfigParam.getUserId(context);
        // As in getAlarmsByVin, a missing user id becomes an empty string rather than stopping the
        // delete.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        conditions.put("USER_ID", userId);
        conditions.put("VIN", vin);
        // Exceptions from building or running the delete are swallowed, leaving the result false.
        try {
            String sql = SQLTool.replacePlaceholders(deleteByUserAndVinSql, escapeLiterals(conditions));
            bRes = databaseManager.execSql(sql);
        } catch (Exception e) {
        }
        return bRes;
    }

    /**
     * 删除某个用户的所有报警信息
     *
     * @param userId 用户的id
     * @return 执行的结果
     */
    public boolean deleteByUser(String userId) {
        boolean bRes = false;
        HashMap<String, String> conditions = new HashMap<>();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        conditions.put("USER_ID", userId);
        try {
            String sql = SQLTool.replacePlaceholders(deleteByUserSql, escapeLiterals(conditions));
            bRes = databaseManager.execSql(sql);
        } catch (Exception e) {
        }
        return bRes;
    }

    /**
     * 向数据库中添加多条记录
     *
     * @param eAlarmBos 待添加记录列表
     * @return false 表示添加记录失败; true 表示添加记录成功;
     */
    public boolean insertAlarms(List<ElecfenceAlarmBo> eAlarmBos) {
        // A null list gives false, while an empty list gives true because bRes starts true and the
        // loop never runs.
        boolean bRes = false;
        if (eAlarmBos != null) {
            bRes = true;
            for (int i=0; i<eAlarmBos.size(); i++) {
                // Inserting stops at the first failure and rows already written stay: with three
                // alarms where the second fails, the first remains in the table, the third is
                // never tried and false is returned.
                bRes = saveAlarm(eAlarmBos.get(i));
                if (bRes == false) {
                    break;
                }
            }
        }
        return bRes;
    }

    /**
     * 向数据库中添加一条记录
     *
     * @param alarmBo 待添加的记录
     * @return false 表示添加记录失败; true 表示添加记录成功;
     */
    private boolean saveAlarm(ElecfenceAlarmBo alarmBo) {
        boolean bRes = false;
        if (alarmBo != null) {
            // A missing user id is filled in from the current user, which also changes the
            // caller's object.
            if (StringUtils.isEmpty(alarmBo.getUserId())) {
                AppConfigParam appConfigParam = AppConfigParam.getInstance();
                alarmBo.setUserId(appConfigParam.getUserId(context));
            }
            // A row lacking either a user id or a VIN is refused with false, and in insertAlarms
            // that also stops the remaining items.
            if (!StringUtils.isEmpty(alarmBo.getUserId())
                    && !StringUtils.isEmpty(alarmBo.getVin())) {

                bRes = insertAlarmRow(alarmBo);
            }
        }
        return bRes;
    }

    /**
     * 向ELECFENCE_ALARM表中插入一条新数据
     *
     * @param alarmBo 要插入的数据
     * @return 操作是否成功
     */
    private boolean insertAlarmRow(ElecfenceAlarmBo alarmBo) {
        boolean bRes = false;
        // The same guard is repeated here, so the insert never runs for a row missing a user id or
        // VIN.
        if (alarmBo != null
                && !StringUtils.isEmpty(alarmBo.getUserId())
                && !StringUtils.isEmpty(alarmBo.getVin())) {

            String keyId = UUIDGenerator.getUUID();
            HashMap<String, String> map = buildInsertValues(alarmBo, keyId);
            String insertAlarmSql = SQLTool.replacePlaceholders(insertSql, escapeLiterals(map));
            // No try wraps this call, so an exception from the template fill or the database
            // passes out through saveAlarm and insertAlarms.
            bRes = databaseManager.executeSql(insertAlarmSql);
        }
        return bRes;
    }

    /**
     * 将待插入的报警记录转换为HashMap
     *
     * @param alarmBo 待插入的报警记录
     * @param keyId   存到数据库的唯一主键
     * @return HashMap对象
     */
    private HashMap<String, String> buildInsertValues(ElecfenceAlarmBo alarmBo, String keyId) {
        HashMap<String, String> values = new HashMap<>();
        if (!StringUtils.isEmpty(keyId)) {
            values.put("KEYID", keyId);
        }
        // Numbers are written as decimal text that queryAlarms parses back, e.g. a longitude of
        // 116.4 is stored as "116.4" and read again with Double.parseDouble.
        values.put("ALARM_TYPE", String.valueOf(alarmBo.getAlarmType()));
        values.put("ALARM_TIME", String.valueOf(alarmBo.getAlarmTime()));
        values.put("ELECFENCE_ID",alarmBo.getElecfenceId());
        values.put("RADIUS", String.valueOf(alarmBo.getRadius()));
        values.put("ELECFENCE_LON", String.valueOf(alarmBo.getElecfenceLon()));
        values.put("ELECFENCE_LAT", String.valueOf(alarmBo.getElecfenceLat()));
        values.put("ELECFENCE_NAME", alarmBo.getElecfenceName());
        values.put("ELECFENCE_ADDRESS", alarmBo.getElecfenceAddress());
        values.put("LON", String.valueOf(alarmBo.getLon()));
        values.put("LAT", String.valueOf(alarmBo.getLat()));
        values.put("ADDRESS", alarmBo.getAddress());
        values.put("ALARM_DESCRIPTION", alarmBo.getAlarmDescription());
        values.put("VIN", alarmBo.getVin());
        values.put("USER_ID", alarmBo.getUserId());
        return values;
    }

    /**
     * Doubles each single quote so a value such as it's lands in the quoted SQL literal as it''s;
     * the map is edited in place, null values are skipped, and the same map is returned.
     */
    private static HashMap<String, String> escapeLiterals(HashMap<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                entry.setValue(entry.getValue().replace("'", "''"));
            }
        }
        return values;
    }


}
