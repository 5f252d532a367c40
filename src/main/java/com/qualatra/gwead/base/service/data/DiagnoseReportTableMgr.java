/*
 * Stores, lists and deletes diagnosis reports in MESSAGE_DIAGNOSIS_REPORT. getLastReport returns
 * the report with the highest CHECK_TIME for the user and vin held in AppConfigParam.
 * findByUserAndVin takes both as arguments and lists every match, newest CHECK_TIME first.
 * Statements are fixed templates whose @NAME@ tokens SQLTool.replacePlaceholders fills from maps
 * of quote-escaped values. saveReport inserts beans that pass isSatisfy, giving each a new UUID
 * KEYID without checking for an existing row.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  功能描述: MESSAGE_DIAGNOSIS_REPORT表操作类<br>
 *
 */
public class DiagnoseReportTableMgr {
    /**
     * Shared handle from DatabaseManager.getInstance, set once in the constructor.
     */
    private DatabaseManager databaseManager;
    private Context context;
    /**
     * Each value is single-quoted in the template, so buildParams escapes it first.
     */
    private final String insertSql = "INSERT INTO MESSAGE_DIAGNOSIS_REPORT(KEYID,REPORT_ID,SEND_TIME,CHECK_RESULT,CHECK_TIME,SCORE,LEVEL,USER_ID,VIN) VALUES ('@KEYID@','@REPORT_ID@','@SEND_TIME@','@CHECK_RESULT@','@CHECK_TIME@','@SCORE@','@LEVEL@','@USER_ID@','@VIN@')";
    /**
     * Lists one user's reports for one vin, newest CHECK_TIME first.
     */
    private final String selectByUserAndVinSql = "SELECT * FROM MESSAGE_DIAGNOSIS_REPORT WHERE USER_ID ='@USER_ID@' AND VIN = '@VIN@' ORDER BY CHECK_TIME DESC";
    private final String deleteByReportIdSql = "DELETE FROM MESSAGE_DIAGNOSIS_REPORT WHERE REPORT_ID = '@REPORT_ID@'";
    /**
     * The deleteByReportId method fills this template.
     */
    private final String deleteByReportIdDupSql = "DELETE FROM MESSAGE_DIAGNOSIS_REPORT WHERE REPORT_ID = '@REPORT_ID@'";
    /**
     * The inner MAX is limited to the same user and vin. A row is returned only when its CHECK_TIME
     * equals the highest time among that user's reports for that vin.
     */
    public static String selectLatestSql = "SELECT * FROM MESSAGE_DIAGNOSIS_REPORT WHERE USER_ID = '@USER_ID@' AND VIN = '@VIN@' AND CHECK_TIME=(SELECT MAX(R.CHECK_TIME) FROM MESSAGE_DIAGNOSIS_REPORT R WHERE R.USER_ID = MESSAGE_DIAGNOSIS_REPORT.USER_ID AND R.VIN = MESSAGE_DIAGNOSIS_REPORT.VIN)";

