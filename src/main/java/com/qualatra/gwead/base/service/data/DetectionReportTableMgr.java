/*
 * Reads, inserts and deletes rows of MESSAGE_DETECTION_REPORT that belong to one user. Every
 * statement is a fixed SQL template whose @NAME@ tokens SQLTool.replacePlaceholders fills from a
 * map keyed by the same NAME. Text values first pass through escapeSqlValue, which doubles single
 * quotes so each value stays inside its quoted literal. getDetectionReportList, deleteAll and
 * deleteByMessageId take the user id from AppConfigParam. saveReport uses the bean's user id,
 * falling back to the configured one, and calls findByUserAndMessageId before insertReport so that
 * it inserts only when no row has that user and message id.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.DetectionReportBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  功能描述: MESSAGE_DETECTION_REPORT表操作类<br>
 *
 */
public class DetectionReportTableMgr {
    /**
     * Shared handle from DatabaseManager.getInstance, set once in the constructor and used by
     * every query and statement here.
     */
    private           DatabaseManager databaseManager;
    private           Context         context;
    /**
     * KEYID is filled with a generated UUID and the other tokens with escaped bean values; each
     * value sits between single quotes, so it must arrive with its quotes already doubled.
     */
    private final           String   insertSql               = "INSERT INTO MESSAGE_DETECTION_REPORT(KEYID,MESSAGE_KEYID,SITECODE,WTSNO,FC,SEND_TIME,VIN,USER_ID) VALUES ('@KEYID@','@MESSAGE_KEYID@','@SITECODE@','@WTSNO@','@FC@','@SEND_TIME@','@VIN@','@USER_ID@')";
    /**
     * Lists one user's reports, highest SEND_TIME first.
     */
    private static            String selectAllSql            = "SELECT * FROM MESSAGE_DETECTION_REPORT WHERE USER_ID = '@USER_ID@' ORDER BY SEND_TIME DESC";
    /**
     * Matches one user's row for one message id; saveReport relies on it for its duplicate check.
     */
    private static            String selectByMessageIdSql    = "SELECT * FROM MESSAGE_DETECTION_REPORT WHERE USER_ID = '@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";
    /**
     * Both delete templates filter on USER_ID, so rows of other users are never removed by this
     * class.
     */
    private static            String deleteAllSql            = "DELETE FROM MESSAGE_DETECTION_REPORT WHERE USER_ID ='@USER_ID@'";
    private static            String deleteByMessageIdSql   = "DELETE FROM MESSAGE_DETECTION_REPORT WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";

