/*
 * Stores and reads per-user call evaluation records in the MESSAGE_EVALUATE_INFO table of the
 * app's local database. Each statement is a SQL template whose quoted @NAME@ markers are filled by
 * SQLTool.replacePlaceholders from a map of values passed through escapeLiteral. Every statement
 * is limited to one user id, usually the one AppConfigParam returns for the stored context. save
 * first calls findByMessageId with the record's user id and message id, then either inserts a new
 * row or updates the existing one, so saving the same message again updates its row instead of
 * adding another. The readers turn cursor rows into EvaluateCccBo objects and always close the
 * cursor; failures come back as an empty or partial list, null or false instead of being thrown.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateCccTableMgr {
    /**
     * Read templates. The single quotes around each marker are what make the substituted value a
     * SQL string literal, which is why every value must be escaped first.
     */
    private static String selectAllSql = "SELECT * FROM MESSAGE_EVALUATE_INFO WHERE USER_ID = '@USER_ID@' ORDER BY CALL_TIME DESC";
    private static String selectBySiteWtsFcSql = "SELECT * FROM MESSAGE_EVALUATE_INFO WHERE USER_ID = '@USER_ID@' AND SITECODE = '@SITECODE@' AND WTSNO = '@WTSNO@' AND FC = '@FC@'";  
    private static String selectByMessageSql = "SELECT * FROM MESSAGE_EVALUATE_INFO WHERE USER_ID = '@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";  
    
    /**
     * Delete templates, always limited to one USER_ID so one user's rows never touch another's.
     */
    private static String deleteAllSql = "DELETE FROM MESSAGE_EVALUATE_INFO WHERE USER_ID ='@USER_ID@'";
    private static String deleteByMessageSql = "DELETE FROM MESSAGE_EVALUATE_INFO WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";
    
    private DatabaseManager dbManager;
    private Context context;
    
    /**
     * The column list and the markers line up one to one with the keys buildParams puts in its
     * map; KEYID takes a fresh UUID on each insert.
     */
    private final String insertSql = "INSERT INTO MESSAGE_EVALUATE_INFO(KEYID,MESSAGE_KEYID,CALL_ID,EVALUATE,CALL_TYPE,CALL_MODEL,ARTICLE,CONTENT,CALL_TIME,SITECODE,WTSNO,FC,V_TYPE,VIN,USER_ID) VALUES ('@KEYID@','@MESSAGE_KEYID@','@CALL_ID@','@EVALUATE@','@CALL_TYPE@','@CALL_MODEL@','@ARTICLE@','@CONTENT@','@CALL_TIME@','@SITECODE@','@WTSNO@','@FC@','@V_TYPE@','@VIN@','@USER_ID@')";
    
    /**
     * An update rewrites only EVALUATE, ARTICLE and CONTENT; call details, site code, VIN and the
     * other columns keep the values written at insert time.
     */
    private final String updateSql = "UPDATE MESSAGE_EVALUATE_INFO SET EVALUATE='@EVALUATE@',ARTICLE='@ARTICLE@',CONTENT='@CONTENT@'WHERE MESSAGE_KEYID='@MESSAGE_KEYID@' AND USER_ID ='@USER_ID@'";
    /**
     * The context is kept because every method asks AppConfigParam for the current user id through
     * it, rather than caching the id once.
     */
    public EvaluateCccTableMgr(Context context){
        this.context = context;
        dbManager = DatabaseManager.getInstance(context);
    }
    
    /**
     * Returns all of the current user's rows, newest CALL_TIME first as the database orders that
     * column, each mapped field by field into a new EvaluateCccBo.
     */
    public List<EvaluateCccBo> getEvaluateCccList() {
        List<EvaluateCccBo> evaluateList = new ArrayList<EvaluateCccBo>();
        HashMap<String, String> sqlParams = new HashMap<String, String>();
        String userId  = AppConfigParam.getInstance().getUserId(context);
        // An empty or null user id becomes "", so the query then matches only rows stored with an
        // empty USER_ID.
        sqlParams.put("USER_ID", escapeLiteral(StringUtils.isEmpty(userId) ? "" : userId));
        String sql = SQLTool.replacePlaceholders(selectAllSql, sqlParams);
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery(sql);
            EvaluateCccBo evaluate;
            // Column indexes are looked up by name on every row, so the mapping does not depend on
            // the table's column order.
            while (cursor.moveToNext()) {
                evaluate = new EvaluateCccBo();
                evaluate.setMessageId(cursor.getString(cursor.getColumnIndex("MESSAGE_KEYID")));
                evaluate.setCallId(cursor.getString(cursor.getColumnIndex("CALL_ID")));
                evaluate.setEvaluate(cursor.getString(cursor.getColumnIndex("EVALUATE")));
                evaluate.setCallType(cursor.getString(cursor.getColumnIndex("CALL_TYPE")));
                evaluate.setCallModel(cursor.getString(cursor.getColumnIndex("CALL_MODEL")));
                evaluate.setArticle(cursor.getString(cursor.getColumnIndex("ARTICLE")));
                evaluate.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                evaluate.setCallTime(cursor.getString(cursor.getColumnIndex("CALL_TIME")));
                evaluate.setSiteCode(cursor.getString(cursor.getColumnIndex("SITECODE")));
                evaluate.setWtsNo(cursor.getString(cursor.getColumnIndex("WTSNO")));
                evaluate.setFc(cursor.getString(cursor.getColumnIndex("FC")));
                evaluate.setvType(cursor.getString(cursor.getColumnIndex("V_TYPE")));
                evaluate.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
                evaluate.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                evaluateList.add(evaluate);
            }
            return evaluateList;
        } catch (Exception e) {
            // Any exception, including a null cursor, lands here and returns whatever rows were
            // added before it, possibly none.
            return evaluateList;
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * 删除当前用户的所有表记录
     * @return
     */
    public boolean deleteAll() {
        // Returns the boolean from execSql, or false when building or running the statement
        // throws.
        boolean isSuccess = false;
        HashMap<String, String> sqlParams = new HashMap<String, String>();
        String userId  = AppConfigParam.getInstance().getUserId(context);
        userId = (StringUtils.isEmpty(userId) ? "" : userId);
        try {
            sqlParams.put("USER_ID", escapeLiteral(userId));
            String deleteSql = SQLTool.replacePlaceholders(deleteAllSql, sqlParams);
            isSuccess = dbManager.execSql(deleteSql);
        } catch (Exception e) {
        }
        return isSuccess;
    }
    
    /**
     * 根据消息ID删除表记录
     * @return
     */
    public boolean deleteByMessageId(String messageId) {
        boolean isSuccess = false;
        // An empty or null message id returns false without touching the database.
        if(!StringUtils.isEmpty(messageId)){
            HashMap<String, String> sqlParams = new HashMap<String, String>();
            String userId  = AppConfigParam.getInstance().getUserId(context);
            userId = (StringUtils.isEmpty(userId) ? "" : userId);
            try {
                sqlParams.put("USER_ID", escapeLiteral(userId));
                sqlParams.put("MESSAGE_KEYID", escapeLiteral(messageId));
                String deleteSql = SQLTool.replacePlaceholders(deleteByMessageSql, sqlParams);
                isSuccess = dbManager.execSql(deleteSql);
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }
    
    /**
     * 保存或更新表
     * 
     * @param ccc
     * @return
     */
    public boolean save(EvaluateCccBo ccc) {
        // Returns false for a null record, for a record whose user id cannot be found, or for one
        // without a message id.
        boolean isSuccess = false;
        if (ccc != null) {
            if (StringUtils.isEmpty(ccc.getUserId())) {
                // Fills a missing user id from the app configuration; this changes the caller's
                // object as well as the stored row.
                ccc.setUserId(AppConfigParam.getInstance().getUserId(context));
            }
            if (StringUtils.isEmpty(ccc.getUserId()) || StringUtils.isEmpty(ccc.getMessageId())) {
                isSuccess = false;
            } else {
                // The lookup picks the path: no existing row for this user and message means
                // insert, otherwise update.
                EvaluateCccBo rtnevaluateCccBo = findByMessageId(ccc.getUserId(), ccc.getMessageId());
                if (rtnevaluateCccBo == null) {
                    isSuccess = insertEvaluate(ccc);
                } else {
                    isSuccess = updateEvaluate(ccc);
                }
            }
        }
        return isSuccess;
    }
    /**
     * 更新评价数据ccc
     * @param bo
     * @return
     */
    private boolean updateEvaluate(EvaluateCccBo bo){
        // Filters the update by the user id from the app configuration, not by bo.getUserId();
        // when save has just filled the id from the configuration, the two are the same.
        boolean isSuccess = false;
        if (bo != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            String userId  = AppConfigParam.getInstance().getUserId(context);
            userId = (StringUtils.isEmpty(userId) ? "" : userId);
            // Null fields stay null after escaping and are handed to replacePlaceholders as null.
            param.put("EVALUATE",escapeLiteral(bo.getEvaluate()));
            param.put("ARTICLE",escapeLiteral(bo.getArticle()));
            param.put("CONTENT",escapeLiteral(bo.getContent()));  
            
            param.put("MESSAGE_KEYID",escapeLiteral(bo.getMessageId()));
            param.put("USER_ID",escapeLiteral(userId));

            String sql = SQLTool.replacePlaceholders(updateSql, param);
            // The result is the boolean returned by runStatement; this method catches no
            // exceptions, so one raised there reaches the caller of save.
            isSuccess = dbManager.runStatement(sql); 
        }
        return isSuccess;
    }
    /**
     * 插入评价数据ccc
     * @param bo
     * @return
     */
    private boolean insertEvaluate(EvaluateCccBo bo){
        boolean isSuccess = false;
        // Repeats the user id and message id checks from save, so a direct call with incomplete
        // data returns false instead of writing a row.
        if (bo != null && !StringUtils.isEmpty(bo.getUserId()) && !StringUtils.isEmpty(bo.getMessageId())) {
            // A new UUID for each insert gives the row its KEYID; callers find rows by message id,
            // never by this key.
            String keyId = UUIDGenerator.getUUID();
            HashMap<String, String> params = buildParams(bo, keyId);
            String sql = SQLTool.replacePlaceholders(insertSql ,params);
            isSuccess = dbManager.executeSql(sql);
        }
        return isSuccess;
    }
    
    /**
     * 构建插入语句的参数
     * @param bo
     * @param keyId
     * @return
     */
    private HashMap<String, String> buildParams(EvaluateCccBo bo, String keyId) {
        HashMap<String, String> params = new HashMap<String, String>();
        
        // With an empty keyId no KEYID entry is put, leaving @KEYID@ for replacePlaceholders to
        // handle with no value in the map.
        if (!StringUtils.isEmpty(keyId)) {
            params.put("KEYID", escapeLiteral(keyId));
        }
        params.put("MESSAGE_KEYID", escapeLiteral(bo.getMessageId()));
        params.put("CALL_ID", escapeLiteral(bo.getCallId()));
        params.put("EVALUATE", escapeLiteral(bo.getEvaluate()));
        params.put("CALL_TYPE", escapeLiteral(bo.getCallType()));
        params.put("CALL_MODEL", escapeLiteral(bo.getCallModel()));
        params.put("ARTICLE", escapeLiteral(bo.getArticle()));
        params.put("CONTENT", escapeLiteral(bo.getContent()));
        params.put("CALL_TIME", escapeLiteral(bo.getCallTime()));
        params.put("SITECODE", escapeLiteral(bo.getSiteCode()));
        params.put("WTSNO", escapeLiteral(bo.getWtsNo()));
        params.put("FC", escapeLiteral(bo.getFc()));
        params.put("V_TYPE", escapeLiteral(bo.getvType()));
        params.put("VIN", escapeLiteral(bo.getVin()));
        // The row is tagged with the record's own user id, which save has already filled in when
        // it was missing.
        params.put("USER_ID", escapeLiteral(bo.getUserId()));
        
        return params;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value
     * @return
     */
    private static String escapeLiteral(String value) {
        // Doubles each single quote so the value stays inside its quoted literal; for example it's
        // becomes it''s, which SQL reads back as it's. Null stays null.
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * 通过sitecode,wtsno,fc从本地数据库中查找ccc数据
     * @param userId
     * @param siteCode
     * @param wtsNo
     * @param fc
     * @return
     */
    public EvaluateCccBo findBySiteWtsFc(String userId,String siteCode,String wtsNo,String fc){
        EvaluateCccBo rtnClearCallBo = null;
        String sql = null;
        // Returns null without querying when any of the four keys is empty or null.
        if(!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(siteCode) && !StringUtils.isEmpty(wtsNo) && !StringUtils.isEmpty(fc)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("USER_ID", escapeLiteral(userId));
            params.put("SITECODE", escapeLiteral(siteCode));
            params.put("WTSNO", escapeLiteral(wtsNo));
            params.put("FC", escapeLiteral(fc));
            sql = SQLTool.replacePlaceholders(selectBySiteWtsFcSql, params);
        }else{
            return null;
        }
        Cursor c = null;
        try{
            c = dbManager.rawQueryAlt(sql);
            // A null cursor skips the loop and the method returns null.
            if (c != null) {
                String[] columnList = c.getColumnNames();
                // If several rows match, the same object is reused and each row overwrites its
                // fields, so the result holds the last row's values; with no rows the result stays
                // null.
                while (c.moveToNext()) {
                    if (rtnClearCallBo == null) {
                        rtnClearCallBo = new EvaluateCccBo();
                    }
                    // Columns not in this chain, such as KEYID, are read but ignored.
                    for (String column : columnList) {
                        String value = c.getString(c.getColumnIndexOrThrow(column));
                        if ("MESSAGE_KEYID".equals(column)) {
                            rtnClearCallBo.setMessageId(value);
                        }else if("CALL_ID".equals(column)) {
                            rtnClearCallBo.setCallId(value);
                        }else if("EVALUATE".equals(column)) {
                            rtnClearCallBo.setEvaluate(value);
                        }else if("CALL_TYPE".equals(column)) {
                            rtnClearCallBo.setCallType(value);
                        }else if("CALL_MODEL".equals(column)) {
                            rtnClearCallBo.setCallModel(value);
                        }else if("ARTICLE".equals(column)) {
                            rtnClearCallBo.setArticle(value);
                        }else if("CONTENT".equals(column)) {
                            rtnClearCallBo.setContent(value);
                        }else if("CALL_TIME".equals(column)) {
                            rtnClearCallBo.setCallTime(value);
                        }else if("SITECODE".equals(column)) {
                            rtnClearCallBo.setSiteCode(value);
                        }else if("WTSNO".equals(column)) {
                            rtnClearCallBo.setWtsNo(value);
                        }else if("FC".equals(column)) {
                            rtnClearCallBo.setFc(value);
                        }else if("V_TYPE".equals(column)) {
                            rtnClearCallBo.setvType(value);
                        }else if("VIN".equals(column)) {
                            rtnClearCallBo.setVin(value);
                        }else if("USER_ID".equals(column)) {
                            rtnClearCallBo.setUserId(value);
                        }
                    }                 
                }
            }

        }catch(Exception e){
            e.printStackTrace();
            // 读取失败时不返回部分读取的数据
            rtnClearCallBo = null;
        }finally{
            if (c != null) {
                c.close();
            }
        }
        
        // Null means no match, bad input or a failed read.
        return rtnClearCallBo;
    }
    
    /**
     * 通过messageId从本地数据库中查找ccc数据
     * @param userId
     * @param messageId
     * @return
     */
    public EvaluateCccBo findByMessageId(String userId,String messageId){
        // Works the same way as findBySiteWtsFc but matches on user id and message id; save relies
        // on a null result here to choose insert over update.
        EvaluateCccBo rtnEvaluateCccBo = null;
        String sql = null;
        // An empty user id or message id returns null, which save never reaches because it checks
        // both first.
        if(!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(messageId)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("USER_ID", escapeLiteral(userId));
            params.put("MESSAGE_KEYID", escapeLiteral(messageId));
            sql = SQLTool.replacePlaceholders(selectByMessageSql, params);
        }else{
            return null;
        }
        Cursor c = null;
        try{
            c = dbManager.rawQueryAlt(sql);
            if (c != null) {
                String[] columnList = c.getColumnNames();
                // Several matching rows collapse into one object holding the last row's values; no
                // rows leave the result null.
                while (c.moveToNext()) {
                    if (rtnEvaluateCccBo == null) {
                        rtnEvaluateCccBo = new EvaluateCccBo();
                    }
                    // KEYID and any column not listed below are skipped.
                    for (String column : columnList) {
                        String value = c.getString(c.getColumnIndexOrThrow(column));
                        if ("MESSAGE_KEYID".equals(column)) {
                            rtnEvaluateCccBo.setMessageId(value);
                        }else if("CALL_ID".equals(column)) {
                            rtnEvaluateCccBo.setCallId(value);
                        }else if("EVALUATE".equals(column)) {
                            rtnEvaluateCccBo.setEvaluate(value);
                        }else if("CALL_TYPE".equals(column)) {
                            rtnEvaluateCccBo.setCallType(value);
                        }else if("CALL_MODEL".equals(column)) {
                            rtnEvaluateCccBo.setCallModel(value);
                        }else if("ARTICLE".equals(column)) {
                            rtnEvaluateCccBo.setArticle(value);
                        }else if("CONTENT".equals(column)) {
                            rtnEvaluateCccBo.setContent(value);
                        }else if("CALL_TIME".equals(column)) {
                            rtnEvaluateCccBo.setCallTime(value);
                        }else if("SITECODE".equals(column)) {
                            rtnEvaluateCccBo.setSiteCode(value);
                        }else if("WTSNO".equals(column)) {
                            rtnEvaluateCccBo.setWtsNo(value);
                        }else if("FC".equals(column)) {
                            rtnEvaluateCccBo.setFc(value);
                        }else if("V_TYPE".equals(column)) {
                            rtnEvaluateCccBo.setvType(value);
                        }else if("VIN".equals(column)) {
                            rtnEvaluateCccBo.setVin(value);
                        }else if("USER_ID".equals(column)) {
                            rtnEvaluateCccBo.setUserId(value);
                        }
                    }                 
                }
            }

        }catch(Exception e){
            e.printStackTrace();
            // 读取失败时不返回部分读取的数据
            rtnEvaluateCccBo = null;
        }finally{
            if (c != null) {
                c.close();
            }
        }
        
        // Null means no stored evaluation for this user and message, or a failed read.
        return rtnEvaluateCccBo;
    }
}
