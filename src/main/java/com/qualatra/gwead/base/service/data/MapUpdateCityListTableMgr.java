/*
 * Stores and reads per-device city rows in the MAP_UPDATE_CITYLIST table, each row tracking a
 * city's size, download and send status and progress, send time and user id. Every operation puts
 * values into a map keyed by column name, copies it through escapeQuotes, fills the matching
 * @NAME@ tokens of an SQL template with SQLTool.replacePlaceholders, and passes the text to the
 * shared DatabaseManager got in the constructor. addCity must look the device/city pair up with
 * findByDeviceAndCity before insertRecord writes it with a fresh UUID as KEYID. Reads map cursor
 * columns, by name, onto MapUpdateCityListBo objects.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.MapUpdateCityListBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 城市列表表管理类
 */
public class MapUpdateCityListTableMgr
{
    /**
     * Shared handle got from DatabaseManager.getInstance; every query and statement in this class
     * goes through it.
     */
    private DatabaseManager databaseManager;
    private Context         context;

    public MapUpdateCityListTableMgr(Context context)
    {
        // The context is kept and used only to fetch the DatabaseManager instance.
        this.context = context;
        databaseManager = DatabaseManager.getInstance(this.context);
    }

    /** 城市不存在时插入，已存在返回false */
    public boolean addCity(MapUpdateCityListBo cityListBo)
    {
        // Returns false for three cases alike: null input, a missing device number or city id, and
        // a pair already stored; the result alone does not tell them apart.
        if(null == cityListBo)
        {
            return false;
        }

        if(StringUtils.isEmpty(cityListBo.getDeviceNo())
                || StringUtils.isEmpty(cityListBo.getCityId()))
        {
            return false;
        }

        // Looking the pair up first is what keeps this method from adding a second row for the
        // same device and city.
        MapUpdateCityListBo cityTemp = this.findByDeviceAndCity(cityListBo.getDeviceNo(), cityListBo.getCityId());

        if(null != cityTemp)// 已存在，不插入
        {
            return false;
        }

        // Reached only for a new pair; insertRecord repeats the empty checks and assigns a new
        // UUID as KEYID.
        return this.insertRecord(cityListBo);
    }

    /** 根据设备号查询城市列表 */
    public List<MapUpdateCityListBo> listByDeviceNo(String deviceNo)
    {
        // An empty device number yields null rather than an empty list, so callers must handle
        // both.
        if(StringUtils.isEmpty(deviceNo))
        {
            return null;
        }

        // Values pass through escapeQuotes before substitution, so a device number such as ab'c
        // becomes ab''c inside the quoted literal.
        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("DEVICENO", deviceNo);
        String sql = SQLTool.replacePlaceholders(queryByDeviceSql,
                                                 escapeQuotes(placeholderMap));

        return queryCities(sql);
    }

