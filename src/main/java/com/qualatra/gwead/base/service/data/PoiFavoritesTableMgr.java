/*
 * Keeps each user's POI favourites in the POI_FAVORITES table and tracks, in its FLAG column,
 * which rows still have to be synced: 1 synced, 2 added, 3 deleted, 4 modified. Most methods fill
 * a SQL template's @NAME@ placeholders through fillPlaceholders, which escapes every value before
 * SQLTool substitutes it, while insertAll, markModified, markSynced and updateName pass
 * ContentValues, and the last three also pass bound ? arguments. Most methods read the user id
 * from AppConfigParam at call time and turn a missing one into an empty string. markModified sets
 * FLAG 4 and markDeletedByFPoiIds sets 3, getUNSyncPOIFavorites sorts pending rows into add,
 * delete and update lists, and markSynced sets rows back to 1.
 */
package com.qualatra.gwead.base.service.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车家族联网业务-POI收藏表实体功能类
 */
public class PoiFavoritesTableMgr {

    /**
     * Used by queryNameByLocation when only fPoiId is given. LON and LAT are compared as text, so
     * the caller's string must equal the stored one exactly: insert stores String.valueOf(116.4)
     * as "116.4", and "116.40" would not match.
     */
    public static String SQL_SELECT_BY_FPOI_ID_AND_LOCATION = "SELECT * "
            + "FROM POI_FAVORITES " + "WHERE USER_ID = '@USER_ID@' "
            + "AND FPOIID = '@FPOIID@'" + " AND LON = '@LON@' AND LAT = '@LAT@'";

    /**
     * Used by queryNameByLocation when only poiId is given, with the same text comparison of LON
     * and LAT.
     */
    public static String SQL_SELECT_BY_POI_ID_AND_LOCATION = "SELECT * "
            + "FROM POI_FAVORITES " + "WHERE USER_ID = '@USER_ID@' "
            + "AND POIID = '@POIID@'" + " AND LON = '@LON@' AND LAT = '@LAT@'";

    /**
     * Used by queryNameByLocation when neither id is given, so user and location alone pick the
     * rows.
     */
    public static String SQL_SELECT_BY_LOCATION = "SELECT * "
            + "FROM POI_FAVORITES " + "WHERE USER_ID = '@USER_ID@' "
            + "AND LON = '@LON@' " + "AND LAT = '@LAT@'";

    public static String SQL_SELECT_BY_USER = "SELECT * FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@'";

    // 此SQL用于从数据库中查询出list以后的数据的排序，排序规则：1.将修改标示“4”替换成新增标示“2”；2.按修改时间倒序排序
    public static String SQL_SELECT_SORTED_BY_USER = "SELECT *,replace(FLAG,'4','2') AS FLAG_SORT FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' "
            + "AND FLAG NOT IN ('"
            + PoiFavoritesTableMgr.FLAG_DELETED
            + "') " + "ORDER BY LAST_UPDATE DESC ";

    /**
     * Removes every row of the user whatever its FLAG, including changes that have not been synced
     * yet.
     */
    public static String SQL_DELETE_BY_USER = "DELETE FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@'";
    /**
     * Removes the rows with this fPoiId whatever their FLAG.
     */
    public static String SQL_DELETE_BY_FPOI_ID = "DELETE FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' AND FPOIID = '@FPOIID@'";

    /**
     * A row matches when its location equals the arguments and either its FPOIID equals a
     * non-empty stored FPOIID or its POIID equals a non-empty stored POIID. The <>'' tests stop an
     * empty argument from matching rows whose id column is also empty. Rows flagged 3 are left
     * out, so a favourite marked deleted counts as absent.
     */
    public static String SQL_SELECT_KEYS_BY_FPOI_OR_POI_ID = "SELECT FPOIID,LON,LAT FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' "
            + "and  ((LON ='@LON@' and LAT ='@LAT@' and FPOIID = '@FPOIID@' and FPOIID <>'') "
            + "or (LON ='@LON@' and LAT ='@LAT@' and POIID = '@POIID@' and POIID <>'')) "
            + "and FLAG NOT IN ('3') ";

    /**
     * Location-only variant of the query above. It also leaves out rows flagged 3.
     */
    public static String SQL_SELECT_KEYS_BY_LOCATION = "SELECT FPOIID,LON,LAT FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' "
            + "and  (LON ='@LON@' and LAT ='@LAT@' ) " + "and FLAG NOT IN ('3') ";

    /**
     * Newest rows come first, so the first row read gives the most recently updated fPoiId for
     * that poiId.
     */
    public static String SQL_SELECT_FPOI_ID_BY_POI_ID = "SELECT FPOIID FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' "
            + "AND FLAG NOT IN ('3') and POIID ='@POIID@' ORDER BY LAST_UPDATE DESC ";

    /**
     * Removes only rows whose FLAG is still 2. Rows in any other state are left alone by this
     * statement. FLAG_ADDED is declared further down, but it is a compile-time constant and is
     * inlined, so the concatenation sees "2" and not null.
     */
    public static String SQL_DELETE_ADDED_BY_FPOI_ID = "DELETE FROM POI_FAVORITES "
            + "WHERE USER_ID = '@USER_ID@' " + "AND FPOIID IN ('@FPOIID@') "
            + "AND FLAG = '" + PoiFavoritesTableMgr.FLAG_ADDED + "' ";