    /**
     * The context is kept because each user-scoped method asks AppConfigParam for the current user
     * id with it.
     */
    public DetectionReportTableMgr(Context mContext) {
        this.context = mContext;
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * 获取当前用户的所有检测报告
     */
    public List<DetectionReportBo> getDetectionReportList() {
        // The list starts empty and is returned as is when the query yields no rows or fails
        // before the first row.
        List<DetectionReportBo> result = new ArrayList<DetectionReportBo>();
        HashMap<String, String> param = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        // A missing user id becomes an empty string so the map still holds a string for the
        // USER_ID token.
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        param.put("USER_ID", escapeSqlValue(userId));

        // For user id O'Neil the filled statement reads WHERE USER_ID = 'O''Neil', keeping the
        // quote inside the literal.
        String sql = SQLTool.replacePlaceholders(selectAllSql, param);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);
            // Columns are looked up by name, so their order in the table does not matter; KEYID is
            // not copied into the bean.
            while (cursor.moveToNext()) {
                DetectionReportBo bo = new DetectionReportBo();
                bo.setMessageId(cursor.getString(cursor.getColumnIndex("MESSAGE_KEYID")));
                bo.setSiteCode(cursor.getString(cursor.getColumnIndex("SITECODE")));
                bo.setWtsNo(cursor.getString(cursor.getColumnIndex("WTSNO")));
                bo.setFc(cursor.getString(cursor.getColumnIndex("FC")));
                bo.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
                bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                result.add(bo);
            }
        } catch (Exception ex) {
        } finally {
            // Closing in finally releases the cursor on both paths; the empty catch means a
            // failure partway returns only the rows added before it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 删除当前用户的所有检测报告
     */
    public boolean deleteAll() {
        HashMap<String, String> param = new HashMap<String, String>();
        // Same empty-string fallback as in getDetectionReportList, so the delete targets USER_ID =
        // ''.
        String userId = AppConfigParam.getInstance().getUserId(context);
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }

        boolean result = false;
        try {
            param.put("USER_ID", escapeSqlValue(userId));
            String sql = SQLTool.replacePlaceholders(deleteAllSql, param);
            // The result is whatever execSql reports; an exception while building or running the
            // statement leaves it false.
            result = databaseManager.execSql(sql);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * 根据MESSAGE_KEYID删除检测报告
     */
    public boolean deleteByMessageId(String messaageKeyid) {
        boolean result = false;
        // A null or empty message id returns false without touching the database.
        if (!StringUtils.isEmpty(messaageKeyid)) {
            HashMap<String, String> param = new HashMap<String, String>();
            String userId = AppConfigParam.getInstance().getUserId(context);
            if (StringUtils.isEmpty(userId)) {
                userId = "";
            }

            try {
                param.put("USER_ID", escapeSqlValue(userId));
                // Both values are escaped, so a message id containing a quote still matches
                // exactly.
                param.put("MESSAGE_KEYID", escapeSqlValue(messaageKeyid));
                String sql = SQLTool.replacePlaceholders(deleteByMessageIdSql, param);
                result = databaseManager.execSql(sql);
            } catch (Exception ex) {
            }
        }

        return result;
    }

    /**
     * 保存检测报告（已存在时不重复插入）
     *
     * @param bo
     */
    public boolean saveReport(DetectionReportBo bo) {
        boolean result = false;
        if (bo != null) {
            // This writes the configured user id into the caller's bean, so the caller sees the
            // change after the call.
            if (StringUtils.isEmpty(bo.getUserId())) {
                bo.setUserId(AppConfigParam.getInstance().getUserId(context));
            }
            // User id and message id together form the duplicate key, so a save without either one
            // is refused.
            if (StringUtils.isEmpty(bo.getUserId()) || StringUtils.isEmpty(bo.getMessageId())) {
                return false;
            }
            // Saving message M1 twice for user U: the first call finds nothing and inserts, the
            // second finds the row and returns false.
            DetectionReportBo temp = findByUserAndMessageId(bo.getUserId(), bo.getMessageId());
            // findByUserAndMessageId also returns null when its query throws, so a failed lookup
            // still leads to an insert attempt.
            if (temp == null) {
                return insertReport(bo);
            }
        }

        // Reached only for a null bean or an existing row, both giving false.
        return result;
    }


    /**
     * 插入检测报告
     *
     * @param bo
     */
    private boolean insertReport(DetectionReportBo bo) {
        if (bo == null)
            return false;
        // A new UUID is made for every insert, so the row key never comes from the bean.
        String keyid = UUIDGenerator.getUUID();
        String sql = SQLTool.replacePlaceholders(this.insertSql, this.buildParams(bo, keyid));
        boolean result = this.databaseManager.executeSql(sql);
        return result;
    }

    /**
     * 生成插入语句参数
     *
     * @param bo
     * @param keyid
     */
    private HashMap<String, String> buildParams(DetectionReportBo bo, String keyid) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The generated key is used unescaped; only non-empty keys are put into the map.
        if (!StringUtils.isEmpty(keyid))
            paramMap.put("KEYID", keyid);
        // Each bean value is escaped before substitution; a null getter result stays null in the
        // map.
        paramMap.put("MESSAGE_KEYID", escapeSqlValue(bo.getMessageId()));
        paramMap.put("SITECODE", escapeSqlValue(bo.getSiteCode()));
        paramMap.put("WTSNO", escapeSqlValue(bo.getWtsNo()));
        paramMap.put("FC", escapeSqlValue(bo.getFc()));
        paramMap.put("SEND_TIME", escapeSqlValue(bo.getSendTime()));
        paramMap.put("VIN", escapeSqlValue(bo.getVin()));
        paramMap.put("USER_ID", escapeSqlValue(bo.getUserId()));
        return paramMap;
    }

    /**
     * 根据用户ID和MESSAGE_KEYID查询
     *
     * @param userId
     * @param messageKeyId
     */
    public DetectionReportBo findByUserAndMessageId(String userId, String messageKeyId) {
        // Empty arguments return null at once, before any query is built.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(messageKeyId)) {
            return null;
        }

        DetectionReportBo bo = null;
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("USER_ID", escapeSqlValue(userId));
        paramMap.put("MESSAGE_KEYID", escapeSqlValue(messageKeyId));
        String sql = SQLTool.replacePlaceholders(selectByMessageIdSql, paramMap);
        Cursor cursor = null;
        try {
            // rawQueryAlt's result is checked for null, so a missing cursor just gives a null
            // result.
            cursor = databaseManager.rawQueryAlt(sql);
            if (cursor != null) {
                // Column names are read once and each row is matched by name; columns not listed
                // below, such as KEYID, are skipped.
                String[] columns = cursor.getColumnNames();
                DetectionReportBo found = null;
                // All rows write into the same bean, so if several rows match, values from later
                // rows overwrite earlier ones.
                while (cursor.moveToNext()) {
                    if (found == null) {
                        found = new DetectionReportBo();
                    }
                    for (String column : columns) {
                        // The names come from the cursor itself, so getColumnIndexOrThrow finds
                        // each one.
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
                        if ("MESSAGE_KEYID".equals(column)) {
                            found.setMessageId(value);
                        } else if ("SITECODE".equals(column)) {
                            found.setSiteCode(value);
                        } else if ("WTSNO".equals(column)) {
                            found.setWtsNo(value);
                        } else if ("FC".equals(column)) {
                            found.setFc(value);
                        } else if ("SEND_TIME".equals(column)) {
                            found.setSendTime(value);
                        } else if ("VIN".equals(column)) {
                            found.setVin(value);
                        } else if ("USER_ID".equals(column)) {
                            found.setUserId(value);
                        }
                    }
                }
                // 只有全部行读取成功后才返回结果
                bo = found;
            }
        } catch (Exception e) {
            // On an exception bo keeps its null value, because found is assigned to it only after
            // every row has been read.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bo;
    }

    /**
     * Doubles each single quote, as SQL requires inside a quoted literal: "it's" becomes "it''s";
     * null passes through as null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
