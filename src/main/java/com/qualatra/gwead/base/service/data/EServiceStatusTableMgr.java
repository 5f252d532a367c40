/*
 * Keeps per-user receipt status records for e-service messages in the MESSAGE_E_SERVICE_INFO
 * table, working through SQL text templates. Each public method fills a map whose keys match the
 * template's @NAME@ markers and runs it through escapeLiterals to double single quotes. SQLTool
 * then builds the statement, which goes to the shared DatabaseManager. The delete-all and lookup
 * methods read the current user id from AppConfigParam at call time, while inserts carry whatever
 * user id is set on the passed object.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.EServiceStatusBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * e服务消息状态表操作类
 */
public class EServiceStatusTableMgr {

    /**
     * Kept so each call can ask AppConfigParam for the user id at that moment, so a user change
     * after construction is picked up.
     */
    private Context context;
    private DatabaseManager databaseManager;
    // 删除当前用户e服务消息状态的sql
    public static String deleteByUserIdSql = "DELETE FROM MESSAGE_E_SERVICE_INFO WHERE USER_ID = '@USER_ID@'";
    // 删除某个e服务消息状态的sql
    public static String deleteByMessageIdSql = "DELETE FROM MESSAGE_E_SERVICE_INFO WHERE MESSAGE_KEYID = '@MESSAGE_KEYID@'";

    /**
     * 构造函数
     */
    public EServiceStatusTableMgr(Context context) {
        this.context = context;
        this.databaseManager = DatabaseManager.getInstance(this.context);
    }

    private final String insertSql =
            "INSERT INTO MESSAGE_E_SERVICE_INFO(KEYID,MESSAGE_KEYID,CONTENT,STATUS,CREATE_TIME,USER_ID) " +
                    "VALUES ('@KEYID@','@MESSAGE_KEYID@','@CONTENT@','@STATUS@','@CREATE_TIME@','@USER_ID@')";

    private final String selectByUserIdSql = "SELECT * FROM MESSAGE_E_SERVICE_INFO WHERE USER_ID ='@USER_ID@' ORDER BY CREATE_TIME DESC";

    private final String selectByUserAndMessageSql = "SELECT * FROM MESSAGE_E_SERVICE_INFO WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";

    /**
     * 删除当前用户的e服务消息状态
     *
     * @return 执行结果
     */
    public boolean deleteCurrentUserStatuses() {
        AppConfigParam appConfigParam = AppConfigParam.getInstance();
        HashMap<String, String> conditions = new HashMap<String, String>();
        boolean res = false;
        String userId = appConfigParam.getUserId(context);
        // A missing user id becomes an empty string so the statement still builds, and it then
        // matches only rows whose USER_ID is stored empty.
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        // Any exception while building or running the delete is swallowed and the method reports
        // false.
        try {
            conditions.put("USER_ID", userId);
            String sql = SQLTool.replacePlaceholders(deleteByUserIdSql, escapeLiterals(conditions));
            res = databaseManager.execSql(sql);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 删除某条e服务消息状态
     *
     * @param messageId 消息状态id
     * @return 执行结果
     */
    public boolean deleteByMessageId(String messageId) {
        HashMap<String, String> conditions = new HashMap<String, String>();
        boolean res = false;
        // A null or empty id skips the database entirely and returns false.
        if (!StringUtils.isEmpty(messageId)) {
            conditions.put("MESSAGE_KEYID", messageId);
            try {
                String sql = SQLTool.replacePlaceholders(deleteByMessageIdSql, escapeLiterals(conditions));
                res = databaseManager.execSql(sql);
            } catch (Exception e) {
            }
        }
        return res;
    }

    public boolean insertStatus(EServiceStatusBo statusBo) {
        if (statusBo == null) {
            return false;
        }
        // Every insert gets a newly generated KEYID, so inserting the same message twice leaves
        // two rows rather than updating one.
        String keyId = UUIDGenerator.getUUID();
        HashMap<String, String> values = buildInsertValues(statusBo, keyId);
        String sql = SQLTool.replacePlaceholders(insertSql, escapeLiterals(values));
        // Unlike the delete methods there is no try here, so an exception from building or
        // executing the statement reaches the caller; a null statusBo is answered with false
        // before the database is touched.
        return databaseManager.executeSql(sql);
    }

    public EServiceStatusBo getStatusByMessageId(String messageId) {
        EServiceStatusBo statusBo = null;
        if(StringUtils.isEmpty(messageId)){
            return statusBo;
        }
        String userId = AppConfigParam.getInstance().getUserId(context);
        // The lookup is scoped to the current user, and with no user id it returns null without
        // querying.
        if(StringUtils.isEmpty(userId)){
            return statusBo;
        }
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("USER_ID", userId);
        conditions.put("MESSAGE_KEYID", messageId);
        String sql = SQLTool.replacePlaceholders(selectByUserAndMessageSql, escapeLiterals(conditions));

        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQueryAlt(sql);
            // A null cursor is treated like no match and leaves the result null.
            if (cursor != null) {
                String[] column_names = cursor.getColumnNames();
                // If several rows match, each one overwrites the same object's fields, so the last
                // row read wins; KEYID is not copied into the object.
                while (cursor.moveToNext()) {
                    if(statusBo == null){
                        statusBo = new EServiceStatusBo();
                    }
                    for (String col_name : column_names) {
                        String col_data = cursor.getString(cursor.getColumnIndexOrThrow(col_name));
                        if (col_name.equals("MESSAGE_KEYID")) {
                            statusBo.setMessageId(col_data);
                        } else if (col_name.equals("CONTENT")) {
                            statusBo.setServiceContent(col_data);
                        }else if (col_name.equals("STATUS")) {
                            statusBo.setReceiptStatus(col_data);
                        } else if (col_name.equals("CREATE_TIME")) {
                            // CREATE_TIME text that is not a whole number throws here, and the
                            // catch below turns that into a null result.
                            statusBo.setCreateTime(Long.parseLong(col_data));
                        }  else if (col_name.equals("USER_ID")) {
                            statusBo.setUserId(col_data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 读取失败时不返回读了一半的记录
            statusBo = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statusBo;
    }

    private HashMap<String, String> buildInsertValues(EServiceStatusBo statusBo, String keyId) {
        HashMap<String, String> values = new HashMap<String, String>();
        if (!StringUtils.isEmpty(keyId)) {
            values.put("KEYID", keyId);
        }
        values.put("MESSAGE_KEYID", statusBo.getMessageId());
        values.put("CONTENT", statusBo.getServiceContent());
        values.put("STATUS", statusBo.getReceiptStatus());
        // The creation time is stored as decimal text, which getStatusByMessageId turns back into
        // a number with Long.parseLong.
        values.put("CREATE_TIME", String.valueOf(statusBo.getCreateTime()));
        values.put("USER_ID", statusBo.getUserId());
        return values;
    }

    /**
     * Doubles each single quote so a value can sit inside the template's quoted literals, e.g.
     * it's becomes it''s; the map is changed in place and returned, and null values are left
     * untouched.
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