    /**
     * Only rows in state 1 or 4 change to 3. A row in state 2 keeps its flag here;
     * deleteAddedByFPoiIds is the statement that removes such rows.
     */
    public static String SQL_MARK_DELETED = "UPDATE POI_FAVORITES "
            + "SET FLAG = '" + PoiFavoritesTableMgr.FLAG_DELETED + "' "
            + " WHERE USER_ID = '@USER_ID@' " + "AND FPOIID IN ('@FPOIID@') "
            + "AND FLAG IN ('" + PoiFavoritesTableMgr.FLAG_SYNCED + "','"
            + PoiFavoritesTableMgr.FLAG_MODIFIED + "') ";

    /**
     * Picks every row of the user whose FLAG is not 1 (states 2, 3 and 4), newest first.
     * getUNSyncPOIFavorites sorts these rows by state.
     */
    public static String SQL_SELECT_UNSYNCED = "SELECT *"
            + "FROM POI_FAVORITES " + "WHERE USER_ID = '@USER_ID@' "
            + "AND FLAG <> '" + PoiFavoritesTableMgr.FLAG_SYNCED + "' "
            + "ORDER BY LAST_UPDATE DESC ";

    public static String SQL_DELETE_BY_FPOI_IDS = "DELETE FROM POI_FAVORITES WHERE USER_ID = '@USER_ID@' AND FPOIID IN ('@FPOIID@')";
    /**
     * Takes the same joined IN list. queryFlag puts in one id, which gives IN ('id').
     */
    public static String SQL_SELECT_BY_FPOI_IDS = "SELECT *" + "FROM POI_FAVORITES "
        + "WHERE USER_ID = '@USER_ID@' "
        + "AND FPOIID IN ('@FPOIID@')";

    /**
     * Each insert fills KEYID with a fresh UUID from buildValues, so two inserts of the same
     * favourite give two rows.
     */
    private final String SQL_INSERT = "INSERT INTO POI_FAVORITES(KEYID,FPOIID,POIID,NAME,LAST_UPDATE,LON,LAT,"
            + "PHONE,ADDRESS,EXPLAIN,FLAG,DEALER_CODE,USER_ID) VALUES ('@KEYID@','@FPOIID@','@POIID@','@NAME@','@LAST_UPDATE@',"
            + "'@LON@','@LAT@','@PHONE@','@ADDRESS@','@EXPLAIN@','@FLAG@','@DEALER_CODE@','@USER_ID@')";

    /**
     * Matches on the full key of user, both ids and location. existsAtLocation and
     * queryNameByLocation use it, and it applies no FLAG filter.
     */
    private final String SQL_SELECT_BY_KEY = "SELECT * "
            + "FROM POI_FAVORITES " + "WHERE USER_ID ='@USER_ID@' "
            + "AND FPOIID = '@FPOIID@'" + " AND POIID = '@POIID@' "
            + "AND LON = '@LON@'" + " AND LAT = '@LAT@'";

    /**
     * The WHERE clause matches on LON and LAT, and the SET clause writes those same values, so
     * this statement never moves a row to another location.
     */
    private final String SQL_UPDATE = "UPDATE POI_FAVORITES SET"
            + " NAME='@NAME@'," + "LAST_UPDATE='@LAST_UPDATE@'," + "LON='@LON@'," + "LAT='@LAT@',"
            + "PHONE='@PHONE@'," + "ADDRESS='@ADDRESS@'," + "EXPLAIN='@EXPLAIN@'," + "FLAG='@FLAG@',"
            + "DEALER_CODE='@DEALER_CODE@'"
            + "WHERE FPOIID='@FPOIID@' AND POIID ='@POIID@' AND USER_ID ='@USER_ID@' AND LON='@LON@' AND LAT='@LAT@'";

    /**
     * Taken once in the constructor from DatabaseManager.getInstance. Every method of this object
     * runs its queries on it.
     */
    private DatabaseManager database;
    /**
     * Kept so that methods can read the current user id from AppConfigParam when they are called.
     */
    private Context context;

    public PoiFavoritesTableMgr(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance(this.context);
    }

    /**
     * The FLAG states are stored as text. The SQL templates compare against these strings, and the
     * Java code parses them into ints for PoiFavoritesBo.
     */
    public final static String FLAG_SYNCED = "1";
    public final static String FLAG_ADDED = "2";
    public final static String FLAG_DELETED = "3";
    public final static String FLAG_MODIFIED = "4";