    /**
     * The context is kept for AppConfigParam lookups of the current user id and vin in
     * getLastReport.
     */
    public DiagnoseReportTableMgr(Context mContext) {
        this.context = mContext;
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    public DiagnoseReportBo getLastReport() {
        // Stays null unless the query returns at least one row.
        DiagnoseReportBo bo = null;
        HashMap<String, String> param = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        // A missing user id or vin becomes an empty string so both tokens still get string values.
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }

        String vin = AppConfigParam.getInstance().getVin(context);
        if (StringUtils.isEmpty(vin)) {
            vin = "";
        }
        param.put("USER_ID", escapeSqlValue(userId));
        param.put("VIN", escapeSqlValue(vin));

        // Both values are escaped before they are placed into the outer WHERE clause of the
        // latest-report query.
        String sql = SQLTool.replacePlaceholders(selectLatestSql, param);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);
            // Several reports can share the top CHECK_TIME; each row overwrites the same bean, so
            // the last row read is returned.
            while (cursor.moveToNext()) {
                if (bo == null) {
                    bo = new DiagnoseReportBo();
                }
                bo.setReportId(cursor.getString(cursor.getColumnIndex("REPORT_ID")));
                bo.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
                bo.setCheckResult(cursor.getString(cursor.getColumnIndex("CHECK_RESULT")));
                bo.setCheckTime(cursor.getString(cursor.getColumnIndex("CHECK_TIME")));
                bo.setScore(cursor.getString(cursor.getColumnIndex("SCORE")));
                bo.setLevel(cursor.getString(cursor.getColumnIndex("LEVEL")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
            }
        } catch (Exception ex) {
        } finally {
            // The cursor is closed in finally; the empty catch means a failure returns whatever bo
            // holds at that moment, null if no row was read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bo;
    }

    /**
     * 根据reportId删除诊断报告
     *
     * @param reportId
     */
    public boolean deleteByReportId(String reportId) {
        // A null or empty id returns false before any SQL is built.
        if (StringUtils.isEmpty(reportId)) {
            return false;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("REPORT_ID", escapeSqlValue(reportId));
        boolean result = false;
        try {
            String sql = SQLTool.replacePlaceholders(this.deleteByReportIdDupSql, param);
            // The result is runSql's answer; an exception is swallowed and leaves false.
            result = this.databaseManager.runSql(sql);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 根据传入用户名和vin进行查询诊断报告
     *
     * @param userName
     * @param vin
     */
    public List<DiagnoseReportBo> findByUserAndVin(String userName, String vin) {
        // No empty-argument check; null arguments go into the map as null.
        List<DiagnoseReportBo> result = new ArrayList<DiagnoseReportBo>();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("USER_ID", escapeSqlValue(userName));
        paramMap.put("VIN", escapeSqlValue(vin));
        String sql = SQLTool.replacePlaceholders(this.selectByUserAndVinSql, paramMap);
        // A null cursor from rawQueryAlt yields an empty list.
        Cursor cursor = this.databaseManager.rawQueryAlt(sql);
        if (cursor != null) {
            // Column names are fetched once and reused by fillFromCursor for every row.
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                DiagnoseReportBo bo = new DiagnoseReportBo();
                this.fillFromCursor(bo, columns, cursor);
                result.add(bo);
            }
            // Closed only on this path; an exception while reading rows propagates to the caller.
            cursor.close();
        }
        return result;
    }

    /**
     * 保存诊断报告
     * 将其插入到MESSAGE_DIAGNOSIS_REPORT表中
     *
     * @param bo
     */
    public boolean saveReport(DiagnoseReportBo bo) {
        boolean result = false;
        // Beans that fail isSatisfy are not inserted and false is returned.
        if (bo != null && bo.isSatisfy()) {
            // A new UUID per insert, so saving the same bean twice stores two rows.
            String keyid = UUIDGenerator.getUUID();
            String sql = SQLTool.replacePlaceholders(this.insertSql, this.buildParams(bo, keyid));
            result = this.databaseManager.executeSql(sql);
        }
        return result;
    }

    /**
     * 生成插入语句参数
     *
     * @param bo
     * @param keyid
     */
    private HashMap<String, String> buildParams(DiagnoseReportBo bo, String keyid) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The generated key goes in unescaped, and only when non-empty.
        if (!StringUtils.isEmpty(keyid))
            paramMap.put("KEYID", keyid);
        // A null getter result stays null in the map.
        paramMap.put("REPORT_ID", escapeSqlValue(bo.getReportId()));
        paramMap.put("SEND_TIME", escapeSqlValue(bo.getSendTime()));
        paramMap.put("CHECK_RESULT", escapeSqlValue(bo.getCheckResult()));
        paramMap.put("CHECK_TIME", escapeSqlValue(bo.getCheckTime()));
        paramMap.put("SCORE", escapeSqlValue(bo.getScore()));
        paramMap.put("LEVEL", escapeSqlValue(bo.getLevel()));
        paramMap.put("USER_ID", escapeSqlValue(bo.getUserId()));
        paramMap.put("VIN", escapeSqlValue(bo.getVin()));
        return paramMap;
    }

    private void fillFromCursor(DiagnoseReportBo bo, String columns[], Cursor cursor) {
        // Copies each column's text into the bean by name; KEYID has no setter branch and is
        // skipped.
        for (String column : columns) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
            if ("REPORT_ID".equals(column)) {
                bo.setReportId(value);
            } else if ("SEND_TIME".equals(column)) {
                bo.setSendTime(value);
            } else if ("CHECK_RESULT".equals(column)) {
                bo.setCheckResult(value);
            } else if ("CHECK_TIME".equals(column)) {
                bo.setCheckTime(value);
            } else if ("SCORE".equals(column)) {
                bo.setScore(value);
            } else if ("LEVEL".equals(column)) {
                bo.setLevel(value);
            } else if ("USER_ID".equals(column)) {
                bo.setUserId(value);
            } else if ("VIN".equals(column)) {
                bo.setVin(value);
            }
        }
    }

    /**
     * Doubles single quotes so "it's" becomes "it''s"; null passes through unchanged.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
