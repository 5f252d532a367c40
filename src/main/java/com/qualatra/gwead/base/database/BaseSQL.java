/*
 * Defines the schema of the app's local database as constants: a database file name, a schema
 * version number, and one CREATE TABLE IF NOT EXISTS statement per table, each built as a single
 * string by joining column clauses with +. The class has no methods or state of its own; it only
 * exposes these strings and values for whatever code opens the database and runs them. Every table
 * has a required 32-character KEYID column, most tables also carry USER_ID, and the per-vehicle
 * tables add VIN. Nearly all values, including numbers, flags, coordinates and timestamps, are
 * stored as character columns.
 */
package com.qualatra.gwead.base.database;

/**
 * Every statement below uses CREATE TABLE IF NOT EXISTS. Running one against a database that
 * already has a table of that name does nothing: it neither fails nor adds or changes columns. A
 * column added to one of these strings therefore appears only in tables created after the change.
 * Each string is assembled from literal pieces, and every piece except the last must end with a
 * comma. Without it, two column clauses merge into one invalid definition and the whole statement
 * fails.
 */
public class BaseSQL {
    /**
     * This is a constant variable under Java rules, so its literal value is copied into each class
     * that refers to it when that class is compiled. A caller built against an earlier value keeps
     * the earlier text until it is recompiled. The same holds for the int below and for each
     * String in this class that is declared final.
     */
    public static final java.lang.String DATABASE_NAME    = "gwead_navifo.db";
    /**
     * The schema version is held as a plain int. Nothing in this class ties it to the statements
     * below, so editing a CREATE statement leaves this number unchanged unless it is edited too.
     */
    public static final int              DATABASE_VERSION = 28;

    /**
     * POI_FAVORITES is the only table whose name has its own constant. The value matches the name
     * written in CREATE_POI_FAVORITES_TABLE, but that statement spells the name out as a literal
     * instead of using this field. Renaming the table in one place therefore leaves the other
     * unchanged.
     */
    public static final String           POI_FAVORITES_TABLE_NAME  = "POI_FAVORITES";         //POI地点收藏表