    /**
     * 新增POI收藏时使用。
     * <p/>
     * 当发生下列任一情况时，视为收藏已存在：
     * <p/>
     * 该POI的fPoiId或poiId、经纬度和本人都相同；lpp、cdp、自定义、4S店类型只比较经纬度和本人
     * <p/>
     * 
     * @see PoiFavoritesBo
     * 
     * @param fPoiId
     * @param poiId
     * @param lon
     * @param lat
     * @return
     */
    public Boolean existsFavorite(String fPoiId, String poiId, String lon, String lat) {
        // A query error also gives false, so callers cannot tell a failure from an absent
        // favourite.
        Boolean result = false;
        HashMap<String, String> valueMap = new HashMap<String, String>();

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        valueMap.put("USER_ID", userId);
        valueMap.put("LON", lon);
        valueMap.put("LAT", lat);
        valueMap.put("POIID", poiId);
        valueMap.put("FPOIID", fPoiId);

        String SQL = fillPlaceholders(SQL_SELECT_KEYS_BY_FPOI_OR_POI_ID, valueMap);
        // For these marker poiId values the match falls back to user and location only, as the
        // Javadoc describes for those favourite types.
        if ("LPP_ID".equals(poiId) || "CDP_ID".equals(poiId)
                || "CUSTOM_ID".equals(poiId) || "SEARCH4S_ID".equals(poiId)) {
            SQL = fillPlaceholders(SQL_SELECT_KEYS_BY_LOCATION, valueMap);
        }
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(SQL);

            // One row is enough, so the cursor is not read further.
            if (cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据fPoiId/poiId及经纬度查询该条数据的fPoiId
     * 
     * @param fPoiId
     * @param poiId
     * @param lon
     * @param lat
     * @return
     */
    public String queryFPoiIdByLocation(String fPoiId, String poiId, String lon, String lat) {
        // Returns "" when no row matches or the query fails.
        String result = "";
        HashMap<String, String> valueMap = new HashMap<String, String>();

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        valueMap.put("USER_ID", userId);
        valueMap.put("LON", lon);
        valueMap.put("LAT", lat);
        valueMap.put("POIID", poiId);
        valueMap.put("FPOIID", fPoiId);

        String SQL = fillPlaceholders(SQL_SELECT_KEYS_BY_FPOI_OR_POI_ID, valueMap);
        // 如果是lpp，cdp，自定义兴趣点类型，需要根据经纬度信息查找数据库数据
        if ("LPP_ID".equals(poiId) || "CDP_ID".equals(poiId)
                || "CUSTOM_ID".equals(poiId)) {
            SQL = fillPlaceholders(SQL_SELECT_KEYS_BY_LOCATION, valueMap);
        }
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(SQL);

            if (cursor.moveToNext()) {
                // Only the first row is read. The query has no ORDER BY, so when several rows
                // match, which row comes first is not defined.
                result = cursor.getString(cursor.getColumnIndex("FPOIID"));
            }
        } catch (Exception e) {
            result = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据poi_id查询是否存在该条数据
     * 
     * @param poiId
     * @return
     */
    public String queryFPoiIdByPoiId(String poiId) {
        // Gives the fPoiId of the newest row with this poiId that is not flagged 3, or "" when
        // there is none or the query fails.
        String result = "";
        HashMap<String, String> valueMap = new HashMap<String, String>();

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        valueMap.put("USER_ID", userId);
        valueMap.put("POIID", poiId);

        String SQL = fillPlaceholders(SQL_SELECT_FPOI_ID_BY_POI_ID, valueMap);

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(SQL);

            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("FPOIID"));
            }
        } catch (Exception e) {
            result = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 逐条保存POI收藏，全部成功时返回true
     * 
     * @param list
     * @return
     */
    public boolean saveAll(List<PoiFavoritesBo> list) {
        // A null list gives false and an empty list gives true. The loop stops at the first item
        // whose save returns false, so the items after it are not tried.
        boolean result = false;

        if (list != null) {
            result = true;
            int len = list.size();
            PoiFavoritesBo bo;
            for (int i = 0; i < len; i++) {
                bo = list.get(i);

                result = save(bo);
                if (!result) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 将PoiFavoritesBo列表数据批量插入到数据库中
     *
     * @return
     */
    public Boolean insertAll(List<PoiFavoritesBo> list) {
        // Adds one row per item through ContentValues without checking whether it already exists,
        // and each row gets a new KEYID. The value returned by database.insert is not checked, so
        // any non-null list gives true.
        Boolean result = true;
        if (list == null) {
            result = false;
        } else {
            for (PoiFavoritesBo bo : list) {
                ContentValues values = new ContentValues();
                values.put("KEYID", UUIDGenerator.getUUID());
                values.put("FPOIID", bo.getfPoiId());
                values.put("POIID", bo.getPoiId());
                values.put("NAME", bo.getName());
                // Numbers are stored as text, the same way buildValues stores them, so the text
                // LON/LAT comparisons in the templates also match rows added here.
                values.put("LAST_UPDATE", String.valueOf(bo.getLastUpdate()));
                values.put("LON", String.valueOf(bo.getLon()));
                values.put("LAT", String.valueOf(bo.getLat()));
                values.put("PHONE", bo.getPhone());
                values.put("ADDRESS", bo.getAddress());
                values.put("EXPLAIN", bo.getExplain());
                values.put("FLAG", String.valueOf(bo.getFlag()));
                values.put("DEALER_CODE", bo.getDealerCode());
                values.put("USER_ID", bo.getUserId());
                database.insert("POI_FAVORITES", values);
            }
        }
        return result;
    }

    /**
     * 获取某个用户的收藏的POI列表
     *
     * @param userId
     * @return
     */
    public List<PoiFavoritesBo> getFavoritesByUser(String userId) {
        // Uses the userId argument and not AppConfigParam. It skips rows flagged 3 and returns the
        // newest first. The FLAG_SORT alias is computed by the query, but no column is read from
        // it here.
        List<PoiFavoritesBo> items = new ArrayList<PoiFavoritesBo>();

        HashMap<String, String> valueMap = new HashMap<String, String>();
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        valueMap.put("USER_ID", userId);

        String SQL = fillPlaceholders(SQL_SELECT_SORTED_BY_USER, valueMap);

        Cursor cursor = null;
        PoiFavoritesBo bo;
        try {
            cursor = database.rawQuery(SQL);

            // An exception while mapping a row ends the loop, and the rows collected so far are
            // still returned.
            while (cursor.moveToNext()) {
                bo = new PoiFavoritesBo();
                bo.setfPoiId(cursor.getString(cursor.getColumnIndex("FPOIID")));
                bo.setPoiId(cursor.getString(cursor.getColumnIndex("POIID")));
                bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                // LAST_UPDATE, LON, LAT and FLAG are stored as text and parsed back here. A
                // non-numeric value throws an exception that the catch below absorbs.
                bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                bo.setPhone(cursor.getString(cursor.getColumnIndex("PHONE")));
                bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                bo.setExplain(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
                bo.setFlag(Integer.parseInt(cursor.getString(cursor.getColumnIndex("FLAG"))));
                bo.setDealerCode(cursor.getString(cursor.getColumnIndex("DEALER_CODE")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                items.add(bo);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * 根据fPoiId列表删除当前用户的POI收藏
     * 
     * 
     * @see PoiFavoritesBo
     * 
     * @param fPoiId
     * @return
     */
    public Boolean deleteByFPoiIds(List<String> fPoiId) {
        // The list must not be null, because the loop over it runs outside the try. An empty list
        // returns false without running any SQL.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        Boolean result = false;

        StringBuffer fPoiIds = new StringBuffer(64);
        for (String fPoiId1 : fPoiId) {
            // Each id is escaped before joining, because the joined string goes to SQLTool without
            // fillPlaceholders.
            fPoiIds.append(sqlText(fPoiId1)).append("','");
        }
        // Drops the trailing "','" (3 chars) left by the loop, so ["a","b"] becomes a','b and the
        // template's own outer quotes close the IN list. An empty list returns false.
        if (fPoiIds.length() == 0) {
            return result;
        }
        String temp = fPoiIds.substring(0, fPoiIds.length() - 3);

        // The user id is escaped here by hand for the same reason.
        valueMap.put("USER_ID", sqlText(userId));
        valueMap.put("FPOIID", temp);

        // Calls SQLTool directly, because fillPlaceholders would escape the quote separators in
        // the joined list again and turn a','b into a'',''b.
        String SQL = SQLTool.replacePlaceholders(SQL_DELETE_BY_FPOI_IDS, valueMap);

        try {
            result = database.execSql(SQL);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 删除指定用户的收藏
     * 
     * @see PoiFavoritesBo
     * 
     * @param userId
     * @return
     */
    public boolean deleteByUser(String userId) {
        // Uses the userId argument. An empty one matches only rows whose USER_ID is empty.
        boolean result = false;

        HashMap<String, String> valueMap = new HashMap<String, String>();
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        try {
            valueMap.put("USER_ID", userId);

            // fillPlaceholders escapes the user id before it goes into the statement.
            String SQL = fillPlaceholders(SQL_DELETE_BY_USER, valueMap);

            result = database.execSql(SQL);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 根据fPoiId删除FLAG为”新增“的POI收藏
     * <p/>
     * 
     * @see PoiFavoritesBo
     * 
     * @param fPoiId
     * @return
     */
    public Boolean deleteAddedByFPoiIds(List<String> fPoiId) {
        // Same preconditions as deleteByFPoiIds: the list must not be null, and an empty list
        // returns false. Only rows still in state 2 are removed.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        Boolean result = false;

        String userId = AppConfigParam.getInstance().getUserId(context);

        userId = TextUtils.isEmpty(userId) ? "" : userId;

        StringBuffer fPoiIds = new StringBuffer(64);
        for (String fPoiId1 : fPoiId) {
            fPoiIds.append(sqlText(fPoiId1)).append("','");
        }
        // Same join-and-trim as deleteByFPoiIds: ["a","b"] gives a','b. An empty list returns
        // false.
        if (fPoiIds.length() == 0) {
            return result;
        }
        String temp = fPoiIds.substring(0, fPoiIds.length() - 3);

        try {
            valueMap.put("USER_ID", sqlText(userId));
            valueMap.put("FPOIID", temp);

            // Calls SQLTool directly because the ids are already escaped and joined.
            String SQL = SQLTool.replacePlaceholders(SQL_DELETE_ADDED_BY_FPOI_ID, valueMap);

            result = database.execSql(SQL);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 标记POI收藏为删除状态,将FLAG置为3，同步时判断该字段后，再执行删除操作
     * <p/>
     * 只有FLAG为“已同步”和“已修改”的收藏才能被标为“已删除”
     * <p/>
     * 
     * @see PoiFavoritesBo
     * 
     * @param fPoiId
     * @return
     */
    public Boolean markDeletedByFPoiIds(List<String> fPoiId) {
        // Changes FLAG to 3 only for rows in state 1 or 4. The rows stay in the table until a
        // later delete, and the query methods that filter on FLAG skip them.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        Boolean result = false;

        StringBuffer fPoiIds = new StringBuffer(64);
        for (String fPoiId1 : fPoiId) {
            fPoiIds.append(sqlText(fPoiId1)).append("','");
        }
        // Same join-and-trim as deleteByFPoiIds. An empty list returns false.
        if (fPoiIds.length() == 0) {
            return result;
        }
        String temp = fPoiIds.substring(0, fPoiIds.length() - 3);

        try {
            valueMap.put("USER_ID", sqlText(userId));
            valueMap.put("FPOIID", temp);

            // Calls SQLTool directly because the ids are already escaped and joined.
            String SQL = SQLTool.replacePlaceholders(SQL_MARK_DELETED, valueMap);

            result = database.execSql(SQL);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 获取所有未同步（新增、已删除、已修改）的POI收藏记录
     * 
     * 用于收藏数据和终端同步时比对
     * 
     * @see PoiFavoritesBo
     * 
     */
    public Map<String, Object> getUNSyncPOIFavorites() {
        // Returns a map with three keys: "addList" holds full objects of rows in state 2,
        // "delList" holds only the fPoiId of rows in state 3, and "updateList" holds full objects
        // of rows in state 4. Each list is newest first.
        Map<String, Object> result = new HashMap<String, Object>();
        List<PoiFavoritesBo> addList = new ArrayList<PoiFavoritesBo>();
        List<String> delList = new ArrayList<String>();
        List<PoiFavoritesBo> updateList = new ArrayList<PoiFavoritesBo>();

        HashMap<String, String> valueMap = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        valueMap.put("USER_ID", userId);

        String SQL = fillPlaceholders(SQL_SELECT_UNSYNCED, valueMap);

        Cursor cursor = null;
        PoiFavoritesBo bo;

        try {
            cursor = database.rawQuery(SQL);

            while (cursor.moveToNext()) {
                bo = new PoiFavoritesBo();
                // The fPoiId is read before the state check, because deleted rows need nothing
                // else.
                bo.setfPoiId((cursor.getString(cursor.getColumnIndex("FPOIID"))));
                if (PoiFavoritesTableMgr.FLAG_ADDED.equals(cursor.getString(cursor.getColumnIndex("FLAG")))) {
                    bo.setfPoiId((cursor.getString(cursor.getColumnIndex("FPOIID"))));
                    bo.setPoiId(cursor.getString(cursor.getColumnIndex("POIID")));
                    bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                    bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                    bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                    bo.setPhone(cursor.getString(cursor.getColumnIndex("PHONE")));
                    bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                    bo.setExplain(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
                    bo.setDealerCode(cursor.getString(cursor.getColumnIndex("DEALER_CODE")));
                    bo.setFlag(Integer.parseInt(cursor.getString(cursor.getColumnIndex("FLAG"))));
                    bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    addList.add(bo);
                } else if (PoiFavoritesTableMgr.FLAG_DELETED.equals(cursor.getString(cursor.getColumnIndex("FLAG")))) {
                    // Only the id is needed here, so the rest of the row is not parsed.
                    delList.add(bo.getfPoiId());
                } else if (PoiFavoritesTableMgr.FLAG_MODIFIED.equals(cursor.getString(cursor.getColumnIndex("FLAG")))) {
                    bo.setfPoiId((cursor.getString(cursor.getColumnIndex("FPOIID"))));
                    bo.setPoiId(cursor.getString(cursor.getColumnIndex("POIID")));
                    bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                    bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                    bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                    bo.setPhone(cursor.getString(cursor.getColumnIndex("PHONE")));
                    bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                    bo.setExplain(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
                    bo.setDealerCode(cursor.getString(cursor.getColumnIndex("DEALER_CODE")));
                    bo.setFlag(Integer.parseInt(cursor.getString(cursor.getColumnIndex("FLAG"))));
                    bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    // A row with any other FLAG value is dropped without notice.
                    updateList.add(bo);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // All three keys are always present, even when the query fails, so callers can read them
        // without a null check on the map.
        result.put("addList", addList);
        result.put("delList", delList);
        result.put("updateList", updateList);

        return result;
    }

    /**
     * 标记POI收藏为已修改状态，将FLAG置为4，并更新名称和修改时间
     * 
     * @see PoiFavoritesBo
     * 
     * @param bo
     * @return
     */
    public boolean markModified(PoiFavoritesBo bo) {
        // Sets FLAG to 4 whatever its current value, so a row in state 2 also becomes 4.
        // LAST_UPDATE is set to the current time and not to the value in bo.
        Boolean result = false;

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        ContentValues cvs = new ContentValues();
        // IN (?) with one bound argument works as equality, so only rows with exactly this fPoiId
        // are changed.
        String whereClause = "USER_ID = ? AND FPOIID IN (?)";
        String[] whereArgs = new String[] { userId, bo.getfPoiId() };

        try {
            cvs.put("FLAG", FLAG_MODIFIED);
            cvs.put("NAME", bo.getName());
            cvs.put("LAST_UPDATE", String.valueOf(TimeUtils.getCurrentTimestamp()));
            result = database.update("POI_FAVORITES", cvs, whereClause, whereArgs);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 更新同步完成后收藏状态为已同步
     * 
     * @see PoiFavoritesBo
     * 
     * @param fPoiIds 每项包含FPOIID和NAME
     * @return 最后一次更新的结果
     */
    public boolean markSynced(List<Map<String, Object>> fPoiIds) {
        // Each map must hold String values under "FPOIID" and "NAME". One update runs per entry,
        // and the method returns only the result of the last one. An empty list returns false.
        Boolean result = false;

        String userId = AppConfigParam.getInstance().getUserId(context);

        userId = TextUtils.isEmpty(userId) ? "" : userId;

        ContentValues cvs;
        String whereClause;
        String[] whereArgs;

        int size = fPoiIds.size();
        Map<String, Object> keyMap;

        try {
            // A cast failure or other exception stops the loop. The entries already updated keep
            // FLAG 1, and the method returns false.
            for (int i = 0; i < size; i++) {
                keyMap = fPoiIds.get(i);
                cvs = new ContentValues();
                whereClause = "USER_ID = ? AND FPOIID IN (?)";
                whereArgs = new String[] { userId, (String) keyMap.get("FPOIID") };

                cvs.put("FLAG", FLAG_SYNCED);
                cvs.put("NAME", (String) keyMap.get("NAME"));
                result = database.update("POI_FAVORITES", cvs, whereClause, whereArgs);
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 根据fpoiid查询到的数据的flag
     *
     * @return
     */
    public String queryFlag(PoiFavoritesBo PoiFavoritesBo) {
        // Returns the FLAG of the first row with the item's fPoiId, whatever that flag is, or ""
        // when no row matches or the query fails.
        String flag = "";
        HashMap<String, String> valueMap = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        Cursor cursor = null;
        try {
            valueMap.put("USER_ID", userId);
            valueMap.put("FPOIID", PoiFavoritesBo.getfPoiId());
            // With a single id, the IN list holds one quoted value.
            String SQL = fillPlaceholders(SQL_SELECT_BY_FPOI_IDS, valueMap);
            cursor = database.rawQuery(SQL);
            if (cursor.moveToNext()) {
                flag = cursor.getString(cursor.getColumnIndex("FLAG"));
            }
        } catch (Exception e) {
            flag = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 更新POI收藏的名称
     * 
     * 在不判断POI收藏状态情况下使用
     * 
     * @see PoiFavoritesBo
     * 
     * @param bo
     * @return
     */
    public boolean updateName(PoiFavoritesBo bo) {
        // Changes only NAME and LAST_UPDATE and leaves FLAG as it is, so a row in state 1 stays
        // marked synced.
        Boolean result = false;

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        ContentValues cvs = new ContentValues();
        String whereClause = "USER_ID = ? AND FPOIID IN (?)";
        String[] whereArgs = new String[] { userId, bo.getfPoiId() };

        try {
            cvs.put("NAME", bo.getName());
            cvs.put("LAST_UPDATE", String.valueOf(TimeUtils.getCurrentTimestamp()));
            result = database.update("POI_FAVORITES", cvs, whereClause, whereArgs);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 查询POI收藏的名称
     * 
     * 此方法封装查询过程，调用时注意处理null值
     * 
     * @see PoiFavoritesBo
     * 
     * @param lon
     * @param lat
     * @param poiId
     * @param fPoiId
     * @param userId
     * @return
     */
    public String queryNameByLocation(double lon, double lat, String poiId, String fPoiId, String userId) {
        // Returns null when userId is empty or when no matching row has a FLAG other than 3.
        String name = null;

        if (StringUtils.isEmpty(userId)) {
            return name;
        }

        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("USER_ID", userId);

        // A bit mask of which ids are given: a non-empty fPoiId sets 1 and a non-empty poiId sets
        // 2. For example, fPoiId "F1" with an empty poiId gives 1 and picks
        // SQL_SELECT_BY_FPOI_ID_AND_LOCATION, both ids give 3 and pick SQL_SELECT_BY_KEY, and
        // neither id gives 0 and picks the location query.
        final int BY_FPOIID = 0x1;
        final int BY_POIID = 0x2;
        final int BY_FPOIID_POIID = 0x3;

        int field = 0;
        
        if (!StringUtils.isEmpty(fPoiId)) {
            field |= BY_FPOIID;
            valueMap.put("FPOIID", fPoiId);
        }
        if (!StringUtils.isEmpty(poiId)) {
            field |= BY_POIID;
            valueMap.put("POIID", poiId);
        }

        // String.valueOf(double) gives the same text that insert stores, so the text equality on
        // LON and LAT can match.
        valueMap.put("LON", String.valueOf(lon));
        valueMap.put("LAT", String.valueOf(lat));

        String sql = null;

        switch (field) {
        case BY_FPOIID:
            sql = SQL_SELECT_BY_FPOI_ID_AND_LOCATION;
            break;
        case BY_POIID:
            sql = SQL_SELECT_BY_POI_ID_AND_LOCATION;
            break;
        case BY_FPOIID_POIID:
            sql = SQL_SELECT_BY_KEY;
            break;
        default:
            sql = SQL_SELECT_BY_LOCATION;
            break;
        }

        // The templates are chosen first and filled afterwards, so unused placeholders in the map
        // do no harm.
        sql = fillPlaceholders(sql, valueMap);

        Cursor cursor = null;

        List<PoiFavoritesBo> items = new ArrayList<PoiFavoritesBo>();

        PoiFavoritesBo bo;

        try {
            cursor = database.rawQuery(sql);

            // An exception while mapping a row ends the loop. The rows collected so far are still
            // searched for a name below.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bo = new PoiFavoritesBo();
                    bo.setfPoiId(cursor.getString(cursor.getColumnIndex("FPOIID")));
                    bo.setPoiId(cursor.getString(cursor.getColumnIndex("POIID")));
                    bo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    bo.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("LAST_UPDATE"))));
                    bo.setLon(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LON"))));
                    bo.setLat(Double.parseDouble(cursor.getString(cursor.getColumnIndex("LAT"))));
                    bo.setPhone(cursor.getString(cursor.getColumnIndex("PHONE")));
                    bo.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                    bo.setExplain(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
                    bo.setDealerCode(cursor.getString(cursor.getColumnIndex("DEALER_CODE")));
                    bo.setFlag(Integer.parseInt(cursor.getString(cursor.getColumnIndex("FLAG"))));
                    bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                    items.add(bo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Rows are searched in the order the query returned them, and the first one not flagged 3
        // gives the name.
        if (items.size() != 0) {
            int len = items.size();
            PoiFavoritesBo item;
            for (int i = 0; i < len; i++) {
                item = items.get(i);
                // 跳过已标记删除（FLAG为3）的收藏
                if (item != null && item.getFlag() != 3) {
                    name = item.getName();
                    break;
                }
            }
        }

        return name;
    }


    /**
     * 判断数据库中是否存在该条数据
     * 
     * @param poiId
     * @param fPoiId
     * @param lon
     * @param lat
     * @param userId
     * @return
     */
    public boolean existsAtLocation(String poiId, String fPoiId, double lon, double lat, String userId){
        // Returns false without querying unless poiId, fPoiId and userId are all non-empty.
        // SQL_SELECT_BY_KEY has no FLAG filter, so a row in state 3 still counts as existing, and
        // save then updates that row and does not insert a new one.
        boolean result = false;
        if (StringUtils.isEmpty(poiId) || StringUtils.isEmpty(fPoiId) || StringUtils.isEmpty(userId)){
            return result;
        }

        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("USER_ID", userId);
        valueMap.put("FPOIID", fPoiId);
        valueMap.put("POIID", poiId);
        valueMap.put("LON", String.valueOf(lon));
        valueMap.put("LAT", String.valueOf(lat));

        final String sql = fillPlaceholders(SQL_SELECT_BY_KEY, valueMap);

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql);
            if (cursor != null) {
                // Reads the cursor to the end. Any row at all makes the result true.
                while (cursor.moveToNext()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 根据fPoiId删除POI收藏
     * 
     * @see PoiFavoritesBo
     * 
     * @param userId
     * @param fPoiId
     * @return
     */
    public boolean deleteByFPoiId(String userId, String fPoiId) {
        // Unlike the list version, this takes one unescaped id and escapes it through
        // fillPlaceholders.
        boolean result = false;

        HashMap<String, String> valueMap = new HashMap<String, String>();
        userId = TextUtils.isEmpty(userId) ? "" : userId;

        try {
            valueMap.put("USER_ID", userId);
            valueMap.put("FPOIID", fPoiId);

            String SQL = fillPlaceholders(SQL_DELETE_BY_FPOI_ID, valueMap);

            result = database.execSql(SQL);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 将PoiFavoritesBo对象数据保存到数据库中，其中PoiFavoritesBo中PoiId和UserId必须存在
     * <p/>
     * 新增POI收藏时使用。 <br/>
     * 当该POI的主键poiId及fPoiId、经纬度和本人都相同时，视为收藏已存在，更新该POI收藏，否则新增该POI收藏
     * 
     * 
     * @see PoiFavoritesBo
     * @param item
     * @return
     */
    private boolean save(PoiFavoritesBo item) {
        // Returns false for a null item or when userId, poiId or fPoiId is still empty after the
        // fill-in below.
        boolean result = false;

        if (null != item) {
            // 没有userId的赋值
            if (StringUtils.isEmpty(item.getUserId())) {
                // The item is changed in place, so the caller's object keeps the user id that was
                // filled in.
                item.setUserId(AppConfigParam.getInstance().getUserId(context));
            }

            // 到此处userId，flag，poiId，fPoiId，如果还是空值，直接返回false
            if (StringUtils.isEmpty(item.getUserId()) || StringUtils.isEmpty(String.valueOf(item.getFlag()))
                    || StringUtils.isEmpty(item.getPoiId()) || StringUtils.isEmpty(item.getfPoiId())) {
                return result;
            }

            // The full key decides between the two paths: a new key inserts a row, and an existing
            // one at the same location is updated.
            if (!existsAtLocation(item.getPoiId(), item.getfPoiId(), item.getLon(), item.getLat(), item.getUserId())) {
                result = insert(item);
            } else {
                result = update(item);
            }
        }

        return result;
    }

    /**
     * 将PoiFavoritesBo对象数据保存到数据库中
     * 
     * 
     * @see PoiFavoritesBo
     * @param item
     * @return
     */
    private boolean insert(PoiFavoritesBo item) {
        // Returns false for a null item. Otherwise it returns whatever database.executeSql
        // reports.
        boolean result = false;

        if (null == item) {
            return result;
        }

        // 257：插入操作的字段集合
        HashMap<String, String> values = buildValues(item, 257);

        // Every value, including the new KEYID, is escaped by fillPlaceholders before it goes into
        // the statement.
        String SQL = fillPlaceholders(SQL_INSERT, values);

        result = database.executeSql(SQL);

        return result;
    }

    /**
     * 将PoiFavoritesBo对象更新到数据库中，其中PoiFavoritesBo中poiId及fPoiId必须存在
     * 
     * @see PoiFavoritesBo
     * @param item
     * @return
     */
    public boolean update(PoiFavoritesBo item) {
        // Requires poiId, fPoiId, userId and location to match an existing row. If none matches,
        // no row changes, and the result comes from database.runStatement.
        boolean result = false;

        if (null == item) {
            return result;
        }

        // 259：更新操作的字段集合
        HashMap<String, String> values = buildValues(item, 259);

        // The map from buildValues supplies both the SET values and the WHERE key, because the
        // template uses the same placeholders for both.
        String SQL = fillPlaceholders(SQL_UPDATE, values);

        // SQL_UPDATE matches on ids, user and location, so only the row at the item's location is
        // updated.
        result = database.runStatement(SQL);

        return result;
    }

    /**
     * Code 257 fills the insert set, including a new KEYID. Code 259 fills the update set, which
     * has the key columns but no KEYID. Any other code returns an empty map. Numbers are stored
     * with String.valueOf, so LON 116.4 becomes "116.4".
     */
    private HashMap<String, String> buildValues(PoiFavoritesBo item, int op) {
        HashMap<String, String> values = new HashMap<String, String>();

        switch (op) {
        case 257:
            values.put("KEYID", UUIDGenerator.getUUID());
            values.put("FPOIID", item.getfPoiId());
            values.put("POIID", item.getPoiId());
            values.put("NAME", item.getName());
            values.put("LAST_UPDATE", String.valueOf(item.getLastUpdate()));
            values.put("LON", String.valueOf(item.getLon()));
            values.put("LAT", String.valueOf(item.getLat()));
            values.put("PHONE", item.getPhone());
            values.put("ADDRESS", item.getAddress());
            values.put("EXPLAIN", item.getExplain());
            values.put("FLAG", String.valueOf(item.getFlag()));
            values.put("DEALER_CODE", item.getDealerCode());
            values.put("USER_ID", item.getUserId());
            break;

        case 259:
            values.put("NAME", item.getName());
            values.put("LAST_UPDATE", String.valueOf(item.getLastUpdate()));
            values.put("LON", String.valueOf(item.getLon()));
            values.put("LAT", String.valueOf(item.getLat()));
            values.put("PHONE", item.getPhone());
            values.put("ADDRESS", item.getAddress());
            values.put("EXPLAIN", item.getExplain());
            values.put("FLAG", String.valueOf(item.getFlag()));
            values.put("DEALER_CODE", item.getDealerCode());
            values.put("FPOIID", item.getfPoiId());
            values.put("POIID", item.getPoiId());
            values.put("USER_ID", item.getUserId());
            break;
        }

        return values;
    }

    /**
     * Returns null for a null date. Each call builds its own SimpleDateFormat, so no formatter is
     * shared between threads. An invalid template throws IllegalArgumentException.
     */
    public static String formatDate(Date date, String template) {
        if (null == date) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(template);

        return dateFormat.format(date);
    }

    /**
     * Doubles each single quote so that the value stays inside a quoted SQL literal, for example
     * O'Neil becomes O''Neil. A null value stays null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Escapes every value into a new map, so the caller's map is left unchanged. The escaped copy
     * is then passed to SQLTool for placeholder substitution.
     */
    private static String fillPlaceholders(String sql, HashMap<String, String> values) {
        HashMap<String, String> quoted = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            quoted.put(entry.getKey(), sqlText(entry.getValue()));
        }
        return SQLTool.replacePlaceholders(sql, quoted);
    }

}
