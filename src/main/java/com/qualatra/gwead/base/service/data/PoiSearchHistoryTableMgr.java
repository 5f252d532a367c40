/*
 * Keeps a per-user history of POI search names in POI_SEARCH_HISTORY, with the user id and search
 * name together deciding whether a row already exists. saveHistory looks the pair up with
 * findHistory, then inserts a new row or rewrites the found row's type and time, so saving the
 * same name again does not add a row. getPOIFavorites lists the current user's rows newest first,
 * and deleteHistoryByUser clears a user's rows. Every value is escaped with escapeValues and put
 * into a quoted SQL template through SQLTool.replacePlaceholders before DatabaseManager runs it.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.PoiSearchHistoryBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearchHistoryTableMgr {

    private Context context;
    private DatabaseManager databaseManager;

    /**
     * Matches exact text for both the user id and the search name; this lookup decides insert or
     * update in saveHistory.
     */
    private final String SQL_SELECT_BY_USER_AND_NAME = "SELECT * FROM POI_SEARCH_HISTORY WHERE USER_ID ='@USER_ID@' AND SEARCH_NAME = '@SEARCH_NAME@'";

    public static String SQL_SELECT_BY_USER = "SELECT * FROM POI_SEARCH_HISTORY WHERE USER_ID = '@USER_ID@' ORDER BY CREATE_TIME DESC";

    private final String SQL_INSERT = "INSERT INTO POI_SEARCH_HISTORY(KEYID,SEARCH_NAME,SEARCH_TYPE,CREATE_TIME,USER_ID) VALUES ('@KEYID@','@SEARCH_NAME@','@SEARCH_TYPE@','@CREATE_TIME@','@USER_ID@')";

    /**
     * Has no KEYID marker, which is why updateHistory builds its values with a null key id.
     */
    private final String SQL_UPDATE = "UPDATE POI_SEARCH_HISTORY SET SEARCH_TYPE='@SEARCH_TYPE@',CREATE_TIME ='@CREATE_TIME@'" + "WHERE USER_ID ='@USER_ID@' AND SEARCH_NAME = '@SEARCH_NAME@'";

    public static String SQL_DELETE_BY_USER = "DELETE FROM POI_SEARCH_HISTORY WHERE USER_ID = '@USER_ID@'";

    public PoiSearchHistoryTableMgr(Context context) {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(this.context) ;
    }

    public List<PoiSearchHistoryBo> getPOIFavorites() {
        // Returns every history row of the current user, newest first by CREATE_TIME; a parse
        // failure or null cursor ends reading silently and returns the rows built so far.
        List<PoiSearchHistoryBo> list = new ArrayList<>();

        HashMap<String, String> values = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        values.put("USER_ID", TextUtils.isEmpty(userId) ? "" : userId);
        String sql = SQLTool.replacePlaceholders(SQL_SELECT_BY_USER, escapeValues(values));

        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);

            while (cursor.moveToNext()) {
                PoiSearchHistoryBo bo = new PoiSearchHistoryBo();
                bo.setSearchName(cursor.getString(cursor.getColumnIndex("SEARCH_NAME")));
                bo.setSearchType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SEARCH_TYPE"))));
                bo.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("CREATE_TIME"))));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                list.add(bo);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public PoiSearchHistoryBo findHistory(String userId, String searchName) {
        PoiSearchHistoryBo poiStar = null;

        // Both keys are required; with either empty, no query runs and null is returned.
        if ((StringUtils.isEmpty(userId) == true) || StringUtils.isEmpty(searchName) == true)
            return null;

        HashMap<String, String> values = new HashMap<String, String>();
        values.put("USER_ID", userId);
        values.put("SEARCH_NAME", searchName);

        String sql = SQLTool.replacePlaceholders(SQL_SELECT_BY_USER_AND_NAME, escapeValues(values));
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQueryAlt(sql);
            if (cursor != null) {
                // Fields are filled by matching column names, so other columns such as KEYID are
                // ignored. If several rows match, all write into the same object and the last
                // row's values win.
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    if (poiStar == null) {
                        poiStar = new PoiSearchHistoryBo();
                    }
                    for (String column : columns) {
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));

                        if ("SEARCH_NAME".equals(column)) {
                            poiStar.setSearchName(value);
                        } else if ("SEARCH_TYPE".equals(column)) {
                            poiStar.setSearchType(Integer.parseInt(value));
                        } else if ("CREATE_TIME".equals(column)) {
                            poiStar.setCreateTime(Long.parseLong(value));
                        } else if ("USER_ID".equals(column)) {
                            poiStar.setUserId(value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed, and the object built so far, or null, is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return poiStar;
    }

    public boolean saveHistory(PoiSearchHistoryBo poiSearchHistoryBo) {
        boolean result = false;
        if (null != poiSearchHistoryBo) {
            // 如果userId为空设置userId
            if (StringUtils.isEmpty(poiSearchHistoryBo.getUserId())) {
                // The caller's object is changed in place to carry the configured user id.
                poiSearchHistoryBo.setUserId(AppConfigParam.getInstance().getUserId(context));
            }
            if (StringUtils.isEmpty(poiSearchHistoryBo.getUserId()) != true && StringUtils.isEmpty(poiSearchHistoryBo.getSearchName()) != true) {
                // Found means update and not found means insert.
                PoiSearchHistoryBo bo = findHistory(poiSearchHistoryBo.getUserId(), poiSearchHistoryBo.getSearchName());
                if (bo == null) {
                    result = insertHistory(poiSearchHistoryBo);
                } else {
                    result = updateHistory(poiSearchHistoryBo, bo);
                }
            }
        }
        return result;

    }

    /**
     * 根据用户id删除数据
     */
    public boolean deleteHistoryByUser(String userId) {
        HashMap<String, String> values = new HashMap<String, String>();
        // A null or empty id becomes an empty string, so only rows with an empty USER_ID would be
        // deleted; exceptions are swallowed and reported as false.
        String uid = TextUtils.isEmpty(userId) ? "" : userId;

        boolean result = false;
        try {
            values.put("USER_ID", uid);

            String sql = SQLTool.replacePlaceholders(SQL_DELETE_BY_USER, escapeValues(values));
            result = databaseManager.execSql(sql);// 执行删除sql语句
        } catch (Exception e) {

        }

        return result;
    }

    private boolean insertHistory(PoiSearchHistoryBo bo) {
        if (bo == null)
            return false;
        if (StringUtils.isEmpty(bo.getUserId()))
            return false;
        boolean result = false;

        // Each insert gets a fresh KEYID from UUIDGenerator.
        HashMap<String, String> values = buildValues(bo, UUIDGenerator.getUUID());
        String sql = SQLTool.replacePlaceholders(SQL_INSERT, escapeValues(values));
        result = databaseManager.executeSql(sql);

        return result;
    }

    private boolean updateHistory(PoiSearchHistoryBo bo, PoiSearchHistoryBo oldObject) {
        if (bo == null)
            return false;
        if (StringUtils.isEmpty(bo.getUserId())) {
            return false;
        }
        boolean result = false;
        // mergeFrom runs before the values are built, so whatever it changes on bo ends up in the
        // UPDATE.
        bo.mergeFrom(oldObject);

        // A null key id leaves KEYID out of the map; the row is found by user id and search name
        // instead.
        HashMap<String, String> values = buildValues(bo, null);
        String sql = SQLTool.replacePlaceholders(SQL_UPDATE, escapeValues(values));
        result = databaseManager.runStatement(sql);

        return result;
    }

    private HashMap<String, String> buildValues(PoiSearchHistoryBo bo, String keyId) {
        HashMap<String, String> values = new HashMap<String, String>();

        if (!StringUtils.isEmpty(keyId)) {
            values.put("KEYID", keyId);
        }

        values.put("SEARCH_NAME", bo.getSearchName());
        values.put("SEARCH_TYPE", String.valueOf(bo.getSearchType()));
        values.put("CREATE_TIME", String.valueOf(bo.getCreateTime()));
        // String.valueOf would turn a null user id into the text null, but both callers return
        // early when the user id is empty.
        values.put("USER_ID", String.valueOf(bo.getUserId()));

        return values;
    }

    /**
     * 转义字符串值中的单引号
     */
    private static HashMap<String, String> escapeValues(HashMap<String, String> values) {
        // Doubles each single quote in place, as in MessageInfoTableMgr, so a name like Joe's goes
        // in as Joe''s; nulls are left as they are.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue();
            if (value != null) {
                entry.setValue(value.replace("'", "''"));
            }
        }
        return values;
    }
}