    /**
     * Defines one row per KEYID, with USER_ID and ACCOUNT also required. The HAS_UNREAD_MESSAGE
     * columns are two-character flags: one overall, plus one per message category named in its
     * suffix. A further category therefore needs its own column here. ICON_IMG is the only BLOB
     * column in the whole schema and holds image bytes directly, while ICON_ID is text. LON and
     * LAT are text, so a coordinate is stored and compared as a string such as "113.26", not as a
     * number.
     */
    public static final String CREATE_USER_TABLE            = "CREATE TABLE IF NOT EXISTS USER( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "ACCOUNT VARCHAR2(16) NOT NULL,"
                                                            + "NAME VARCHAR2(128),"
                                                            + "SELECTED_VIN VARCHAR2(32),"
                                                            + "LON VARCHAR2(16),"
                                                            + "LAT VARCHAR2(16),"
                                                            + "HAS_UNREAD_MESSAGE VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_ELECFENCE VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_EXCEPTION VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_REMIND VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_CHARGING VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_AIR VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_EVALUATE VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_T_SERVICE VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_E_SERVICE VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_MASS VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_DETECTION_REPORT VARCHAR2(2),"
                                                            + "HAS_UNREAD_MESSAGE_VEH_MGR VARCHAR2(2)," + "USER_TYPE VARCHAR2(2),"// 1=E户通用户，2=G户通用户
                                                            + "TOKEN_ID VARCHAR2(32),"
                                                            + "EMERGENCY_NAME VARCHAR2(32),"
                                                            + "EMERGENCY_PHONE VARCHAR2(32),"
                                                            + "NICKNAME VARCHAR2(32),"
                                                            + "ID_NO_CONFLICT VARCHAR2(2),"//证件编号是否冲突（Y N）
                                                            + "ID_NO_CONFLICT_MSG VARCHAR2(512)," //证件编号是否冲突（Y N）验证时提示信息
                                                            + "CARD_NO VARCHAR2(32)," //证件编号
                                                            + "ICON_ID VARCHAR2(64)," //R.drawable.xxx
                                                            + "ICON_IMG BLOB," // ICON_IMAGE
                                                            + "HAS_PWD VARCHAR2(2),"
                                                            + "SUSER_ID VARCHAR2(32),"
                                                            + "NICK VARCHAR2(32),"
                                                            + "AVATAR VARCHAR2(32),"
                                                            + "PT_TOKEN VARCHAR2(32)," + "PRIMARY KEY (KEYID));";
    /**
     * Keeps two per-user settings apart from USER. Both QUERY columns are NOT NULL and declare no
     * DEFAULT, so an insert that omits either one fails the constraint. No FOREIGN KEY clause
     * links USER_ID to the USER table; the two tables match only by equal values.
     */
    public static final String CREATE_USER_SUB_TABLE        = "CREATE TABLE IF NOT EXISTS USER_SUB( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "QUERY_AIR VARCHAR2(2) NOT NULL,"
                                                            + "QUERY_SHOW_DRV_WIN VARCHAR2(2) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Holds a vehicle as seen by one user. VIN and USER_ID are both required, but the primary key
     * is the separate KEYID, so the same VIN may appear in several rows without breaking the key.
     * The three TRANSACTION_ID columns hold separate values for the uses their comments name, so
     * writing one leaves the others intact. SHARE_COUNT and the REMAIN_DAYS columns are numbers
     * kept as text: in a character ordering "10" sorts before "9".
     */
    public static final String CREATE_VEHICLE_TABLE        = "CREATE TABLE IF NOT EXISTS VEHICLE( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "LICENSE_NUMBER VARCHAR2(16),"
                                                            + "V_TYPE VARCHAR2(32)," //车型Code 
                                                            + "V_TYPE_NAME VARCHAR2(64)," //车型 
                                                            + "BRAND_NAME VARCHAR2(64)," //品牌
                                                            + "MODEL_NAME VARCHAR2(64)," // 型号
                                                            + "STYLE_NAME VARCHAR2(64)," // 款式
                                                            + "LON VARCHAR2(16)," //Gps经度 （vehicleInfo/vehlatest/vehiclePosInfo/pos/longitude）
                                                            + "LAT VARCHAR2(16)," //Gps纬度 (vehicleInfo/vehlatest/vehiclePosInfo/pos/latitude)
                                                            + "LAST_UPDATE VARCHAR2(32)," //最後編輯時間
                                                            + "E_TYPE VARCHAR2(2)," //0=非穗行者 1=穗行者 (控制遠程控制 車窗爲時的判斷)
                                                            + "WIN_CONTROL VARCHAR2(2)," // 0=不支持 1=支持 （車窗控制）
                                                            + "SS_WIN VARCHAR2(2)," // 0=不支持 1=支持 （透氣控制）
                                                            + "HAS_SCY_PWD VARCHAR2(2)," // 0=沒有安全密碼 1=有安全密碼 
                                                            + "FP_CONTROL VARCHAR2(2)," // 0=不支持 1=支持 （指紋識別）
                                                            + "COMMAND_TYPE VARCHAR2(2)," //页面 位移2 0=不支持 5=支持 (控制遠程控制 車窗高度/透氣百分比提交使用)
                                                            + "TRANSACTION_ID VARCHAR2(32)," // 远程控制前，由服务端生成并返回[transacitonId]
                                                            + "TRANSACTION_ID_REFRESH_VEHICLE VARCHAR2(32)," // 仅用于刷新车辆状态
                                                            + "TRANSACTION_ID_BATT_CHARGING VARCHAR2(32)," // 仅用于设置充电
                                                            + "USER_ID VARCHAR2(32) NOT NULL," //關聯USER_INFO表的USER_ID字段
                                                            + "T_SERVICE_STATUS VARCHAR2(32),"//0=非穗行者1=穗行者正常2=穗行者即將過期3=穗行者已過期
                                                            + "T_SERVICE_START VARCHAR2(32),"//穂行者服务开始时间
                                                            + "T_SERVICE_END VARCHAR2(32)," //穂行者服务结束结束
                                                            + "ECALL_SERVICE_STATUS VARCHAR2(32),"//0=非穗行者1=穗行者正常2=穗行者即將過期3=穗行者已過期
                                                            + "ECALL_SERVICE_START VARCHAR2(32),"//穂行者服务开始时间
                                                            + "ECALL_SERVICE_END VARCHAR2(32)," //穂行者服务结束结束
                                                            + "ENGINE_NO VARCHAR2(32)," //引擎號，用于檢測電動遠程空調時，查詢車輛是否認證狀態時使用
                                                            + "T_REMAIN_DAYS VARCHAR2(8),"//剩余时间
                                                            + "ECALL_REMAIN_DAYS VARCHAR2(8),"//剩余时间
                                                            + "TYPE VARCHAR2(2),"//车型类型 1=油车 2=电车
                                                            + "OWNER_SHIP VARCHAR2(2)," // 0=不是车主, 1=车主
                                                            + "AIR_CONDITION_MODEL VARCHAR2(2)," // 0=普通空调, 1=智能空调
                                                            + "CREATE_TIME VARCHAR2(32)," // 创建时间
                                                            + "SHAREID VARCHAR2(2),"//车主标识
                                                            + "SHARE_COUNT VARCHAR2(4),"//分享数量
                                                            + "CONFLICT VARCHAR2(2),"//标识车辆是否与其他车主冲突(Y N)
                                                            + "CONFLICT_MSG VARCHAR2(512)," //标识车辆是否与其他车主冲突(Y N)验证时的提示信息
                                                            + "HAS_MAINTAIN_ABNORMAL VARCHAR2(2)," // 是否有保养预警
                                                            + "PRIMARY KEY (KEYID));";
    /**
     * Repeats many VEHICLE columns: VIN, plate, position, the capability flags and the three
     * transaction ids. It adds local state flags for license and fingerprint binding, first entry
     * into the app, and whether each remote operation still exists on the server. Because the
     * shared columns are declared twice, a width change made in VEHICLE does not reach this table
     * unless both strings are edited. The four status flags use 0 for present and 1 for absent.
     */
    public static final String CREATE_VEHICLE_CUSTOM_TABLE = "CREATE TABLE IF NOT EXISTS VEHICLE_CUSTOM( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "LICENSE_NUMBER VARCHAR2(16),"
                                                            + "LON VARCHAR2(16)," //Gps经度
                                                            + "LAT VARCHAR2(16)," //Gps纬度
                                                            + "LAST_UPDATE VARCHAR2(32)," //最後編輯時間
                                                            + "E_TYPE VARCHAR2(2)," //0=非穗行者 1=穗行者 (控制遠程控制 車窗爲時的判斷)
                                                            + "WIN_CONTROL VARCHAR2(2)," // 0=不支持 1=支持 （車窗控制）
                                                            + "SS_WIN VARCHAR2(2)," // 0=不支持 1=支持 （透氣控制）
                                                            + "HAS_SCY_PWD VARCHAR2(2)," // 0=沒有安全密碼 1=有安全密碼 
                                                            + "FP_CONTROL VARCHAR2(2)," // 0=不支持 1=支持 （指紋識別）
                                                            + "COMMAND_TYPE VARCHAR2(2)," //页面 位移2 0=不支持 5=支持 (控制遠程控制 車窗高度/透氣百分比提交使用)
                                                            + "TRANSACTION_ID VARCHAR2(32)," // 远程控制前，由服务端生成并返回[transacitonId]
                                                            + "TRANSACTION_ID_REFRESH_VEHICLE VARCHAR2(32)," // 仅用于刷新车辆状态
                                                            + "TRANSACTION_ID_BATT_CHARGING VARCHAR2(32)," // 仅用于设置充电
                                                            + "HAS_LICENSE_NUMBER VARCHAR2(2)," // 0=否, 1=有（车牌是否绑定）
                                                            + "HAS_FINGER_PRINT VARCHAR2(2)," // 0=否, 1=有（车指纹是否绑定）
                                                            + "IS_FIRST_GOTO_APP VARCHAR2(2)," // 0=否, 1=有（第一次进入APP）
                                                            + "REFRESH_VEHICLE_STATUS VARCHAR2(2)," // 0=在, 1=不存在（服务器是否存在车辆刷新状态）
                                                            + "REMOTE_CONTROL_STATUS VARCHAR2(2)," // 0=在, 1=不存在
                                                            + "CHARGING_SETTING_STATUS VARCHAR2(2)," // 0=在, 1=不存在（充电设置是否存在）
                                                            + "STOP_RESUME_CHARGING_STATUS VARCHAR2(2)," // 0=在, 1=不存在（停止/恢复充电）
                                                            + "USER_ID VARCHAR2(32) NOT NULL," //關聯USER_INFO表的USER_ID字段
                                                            + "PRIMARY KEY (KEYID));";
    /**
     * Stores one snapshot of vehicle condition per KEYID, scoped by VIN and USER_ID. Door, window,
     * tire pressure and tire temperature readings each come in four positions: driver, rear left,
     * passenger and rear right. Several readings have a companion _STS flag marking whether that
     * reading is authorised data. TIRE_STS covers all eight pressure and temperature columns at
     * once. Each _STATE column holds a single letter, H, L or N, in a two-character column.
     * UPLOAD_TIME marks when the data was collected; LAST_UPDATE marks when it was written
     * locally.
     */
    public static final String CREATE_VEHICLE_STATUS_TABLE = "CREATE TABLE IF NOT EXISTS VEHICLE_STATUS( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "HAS_VEHICLE_STATUS VARCHAR2(2)," // 车况是否存在
                                                            + "DRV_DOOR_STS VARCHAR2(2),"//主驾车门状态
                                                            + "RL_DOOR_STS VARCHAR2(2),"//左后门状态
                                                            + "PASS_DOOR_STS VARCHAR2(2),"//副驾车门状态
                                                            + "RR_DOOR_STS VARCHAR2(2),"//右后门状态
                                                            + "DRV_DOOR_LOCK VARCHAR2(2)," //车锁状态(授权信息)
                                                            + "TRUNK_STS VARCHAR2(2)," //后备箱
                                                            + "DRV_WIN_STS VARCHAR2(2),"//主驾车窗状态
                                                            + "RL_WIN_STS VARCHAR2(2),"//左后门车窗状态
                                                            + "PASS_WIN_STS VARCHAR2(2),"//副驾车窗状态
                                                            + "RR_WIN_STS VARCHAR2(2),"//右后门车窗状态
                                                            + "SR_STS VARCHAR2(2)," //天窗开关状态(授权信息)
                                                            + "VEH_TOT_DIS VARCHAR2(16),"//累计行驶里程
                                                            + "VEH_TOT_DIS_STS VARCHAR2(2)," // 累计行驶里程(授权信息)
                                                            + "REMAIN_FUEL VARCHAR2(16),"//剩余燃油
                                                            + "REMAIN_FUEL_STS VARCHAR2(2)," // 剩余燃油(授权信息)
                                                            + "DRV_TIRE_PRESS VARCHAR2(16),"//主驾轮胎压力
                                                            + "RL_TIRE_PRESS VARCHAR2(16),"//左后轮胎压力
                                                            + "PASS_TIRE_PRESS VARCHAR2(16),"//副驾轮胎压力
                                                            + "RR_TIRE_PRESS VARCHAR2(16),"//右后轮胎压力
                                                            + "DRV_TIRE_TEMP VARCHAR2(16),"//主驾轮胎温度
                                                            + "RL_TIRE_TEMP VARCHAR2(16),"//左后轮胎温度
                                                            + "PASS_TIRE_TEMP VARCHAR2(16),"//副驾轮胎温度
                                                            + "RR_TIRE_TEMP VARCHAR2(16),"//右后轮胎温度
                                                            + "TIRE_STS VARCHAR2(2)," // 标识轮胎信息(胎压胎温)是否为授权信息
                                                            + "AVE_FUEL VARCHAR2(16),"//平均油耗
                                                            + "AVE_BATT VARCHAR2(16),"//平均电耗
                                                            + "APPT_AIR_STS VARCHAR2(2),"//预约空调状态
                                                            + "UPLOAD_TIME VARCHAR2(32),"//数据采集时间
                                                            + "LAST_UPDATE VARCHAR2(32)," //數據庫上的更新時間
                                                            + "DRV_TIRE_PRESS_STATE VARCHAR2(2),"//主驾胎压状态 （高：H；低：L；正常：N）
                                                            + "RL_TIRE_PRESS_STATE VARCHAR2(2),"//左后胎压状态 （高：H；低：L；正常：N）
                                                            + "PASS_TIRE_PRESS_STATE VARCHAR2(2),"//副驾胎压状态 （高：H；低：L；正常：N）
                                                            + "RR_TIRE_PRESS_STATE VARCHAR2(2),"//右后胎压状态 （高：H；低：L；正常：N）
                                                            + "DRV_TIRE_TEMP_STATE VARCHAR2(2),"//主驾胎温状态 （高：H；低：L；正常：N）
                                                            + "RL_TIRE_TEMP_STATE VARCHAR2(2),"//左后胎温状态 （高：H；低：L；正常：N）
                                                            + "PASS_TIRE_TEMP_STATE VARCHAR2(2),"//副驾胎温状态 （高：H；低：L；正常：N）
                                                            + "RR_TIRE_TEMP_STATE VARCHAR2(2),"//右后胎温状态 （高：H；低：L；正常：N）
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Holds charging state and a charging schedule for one vehicle and user. The weekly schedule
     * is seven TIME and FLAG column pairs, Monday through Sunday, with each time a count of
     * minutes kept as text. FINISH_TIME, CHG_TIME and the TOU start and end times are also minute
     * counts. MODEL, SOC_LIMIT and CURRENT are two-character codes that default to 0 according to
     * their comments, so SOC_LIMIT stores a code, not a percentage. HCU_EVCONTNS_DISTANCE is kept
     * as text up to 32 characters.
     */
    public static final String CREATE_BATT_STATUS_TABLE    = "CREATE TABLE IF NOT EXISTS BATT_STATUS( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MODEL VARCHAR2(2)," // 默认 0（目前无智能模式）
                                                            + "SOC_LIMIT VARCHAR2(2),"// 默认 0 (SOC 默认 20%     80%)
                                                            + "CURRENT VARCHAR2(2),"// 默认 0（电流控制 普通电流）
                                                            + "OBC_STS VARCHAR2(2)," // 默认 0
                                                            + "CHG_STS VARCHAR2(2),"// 默认 0
                                                            + "BATT_SOC VARCHAR2(16),"// 电量SOC
                                                            + "SOC_STS VARCHAR2(2)," // 授权
                                                            + "FINISH_TIME VARCHAR2(32)," // 预计充满时间: 单位分钟
                                                            + "CHG_TIME VARCHAR2(16)," // 充电时长: 单位分钟
                                                            + "MON_TIME VARCHAR2(16)," // 单位分钟
                                                            + "MON_FLAG VARCHAR2(2),"
                                                            + "TUE_TIME VARCHAR2(16),"
                                                            + "TUE_FLAG VARCHAR2(2),"
                                                            + "WED_TIME VARCHAR2(16),"
                                                            + "WED_FLAG VARCHAR2(2),"
                                                            + "THU_TIME VARCHAR2(16),"
                                                            + "THU_FLAG VARCHAR2(2),"
                                                            + "FRI_TIME VARCHAR2(16),"
                                                            + "FRI_FLAG VARCHAR2(2),"
                                                            + "SAT_TIME VARCHAR2(16),"
                                                            + "SAT_FLAG VARCHAR2(2),"
                                                            + "SUN_TIME VARCHAR2(16),"
                                                            + "SUN_FLAG VARCHAR2(2),"
                                                            + "TOU_START_TIME VARCHAR2(16)," // 分时电价起始时间：单位分钟
                                                            + "TOU_END_TIME VARCHAR2(16)," // 分时电价结束时间：单位分钟
                                                            + "TOU_FLAG VARCHAR2(2)," 
                                                            // 标识充电倒计时设置 是否有效（有效：0；无效：1）
                                                            + "IS_VALID VARCHAR2(2),"
                                                            // 标识空中升级字段是否为授权信息（授权信息：0；非授权信息：1；）
                                                            + "STOP_OR_REVERT VARCHAR2(2),"
                                                            + "HCU_EVCONTNS_DISTANCE VARCHAR2(32),"// 续航里程
                                                            + "LAST_UPDATE VARCHAR2(32),"
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Stores remote air-conditioning settings for one vehicle and user. TEMP and RUN_TIME are only
     * two characters wide, so each can hold at most a two-digit value such as "26". APPT_TIME and
     * SURPLUS_TIME are minute counts; the comment on APPT_TIME marks it as approximate.
     * SURPLUS_TIME counts from the current time to the end of the task. HAS_APPT records whether
     * an appointment exists at all.
     */
    public static final String CREATE_AIR_STATUS_TABLE     = "CREATE TABLE IF NOT EXISTS AIR_STATUS( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "TEMP VARCHAR2(2),"
                                                            + "RUN_TIME VARCHAR2(2),"
                                                            + "ENGINE_CONTROL VARCHAR2(2),"
                                                            + "APPT_TIME VARCHAR2(16)," // 预约时间: 单位分钟 (不精确)
                                                            + "HAS_APPT VARCHAR2(2)," // 是否有预约
                                                            + "SURPLUS_TIME VARCHAR2(16)," // 当前时间至 任务结束时间:单位 分钟
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Stores the places a user has saved. Apart from KEYID and USER_ID, FLAG is the only required
     * column. It records where the place came from, using codes 0 to 5 per its comment, and an
     * insert without it fails. FPOIID and POIID are both optional, so a row may carry either id,
     * both, or neither. The table name is written literally here rather than taken from
     * POI_FAVORITES_TABLE_NAME.
     */
    public static final String CREATE_POI_FAVORITES_TABLE  = "CREATE TABLE IF NOT EXISTS POI_FAVORITES( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "FPOIID VARCHAR2(32),"//PGC地点ID（fpoiId）
                                                            + "POIID VARCHAR2(32),"//POI地点ID（poiId）
                                                            + "NAME VARCHAR2(128),"//地点名称（name）
                                                            + "LAST_UPDATE VARCHAR2(32)," //最後編輯時間()
                                                            + "LON VARCHAR2(16)," //longitude
                                                            + "LAT VARCHAR2(16)," //latitude
                                                            + "PHONE VARCHAR2(16),"//电话号码 （phone）
                                                            + "ADDRESS VARCHAR2(256),"//地址（address）
                                                            + "EXPLAIN VARCHAR2(256),"//描述（explain）
                                                            + "FLAG VARCHAR2(2) NOT NULL,"//分享标识（flag）（0：手机发送 1：地图搜索  2：长按地图 3：车机发送） 4.终端下载  5.收到的分享
                                                            + "DEALER_CODE VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Records search history per user. Per the comments, KEYID holds the search id itself rather
     * than a separately generated key, so inserting the same id twice violates the primary key.
     * SEARCH_NAME is required. SEARCH_TYPE uses the same 0 to 3 source codes as FLAG in
     * POI_FAVORITES. CREATE_TIME is text, so ordering by it is chronological only while every
     * value uses one fixed-width format.
     */
    public static final String CREATE_POI_SEARCH_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS POI_SEARCH_HISTORY( "
    														//地点ID （searchId）
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            //地点名称（searchName）
                                                            + "SEARCH_NAME VARCHAR2(256) NOT NULL,"
                                                            //地点类型（searchType）（0：手机发送 1：地图搜索 2：长按地图 3：车机发送）
                                                            + "SEARCH_TYPE VARCHAR2(2),"
                                                            //最後編輯時間(createTime)
                                                            + "CREATE_TIME VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Stores geofences per vehicle and user. ID, the fence id, is required, but the primary key is
     * KEYID, so the schema does not make ID unique. RADIUS holds a code from 0 to 3, not a
     * distance: a stored 2 means the third option in its comment. Reading the column as a plain
     * number of units therefore gives the wrong radius. Per its comment, ADDRESS may come back
     * empty and is then filled by converting LON and LAT.
     */
    public static final String CREATE_ELECFENCE_TABLE      = "CREATE TABLE IF NOT EXISTS ELECFENCE( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "ID VARCHAR2(32) NOT NULL,"//围栏ID
                                                            + "NAME VARCHAR2(256),"//围栏名称
                                                            + "LAST_UPDATE VARCHAR2(32)," //最後編輯時間()
                                                            + "VALID VARCHAR2(2)," //是否有效()
                                                            + "LON VARCHAR2(16)," //围栏中心longitude
                                                            + "LAT VARCHAR2(16)," //围栏中心latitude
                                                            + "RADIUS VARCHAR2(2)," //0=1km~5km 1=1nm 2=5nm 3= 10nm
                                                            + "ADDRESS VARCHAR2(256),"//address (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Each alarm row copies the fence's id, radius code, centre, name and address next to the
     * alarm's own position and address. An alarm therefore stays complete after its fence row
     * changes or is deleted, and editing a fence leaves past alarms as they were. ALARM_TYPE is 1
     * for entering and 2 for leaving. Two coordinate pairs exist: the ELECFENCE_ pair is the fence
     * centre, and the plain LON and LAT pair is where the alarm fired.
     */
    public static final String CREATE_ELECFENCE_ALARM_TABLE = "CREATE TABLE IF NOT EXISTS ELECFENCE_ALARM( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "ALARM_TYPE VARCHAR2(2)," //报警类型 (ALARM_TYPE == 1:进入; 2:离开)
                                                            + "ALARM_TIME VARCHAR2(32)," //报警时间
                                                            + "ELECFENCE_ID VARCHAR2(32)," //围栏ID
                                                            + "RADIUS VARCHAR2(2)," // 0=1km~5km 1=1nm 2=5nm 3= 10nm
                                                            + "ELECFENCE_LON VARCHAR2(16)," //围栏longitude (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "ELECFENCE_LAT VARCHAR2(16)," //围栏latitude (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "ELECFENCE_NAME VARCHAR2(256),"//围栏name (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "ELECFENCE_ADDRESS VARCHAR2(256),"//围栏address (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "LON VARCHAR2(16)," //报警地点longitude (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "LAT VARCHAR2(16)," //报警地点latitude (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "ADDRESS VARCHAR2(256),"//address (查找时存在为空的情况，自行转换经纬度为地址写入)
                                                            + "ALARM_DESCRIPTION VARCHAR2(256),"//报警描述
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Common header for pushed messages. The detail tables below each carry a required
     * MESSAGE_KEYID of the same 32-character width as this table's KEYID. TYPE keeps two-digit
     * codes as text, so "01" keeps its leading zero and matches "01" but not "1". STATUS treats
     * both 0 and 1 as unread and 2 as read, so a test for unread messages has to accept two
     * values. VIN may be null here.
     */
    public static final String CREATE_MESSAGE_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_INFO( "
                                                             + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "ID VARCHAR2(32) NOT NULL,"//消息ID(id)
                                                            + "TYPE VARCHAR2(2),"//消息类型(type) （01:围栏警报，02：系统提示，03：空中升级，04：驾驶行为，05：充电，06：空调，07:售后评价，08：救援，09：系统提醒，10：群发信息，11：车辆保养，13：车辆检查）
                                                            + "CREATE_TIME VARCHAR2(32),"//最後編輯時間(createTime)
                                                            + "GET_TIME VARCHAR2(32),"//获取时间
                                                            + "CONTENT VARCHAR2(256),"//（（推送消息）围栏告警消息格式 "msg" : "XXX传机进入5公里范围内的围栏" 远程预约："设置XXX空调时间成功"）
                                                            + "STATUS VARCHAR2(2)," // 前端（0、1:未查看，2:已查看）
                                                            + "VIN VARCHAR2(32),"
                                                            + "TITLE VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    /**
     * Logs remote commands. Each row records when a command was sent, its command code, the result
     * code and message, and when the row was created. CMD_CODE and RESULT_CODE are only two
     * characters wide. Rows are told apart solely by KEYID, so two identical sends produce two
     * rows. Both VIN and USER_ID are required.
     */
    public static final String CREATE_VEHICLE_CONTROL_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS VEHICLE_CONTROL_HISTORY( "
                                              + "KEYID VARCHAR2(32) NOT NULL," 

                                              + "SEND_TIME VARCHAR2(32),"
                                              + "CMD_CODE VARCHAR2(2)," //cmdcode
                                              + "RESULT_CODE VARCHAR2(2),"  
                                              + "RESULT_MSG VARCHAR2(256),"  
                                              + "CREATE_TIME VARCHAR2(32)," // 創建時間
                                              + "VIN VARCHAR2(32) NOT NULL,"
                                              + "USER_ID VARCHAR2(32) NOT NULL," 
                                              + "PRIMARY KEY (KEYID));"; 
    /**
     * Tracks offline city map packages through two stages. The first is the download, recorded in
     * DOWNLOADSTATUS and DOWNLOADPROGRESS. The second is the transfer to the device named by
     * DEVICENO, recorded in SENDSTATUS and SENDPROGRESS, with SENDTIME set once sending completes.
     * Unlike the other tables that carry USER_ID, this one lets it be null. Progress is text, so
     * in a character ordering "100" sorts below "99".
     */
    public static final String CREATE_MAP_UPDATE_CITYLIST_TABLE = "CREATE TABLE IF NOT EXISTS MAP_UPDATE_CITYLIST( "
                                                            // uuid
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            // 设备号
                                                            + "DEVICENO VARCHAR2(256),"
                                                            // 城市ID
                                                            + "CITYID VARCHAR2(32),"
                                                            // 城市名称
                                                            + "CITYNAME VARCHAR2(32),"
                                                            // 城市大小
                                                            + "CITYSIZE VARCHAR2(256),"
                                                            // 下载状态
                                                            + "DOWNLOADSTATUS VARCHAR2(32),"
                                                            // 下载进度
                                                            + "DOWNLOADPROGRESS VARCHAR2(32),"
                                                            // 对应车机端状态
                                                            + "SENDSTATUS VARCHAR2(32),"
                                                            // 发送进度
                                                            + "SENDPROGRESS VARCHAR2(32),"
                                                            // 发送状态完成时认为结束
                                                            + "SENDTIME VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32)," + "PRIMARY KEY (KEYID));";
    
    /**
     * Declares only a key, VIN and USER_ID, all required. No setting columns exist, so a row can
     * record no more than the pairing of a user with a vehicle.
     */
    public static final String CREATE_APP_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS APP_CONFIG( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "VIN VARCHAR2(32) NOT NULL,"
                                                            + "USER_ID VARCHAR2(32) NOT NULL," + "PRIMARY KEY (KEYID));";
    
    /**
     * Holds detail rows for evaluation messages, each tied to a header by the required
     * MESSAGE_KEYID. No FOREIGN KEY clause is declared, so the database does not enforce that link
     * and does not remove these rows when a header goes. SITECODE and WTSNO also appear in
     * MESSAGE_DETECTION_REPORT, and V_TYPE also appears in VEHICLE. EVALUATE, CALL_TYPE and
     * CALL_MODEL are two-character codes, and ARTICLE is four characters.
     */
    public static final String CREATE_MESSAGE_EVALUATE_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_EVALUATE_INFO( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "CALL_ID VARCHAR2(32),"
                                                            + "EVALUATE VARCHAR2(2),"
                                                            + "CALL_TYPE VARCHAR2(2),"
                                                            + "CALL_MODEL VARCHAR2(2),"
                                                            + "ARTICLE VARCHAR2(4),"
                                                            + "CONTENT VARCHAR2(256),"
                                                            + "CALL_TIME VARCHAR2(32),"
                                                            + "SITECODE VARCHAR2(32),"
                                                            + "WTSNO VARCHAR2(32),"
                                                            + "FC VARCHAR2(32),"
                                                            + "V_TYPE VARCHAR2(32),"
                                                            + "VIN VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Holds detail rows for service notices, linked to a header by MESSAGE_KEYID. The DALU_
     * columns hold one notice kind's fields per their comments: notification type, message text,
     * action, service status, slogan, phone number, plate, URL and path. DALU_MESSAGE is the
     * widest at 512 characters, while CONTENT allows 128.
     */
    public static final String CREATE_MESSAGE_T_SERVICE_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_T_SERVICE_INFO( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "TYPE VARCHAR2(2),"
                                                            + "CONTENT VARCHAR2(128),"
                                                            + "CREATE_TIME VARCHAR2(32),"
                                                            + "DALU_TYPE VARCHAR2(64),"    // 大路公里数的通知ID类型 (未续缴年费, 未投保交强险, 即将过期, 已过期)
                                                            + "DALU_MESSAGE VARCHAR2(512),"
                                                            + "DALU_ACTION VARCHAR2(64)," // 大路公里数的操作Action (主动触发)
                                                            + "DALU_STATUS VARCHAR2(64)," // 大路公里数的服务状态信息
                                                            + "DALU_SIGNMENT VARCHAR2(256)," // 大路公里数的标语
                                                            + "DALU_PHONE VARCHAR2(32)," // 大路公里数的拨打电话
                                                            + "DALU_LICENSE_PLATE VARCHAR2(32)," // 大路公里数的车牌号
                                                            + "DALU_URL VARCHAR2(256)," // 大路公里数的url链接
                                                            + "DALU_PATH VARCHAR2(64)," // 大路公里数的path(H5享行)
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Keyed and linked like the other detail tables. KEYID is the row key, and the required
     * MESSAGE_KEYID matches a header's KEYID by value only. Besides these keys and USER_ID, the
     * table holds content, status and creation time.
     */
    public static final String CREATE_MESSAGE_E_SERVICE_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_E_SERVICE_INFO( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "CONTENT VARCHAR2(2),"
                                                            + "STATUS VARCHAR2(128),"
                                                            + "CREATE_TIME VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Holds detail rows for broadcast messages. CONTENT allows 1024 characters, four times the
     * CONTENT width in MESSAGE_INFO, so the full text fits here even when it exceeds the header's
     * declared width. URL, TITLE, YEARSUMMARY and SEND_TIME are optional.
     */
    public static final String CREATE_MESSAGE_MASS_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_MASS_INFO( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "CONTENT VARCHAR2(1024),"
                                                            + "YEARSUMMARY VARCHAR2(32),"
                                                            + "TITLE VARCHAR2(32),"
                                                            + "SEND_TIME VARCHAR2(32),"
                                                            + "URL VARCHAR2(256),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Holds detail rows for inspection report messages. It carries the SITECODE and WTSNO values
     * also found in MESSAGE_EVALUATE_INFO, together with a send time and an optional VIN.
     */
    public static final String CREATE_MESSAGE_DETECTION_REPORT_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_DETECTION_REPORT( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "SITECODE VARCHAR2(32),"
                                                            + "WTSNO VARCHAR2(32),"
                                                            + "FC VARCHAR2(32),"
                                                            + "SEND_TIME VARCHAR2(32),"
                                                            + "VIN VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Shaped like MESSAGE_MASS_INFO without YEARSUMMARY and URL, plus a TYPE code. TYPE is
     * declared after USER_ID, which matters only to column order. An insert that lists no column
     * names must supply values in this declared order.
     */
    public static final String CREATE_MESSAGE_VEHICLE_MANAGER_INFO_TABLE   = "CREATE TABLE IF NOT EXISTS MESSAGE_VEHICLE_MANAGER_INFO( "
                                                            + "KEYID VARCHAR2(32) NOT NULL,"
                                                            + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"
                                                            + "CONTENT VARCHAR2(1024),"
                                                            + "TITLE VARCHAR2(32),"
                                                            + "SEND_TIME VARCHAR2(32),"
                                                            + "USER_ID VARCHAR2(32) NOT NULL,"
                                                            + "TYPE VARCHAR2(2),"
                                                            + "PRIMARY KEY (KEYID));";
    
    /**
     * Unlike the statements above, this field is not final, so it is not a compile-time constant.
     * Code that uses it reads the current value at run time, and any assignment to it changes the
     * text later executed. No PRIMARY KEY clause is given, so the schema makes neither KEYID nor
     * REPORT_ID unique. SEND_TIME, CHECK_RESULT, CHECK_TIME, USER_ID and VIN must all be supplied
     * on insert. CHECK_RESULT is a single CHAR(1).
     */
    public static String CREATE_MESSAGE_DIAGNOSIS_REPORT_TABLE = 
            "CREATE TABLE IF NOT EXISTS MESSAGE_DIAGNOSIS_REPORT("
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "REPORT_ID VARCHAR2(32) NOT NULL,"
                + "SEND_TIME VARCHAR2(32) NOT NULL,"
                + "CHECK_RESULT CHAR(1) NOT NULL,"
                + "CHECK_TIME VARCHAR2(16) NOT NULL,"
                + "SCORE VARCHAR2(32),"
                + "LEVEL VARCHAR2(32),"
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "VIN VARCHAR2(32) NOT NULL"
            + ");";
    
    /**
     * Holds fault items for a diagnosis report, matched to MESSAGE_DIAGNOSIS_REPORT by the
     * REPORT_ID column both tables require. No primary or foreign key is declared, so one report
     * may have many items, and items whose report is missing are accepted. The table has no
     * USER_ID or VIN, so an item belongs to a user or vehicle only through its report. Like the
     * report table, this field is not final and is read at run time.
     */
    public static String CREATE_MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM_TABLE = 
            "CREATE TABLE IF NOT EXISTS MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM("
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "REPORT_ID VARCHAR2(32) NOT NULL,"
                + "CHECK_ITEM_TYPE VARCHAR2(1) NOT NULL,"
                + "CHECK_ITEM_TYPE_NAME VARCHAR2(32) NOT NULL,"
                + "FAULT_ITEM_ID VARCHAR2(32),"
                + "FAULT_ITEM_NAME VARCHAR2(32),"
                + "FAULT_ITEM_DESC VARCHAR2(256),"
                + "FAULT_CREATE_TIME VARCHAR2 (16)"
            + ");";
    
    
    
}
