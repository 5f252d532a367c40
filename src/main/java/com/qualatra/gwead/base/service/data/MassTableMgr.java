/*
 * Stores, looks up and deletes mass-message rows in the MESSAGE_MASS_INFO table through the shared
 * DatabaseManager fetched in the constructor. Each method fills an SQL template's @NAME@ tokens
 * with SQLTool.replacePlaceholders from a value map that escapeQuotes copies with single quotes
 * doubled. The user id from AppConfigParam, read on each call, scopes deleteByCurrentUser and
 * findByMessageId, while addMass stores whatever user id the MassBo carries and deleteByMessageId
 * removes matching rows of any user.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.MassBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.HashMap;
import java.util.Map;

public class MassTableMgr
{
    /**
     * Shared handle from DatabaseManager.getInstance; the context is also kept because the user id
     * lookups need it.
     */
    private DatabaseManager databaseManager;
    private Context         context;

    public MassTableMgr(Context context)
    {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(this.context);
    }

    /** 删除当前用户消息 */
    public boolean deleteByCurrentUser()
    {
        HashMap<String, String> placeholderMap = new HashMap<String, String>();
        // The user id is read on every call, so the delete follows whatever AppConfigParam reports
        // at that moment.
        String userId = AppConfigParam.getInstance().getUserId(context);

        if(StringUtils.isEmpty(userId))
        {
            // A missing user id becomes empty text, so the map never holds null and the statement
            // matches only rows with an empty USER_ID.
            userId = "";
        }

        boolean success = false;

        try
        {
            placeholderMap.put("USER_ID", userId);

            String sql = SQLTool.replacePlaceholders(MassTableMgr.deleteByUserSql,
                                                     escapeQuotes(placeholderMap));

            // Any exception is swallowed and reported only as false.
            success = databaseManager.execSql(sql);
        }
        catch(Exception e)
        {

        }

        return success;
    }

    /** 删除某条消息 */
    public boolean deleteByMessageId(String messageId)
    {
        boolean success = false;

        // An empty id returns false without running a statement; otherwise every row with that
        // MESSAGE_KEYID is deleted, whatever its user.
        if(StringUtils.isEmpty(messageId))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("MESSAGE_KEYID", messageId);

        try
        {
            String sql = SQLTool.replacePlaceholders(MassTableMgr.deleteByMessageIdSql,
                                                     escapeQuotes(placeholderMap));

            success = databaseManager.execSql(sql);
        }
        catch(Exception e)
        {

        }

        return success;
    }

    /** 添加消息 */
    public boolean addMass(MassBo massBo)
    {
        // Only null is rejected; a MassBo with empty fields is still inserted, keeping its own
        // user id rather than the current one.
        if(null == massBo)
        {
            return false;
        }
        Boolean success = false;
        // A fresh UUID becomes the row's KEYID.
        String sql = SQLTool.replacePlaceholders(insertSql,
                                                 escapeQuotes(toValueMap(massBo,
                                                            UUIDGenerator.getUUID())));
        success = this.databaseManager.executeSql(sql);
        return success;
    }

    /** 根据messageId 查询消息 */
    public MassBo findByMessageId(String messagekeyId)
    {
        if(StringUtils.isEmpty(messagekeyId))
        {
            return null;
        }
        // Lookups are limited to the current user; with no user id the method returns null without
        // querying.
        String userId = AppConfigParam.getInstance().getUserId(context);
        
        if(StringUtils.isEmpty(userId))
        {
            return null;
        }

        // Stays null when no row matches.
        MassBo massBo = null;
        

        HashMap<String, String> placeholderMap = new HashMap<String, String>();
        placeholderMap.put("USER_ID", userId);
        placeholderMap.put("MESSAGE_KEYID", messagekeyId);
        String sql = SQLTool.replacePlaceholders(querySql, escapeQuotes(placeholderMap));
        Cursor cursor = null;
        try
        {
            cursor = databaseManager.rawQueryAlt(sql);
            if(null != cursor)
            {
                String[] cols = cursor.getColumnNames();
                // One object is reused, so with several matching rows the last row's values win.
                while(cursor.moveToNext())
                {
                    if(null == massBo)
                        massBo = new MassBo();
                    for(int i = 0; i < cols.length; i++)
                    {
                        String col = cols[i];
                        String colValue = cursor.getString(cursor.getColumnIndexOrThrow(col));
                        if("MESSAGE_KEYID".equals(col))
                        {
                            massBo.setMessageId(colValue);
                        }
                        else if("CONTENT".equals(col))
                        {
                            massBo.setContent(colValue);
                        }
                        else if("YEARSUMMARY".equals(col))
                        {
                            massBo.setYearSummary(colValue);
                        }
                        else if("TITLE".equals(col))
                        {
                            massBo.setTitle(colValue);
                        }
                        else if("SEND_TIME".equals(col))
                        {
                            // SEND_TIME holds the text of a long and is parsed back; unparseable
                            // text throws, is printed below, and leaves the object partly filled.
                            massBo.setSendTime(Long.parseLong(colValue));
                        }
                        else if("URL".equals(col))
                        {
                            massBo.setUrl(colValue);
                        }
                        else if("USER_ID".equals(col))
                        {
                            massBo.setUserId(colValue);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return massBo;
    }


    /**
     * this entry's fields to map
     */
    private HashMap<String, String> toValueMap(MassBo massBo, String uuid)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // KEYID is set only for a non-empty uuid; the send time is turned into decimal text so
        // every value is a String.
        if(!StringUtils.isEmpty(uuid))
            map.put("KEYID", uuid);
        map.put("MESSAGE_KEYID", massBo.getMessageId());
        map.put("CONTENT", massBo.getContent());
        map.put("YEARSUMMARY", massBo.getYearSummary());
        map.put("TITLE", massBo.getTitle());
        map.put("SEND_TIME", String.valueOf(massBo.getSendTime()));
        map.put("URL", massBo.getUrl());
        map.put("USER_ID", massBo.getUserId());

        return map;
    }

    /**
     * doubles single quotes so values stay inside their SQL string literals
     */
    private static HashMap<String, String> escapeQuotes(HashMap<String, String> values)
    {
        // A copy is made so the caller's map is untouched; null values are kept as null.
        HashMap<String, String> escaped = new HashMap<String, String>();

        for(Map.Entry<String, String> entry : values.entrySet())
        {
            String value = entry.getValue();
            escaped.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
        }

        return escaped;
    }

    /**
     * Every value, the send time too, is inserted as a quoted literal.
     */
    private final String insertSql = "INSERT INTO MESSAGE_MASS_INFO"
                                           + "(KEYID,MESSAGE_KEYID,CONTENT,YEARSUMMARY,TITLE,SEND_TIME,URL,USER_ID)"
                                           + " VALUES "
                                           + "('@KEYID@','@MESSAGE_KEYID@','@CONTENT@','@YEARSUMMARY@',"
                                           + "'@TITLE@','@SEND_TIME@','@URL@','@USER_ID@')";
    /**
     * deleteByUserSql removes every message stored under one user id.
     */
    public static String deleteByUserSql = "DELETE FROM MESSAGE_MASS_INFO WHERE USER_ID = '@USER_ID@'";
    public static String deleteByMessageIdSql = "DELETE FROM MESSAGE_MASS_INFO WHERE MESSAGE_KEYID = '@MESSAGE_KEYID@'";

    /**
     * Both the user id and the message id must match for a row to be returned.
     */
    private final String querySql = "SELECT * FROM MESSAGE_MASS_INFO WHERE USER_ID ='@USER_ID@' AND MESSAGE_KEYID = '@MESSAGE_KEYID@'";
}
