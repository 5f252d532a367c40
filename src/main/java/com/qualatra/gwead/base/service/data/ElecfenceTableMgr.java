/*
 * Stores and reads electronic-fence rows in the ELECFENCE table by filling SQL text templates.
 * Each template has @KEY@ tokens, and the matching keys in a string map supply the values after
 * buildSql doubles any single quotes. Reads turn each cursor row into an ElecfenceBo. Deletes, and
 * reads that take no user argument, scope themselves to the user ID from AppConfigParam. save is
 * the only public path to insert or update: it looks the fence up by user and ID and routes to
 * insert or update, and both of those first clear VALID on the configured user's rows when the
 * incoming fence has VALID 1.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.ElecfenceBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecfenceTableMgr {
    private Context context;
    private DatabaseManager databaseManager;

    /**
     * 根据用户的ID查询监控信息的SQL
     */
    public static String QUERY_BY_USER_SQL = "SELECT * FROM ELECFENCE WHERE USER_ID = '@USER_ID@' ORDER BY LAST_UPDATE DESC";
    /**
     * 根据车的VIN查询信息
     */
    public static String QUERY_BY_USER_VIN_SQL = "SELECT * FROM ELECFENCE WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@' ORDER BY LAST_UPDATE DESC";
    /**
     * 根据监控器的ID进行删除
     */
    public static String DELETE_BY_ID_SQL = "DELETE FROM ELECFENCE WHERE USER_ID ='@USER_ID@' AND ID = '@ID@'";
    /**
     * 根据车辆的VIN删除
     */
    public static String DELETE_BY_VIN_SQL = "DELETE FROM ELECFENCE WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@'";

    /**
     * KEYID is never taken from the ElecfenceBo; buildParams fills it with a fresh UUID on each
     * insert, while ID is the fence ID used for lookups.
     */
    private final String insertSql = "INSERT INTO ELECFENCE"
            + "(KEYID,ID,NAME,LAST_UPDATE,VALID,LON,LAT,RADIUS,ADDRESS,VIN,USER_ID)"
            + " VALUES ('@KEYID@','@ID@','@NAME@','@LAST_UPDATE@','@VALID@','@LON@','@LAT@','@RADIUS@','@ADDRESS@','@VIN@','@USER_ID@')";

    private final String selectByIdSql = "SELECT * FROM ELECFENCE WHERE USER_ID ='@USER_ID@' AND ID = '@ID@'";

    /**
     * This has no ID condition, so it touches every row of the given user at once.
     */
    private final String updateValidSql = "UPDATE ELECFENCE SET VALID='@VALID@'"
            + "WHERE USER_ID ='@USER_ID@'";

    private final String updateSql = "UPDATE ELECFENCE SET NAME='@NAME@',LAST_UPDATE='@LAST_UPDATE@',VALID='@VALID@'"
            + ",LON='@LON@',LAT='@LAT@',RADIUS='@RADIUS@',ADDRESS='@ADDRESS@'WHERE ID='@ID@' AND USER_ID ='@USER_ID@'";


    /**
     * 构造函数
     *
     * @param context
     */
    public ElecfenceTableMgr(Context context) {
        this.context = context;
        this.databaseManager = DatabaseManager.getInstance(this.context);
    }

    /**
     * 根据用户Id获取监控信息
     *
     * @param userId
     * @return
     */
    public List<ElecfenceBo> queryByUserId(String userId) {
        List<ElecfenceBo> bos = new ArrayList<ElecfenceBo>();
        HashMap<String, String> params = new HashMap<String, String>();
        ElecfenceBo bo = null;
        String sql = null;
        Cursor cursor = null;
        // Null or empty IDs become "" so the map always holds a non-null value; an empty ID then
        // matches only rows whose USER_ID is empty.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        params.put("USER_ID", userId);
        sql = this.buildSql(QUERY_BY_USER_SQL, params);
        try {
            cursor = this.databaseManager.rawQuery(sql);
            // Numeric columns are parsed from strings. A null or malformed value throws, and the
            // catch below makes the method return only the rows built before that row.
            while (cursor.moveToNext()) {
                bo = new ElecfenceBo();
                bo.setId(cursor.getString(cursor.getColumnIndex("ID")));
                bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                bo.setValid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("VALID"))));
                bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                bo.setRadius(Integer.parseInt(cursor.getString(cursor.getColumnIndex("RADIUS"))));
                bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                bos.add(bo);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bos;
    }

    /**
     * 查询当前车辆的监控信息
     *
     * @param vin
     * @return
     */
    public List<ElecfenceBo> queryByVin(String vin) {
        List<ElecfenceBo> bos = new ArrayList<ElecfenceBo>();
        HashMap<String, String> params = new HashMap<String, String>();
        Cursor cursor = null;
        String sql = null;
        // The user comes from app config, not from the caller, so only the current user's fences
        // for this VIN are returned.
        String userId = AppConfigParam.getInstance().getUserId(this.context);
        if (TextUtils.isEmpty(vin)) {
            vin = "";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        ElecfenceBo bo = null;
        params.put("USER_ID", userId);
        params.put("VIN", vin);
        sql = this.buildSql(QUERY_BY_USER_VIN_SQL, params);

        try {
            cursor = this.databaseManager.rawQuery(sql);
            while (cursor.moveToNext()) {
                bo = new ElecfenceBo();
                bo.setId(cursor.getString(cursor.getColumnIndex("ID")));
                bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                bo.setValid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("VALID"))));
                bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                bo.setRadius(Integer.parseInt(cursor.getString(cursor.getColumnIndex("RADIUS"))));
                bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                bos.add(bo);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bos;
    }

    /**
     * 根据车辆的VIN删除车辆的监控信息
     *
     * @param vin
     * @return
     */
    public boolean deleteByVin(String vin) {
        HashMap<String, String> params = new HashMap<String, String>();
        String sql = null;
        // Both keys are in the WHERE clause, so only the current user's rows for that VIN are
        // removed; the result is whatever execSql reports, or false if building or running the
        // statement throws.
        String userId = AppConfigParam.getInstance().getUserId(this.context);
        if (TextUtils.isEmpty(vin)) {
            vin = "";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        boolean result = false;
        try {
            params.put("USER_ID", userId);
            params.put("VIN", vin);
            sql = this.buildSql(DELETE_BY_VIN_SQL, params);
            result = this.databaseManager.execSql(sql);
        } catch (Exception e) {}
        return result;
    }

    /**
     * 根据监控Id删除监控信息
     *
     * @param id
     * @return
     */
    public boolean deleteById(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        String sql = null;
        String userId = AppConfigParam.getInstance().getUserId(this.context);
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        boolean result = false;
        try {
            params.put("USER_ID", userId);
            params.put("ID", id);
            sql = this.buildSql(DELETE_BY_ID_SQL, params);
            result = this.databaseManager.execSql(sql);
        } catch (Exception e) {}
        return result;
    }


    /**
     * 保存信息
     *
     * @param bo 电子围栏信息
     * @return true:保存成功
     * false:保存失败
     */
    public boolean save(ElecfenceBo bo) {
        boolean result = false;
        if (bo != null) {
            // A missing user ID is filled from app config before validation, and the change is
            // kept on the caller's object.
            if (StringUtils.isEmpty(bo.getUserId())) {
                bo.setUserId(AppConfigParam.getInstance().getUserId(this.context));
            }
            // User ID, VIN and ID must all be non-empty, otherwise nothing is written and false is
            // returned.
            if (!StringUtils.isEmpty(bo.getUserId())
                    && !StringUtils.isEmpty(bo.getVin())
                    && !StringUtils.isEmpty(bo.getId())) {
                // An existing row for the same user and fence ID means update; no row, or a lookup
                // that failed, means insert.
                ElecfenceBo selectedBo = this.findByUserIdAndId(bo.getUserId(), bo.getId());
                if (selectedBo == null) {
                    result = this.insert(bo);
                } else {
                    result = this.update(bo, selectedBo);
                }
            }
        }
        return result;
    }

    /**
     * 根据用户和ID查找对应的电子围栏
     *
     * @param userId 用户的ID
     * @param id     电子围栏的ID
     * @return 获取的电子围栏
     */
    private ElecfenceBo findByUserIdAndId(String userId, String id) {
        ElecfenceBo bo = null;
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(id)) {

        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("USER_ID", userId);
            params.put("ID", id);
            String sql = this.buildSql(this.selectByIdSql, params);
            Cursor cursor = null;
            try {
                cursor = this.databaseManager.rawQueryAlt(sql);
                // Guarded because this query path may hand back no cursor.
                if (cursor != null) {
                    String[] colNames = cursor.getColumnNames();
                    // 只有全部读取成功才返回结果
                    ElecfenceBo found = null;
                    // One ElecfenceBo is reused across rows, so with several matches the last
                    // row's values overwrite earlier ones.
                    while (cursor.moveToNext()) {
                        if (found == null) {
                            found = new ElecfenceBo();
                        }
                        // Columns are matched by name, so extra columns such as KEYID are read but
                        // ignored.
                        for (String colName : colNames) {
                            String col = cursor.getString(cursor.getColumnIndexOrThrow(colName));
                            if ("ID".equals(colName)) {
                                found.setId(col);
                            } else if ("NAME".equals(colName)) {
                                found.setName(col);
                            } else if ("LAST_UPDATE".equals(colName)) {
                                found.setLastUpdate(Long.parseLong(col));
                            } else if ("VALID".equals(colName)) {
                                found.setValid(Integer.parseInt(col));
                            } else if ("LON".equals(colName)) {
                                found.setLon(Double.parseDouble(col));
                            } else if ("LAT".equals(colName)) {
                                found.setLat(Double.parseDouble(col));
                            } else if ("RADIUS".equals(colName)) {
                                found.setRadius(Integer.parseInt(col));
                            } else if ("ADDRESS".equals(colName)) {
                                found.setAddress(col);
                            } else if ("VIN".equals(colName)) {
                                found.setVin(col);
                            } else if ("USER_ID".equals(colName)) {
                                found.setUserId(col);
                            }
                        }
                    }
                    // Assigned only after the loop finishes; a parse failure jumps to the catch
                    // and leaves bo null, and save then takes the insert path.
                    bo = found;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bo;
    }

    /**
     * 用户的所有有效监控全部无效
     */
    private void invalidateAllForUser() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the configured user, not the user on the fence being saved; the two match when save
        // filled the user ID from config.
        String userId = AppConfigParam.getInstance().getUserId(this.context);
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        // VALID is written as the text "0", the same form the readers parse with Integer.parseInt.
        params.put("VALID", String.valueOf(0));
        params.put("USER_ID", userId);
        String sql = this.buildSql(this.updateValidSql, params);
        this.databaseManager.runStatement(sql);
    }

    /**
     * 插入电子围栏
     *
     * @param bo 需要插入的电子围栏
     * @return true 插入成功
     * false 插入失败
     */
    private boolean insert(ElecfenceBo bo) {
        boolean result = false;
        if (bo != null
                && !StringUtils.isEmpty(bo.getUserId())
                && !StringUtils.isEmpty(bo.getVin())
                && !StringUtils.isEmpty(bo.getId())) {

            // Clearing first means that, when the fence's user is the configured user, the newly
            // written row is the only valid one for that user.
            if (bo.getValid() == 1) {
                this.invalidateAllForUser();
            }

            // 257 selects the full column set, including a new KEYID and the VIN.
            HashMap<String, String> params = this.buildParams(bo, 257);
            String sql = this.buildSql(this.insertSql, params);

            result = this.databaseManager.executeSql(sql);
        }
        return result;
    }

    /**
     * 更新电子围栏
     *
     * @param bo         新的电子围栏数据
     * @param originalBo 原始的电子围栏数据
     * @return true:更新成功
     * false:更新失败
     */
    private boolean update(ElecfenceBo bo, ElecfenceBo originalBo) {
        boolean result = false;
        if (bo != null
                && !StringUtils.isEmpty(bo.getUserId())
                && !StringUtils.isEmpty(bo.getVin())
                && !StringUtils.isEmpty(bo.getId())) {

            // Same rule as insert: clear before writing so the updated row can be the only valid
            // one.
            if (bo.getValid() == 1) {
                this.invalidateAllForUser();
            }

            // Runs after the invalidation and before buildParams, so whatever mergeFrom sets on bo
            // is what gets written.
            bo.mergeFrom(originalBo);

            // 259 selects the update column set, which leaves KEYID and VIN unchanged in the
            // table.
            HashMap<String, String> params = this.buildParams(bo, 259);
            String sql = this.buildSql(this.updateSql, params);
            result = this.databaseManager.runStatement(sql);
        }
        return result;
    }

    /**
     * 构建参数
     *
     * @param bo     参数的电子围栏
     * @param action (257:INSERT, 259:UPDATE)
     * @return 组装之后的参数
     */
    private HashMap<String, String> buildParams(ElecfenceBo bo, int action) {
        HashMap<String, String> params = new HashMap<String, String>();
        // An action other than 257 or 259 yields an empty map, so no placeholder gets a value.
        switch (action) {
            case 257:
                // A new UUID per call gives each inserted row its own KEYID even when the fence ID
                // repeats for another user.
                params.put("KEYID", UUIDGenerator.getUUID());
                params.put("ID", bo.getId());
                params.put("NAME", bo.getName());
                params.put("LAST_UPDATE", String.valueOf(bo.getLastUpdate()));
                params.put("VALID", String.valueOf(bo.getValid()));
                params.put("LON", String.valueOf(bo.getLon())); //经度
                params.put("LAT", String.valueOf(bo.getLat())); //纬度
                params.put("RADIUS", String.valueOf(bo.getRadius())); //半径
                params.put("ADDRESS", bo.getAddress());
                params.put("VIN", bo.getVin());
                params.put("USER_ID", bo.getUserId());
                break;
            case 259:
                params.put("NAME", bo.getName());
                params.put("LAST_UPDATE", String.valueOf(bo.getLastUpdate()));
                params.put("VALID", String.valueOf(bo.getValid()));
                params.put("LON", String.valueOf(bo.getLon())); //经度
                params.put("LAT", String.valueOf(bo.getLat())); //纬度
                params.put("RADIUS", String.valueOf(bo.getRadius())); //半径
                params.put("ADDRESS", bo.getAddress());
                // ID and USER_ID feed only the WHERE clause of updateSql, so they pick the row
                // rather than change it.
                params.put("ID", bo.getId());
                params.put("USER_ID", bo.getUserId());
                break;
        }
        return params;
    }

    /**
     * 将参数值中的单引号转义后填入SQL模板
     *
     * @param template SQL模板
     * @param params   参数
     * @return 组装之后的SQL
     */
    private String buildSql(String template, HashMap<String, String> params) {
        // The map is changed in place, so passing the same map twice would double quotes twice;
        // for example "O'Brien" becomes "O''Brien", which SQL reads back as O'Brien inside the
        // quoted literal.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            // Null values are skipped and passed on unchanged.
            if (value != null) {
                entry.setValue(value.replace("'", "''"));
            }
        }
        return SQLTool.replacePlaceholders(template, params);
    }
}
