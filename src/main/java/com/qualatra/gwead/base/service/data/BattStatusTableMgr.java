/*
 * Reads and writes battery and charging status records in the BATT_STATUS table, where rows are
 * found by the pair VIN and USER_ID. Every operation fills a SQL template's @NAME@ tokens from a
 * string map, after escapeLiterals has doubled any single quotes, and passes the finished text to
 * DatabaseManager. saveBattStatus is the main write path: it resolves the user id, looks for a
 * stored row with queryBattStatus, and then either inserts with a fresh UUID key or updates after
 * merging in the stored record. queryBattStatus maps cursor columns back onto a BattStatusBo by
 * name, while updateChargeStatus and deleteBattStatus change or remove rows more narrowly.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;
import java.util.Map;

public class BattStatusTableMgr
{
    /**
     * Template that changes only the charge status pair for one VIN and user; updateChargeStatus
     * fills its three kinds of token.
     */
    private final String updateChgStsSql = "UPDATE BATT_STATUS SET CHG_STS='@CHG_STS@',STOP_OR_REVERT='@STOP_OR_REVERT@'" + "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

    /**
     * Template that rewrites every data column of the matching row; it has no KEYID token, so the
     * key from the first insert is kept.
     */
    private final String updateSql = "UPDATE BATT_STATUS SET MODEL ='@MODEL@',SOC_LIMIT='@SOC_LIMIT@',CURRENT='@CURRENT@',"
            + "OBC_STS='@OBC_STS@',CHG_STS='@CHG_STS@',BATT_SOC='@BATT_SOC@',"
            + "SOC_STS='@SOC_STS@',FINISH_TIME='@FINISH_TIME@',CHG_TIME='@CHG_TIME@'," + "MON_TIME='@MON_TIME@',MON_FLAG='@MON_FLAG@',"
            + "TUE_TIME='@TUE_TIME@',TUE_FLAG='@TUE_FLAG@'," + "WED_TIME='@WED_TIME@',WED_FLAG='@WED_FLAG@'," + "THU_TIME='@THU_TIME@',THU_FLAG='@THU_FLAG@',"
            + "FRI_TIME='@FRI_TIME@',FRI_FLAG='@FRI_FLAG@'," + "SAT_TIME='@SAT_TIME@',SAT_FLAG='@SAT_FLAG@'," + "SUN_TIME='@SUN_TIME@',SUN_FLAG='@SUN_FLAG@',"
            + "TOU_START_TIME='@TOU_START_TIME@',TOU_END_TIME='@TOU_END_TIME@'," + "TOU_FLAG='@TOU_FLAG@'," + "IS_VALID='@IS_VALID@',"
            + "STOP_OR_REVERT='@STOP_OR_REVERT@'," + "HCU_EVCONTNS_DISTANCE='@HCU_EVCONTNS_DISTANCE@'," + "LAST_UPDATE ='@LAST_UPDATE@'"
            + "WHERE VIN='@VIN@' AND USER_ID ='@USER_ID@'";

    /**
     * Template that creates a whole row; KEYID comes from UUIDGenerator, and every other token
     * matches a key that buildValueMap puts in the map.
     */
    private final String insertSql = "INSERT INTO BATT_STATUS(KEYID," + "MODEL," + "SOC_LIMIT," + "CURRENT," + "OBC_STS," + "CHG_STS," + "BATT_SOC," + "SOC_STS,"
            + "FINISH_TIME," + "CHG_TIME," + "MON_TIME," + "MON_FLAG," + "TUE_TIME," + "TUE_FLAG," + "WED_TIME," + "WED_FLAG," + "THU_TIME," + "THU_FLAG,"
            + "FRI_TIME," + "FRI_FLAG," + "SAT_TIME," + "SAT_FLAG," + "SUN_TIME," + "SUN_FLAG," + "TOU_START_TIME," + "TOU_END_TIME," + "TOU_FLAG," + "IS_VALID,"
            + "STOP_OR_REVERT," + "HCU_EVCONTNS_DISTANCE," + "LAST_UPDATE," + "VIN," + "USER_ID" + ") VALUES (" + "'@KEYID@'," + "'@MODEL@'," + "'@SOC_LIMIT@',"
            + "'@CURRENT@'," + "'@OBC_STS@'," + "'@CHG_STS@'," + "'@BATT_SOC@'," + "'@SOC_STS@'," + "'@FINISH_TIME@'," + "'@CHG_TIME@'," + "'@MON_TIME@'," + "'@MON_FLAG@',"
            + "'@TUE_TIME@'," + "'@TUE_FLAG@'," + "'@WED_TIME@'," + "'@WED_FLAG@'," + "'@THU_TIME@'," + "'@THU_FLAG@'," + "'@FRI_TIME@'," + "'@FRI_FLAG@',"
            + "'@SAT_TIME@'," + "'@SAT_FLAG@'," + "'@SUN_TIME@'," + "'@SUN_FLAG@'," + "'@TOU_START_TIME@'," + "'@TOU_END_TIME@'," + "'@TOU_FLAG@'," + "'@IS_VALID@',"
            + "'@STOP_OR_REVERT@'," + "'@HCU_EVCONTNS_DISTANCE@'," + "'@LAST_UPDATE@'," + "'@VIN@'," + "'@USER_ID@'" + ")";

    /**
     * Template that may match more than one row; queryBattStatus folds all matches into one
     * object.
     */
    private final String selectSql = "SELECT * FROM BATT_STATUS WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";

    /**
     * Public and static, unlike the other templates, so it is shared by all instances and can be
     * reached from outside this class.
     */
    public static String deleteSql = "DELETE FROM BATT_STATUS WHERE USER_ID = '@USER_ID@'";

    private DatabaseManager databaseManager;

    private Context context;

    /**
     * Keeps the context because AppConfigParam lookups for the current user and VIN need it on
     * each call, not just at construction.
     */
    public BattStatusTableMgr(Context context)
    {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(this.context);
    }

    /**
     * Insert-or-update entry point: it returns false for a null record or when the user id or VIN
     * can't be resolved, and otherwise returns the result of the database call.
     */
    public boolean saveBattStatus(BattStatusBo battStatusBo)
    {
        boolean flag = false;
        if (battStatusBo == null)
        {
            return flag;
        }

        // Fills a missing user id from the app configuration. This changes the caller's object, so
        // the caller sees the resolved id after the call.
        if (StringUtils.isEmpty(battStatusBo.getUserId()))
        {
            battStatusBo.setUserId(AppConfigParam.getInstance().getUserId(context));
        }

        // Checked again after the fallback because the configuration may also have no user id, and
        // both columns are needed to find the row.
        if (StringUtils.isEmpty(battStatusBo.getUserId()) || StringUtils.isEmpty(battStatusBo.getVin()))
        {
            return flag;
        }

        // The lookup decides between insert and update; a stored row that fails to parse still
        // counts as existing, because queryBattStatus returns the partly filled object.
        BattStatusBo oldBattStatusBo = queryBattStatus(battStatusBo.getUserId(), battStatusBo.getVin());

        if (oldBattStatusBo == null)
        {
            flag = insertBattStatus(battStatusBo);
        }
        else
        {
            flag = updateBattStatus(battStatusBo, oldBattStatusBo);
        }

        return flag;
    }

    /**
     * Creates a new row with a random key and returns the result of DatabaseManager.executeSql.
     */
    private boolean insertBattStatus(BattStatusBo battStatusBo)
    {
        if (null == battStatusBo || StringUtils.isEmpty(battStatusBo.getUserId()) || StringUtils.isEmpty(battStatusBo.getVin()))
        {
            return false;
        }

        // The fresh UUID becomes KEYID; this is the only path that supplies that key.
        HashMap<String, String> vo = buildValueMap(battStatusBo, UUIDGenerator.getUUID());

        String sql = SQLTool.replacePlaceholders(insertSql, escapeLiterals(vo));

        return databaseManager.executeSql(sql);
    }

    /**
     * Rewrites the stored row and returns the result of DatabaseManager.runStatement; oldBatSta
     * must be the record queryBattStatus just read for the same user and VIN.
     */
    private boolean updateBattStatus(BattStatusBo newBatSta, BattStatusBo oldBatSta)
    {
        if (newBatSta == null || StringUtils.isEmpty(newBatSta.getUserId()) || StringUtils.isEmpty(newBatSta.getVin()))
        {
            return false;
        }

        // Called before the map is built, so any field that fillMissingFrom sets on newBatSta from
        // the stored record is written back by the UPDATE.
        newBatSta.fillMissingFrom(oldBatSta);

        // A null keyId leaves KEYID out of the map, which matches updateSql having no KEYID token.
        HashMap<String, String> vo = buildValueMap(newBatSta, null);

        String sql = SQLTool.replacePlaceholders(updateSql, escapeLiterals(vo));

        return databaseManager.runStatement(sql);
    }

    /**
     * Looks up the row for the VIN and user currently held in AppConfigParam; it returns null when
     * either value is empty or no row matches.
     */
    public BattStatusBo getCurrentBattStatus()
    {
        String vin = AppConfigParam.getInstance().getVin(context);
        String userId = AppConfigParam.getInstance().getUserId(context);
        return queryBattStatus(userId, vin);
    }

    /**
     * Sets only CHG_STS and STOP_OR_REVERT for the given VIN and the configured user. It returns
     * false at once for an empty VIN and makes no check that a row exists.
     */
    public boolean updateChargeStatus(String vin, int chgSta)
    {
        boolean flag = false;
        if (StringUtils.isEmpty(vin))
        {
            return flag;
        }

        HashMap<String, String> vo = new HashMap<String, String>();
        // Two-way choice: chgSta 1 writes CHG_STS 4 and STOP_OR_REVERT 2, and any other value,
        // such as 0 or 2, writes 1 and 1.
        if (chgSta == 1)
        {
            vo.put("CHG_STS", "4");
            vo.put("STOP_OR_REVERT", "2");
        }
        else
        {
            vo.put("CHG_STS", "1");
            vo.put("STOP_OR_REVERT", "1");
        }
        vo.put("VIN", vin);
        // The user id comes from configuration and not from the caller, so only the current user's
        // row for this VIN can change.
        vo.put("USER_ID", AppConfigParam.getInstance().getUserId(context));

        String sql = SQLTool.replacePlaceholders(updateChgStsSql, escapeLiterals(vo));

        return databaseManager.runStatement(sql);
    }

    @SuppressWarnings("resource")
    public BattStatusBo queryBattStatus(String userId, String vin)
    {
        BattStatusBo battStatusBo = null;
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(vin))
        {
            return battStatusBo;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("USER_ID", userId);
        param.put("VIN", vin);

        String sql = SQLTool.replacePlaceholders(selectSql, escapeLiterals(param));

        Cursor cursor = null;
        try
        {
            cursor = databaseManager.rawQueryAlt(sql);
            if (null != cursor)
            {
                // Column names are read once and reused for every row; each name is matched
                // against the branches below.
                String columnNamesSet[] = cursor.getColumnNames();
                while (cursor.moveToNext())
                {
                    // The object is created lazily, so no match leaves null; when several rows
                    // match, each later row overwrites the same fields and the last row wins.
                    if (null == battStatusBo)
                    {
                        battStatusBo = new BattStatusBo();
                    }

                    for (String columnName : columnNamesSet)
                    {
                        // Integer.parseInt and Long.parseLong below throw on a null or non-numeric
                        // value. The catch then stops parsing, and the fields set so far stay on
                        // the returned object.
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                        // Columns without a branch, such as KEYID, are skipped; numeric columns
                        // are parsed, and text columns such as BATT_SOC and the day times are
                        // copied as they are.
                        if ("MODEL".equals(columnName))
                        {
                            battStatusBo.setModel(Integer.parseInt(value));
                        }
                        else if ("SOC_LIMIT".equals(columnName))
                        {
                            battStatusBo.setSocLimit(Integer.parseInt(value));
                        }
                        else if ("CURRENT".equals(columnName))
                        {
                            battStatusBo.setCurrent(Integer.parseInt(value));
                        }
                        else if ("OBC_STS".equals(columnName))
                        {
                            battStatusBo.setObcSts(Integer.parseInt(value));
                        }
                        else if ("CHG_STS".equals(columnName))
                        {
                            battStatusBo.setChgSts(Integer.parseInt(value));
                        }
                        else if ("BATT_SOC".equals(columnName))
                        {
                            battStatusBo.setBattSoc(value);
                        }
                        else if ("SOC_STS".equals(columnName))
                        {
                            battStatusBo.setSocSts(Integer.parseInt(value));
                        }
                        else if ("FINISH_TIME".equals(columnName))
                        {
                            battStatusBo.setFinishTime(Long.parseLong(value));
                        }
                        else if ("CHG_TIME".equals(columnName))
                        {
                            battStatusBo.setChgTime(value);
                        }
                        else if ("MON_TIME".equals(columnName))
                        {
                            battStatusBo.setMonTime(value);
                        }
                        else if ("MON_FLAG".equals(columnName))
                        {
                            battStatusBo.setMonFlag(Integer.parseInt(value));
                        }
                        else if ("TUE_TIME".equals(columnName))
                        {
                            battStatusBo.setTueTime(value);
                        }
                        else if ("TUE_FLAG".equals(columnName))
                        {
                            battStatusBo.setTueFlag(Integer.parseInt(value));
                        }
                        else if ("WED_TIME".equals(columnName))
                        {
                            battStatusBo.setWedTime(value);
                        }
                        else if ("WED_FLAG".equals(columnName))
                        {
                            battStatusBo.setWedFlag(Integer.parseInt(value));
                        }
                        else if ("THU_TIME".equals(columnName))
                        {
                            battStatusBo.setThuTime(value);
                        }
                        else if ("THU_FLAG".equals(columnName))
                        {
                            battStatusBo.setThuFlag(Integer.parseInt(value));
                        }
                        else if ("FRI_TIME".equals(columnName))
                        {
                            battStatusBo.setFriTime(value);
                        }
                        else if ("FRI_FLAG".equals(columnName))
                        {
                            battStatusBo.setFriFlag(Integer.parseInt(value));
                        }
                        else if ("SAT_TIME".equals(columnName))
                        {
                            battStatusBo.setSatTime(value);
                        }
                        else if ("SAT_FLAG".equals(columnName))
                        {
                            battStatusBo.setSatFlag(Integer.parseInt(value));
                        }
                        else if ("SUN_TIME".equals(columnName))
                        {
                            battStatusBo.setSunTime(value);
                        }
                        else if ("SUN_FLAG".equals(columnName))
                        {
                            battStatusBo.setSunFlag(Integer.parseInt(value));
                        }
                        else if ("TOU_START_TIME".equals(columnName))
                        {
                            battStatusBo.setTouStartTime(value);
                        }
                        else if ("TOU_END_TIME".equals(columnName))
                        {
                            battStatusBo.setTouEndTime(value);
                        }
                        else if ("TOU_FLAG".equals(columnName))
                        {
                            battStatusBo.setTouFlag(Integer.parseInt(value));
                        }
                        else if ("IS_VALID".equals(columnName))
                        {
                            battStatusBo.setIsValid(Integer.parseInt(value));
                        }
                        else if ("STOP_OR_REVERT".equals(columnName))
                        {
                            battStatusBo.setStopOrRevert(Integer.parseInt(value));
                        }
                        else if ("HCU_EVCONTNS_DISTANCE".equals(columnName))
                        {
                            battStatusBo.setHcuEVContnsDistance(value);
                        }
                        else if ("LAST_UPDATE".equals(columnName))
                        {
                            battStatusBo.setLastUpdate(Long.parseLong(value));
                        }
                        else if ("VIN".equals(columnName))
                        {
                            battStatusBo.setVin(value);
                        }
                        else if ("USER_ID".equals(columnName))
                        {
                            battStatusBo.setUserId(value);
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            // Any failure, whether in the query or in parsing, is only logged, so callers cannot
            // tell a failed read from a partial one.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                // Closed in finally so the cursor is released even when parsing throws partway
                // through a row.
                cursor.close();
            }
        }
        return battStatusBo;
    }

    /**
     * Deletes every row for one user, across all VINs; the result comes from
     * DatabaseManager.execSql, and any exception gives false.
     */
    public boolean deleteBattStatus(String userId)
    {
        boolean flag = false;
        HashMap<String, String> param = new HashMap<String, String>();
        // A null or empty id is turned into an empty string, so the statement removes only rows
        // whose USER_ID is empty, not the whole table.
        if (TextUtils.isEmpty(userId))
        {
            userId = "";
        }

        try
        {
            param.put("USER_ID", userId);

            String sql = SQLTool.replacePlaceholders(deleteSql, escapeLiterals(param));

            flag = databaseManager.execSql(sql);
        }
        catch (Exception e)
        {
        }

        return flag;
    }

    /**
     * Doubles each single quote so a value stays inside its quoted SQL literal; for example,
     * O'Neil becomes O''Neil. The map is changed in place and the same instance is returned. Null
     * values are left as they are.
     */
    private static HashMap<String, String> escapeLiterals(HashMap<String, String> values)
    {
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            if (entry.getValue() != null)
            {
                entry.setValue(entry.getValue().replace("'", "''"));
            }
        }
        return values;
    }

    /**
     * Turns a record into template values: numbers pass through String.valueOf, and text getters
     * are stored as returned, including null. KEYID is added only when keyId is not empty.
     */
    private HashMap<String, String> buildValueMap(BattStatusBo bsb, String keyId)
    {
        HashMap<String, String> vo = new HashMap<String, String>();
        if (!StringUtils.isEmpty(keyId))
        {
            vo.put("KEYID", keyId);
        }

        vo.put("MODEL", String.valueOf(bsb.getModel()));
        vo.put("SOC_LIMIT", String.valueOf(bsb.getSocLimit()));
        vo.put("CURRENT", String.valueOf(bsb.getCurrent()));
        vo.put("OBC_STS", String.valueOf(bsb.getObcSts()));
        vo.put("CHG_STS", String.valueOf(bsb.getChgSts()));
        vo.put("BATT_SOC", bsb.getBattSoc());
        vo.put("SOC_STS", String.valueOf(bsb.getSocSts()));
        vo.put("FINISH_TIME", String.valueOf(bsb.getFinishTime()));
        vo.put("CHG_TIME", bsb.getChgTime());
        vo.put("MON_TIME", bsb.getMonTime());
        vo.put("MON_FLAG", String.valueOf(bsb.getMonFlag()));
        vo.put("TUE_TIME", bsb.getTueTime());
        vo.put("TUE_FLAG", String.valueOf(bsb.getTueFlag()));
        vo.put("WED_TIME", bsb.getWedTime());
        vo.put("WED_FLAG", String.valueOf(bsb.getWedFlag()));
        vo.put("THU_TIME", bsb.getThuTime());
        vo.put("THU_FLAG", String.valueOf(bsb.getThuFlag()));
        vo.put("FRI_TIME", bsb.getFriTime());
        vo.put("FRI_FLAG", String.valueOf(bsb.getFriFlag()));
        vo.put("SAT_TIME", bsb.getSatTime());
        vo.put("SAT_FLAG", String.valueOf(bsb.getSatFlag()));
        vo.put("SUN_TIME", bsb.getSunTime());
        vo.put("SUN_FLAG", String.valueOf(bsb.getSunFlag()));
        vo.put("TOU_START_TIME", bsb.getTouStartTime());
        vo.put("TOU_END_TIME", bsb.getTouEndTime());
        vo.put("TOU_FLAG", String.valueOf(bsb.getTouFlag()));
        vo.put("IS_VALID", String.valueOf(bsb.getIsValid()));
        vo.put("STOP_OR_REVERT", String.valueOf(bsb.getStopOrRevert()));
        vo.put("HCU_EVCONTNS_DISTANCE", bsb.getHcuEVContnsDistance());
        vo.put("LAST_UPDATE", String.valueOf(bsb.getLastUpdate()));
        // VIN and USER_ID feed the WHERE clause of updateSql as well as the inserted columns, so
        // saveBattStatus checks both before it gets here.
        vo.put("VIN", bsb.getVin());
        vo.put("USER_ID", bsb.getUserId());
        return vo;
    }

}