    /** 根据设备号、城市ID查询单个城市信息 */
    public MapUpdateCityListBo findByDeviceAndCity(String deviceNo,
                                                   String cityId)
    {
        // Stays null when the query finds no row, which is how addCity detects that the pair is
        // absent.
        MapUpdateCityListBo cityBo = null;

        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId))
        {
            return cityBo;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("DEVICENO", deviceNo);
        placeholderMap.put("CITYID", cityId);
        String sql = SQLTool.replacePlaceholders(queryByDeviceAndCitySql,
                                                 escapeQuotes(placeholderMap));
        Cursor cursor = null;

        try
        {
            cursor = databaseManager.rawQueryAlt(sql);

            if(null != cursor)
            {
                // Columns are matched by name from the cursor's own list, so unknown columns are
                // skipped and absent ones leave the field at its default.
                String[] cols = cursor.getColumnNames();

                while(cursor.moveToNext())
                {
                    // One object is created lazily and reused, so if several rows match, each
                    // later row overwrites the earlier values and the last row wins.
                    if(null == cityBo)
                    {
                        cityBo = new MapUpdateCityListBo();
                    }

                    for(String col : cols)
                    {
                        String colValue = cursor.getString(cursor.getColumnIndexOrThrow(col));

                        if("DEVICENO".equals(col))
                        {
                            cityBo.setDeviceNo(colValue);
                        }
                        else if("CITYID".equals(col))
                        {
                            cityBo.setCityId(colValue);
                        }
                        else if("CITYNAME".equals(col))
                        {
                            cityBo.setCityName(colValue);
                        }
                        else if("CITYSIZE".equals(col))
                        {
                            cityBo.setCitySize(colValue);
                        }
                        else if("DOWNLOADSTATUS".equals(col))
                        {
                            // Numeric columns are read as strings and parsed; a null or
                            // non-numeric value throws NumberFormatException, caught below,
                            // leaving the object partly filled.
                            cityBo.setDownloadStatus(Integer.parseInt(colValue));
                        }
                        else if("DOWNLOADPROGRESS".equals(col))
                        {
                            cityBo.setDownloadProgress(Integer.parseInt(colValue));
                        }
                        else if("SENDSTATUS".equals(col))
                        {
                            cityBo.setSendStatus(Integer.parseInt(colValue));
                        }
                        else if("SENDPROGRESS".equals(col))
                        {
                            cityBo.setSendProgress(Integer.parseInt(colValue));
                        }
                        else if("SENDTIME".equals(col))
                        {
                            cityBo.setSendTime(colValue);
                        }
                        else if("USER_ID".equals(col))
                        {
                            cityBo.setUserId(colValue);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Errors are only printed; the method still returns whatever was built, possibly null.
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if(cursor != null)
                cursor.close();
        }

        return cityBo;
    }

    /** 更新城市尺寸 */
    private boolean updateCitySize(String deviceNo, String cityId,
                                   String citySize)
    {
        boolean success = false;

        // All three values are required; with any of them empty no statement runs and false is
        // returned.
        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId)
                || StringUtils.isEmpty(citySize))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("CITYSIZE", citySize);
        placeholderMap.put("CITYID", cityId);

        String sql = SQLTool.replacePlaceholders(updateCitySizeSql,
                                                 escapeQuotes(placeholderMap));
        success = databaseManager.runStatement(sql);

        return success;
    }

    /** 更新下载状态 */
    private boolean updateDownloadStatus(String deviceNo, String cityId,
                                         int status)
    {
        boolean success = false;

        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("DOWNLOADSTATUS", String.valueOf(status));
        placeholderMap.put("CITYID", cityId);
        placeholderMap.put("DEVICENO", deviceNo);

        String sql = SQLTool.replacePlaceholders(updateDownloadStatusSql,
                                                 escapeQuotes(placeholderMap));

        // A download status of 2 first resets the send status to 0, so that statement runs before
        // the download status is written; the reset stays even if the second statement fails.
        if(status == 2)
        {
            this.updateSendStatus(deviceNo, cityId, 0);// 状态为2时重置传送状态
        }

        success = databaseManager.runStatement(sql);

        return success;
    }

    /** 更新传送状态 */
    private boolean updateSendStatus(String deviceNo, String cityId, int status)
    {
        boolean success = false;

        // Returns false without touching the database when either key is empty; the status is
        // written as decimal text, e.g. 0 becomes '0'.
        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("SENDSTATUS", String.valueOf(status));
        placeholderMap.put("CITYID", cityId);
        placeholderMap.put("DEVICENO", deviceNo);
        String sql = SQLTool.replacePlaceholders(updateSendStatusSql,
                                                 escapeQuotes(placeholderMap));
        success = databaseManager.runStatement(sql);

        return success;
    }

    /** 更新下载进度值 */
    private boolean updateDownloadProgress(String deviceNo, String cityId,
                                           int progress)
    {
        boolean success = false;

        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        // Progress is written as the decimal text of the int, e.g. 45 becomes '45', which
        // queryCities parses back with Integer.parseInt.
        placeholderMap.put("DOWNLOADPROGRESS", String.valueOf(progress));
        placeholderMap.put("CITYID", cityId);
        placeholderMap.put("DEVICENO", deviceNo);
        String sql = SQLTool.replacePlaceholders(updateDownloadProgressSql,
                                                 escapeQuotes(placeholderMap));
        success = databaseManager.runStatement(sql);

        return success;
    }

    /** 更新传送进度值 */
    private boolean updateSendProgress(String deviceNo, String cityId,
                                       int progress)
    {
        boolean success = false;

        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("SENDPROGRESS", String.valueOf(progress));
        placeholderMap.put("CITYID", cityId);
        placeholderMap.put("DEVICENO", deviceNo);
        String sql = SQLTool.replacePlaceholders(updateSendProgressSql,
                                                 escapeQuotes(placeholderMap));
        success = databaseManager.runStatement(sql);

        return success;
    }

    /** 更新发送时间 */
    private boolean updateSendTime(String deviceNo, String cityId,
                                   String sendTime)
    {
        boolean success = false;

        // Unlike the status and progress updates, an empty send time is also refused.
        if(StringUtils.isEmpty(deviceNo) || StringUtils.isEmpty(cityId)
                || StringUtils.isEmpty(sendTime))
        {
            return success;
        }

        HashMap<String, String> placeholderMap = new HashMap<String, String>();

        placeholderMap.put("SENDTIME", sendTime);
        placeholderMap.put("CITYID", cityId);
        placeholderMap.put("DEVICENO", deviceNo);
        String sql = SQLTool.replacePlaceholders(updateSendTimeSql,
                                                 escapeQuotes(placeholderMap));
        success = databaseManager.runStatement(sql);

        return success;
    }

    private boolean insertRecord(MapUpdateCityListBo bo)
    {
        boolean success = false;
        // The guards repeat addCity's checks because this is the one place a row is written.
        if(null == bo)
        {
            return success;
        }

        if(StringUtils.isEmpty(bo.getDeviceNo()) || StringUtils.isEmpty(bo.getCityId()))
        {
            return success;
        }

        // toValueMap builds the column map with a fresh UUID as KEYID, and escapeQuotes doubles
        // any single quote before the template is filled.
        String sql = SQLTool.replacePlaceholders(insertSql,
                                                 escapeQuotes(toValueMap(bo,
                                                            UUIDGenerator.getUUID())));

        // The outcome of executeSql is passed straight back as the insert result.
        success = this.databaseManager.executeSql(sql);

        return success;
    }

    /**
     * 执行查询，返回城市升级列表
     */
    public List<MapUpdateCityListBo> queryCities(String sql)
    {
        // The list is created up front so the method never returns null; with no rows it is empty.
        List<MapUpdateCityListBo> records = new ArrayList<MapUpdateCityListBo>();
        Cursor cursor = null;
        try
        {
            // A null cursor makes moveToNext throw, and the catch below then returns the list as
            // built so far.
            cursor = databaseManager.rawQuery(sql);
            while(cursor.moveToNext())
            {
                MapUpdateCityListBo bo = new MapUpdateCityListBo();

                bo.setDeviceNo(cursor.getString(cursor.getColumnIndex("DEVICENO")));
                bo.setCityId(cursor.getString(cursor.getColumnIndex("CITYID")));
                bo.setCityName(cursor.getString(cursor.getColumnIndex("CITYNAME")));
                bo.setCitySize(cursor.getString(cursor.getColumnIndex("CITYSIZE")));
                // These four columns must hold integer text; a parse failure stops the loop and
                // only the rows already added are returned.
                bo.setDownloadStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("DOWNLOADSTATUS"))));
                bo.setDownloadProgress(Integer.parseInt(cursor.getString(cursor.getColumnIndex("DOWNLOADPROGRESS"))));
                bo.setSendStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SENDSTATUS"))));
                bo.setSendProgress(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SENDPROGRESS"))));
                bo.setSendTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
                bo.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                records.add(bo);
            }
        }
        catch(Exception e)
        {
            // Returning here still runs the finally block, so the cursor is closed before the
            // partial list reaches the caller.
            return records;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }

        return records;
    }

    /**
     * this entry's fields to map
     */
    private HashMap<String, String> toValueMap(MapUpdateCityListBo bo,
                                               String uuid)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        // KEYID is added only for a non-empty uuid; the other keys are always present, even when
        // the getter returns null.
        if(!StringUtils.isEmpty(uuid))
        {
            map.put("KEYID", uuid);
        }

        map.put("DEVICENO", bo.getDeviceNo());
        map.put("CITYID", bo.getCityId());
        map.put("CITYNAME", bo.getCityName());
        map.put("CITYSIZE", bo.getCitySize());
        // int fields become decimal text so every map value is a String, e.g. a download status of
        // 2 becomes "2".
        map.put("DOWNLOADSTATUS", String.valueOf(bo.getDownloadStatus()));
        map.put("DOWNLOADPROGRESS",
                String.valueOf(bo.getDownloadProgress()));
        map.put("SENDSTATUS", String.valueOf(bo.getSendStatus()));
        map.put("SENDPROGRESS", String.valueOf(bo.getSendProgress()));
        map.put("SENDTIME", bo.getSendTime());
        map.put("USER_ID", bo.getUserId());

        return map;
    }

    /**
     * doubles single quotes so values stay inside their SQL string literals
     */
    private static HashMap<String, String> escapeQuotes(HashMap<String, String> values)
    {
        // A new map is built so the caller's map is left unchanged; null values stay null instead
        // of becoming text.
        HashMap<String, String> escaped = new HashMap<String, String>();

        for(Map.Entry<String, String> entry : values.entrySet())
        {
            String value = entry.getValue();
            // For example it's becomes it''s, which SQL reads back as a single quote inside the
            // literal.
            escaped.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
        }

        return escaped;
    }

    /**
     * The column list and the placeholder list line up one to one; every value, numbers included,
     * is written as a quoted literal.
     */
    private final String insertSql = "INSERT INTO MAP_UPDATE_CITYLIST"
                                     + "(KEYID,DEVICENO,CITYID,CITYNAME,CITYSIZE,DOWNLOADSTATUS,DOWNLOADPROGRESS,"
                                     + "SENDSTATUS,SENDPROGRESS,SENDTIME,USER_ID) VALUES "
                                     + "('@KEYID@','@DEVICENO@','@CITYID@','@CITYNAME@','@CITYSIZE@','@DOWNLOADSTATUS@',"
                                     + "'@DOWNLOADPROGRESS@','@SENDSTATUS@','@SENDPROGRESS@','@SENDTIME@','@USER_ID@')";

    /**
     * Used by listByDeviceNo; matches every city row for one device.
     */
    public static String queryByDeviceSql = "SELECT * FROM MAP_UPDATE_CITYLIST WHERE DEVICENO = '@DEVICENO@'";

    /**
     * Used by findByDeviceAndCity; several rows may match, and that method keeps only the last.
     */
    public static String queryByDeviceAndCitySql = "SELECT * FROM MAP_UPDATE_CITYLIST"
                                                            + " WHERE DEVICENO = '@DEVICENO@' AND CITYID ='@CITYID@'";

    private final String updateCitySizeSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                               + "CITYSIZE ='@CITYSIZE@'WHERE CITYID ='@CITYID@'";

    /**
     * The status, progress and send time updates all filter on both city id and device number, so
     * each touches only that device's row.
     */
    private final String updateDownloadStatusSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                                     + "DOWNLOADSTATUS ='@DOWNLOADSTATUS@'"
                                                     + "WHERE CITYID ='@CITYID@' AND DEVICENO ='@DEVICENO@'";

    private final String updateSendStatusSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                                 + "SENDSTATUS ='@SENDSTATUS@'"
                                                 + "WHERE CITYID ='@CITYID@' AND DEVICENO ='@DEVICENO@'";

    private final String updateDownloadProgressSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                                       + "DOWNLOADPROGRESS ='@DOWNLOADPROGRESS@'"
                                                       + "WHERE CITYID ='@CITYID@' AND DEVICENO ='@DEVICENO@'";

    private final String updateSendProgressSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                                   + "SENDPROGRESS ='@SENDPROGRESS@'"
                                                   + "WHERE CITYID ='@CITYID@' AND DEVICENO ='@DEVICENO@'";

    private final String updateSendTimeSql = "UPDATE MAP_UPDATE_CITYLIST SET "
                                               + "SENDTIME ='@SENDTIME@'"
                                               + "WHERE CITYID ='@CITYID@' AND DEVICENO ='@DEVICENO@'";
}
