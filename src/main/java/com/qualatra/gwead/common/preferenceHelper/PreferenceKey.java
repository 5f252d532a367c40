/*
 * Central list of string keys and names for SharedPreferences storage, mostly grouped as name and
 * key pairs. Stored data is found by its exact string, so changing any value here leaves data
 * saved under the old string unreadable.
 */
package com.qualatra.gwead.common.preferenceHelper;

public class PreferenceKey {
    /** 是否已经显示过登陆密码 */
    public static final String LOGIN_PASSWORD_NAME = "IS_LOGIN_PASSWORD";
    /**
     * Ends with an underscore and is only a prefix; a complete key exists once something is
     * appended, giving one distinct key per suffix.
     */
    public static final String LOGIN_PASSWORD_KEY_PREFIX = "IS_LOGIN_PASSWORD_KEY_";
    /**
     * Unlike its neighbours this value mixes case, and lookups are case-sensitive, so it must be
     * copied exactly.
     */
    public static final String USER_NAME_KEY = "GWEAD_user";
    public static final String USER_NICKNAME_KEY = "GWEAD_USER_NICKNAME";
    public static final String CER_NAME_KEY = "GWEAD_CER_NAME";
    public static final String CER_TIME_KEY = "GWEAD_CER_TIME";
    public static final String CER_STR_KEY = "GWEAD_CER_STR";
    /** 引擎运行时状态 */
    public static final String ENGINE_RUNTIME_NAME = "ENGINE_RUNTIME";
    public static final String ENGINE_RUNTIME_KEY_NAME = "ENGINE_RUNTIME_KEY";//发动机运行状态存储键值
    public static final String CUR_PHONE_LON_KEY = "GWEAD_CUR_PHONE_LOCATION_LON";
    public static final String CUR_PHONE_LAT_KEY = "GWEAD_CUR_PHONE_LOCATION_LAT";
    public static final String CUR_PHONE_LOCATION_KEY = "GWEAD_CUR_PHONE_LOCATION_STR";
    //本地储存的用户手册内容
    public static final String USERGUIDE_FILE_KEY = "GWEAD_UserguideFile_20171127";
    //是否第一次打开App标记
    public static final String FIRST_RUN_KEY = "GWEAD_isFirst_20171127";
    public static final String FIRST_DIAGNOSE_NAME = "isFirst_diagnose";
    public static final String FIRST_DIAGNOSE_KEY_NAME = "isFirst_diagnose_KEY";
    public static final String FIRST_DOSYNCH_KEY = "IS_FIRST_DOSYNCH";
    public static final String FIRST_START_DOSYNCH_KEY = "IS_FIRST_START_DOSYNCH";

    /** 上次温馨提示显示时间 */
    public static final String YEAR_REPORT_KEY = "GWEAD_YEAR_REPORT";


    /**
     * 威易网是否有效持久存储键值名称
     */
    public static final String WEY_NET_KEY_NAME = "wey_net_KEY";

    /**
     * 威易网是否有效持久存储健值
     */
    public static final String WEY_NET_NAME = "wey_net";


    /**
     * 威易网远程控制指令http请求地址持久存储健值名称
     */
    public static final String WEY_NET_WR_ADDRESS_KEY = "wey_net_wr_address_KEY";

    /**
     * 威易网远程控制指令http请求地址持久存储健值
     */
    public static final String WEY_NET_WR_ADDRESS_NAME = "wey_net_wr_address";
    /**
     * 威易网远程控制指令http请求端口持久存储健值名称
     */
    public static final String WEY_NET_WR_HTTP_KEY = "wey_net_wr_http_KEY";

    /**
     * 威易网远程控制指令http请求端口持久存储健值
     */
    public static final String WEY_NET_WR_HTTP_NAME = "wey_net_wr_http";
    /**
     * 威易网远程控制指令tcp请求端口持久存储健值名称
     */
    public static final String WEY_NET_WR_TCP_KEY = "wey_net_wr_tcp_KEY";

    /**
     * 威易网远程控制指令tcp请求端口持久存储健值
     */
    public static final String WEY_NET_WR_TCP_NAME = "wey_net_wr_tcp";

    /**
     * 车况提醒历史记录
     */
    public static final String FIRST_REMINDER_NAME="isFirst_reminder";

    /**
     * 车况提醒历史记录——以车架号为Key索引
     */
    public static final String FIRST_REMINDER_KEY="isFirst_reminder_KEY";

}
