/*
 * Stores, reads, marks and deletes MESSAGE_INFO rows for the user id read from AppConfigParam, and
 * builds a summary list holding the newest message of each shown type. Most methods put column
 * values into a map, double every single quote with escapeValues, fill one of the SQL templates
 * with SQLTool.replacePlaceholders, and hand the text to the shared DatabaseManager. Reads go
 * through queryMessages, which turns cursor rows into MessageInfoBo objects; getLastMessage and
 * hasUnreadByType build on loadMessagesByType. saveMessage inserts a message only after
 * existsMessage finds no row with the same id for the current user.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInfoTableMgr {
    /**
     * 根据用户获取消息信息
     */
    public static String SQL_SELECT_BY_USER = "SELECT * FROM MESSAGE_INFO WHERE USER_ID = '@USER_ID@' ORDER BY CREATE_TIME DESC";

    /**
     * 根据用户、消息类型获取消息信息
     */
    public static String SQL_SELECT_BY_USER_AND_TYPE = "SELECT * FROM MESSAGE_INFO WHERE USER_ID = '@USER_ID@' AND TYPE = '@TYPE@' ORDER BY CREATE_TIME DESC";

    /** 插入消息信息 */
    private final String SQL_INSERT = "INSERT INTO MESSAGE_INFO(KEYID,ID,TYPE,CREATE_TIME,GET_TIME,CONTENT,STATUS,VIN,TITLE,USER_ID) VALUES ('@KEYID@','@ID@','@TYPE@','@CREATE_TIME@','@GET_TIME@','@CONTENT@','@STATUS@','@VIN@','@TITLE@','@USER_ID@')";

    /** 根据类型更新消息状态 */
    private final String SQL_UPDATE_STATUS = "UPDATE MESSAGE_INFO SET STATUS='@STATUS@'WHERE TYPE='@TYPE@' AND USER_ID ='@USER_ID@'";

    /**
     * Kept so each call can read the current user id from AppConfigParam at that moment.
     */
    private Context context;
    private DatabaseManager databaseManager;

    /**
     * 根据用户、消息类型删除消息信息
     */
    public static String SQL_DELETE_BY_USER_AND_TYPE = "DELETE FROM MESSAGE_INFO WHERE USER_ID = '@USER_ID@' AND TYPE = '@TYPE@'";

    /**
     * 根据消息id删除数据
     */
    public static String SQL_DELETE_BY_USER_AND_ID = "DELETE FROM MESSAGE_INFO WHERE USER_ID ='@USER_ID@' AND ID = '@ID@'";

    /**
     * 根据用户、消息ID获取消息信息
     */
    public static String SQL_SELECT_BY_USER_AND_ID = "SELECT * FROM MESSAGE_INFO WHERE USER_ID ='@USER_ID@' AND ID = '@ID@'";

    /**
     * Creates a new instance of MessageInfoTableMgr.
     *
     * @param context
     */
    public MessageInfoTableMgr(Context context) {
        this.context = context;

        // Fetched once here; every later query and statement goes through this field.
        databaseManager = DatabaseManager.getInstance(this.context) ;

    }

    /**
     * 获取消息列表的最后一条消息记录
     */
    public List<MessageInfoBo> getLastMessage() {
        // Builds the list with at most one entry per type, in the fixed order 11, 18, 13, 14, 15,
        // then one of 22 or 26, then 23, 24, 10, 28, 36. A type with no messages, or whose
        // messages all have a create time of zero or less, adds nothing. Each type runs its own
        // query through loadMessagesByType, which reads the user id again.
        List<MessageInfoBo> list = new ArrayList<MessageInfoBo>();
        HashMap<String, String> values = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);

        values.put("USER_ID", StringUtils.isEmpty(userId) ? "" : userId);

        // latestMessage picks the newest by scanning CREATE_TIME itself rather than taking the
        // first row of the descending query.
        List<MessageInfoBo> surroundSafeList = loadMessagesByType(11);
        MessageInfoBo messageInfoBo = latestMessage(surroundSafeList);
        if (messageInfoBo != null) {
            list.add(messageInfoBo);
        }

        List<MessageInfoBo> carbonRemoteList = loadMessagesByType(18);
        MessageInfoBo carbonRemoteMessageInfoBo = latestMessage(carbonRemoteList);
        if (carbonRemoteMessageInfoBo != null) {
            list.add(carbonRemoteMessageInfoBo);
        }

        List<MessageInfoBo> remoteControlList = loadMessagesByType(13);
        MessageInfoBo remoteControlMessageInfoBo = latestMessage(remoteControlList);
        if (remoteControlMessageInfoBo != null) {
            list.add(remoteControlMessageInfoBo);
        }

        List<MessageInfoBo> systemNoticeList = loadMessagesByType(14);
        MessageInfoBo systemNoticeMessageInfoBo = latestMessage(systemNoticeList);
        if (systemNoticeMessageInfoBo != null) {
            list.add(systemNoticeMessageInfoBo);
        }

        List<MessageInfoBo> type15List = loadMessagesByType(15);
        MessageInfoBo type15Message = latestMessage(type15List);
        if (type15Message != null) {
            list.add(type15Message);
        }


        // Types 22 and 26 share one slot in the list, so both newest messages are fetched before
        // deciding which one to add.
        List<MessageInfoBo> lowPowerAlarmList = loadMessagesByType(22);
        MessageInfoBo lowPowerAlarmMsg = latestMessage(lowPowerAlarmList);

        List<MessageInfoBo> abnormalPowerConsumptionList = loadMessagesByType(26);
        MessageInfoBo abnormalPowerConsumptionMsg = latestMessage(abnormalPowerConsumptionList);

        // 这两种类型只显示其中较新的一条
        if(lowPowerAlarmMsg == null && abnormalPowerConsumptionMsg != null){
            list.add(abnormalPowerConsumptionMsg);
        }else if(lowPowerAlarmMsg != null && abnormalPowerConsumptionMsg == null) {
            list.add(lowPowerAlarmMsg);
        }else if(lowPowerAlarmMsg != null && abnormalPowerConsumptionMsg != null){
            // Ties go to type 26: with both create times at 1000, the strict > fails and the else
            // branch adds abnormalPowerConsumptionMsg.
            if(lowPowerAlarmMsg.getCreateTime() > abnormalPowerConsumptionMsg.getCreateTime()){
                list.add(lowPowerAlarmMsg);
            }else {
                list.add(abnormalPowerConsumptionMsg);
            }
        }



        List<MessageInfoBo> chargeStatus = loadMessagesByType(23);
        MessageInfoBo chargeStatusInfo = latestMessage(chargeStatus);
        if (chargeStatusInfo != null) {
            list.add(chargeStatusInfo);
        }

        List<MessageInfoBo> endOfCharge = loadMessagesByType(24);
        MessageInfoBo endOfChargeInfo = latestMessage(endOfCharge);
        if (endOfChargeInfo != null) {
            list.add(endOfChargeInfo);
        }

        List<MessageInfoBo> type10List = loadMessagesByType(10);
        MessageInfoBo type10Message = latestMessage(type10List);
        if (type10Message != null) {
            list.add(type10Message);
        }

        List<MessageInfoBo> type28List = loadMessagesByType(28);
        MessageInfoBo type28Message = latestMessage(type28List);
        if (type28Message != null) {
            list.add(type28Message);
        }

        List<MessageInfoBo> activityRecommend = loadMessagesByType(36);
        MessageInfoBo activityRecommendBo = latestMessage(activityRecommend);
        if (activityRecommendBo != null) {
            list.add(activityRecommendBo);
        }


        return list;
    }

    /**
     * 查询用户本地消息
     *
     * @param type
     *            消息类型
     * @return 查询的消息数据
     */
    public List<MessageInfoBo> loadMessagesByType(int type) {
        // An empty or null user id becomes an empty string, so the query then matches only rows
        // stored with an empty USER_ID. For type 14 the clause reads TYPE = '14', and rows come
        // back newest first.
        HashMap<String, String> values = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        values.put("USER_ID", StringUtils.isEmpty(userId) ? "" : userId);
        values.put("TYPE", String.valueOf(type));

        return queryMessages(SQLTool.replacePlaceholders(SQL_SELECT_BY_USER_AND_TYPE, escapeValues(values)));
    }

    /**
     * 查询用户的全部本地消息
     */
    public List<MessageInfoBo> loadMessagesByUser(String userId) {
        // Takes the user id from the caller instead of AppConfigParam; rows come back newest
        // first.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("USER_ID", StringUtils.isEmpty(userId) ? "" : userId);
        return queryMessages(SQLTool.replacePlaceholders(SQL_SELECT_BY_USER, escapeValues(values)));
    }

    /**
     * 删除用户的全部本地消息
     */
    public boolean deleteMessagesByUser(String userId) {
        // Uses a bound ? argument instead of a template, so the id needs no quote escaping; the
        // meaning of the boolean comes from DatabaseManager.delete.
        return databaseManager.delete("MESSAGE_INFO", "USER_ID = ?", new String[] { StringUtils.isEmpty(userId) ? "" : userId });
    }

    /**
     * 标记本地给定类型的消息为已读
     *
     * @param type
     */
    public void markMessagesRead(int type) {
        String userId = AppConfigParam.getInstance().getUserId(context);
        HashMap<String, String> values = new HashMap<String, String>();
        // STATUS 1 marks a row read, while hasUnreadByType and isHasUnreadMessage treat 0 as
        // unread; all messages of the type for the current user change at once.
        values.put("STATUS", "1");
        values.put("TYPE", String.valueOf(type));
        // No empty-string fallback here; escapeValues leaves a null value untouched.
        values.put("USER_ID", userId);
        String sql = SQLTool.replacePlaceholders(SQL_UPDATE_STATUS, escapeValues(values));
        databaseManager.runStatement(sql);
    }

    /**
     * 查询具体消息类型是否存在未读的
     *
     * @param type
     * @return boolean
     */
    public boolean hasUnreadByType(int type) {
        boolean result = false;

        List<MessageInfoBo> list = null;
        list = loadMessagesByType(type);

        if (list == null || list.size() == 0) {
            return result;
        }

        // Stops at the first message with status 0; null entries are skipped, and an empty list
        // gives false.
        for (int i = 0; i < list.size(); i++) {
            MessageInfoBo bo = list.get(i);
            if (bo != null && bo.getStatus() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 查询用户本地消息的未读状态
     *
     * @return 是否有未读消息
     */
    public boolean isHasUnreadMessage() {
        boolean isHasUnreadMessage = false;
        HashMap<String, String> values = new HashMap<String, String>();
        // Reads only the STATUS column of each row instead of building objects through
        // queryMessages, and stops at the first 0. A failing query or parse is swallowed, and the
        // answer is whatever was found before it, so a failure reads as no unread messages.
        values.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(SQL_SELECT_BY_USER, escapeValues(values));
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);

            while (cursor.moveToNext()) {
                int status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("STATUS")));

                if (status == 0) {
                    isHasUnreadMessage = true;
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return isHasUnreadMessage;
    }

    /**
     * 查询用户本地消息
     *
     * @param sql
     *            SQL语句
     * @return 查询的消息数据
     */
    public List<MessageInfoBo> queryMessages(String sql) {
        // Any exception, such as a null cursor or a non-numeric TYPE, STATUS or time column, ends
        // the loop silently: the caller gets the rows converted before the failure, possibly an
        // empty list, but never null.
        List<MessageInfoBo> messageList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql);
            while (cursor.moveToNext()) {
                MessageInfoBo bo = new MessageInfoBo();
                bo.setId(cursor.getString(cursor.getColumnIndex("ID")));
                bo.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TYPE"))));
                bo.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("CREATE_TIME"))));
                bo.setGetTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("GET_TIME"))));
                bo.setConcent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                bo.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("STATUS"))));
                bo.setVin(cursor.getString(cursor.getColumnIndex("VIN")));
                bo.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                messageList.add(bo);
            }
        } catch (Exception e) {

        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null)
                cursor.close();
        }

        return messageList;
    }

    /**
     * 根据消息ID删除数据
     *
     * @param Id
     *            消息ID
     */
    public boolean deleteMessageById(String Id) {
        HashMap<String, String> values = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);
        String keyId = Id;

        // A null or empty id becomes an empty string, so the delete then matches only rows whose
        // ID is empty.
        keyId = StringUtils.isEmpty(Id) ? "" : keyId;

        boolean result = false;
        try {
            // The user id goes in as read from AppConfigParam, without the empty-string fallback
            // used elsewhere.
            values.put("USER_ID", userId);
            values.put("ID", keyId);

            String sql = SQLTool.replacePlaceholders(SQL_DELETE_BY_USER_AND_ID, escapeValues(values));
            // Any exception is swallowed and reported as false.
            result = databaseManager.execSql(sql);// 执行删除sql语句
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 根据类型删除数据
     *
     * @param type
     *            该类型
     */
    public boolean deleteMessagesByType(int type) {
        HashMap<String, String> values = new HashMap<String, String>();
        String userId = AppConfigParam.getInstance().getUserId(context);

        // An unset user id becomes an empty string, so only rows stored with an empty USER_ID
        // would match.
        userId = StringUtils.isEmpty(userId) ? "" : userId;

        boolean result = false;
        try {
            values.put("USER_ID", userId);
            values.put("TYPE", String.valueOf(type));

            String sql = SQLTool.replacePlaceholders(SQL_DELETE_BY_USER_AND_TYPE, escapeValues(values));
            // Removes every message of the type for the user; exceptions are swallowed and give
            // false.
            result = databaseManager.execSql(sql);// 执行删除sql语句
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 保存消息信息
     *
     * @param message
     *            消息信息
     * @return 结果
     */
    public boolean saveMessage(MessageInfoBo message) {
        boolean result = false;
        if (message != null) {
            // 如果userId为空设置userId
            if (StringUtils.isEmpty(message.getUserId())) {
                // The caller's object is changed in place and keeps this user id after the call.
                message.setUserId(AppConfigParam.getInstance().getUserId(context));
            }
            // Inserts only with a user id, a message id and no stored row with that id.
            // existsMessage looks the id up under the configured user id, not message.getUserId().
            // A duplicate returns false and the stored row is left as it is.
            if (StringUtils.isEmpty(message.getUserId()) != true && StringUtils.isEmpty(message.getId()) != true
                    && existsMessage(message.getId()) == false) {
                result = insertMessage(message);
            }
        }
        return result;
    }

    /**
     * 检查是否存在该消息，id相同就认为是一条数据
     *
     * @param id
     *            id
     */
    public boolean existsMessage(String id) {
        boolean result = false;
        // An empty id is never reported as existing.
        if (StringUtils.isEmpty(id)) {
            return result;
        }

        String userId = AppConfigParam.getInstance().getUserId(context);
        userId = StringUtils.isEmpty(userId) ? "" : userId;
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("USER_ID", userId);
        values.put("ID", id);

        String sql = SQLTool.replacePlaceholders(SQL_SELECT_BY_USER_AND_ID, escapeValues(values));
        Cursor cursor = null;

        try {
            // Goes through rawQueryAlt and allows for a null cursor; any matching row makes the
            // result true, and errors are printed and read as not found.
            cursor = databaseManager.rawQueryAlt(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     *
     * @param message
     * @return {@code true} 成功 {@code false} 失败
     */
    private boolean insertMessage(MessageInfoBo message) {
        boolean result = false;
        if (message == null) {
            return result;
        }

        // Each insert gets a fresh KEYID from UUIDGenerator, so the row key differs from the
        // message's own ID.
        String keyId = UUIDGenerator.getUUID();
        HashMap<String, String> values = buildValues(message, keyId);

        String sql = SQLTool.replacePlaceholders(SQL_INSERT, escapeValues(values));
        result = databaseManager.executeSql(sql);

        return result;
    }

    /**
     * @param message
     * @param keyId
     * @return values
     */
    private HashMap<String, String> buildValues(MessageInfoBo message, String keyId) {
        HashMap<String, String> values = new HashMap<String, String>();

        if (!StringUtils.isEmpty(keyId)) {
            values.put("KEYID", keyId);
        }

        // String.valueOf turns a null id into the text null, but saveMessage reaches this only
        // with a non-empty id; CONTENT, VIN and TITLE go in as they are, so a null stays null in
        // the map.
        values.put("ID", String.valueOf(message.getId()));
        values.put("TYPE", String.valueOf(message.getType()));
        values.put("CREATE_TIME", String.valueOf(message.getCreateTime()));
        values.put("GET_TIME", String.valueOf(message.getGetTime()));
        values.put("CONTENT", message.getContent());
        values.put("STATUS", String.valueOf(message.getStatus()));
        values.put("VIN", message.getVin());
        values.put("TITLE", message.getTitle());
        values.put("USER_ID", message.getUserId());
        return values;
    }

    /**
     * 转义字符串值中的单引号
     */
    private static HashMap<String, String> escapeValues(HashMap<String, String> values) {
        // Changes the map in place and returns the same map: a value O'Neil becomes O''Neil, which
        // SQL reads back as O'Neil inside the quoted literal. Null values stay null.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue();
            if (value != null) {
                entry.setValue(value.replace("'", "''"));
            }
        }
        return values;
    }

    /**
     * 获取最后创建的一个消息
     */
    private MessageInfoBo latestMessage(List<MessageInfoBo> list) {
        MessageInfoBo bo = null;
        if (list == null || list.size() == 0) {
            return bo;
        }

        // Starting at 0 with a strict > means only positive create times can win and the first of
        // equal times is kept; for times 0 and -5 the result is null.
        long maxTime = 0;
        for (int i = 0; i < list.size(); i++) {
            MessageInfoBo message = list.get(i);
            if (message.getCreateTime() > maxTime) {
                maxTime = message.getCreateTime();
                bo = message;
            }
        }
        return bo;
    }

}
