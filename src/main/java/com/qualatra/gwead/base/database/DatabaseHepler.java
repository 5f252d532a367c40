/*
 * Creates and migrates the app's local SQLite schema through the SQLiteOpenHelper callbacks. On a
 * first open, onCreate runs createAllTables, which builds every table in its newest shape in one
 * pass. On an older database, onUpgrade walks each version from old to new and calls the single
 * migration method for that step. Most later migrations first ask columnExists whether a column is
 * already present, so steps that overlap with tables created in their newest shape do nothing.
 * Separate helpers read a text asset from the database folder, run a semicolon-separated script
 * one statement at a time, and return a map from version number to a label.
 */
package com.qualatra.gwead.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qualatra.gwead.tools.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Holds no connection of its own. SQLiteOpenHelper chooses between onCreate and onUpgrade by
 * comparing the version stored in the file with the version given to the constructor, and runs the
 * chosen callback inside one transaction.
 */
public class DatabaseHepler extends SQLiteOpenHelper
{
    /**
     * Target schema version taken from the constructor and written into a new database by
     * onCreate. The switch ends at case 27, which moves a database to 28. An upgrade to 28
     * therefore runs every step and ends with the columns that createAllTables declares.
     */
    private int version;

    // 构造方法
    public DatabaseHepler(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        // The superclass keeps the name, factory and version and opens the file only when a
        // database is first requested. SQLiteOpenHelper rejects a version below 1 with an
        // IllegalArgumentException.
        super(context, name, factory, version);
        this.version = version;
    }

    // 创建表
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Builds every table with all the columns that the upgrade steps add, so a new database
        // starts at the current shape and never replays the migrations below.
        createAllTables(db);
        // Stamps the constructor's version into the file's user_version. The next open compares
        // against this number, and onUpgrade later starts from it.
        db.setVersion(version);
    }

    // 更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Each pass i moves the schema from version i to i+1. For example, oldVersion 3 and
        // newVersion 6 run cases 3, 4 and 5 in that order: they create MAP_UPDATE_CITYLIST, add
        // HCU_EVCONTNS_DISTANCE, then run the base scripts. The ascending order matters because
        // later steps alter tables that earlier ones create. Because the helper wraps the callback
        // in a transaction, an exception in any step rolls back every step of this upgrade and
        // keeps the old version number.
        for (int i = oldVersion; i < newVersion; i++)
        {
            // An i with no matching case, such as 0 or anything from 28 up, falls through the
            // switch and changes nothing.
            switch (i)
            {
                // createAllTables creates APP_CONFIG through the same method, so fresh installs
                // get it as well.
                case 1:
                {
                    createAppConfigTable(db);
                    break;
                }
                case 2:
                {
                    // Unguarded ALTER TABLE. SQLite raises an error if USER already has NAME, so
                    // this step expects a USER table built before that column existed.
                    addUserNameColumn(db);
                    break;
                }
                case 3:
                {
                    // Uses the same IF NOT EXISTS statement shape as createAllTables, so a
                    // database that already has the table keeps it untouched.
                    createMapUpdateCitylistTable(db);
                    break;
                }
                case 4:
                {
                	// Unguarded like step 2, so it runs exactly once, when the database passes
                	// version 4.
                	addBattStatusHcuDistanceColumn(db);
                    break;
                }
                case 5:
                {
                	// The same two BaseSQL statements also run in createAllTables, so upgraded and
                	// new databases both end up with the diagnosis report tables.
                	applyBaseSql(db);
                    break;
                }
                case 6:
                {
                	// Adds eight VEHICLE_STATUS columns, none of them checked first, so this step
                	// expects none of them to exist yet.
                	addVehicleStatusTireStateColumns(db);
                    break;
                }
                case 7:
                {
                	// Creates MESSAGE_EVALUATE_INFO already holding CALL_TIME, SITECODE, WTSNO,
                	// FC, V_TYPE and VIN. The guarded adds for those columns in steps 9 and 16
                	// then find them present and skip.
                	createMessageEvaluateInfoTable(db);
                    break;
                }
                case 8:
                {
                	addVehicleTypeNameColumn(db);
                    break;
                }
                case 9: {
                    // Creates MESSAGE_T_SERVICE_INFO already including CREATE_TIME and all DALU_*
                    // columns. Steps 11, 20 and 22 then find those columns present and run no
                    // ALTER.
                    addServiceMessageTables(db);
                    break;
                }
				case 10: {
					// Both flags are checked with columnExists first, so a USER table that already
					// has them is left as it is.
					addUnreadTServiceFlags(db);
					break;
				}
				case 11: {
					// On databases that passed step 9, both service tables already have
					// CREATE_TIME, so both checks fail and nothing runs.
					addServiceMessageCreateTimeColumns(db);
					break;
				}
				case 12: {
					// Creates MESSAGE_MASS_INFO with URL and YEARSUMMARY already in place, so
					// steps 13 and 23 are no-ops on databases that went through this step.
					createMassMessageInfoTable(db);
					break;
				}
				case 13: {
					addMassMessageUrlColumn(db);
					break;
				}
				case 14: {
					addCardNoAndEngineNoColumns(db);
					break;
				}
				case 15: {
					addUserIconColumns(db);
					break;
				}
				case 16: {
					// Besides creating the detection report table, this step also adds five
					// MESSAGE_EVALUATE_INFO columns and a USER flag, each only if missing.
					createDetectionReportTable(db);
					break;
				}
				case 17: {
					addPoiFavoritesDealerCodeColumn(db);
					break;
				}
				case 18: {
					addVehicleRemainDaysColumns(db);
					break;
				}
				case 19: {
					// Creates USER_SUB with QUERY_SHOW_DRV_WIN already declared, so step 21's
					// guarded add skips on databases that passed this step.
					createUserSubTable(db);
					break;
				}
				case 20: {
					// Adds the DALU_* columns one by one; each is skipped where step 9 already
					// created it.
					addDaluColumns(db);
					break;
				}
				case 21: {
					addQueryShowDrvWinColumn(db);
					break;
				}
				case 22: {
					addDaluPathColumn(db);
					break;
				}
				case 23: {
					addYearSummaryColumn(db);
					break;
				}
				case 24: {
					addHasMaintainAbnormalColumn(db);
					break;
				}
				case 25: {
					// The largest step: it touches USER, VEHICLE and MESSAGE_INFO and creates
					// MESSAGE_VEHICLE_MANAGER_INFO, with every column add guarded.
					addVehicleManagerColumns(db);
					break;
				}
				case 26: {
					addHasPwdColumn(db);
					break;
				}
				case 27: {
					// The last step handled, moving a database from 27 to 28. A new step would
					// follow as case 28, and its columns would also need to go into
					// createAllTables.
					addSuserAndNickColumns(db);
					break;
				}
            }
        }
    }
    
    /**
     * 创建AppConfig表
     */
    private void createAppConfigTable(SQLiteDatabase db){
    	// SQLite gives any declared type containing CHAR text affinity and does not enforce the
    	// length, so VARCHAR2(32) stores text of any size. IF NOT EXISTS lets this statement run
    	// again without error.
    	String strSQL = "CREATE TABLE IF NOT EXISTS APP_CONFIG( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "VIN VARCHAR2(32) NOT NULL,"
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// KEYID is the only key. VIN and USER_ID are NOT NULL, so any insert must supply both.
    	db.execSQL(strSQL);
    }
    
    /**
     * 用户表添加用户别名
     */
    private void addUserNameColumn(SQLiteDatabase db){
    	// SQLite accepts ADD without the COLUMN keyword. The new column reads as NULL in every row
    	// that existed before the change.
    	String strSQL = "ALTER TABLE USER ADD NAME VARCHAR2(128)";
    	db.execSQL(strSQL);
    }
    
    /**
     * 创建地图升级记录表
     */
    private void createMapUpdateCitylistTable(SQLiteDatabase db){
    	// Must stay identical to the MAP_UPDATE_CITYLIST statement in createAllTables, so that
    	// upgraded and new databases match. USER_ID here is nullable, unlike in most tables.
    	String strSQL = "CREATE TABLE IF NOT EXISTS MAP_UPDATE_CITYLIST( "
                + "KEYID VARCHAR2(32) NOT NULL," // 主键
                + "DEVICENO VARCHAR2(256),"
                + "CITYID VARCHAR2(32),"//城市ID
                + "CITYNAME VARCHAR2(32),"//城市名称
                + "CITYSIZE VARCHAR2(256),"//城市大小
                + "DOWNLOADSTATUS VARCHAR2(32),"//网络下载状态
                + "DOWNLOADPROGRESS VARCHAR2(32),"//下载进度
                + "SENDSTATUS VARCHAR2(32),"//传车状态
                + "SENDPROGRESS VARCHAR2(32),"//传车进度
                + "SENDTIME VARCHAR2(32),"//传车时间
                + "USER_ID VARCHAR2(32),"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	db.execSQL(strSQL);
    }
    
    /**
     * 电池状态表添加HCU续航里程字段
     */
    private void addBattStatusHcuDistanceColumn(SQLiteDatabase db){
    	// Existing BATT_STATUS rows get NULL for HCU_EVCONTNS_DISTANCE until they are rewritten.
    	String strSQL = "ALTER TABLE BATT_STATUS ADD HCU_EVCONTNS_DISTANCE VARCHAR2(32)";
    	db.execSQL(strSQL);
    }
    
    /**
     * 执行基础脚本
     */
    private void applyBaseSql(SQLiteDatabase db){
    	//诊断报告表
    	db.execSQL(BaseSQL.CREATE_MESSAGE_DIAGNOSIS_REPORT_TABLE);
    	//诊断故障详情表
    	db.execSQL(BaseSQL.CREATE_MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM_TABLE);
    }
    

	/**
	 * 车况表添加胎压、胎温状态字段
	 */
	private void addVehicleStatusTireStateColumns(SQLiteDatabase db) {
		// 主驾驶位置胎压状态
		String strSQL = "ALTER TABLE VEHICLE_STATUS ADD DRV_TIRE_PRESS_STATE VARCHAR2(2)";
		// The columns are added one per statement because SQLite's ALTER TABLE adds a single
		// column each time. If one statement fails, the later ones in this method do not run.
		db.execSQL(strSQL);
		// 左后位置胎压状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD RL_TIRE_PRESS_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 副驾驶位置胎压状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD PASS_TIRE_PRESS_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 右后位置胎压状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD RR_TIRE_PRESS_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 主驾驶位置胎温状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD DRV_TIRE_TEMP_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 左后位置胎温状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD RL_TIRE_TEMP_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 副驾驶位置胎温状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD PASS_TIRE_TEMP_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
		// 右后位置胎温状态
		strSQL = "ALTER TABLE VEHICLE_STATUS ADD RR_TIRE_TEMP_STATE VARCHAR2(2)";
		db.execSQL(strSQL);
	}
	
	 /**
     * 创建评价信息列表
     */
    private void createMessageEvaluateInfoTable(SQLiteDatabase db){
    	// Must stay identical to the MESSAGE_EVALUATE_INFO statement in createAllTables.
    	// MESSAGE_KEYID and USER_ID are NOT NULL besides the KEYID key.
    	String strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_EVALUATE_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "CALL_ID VARCHAR2(32),"//回访编号
                + "EVALUATE VARCHAR2(2),"//好评/中评/差评
                + "CALL_TYPE VARCHAR2(2),"//回访类型
                + "CALL_MODEL VARCHAR2(2),"//回访方式
                + "ARTICLE VARCHAR2(4),"//中差评文章编号
                + "CONTENT VARCHAR2(256),"//回访内容的部份摘要
                + "CALL_TIME VARCHAR2(32),"//回访时间
                + "SITECODE VARCHAR2(32),"//SITECODE
                + "WTSNO VARCHAR2(32),"//维修单号
                + "FC VARCHAR2(32),"//FC
                + "V_TYPE VARCHAR2(32),"//V_TYPE
                + "VIN VARCHAR2(32),"//车辆识别号
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	db.execSQL(strSQL);
    }
    
    /**
     * 车辆表添加车型显示名称
     */
    private void addVehicleTypeNameColumn(SQLiteDatabase db){
    	// Unguarded, so it runs once, when the database passes version 8.
    	String strSQL = "ALTER TABLE VEHICLE ADD V_TYPE_NAME VARCHAR2(64)";
    	db.execSQL(strSQL);
    }

	/**
	 * 添加道路救援、E网救援消息推送所需要的用户信息与车辆信息字段，
	 * 创建道路救援、E网救援推送表
	 * 
	 * @param db
	 */
	private void addServiceMessageTables(SQLiteDatabase db) {

		// The nine USER and VEHICLE adds in this method run without a columnExists check, unlike
		// the CALL_TIME add further down.
		String sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_EVALUATE VARCHAR2(2)";
		db.execSQL(sql);
		sql = "ALTER TABLE USER ADD EMERGENCY_NAME VARCHAR2(32)";
		db.execSQL(sql);
		sql = "ALTER TABLE USER ADD EMERGENCY_PHONE VARCHAR2(32)";
		db.execSQL(sql);

		// The T_SERVICE and ECALL_SERVICE groups each add a status, a start and an end column to
		// VEHICLE.
		sql = "ALTER TABLE VEHICLE ADD T_SERVICE_STATUS VARCHAR2(32)";
		db.execSQL(sql);
		sql = "ALTER TABLE VEHICLE ADD T_SERVICE_START VARCHAR2(32)";
		db.execSQL(sql);
		sql = "ALTER TABLE VEHICLE ADD T_SERVICE_END VARCHAR2(32)";
		db.execSQL(sql);

		sql = "ALTER TABLE VEHICLE ADD ECALL_SERVICE_STATUS VARCHAR2(32)";
		db.execSQL(sql);
		sql = "ALTER TABLE VEHICLE ADD ECALL_SERVICE_START VARCHAR2(32)";
		db.execSQL(sql);
		sql = "ALTER TABLE VEHICLE ADD ECALL_SERVICE_END VARCHAR2(32)";
		db.execSQL(sql);

		// 若服务评价表中未添加CALL_TIME字段
		if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "CALL_TIME")) {
			// Step 7 creates CALL_TIME, so this add runs only for evaluate tables that lack it.
			sql = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD CALL_TIME VARCHAR2(32)";
			db.execSQL(sql);
		}

		// 增加推送信息道路救援数据表
		sql = "CREATE TABLE IF NOT EXISTS MESSAGE_T_SERVICE_INFO( "
				+ "KEYID VARCHAR2(32) NOT NULL,"// 推送消息主键
				+ "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"// 消息主键
				+ "TYPE VARCHAR2(2)," + // 道路救援 await,failure,finish
				"CONTENT VARCHAR2(128)," + // 道路救援信息
				// 大路救援消息部分
				"CREATE_TIME VARCHAR2(32),"// 消息创建时间
				+ "DALU_TYPE VARCHAR2(64)," + // 大路-救援类型
				"DALU_MESSAGE VARCHAR2(512),"
				+ "DALU_ACTION VARCHAR2(64)," + // 大路-救援动作
				"DALU_STATUS VARCHAR2(64),"
				+ "DALU_SIGNMENT VARCHAR2(256),"
				+ "DALU_PHONE VARCHAR2(32),"
				+ "DALU_LICENSE_PLATE VARCHAR2(32),"
				+ "DALU_URL VARCHAR2(256),"
				+ "DALU_PATH VARCHAR2(64),"
				+ "USER_ID VARCHAR2(32) NOT NULL,"// 用户ID(手机号码)
				+ "PRIMARY KEY (KEYID)" + ");";
		// This table's column list matches the one in createAllTables, including the DALU_* and
		// CREATE_TIME columns.
		db.execSQL(sql);
		// Matches the E-service statement in createAllTables column for column. Both statements
		// create it only if it is absent.
		sql = "CREATE TABLE IF NOT EXISTS MESSAGE_E_SERVICE_INFO( "
				+ "KEYID VARCHAR2(32) NOT NULL,"// 主键
				+ "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"// 消息编号
				+ "CONTENT VARCHAR2(2)," + // E网状态
				"STATUS VARCHAR2(128),"// E网状态信息
				+ "CREATE_TIME VARCHAR2(32),"// 消息创建时间
				+ "USER_ID VARCHAR2(32) NOT NULL,"// 用户ID(手机号码)
				+ "PRIMARY KEY (KEYID)" + ");";
		db.execSQL(sql);
	}

	/**
	 * Adds the HAS_UNREAD_MESSAGE_T_SERVICE and HAS_UNREAD_MESSAGE_E_SERVICE flags to USER, each
	 * only when columnExists reports it missing, so repeating the step leaves the table unchanged.
	 */
	private void addUnreadTServiceFlags(SQLiteDatabase db){
		String sql ;
		// The local sql is assigned only inside a branch that uses it; when both columns exist, no
		// statement runs.
		if(!columnExists(db, "USER", "HAS_UNREAD_MESSAGE_T_SERVICE")) {
			sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_T_SERVICE VARCHAR2(2)";
			db.execSQL(sql);
		}
		if(!columnExists(db, "USER", "HAS_UNREAD_MESSAGE_E_SERVICE")) {
			sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_E_SERVICE VARCHAR2(2)";
			db.execSQL(sql);
		}
	}
	
	/**
	 * Adds CREATE_TIME to the two service message tables where it is absent. Each table is checked
	 * on its own.
	 */
	private void addServiceMessageCreateTimeColumns(SQLiteDatabase db){
		String sql ;

		if(!columnExists(db, "MESSAGE_T_SERVICE_INFO", "CREATE_TIME")) {
			sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD CREATE_TIME VARCHAR2(32)";
			db.execSQL(sql);
		}
		if(!columnExists(db, "MESSAGE_E_SERVICE_INFO", "CREATE_TIME")) {
			sql = "ALTER TABLE MESSAGE_E_SERVICE_INFO ADD CREATE_TIME VARCHAR2(32)";
			db.execSQL(sql);			
		}
	}
	
	/**
     * 创建群发信息表
     * 若用户表尚无群发未读状态字段则添加
     */
    private void createMassMessageInfoTable(SQLiteDatabase db){
    	// The USER flag is added before the table is created. A repeat run changes nothing: the
    	// flag through columnExists, the table through IF NOT EXISTS.
    	if(!columnExists(db, "USER", "HAS_UNREAD_MESSAGE_MASS")) {
			String sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_MASS VARCHAR2(2)";
			db.execSQL(sql);
		}
    	String strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_MASS_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "CONTENT VARCHAR2(1024),"//群发内容
                + "YEARSUMMARY VARCHAR2(32),"//年度总结月份
                + "TITLE VARCHAR2(32),"//标题
                + "SEND_TIME VARCHAR2(32),"//下发时间
                + "URL VARCHAR2(256),"//APP跳转URL
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must stay identical to the MESSAGE_MASS_INFO statement in createAllTables.
    	db.execSQL(strSQL);
    }
    
    /**
     * 群发信息表添加APP跳转URL
     */
    private void addMassMessageUrlColumn(SQLiteDatabase db){
		// Only a MESSAGE_MASS_INFO created without URL gets the ALTER. Tables from step 12 already
		// have URL.
		if (!columnExists(db, "MESSAGE_MASS_INFO", "URL")) {
			String sql = "ALTER TABLE MESSAGE_MASS_INFO ADD URL VARCHAR2(256)";
			db.execSQL(sql);
		}
    }
    
    /**
     * 用户表添加证件号码，车辆表添加发动机号
     */
	private void addCardNoAndEngineNoColumns(SQLiteDatabase db) {

		// USER and VEHICLE are checked separately, so a database missing only one of the two
		// columns gets just that one.
		if (!columnExists(db, "USER", "CARD_NO")) {
			String sql = "ALTER TABLE USER ADD CARD_NO VARCHAR2(32)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "VEHICLE", "ENGINE_NO")) {
			String sql = "ALTER TABLE VEHICLE ADD ENGINE_NO VARCHAR2(32)";
			db.execSQL(sql);
		}
	}
    
    /**
     * 用户表添加用户头像ID，用户头像IMG
     */
	private void addUserIconColumns(SQLiteDatabase db) {
		// Each icon column is checked on its own.
		if (!columnExists(db, "USER", "ICON_ID")) {
			String sql = "ALTER TABLE USER ADD ICON_ID VARCHAR2(64)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "USER", "ICON_IMG")) {
			// ICON_IMG is the only BLOB column in the schema. It stores raw bytes rather than
			// text.
			String sql = "ALTER TABLE USER ADD ICON_IMG BLOB";
			db.execSQL(sql);
		}
	}
	
	/**
     * 创建故障检测报告表
     * 若用户表尚无检测报告未读状态字段则添加
     */
    private void createDetectionReportTable(SQLiteDatabase db){
    	// 中，差评回访表添加字段
    	if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "SITECODE")) {
    		// Each of the five evaluate-table columns is checked on its own, so a table missing
    		// only some of them gets just those.
    		String strSQL = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD SITECODE VARCHAR2(32)";
    		db.execSQL(strSQL);
    	}
		if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "WTSNO")) {
			String strSQL = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD WTSNO VARCHAR2(32)";
			db.execSQL(strSQL);
		}
		if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "FC")) {
			String strSQL = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD FC VARCHAR2(32)";
			db.execSQL(strSQL);
		}
		if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "V_TYPE")) {
			String strSQL = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD V_TYPE VARCHAR2(32)";
			db.execSQL(strSQL);
		}
		if (!columnExists(db, "MESSAGE_EVALUATE_INFO", "VIN")) {
			String strSQL = "ALTER TABLE MESSAGE_EVALUATE_INFO ADD VIN VARCHAR2(32)";
			db.execSQL(strSQL);
		}
		// The USER flag is added before the new table is created.
		if(!columnExists(db, "USER", "HAS_UNREAD_MESSAGE_DETECTION_REPORT")) {
			String sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_DETECTION_REPORT VARCHAR2(2)";
			db.execSQL(sql);
		}
    	// Created last, with IF NOT EXISTS, so a repeat of the step does nothing here.
    	String strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_DETECTION_REPORT( "
                + "KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "SITECODE VARCHAR2(32),"//SITECODE
                + "WTSNO VARCHAR2(32),"//维修单号
                + "FC VARCHAR2(32),"//FC
                + "SEND_TIME VARCHAR2(32),"//消息发送时间
                + "VIN VARCHAR2(32),"//车辆识别号
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must stay identical to the MESSAGE_DETECTION_REPORT statement in createAllTables.
    	db.execSQL(strSQL);
    }
    
    /**
     * POI收藏表添加服务商/经销商代码
     */
	private void addPoiFavoritesDealerCodeColumn(SQLiteDatabase db) {
		// Existing POI_FAVORITES rows get NULL for DEALER_CODE.
		if (!columnExists(db, "POI_FAVORITES", "DEALER_CODE")) {
			String sql = "ALTER TABLE POI_FAVORITES ADD DEALER_CODE VARCHAR2(32)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 车辆表添加道路/E网救援剩余有效天数
     */
	private void addVehicleRemainDaysColumns(SQLiteDatabase db) {
		// Both day counts are stored as text with a declared length of 8, and each is added only
		// when absent.
		if (!columnExists(db, "VEHICLE", "T_REMAIN_DAYS")) {
			String sql = "ALTER TABLE VEHICLE ADD T_REMAIN_DAYS VARCHAR2(8)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "VEHICLE", "ECALL_REMAIN_DAYS")) {
			String sql = "ALTER TABLE VEHICLE ADD ECALL_REMAIN_DAYS VARCHAR2(8)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 新建用户订阅属性表
     */
	private void createUserSubTable(SQLiteDatabase db) {
		// QUERY_AIR and QUERY_SHOW_DRV_WIN are NOT NULL, so every insert into USER_SUB must give
		// both, or SQLite rejects the row.
		String strSQL = "CREATE TABLE IF NOT EXISTS USER_SUB( "
						+ "KEYID VARCHAR2(32) NOT NULL,"	//主键
						+ "USER_ID VARCHAR2(32) NOT NULL,"	//用户ID
						+ "QUERY_AIR VARCHAR2(2) NOT NULL,"	//查询空调
						+ "QUERY_SHOW_DRV_WIN VARCHAR2(2) NOT NULL,"
						+ "PRIMARY KEY (KEYID)"
						+ ");";
		// Must stay identical to the USER_SUB statement in createAllTables.
		db.execSQL(strSQL);
	}
	
	/**
     * 道路救援表添加大路救援字段
     */
	private void addDaluColumns(SQLiteDatabase db) {
		// Eight guarded adds, one for each DALU_* column except DALU_PATH, which step 22 adds.
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_TYPE")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_TYPE VARCHAR2(64)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_MESSAGE")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_MESSAGE VARCHAR2(512)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_ACTION")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_ACTION VARCHAR2(64)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_STATUS")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_STATUS VARCHAR2(64)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_SIGNMENT")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_SIGNMENT VARCHAR2(256)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_PHONE")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_PHONE VARCHAR2(32)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_LICENSE_PLATE")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_LICENSE_PLATE VARCHAR2(32)";
			db.execSQL(sql);
		}
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_URL")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_URL VARCHAR2(256)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 用户订阅表添加QUERY_SHOW_DRV_WIN字段
     */
    private void addQueryShowDrvWinColumn(SQLiteDatabase db) {
		// A column added through ALTER TABLE here is nullable. USER_SUB tables created by step 19
		// or createAllTables declare it NOT NULL instead.
		if (!columnExists(db, "USER_SUB", "QUERY_SHOW_DRV_WIN")) {
			String sql = "ALTER TABLE USER_SUB ADD QUERY_SHOW_DRV_WIN VARCHAR2(2)";
			db.execSQL(sql);
		}    	
    }
    
	/**
     * 道路救援表添加大路救援路径字段
     */
	private void addDaluPathColumn(SQLiteDatabase db) {
		// Only tables without DALU_PATH are altered. Step 9 and createAllTables already declare
		// it.
		if (!columnExists(db, "MESSAGE_T_SERVICE_INFO", "DALU_PATH")) {
			String sql = "ALTER TABLE MESSAGE_T_SERVICE_INFO ADD DALU_PATH VARCHAR2(64)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 群发信息表添加年度总结月份
     */
	private void addYearSummaryColumn(SQLiteDatabase db) {
		// YEARSUMMARY is already in MESSAGE_MASS_INFO when step 12 or createAllTables created it,
		// so the ALTER runs only for other tables.
		if (!columnExists(db, "MESSAGE_MASS_INFO", "YEARSUMMARY")) {
			String sql = "ALTER TABLE MESSAGE_MASS_INFO ADD YEARSUMMARY VARCHAR2(32)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 车辆表添加是否有保养异常标识
     */
	private void addHasMaintainAbnormalColumn(SQLiteDatabase db) {
		// Existing VEHICLE rows get NULL for HAS_MAINTAIN_ABNORMAL.
		if (!columnExists(db, "VEHICLE", "HAS_MAINTAIN_ABNORMAL")) {
			String sql = "ALTER TABLE VEHICLE ADD HAS_MAINTAIN_ABNORMAL VARCHAR2(2)";
			db.execSQL(sql);
		}
	}
	
	/**
	 * 添加支持A/B账户，车辆与车辆管理
	 */
	private void addVehicleManagerColumns(SQLiteDatabase db) {
		// 用户添加已读未读标识
		if (!columnExists(db, "USER", "HAS_UNREAD_MESSAGE_VEH_MGR")) {
			// USER gains four columns in this method and VEHICLE eight, each behind its own
			// columnExists check.
			String sql = "ALTER TABLE USER ADD HAS_UNREAD_MESSAGE_VEH_MGR VARCHAR2(2)";
			db.execSQL(sql);
		}

		// 身份证C卡冲突信息
		if (!columnExists(db, "USER", "ID_NO_CONFLICT_MSG")) {
			String sql = "ALTER TABLE USER ADD ID_NO_CONFLICT_MSG VARCHAR2(512)";
			db.execSQL(sql);
		}
		// 身份证C卡冲突标识
		if (!columnExists(db, "USER", "ID_NO_CONFLICT")) {
			String sql = "ALTER TABLE USER ADD ID_NO_CONFLICT VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 用户昵称
		if (!columnExists(db, "USER", "NICKNAME")) {
			String sql = "ALTER TABLE USER ADD NICKNAME VARCHAR2(32)";
			db.execSQL(sql);
		}

		// 车辆添加类型标识
		if (!columnExists(db, "VEHICLE", "TYPE")) {
			// The VEHICLE columns follow, each checked on its own, so a partly altered VEHICLE
			// gets only what it lacks.
			String sql = "ALTER TABLE VEHICLE ADD TYPE VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 车辆添加用户将车辆拥有状态标识
		if (!columnExists(db, "VEHICLE", "OWNER_SHIP")) {
			String sql = "ALTER TABLE VEHICLE ADD OWNER_SHIP VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 车辆添加空调型号
		if (!columnExists(db, "VEHICLE", "AIR_CONDITION_MODEL")) {
			String sql = "ALTER TABLE VEHICLE ADD AIR_CONDITION_MODEL VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 车辆添加创建时间
		if (!columnExists(db, "VEHICLE", "CREATE_TIME")) {
			String sql = "ALTER TABLE VEHICLE ADD CREATE_TIME VARCHAR2(32)";
			db.execSQL(sql);
		}
		// 车辆添加被分享标识
		if (!columnExists(db, "VEHICLE", "SHAREID")) {
			String sql = "ALTER TABLE VEHICLE ADD SHAREID VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 车辆添加被分享用户人数
		if (!columnExists(db, "VEHICLE", "SHARE_COUNT")) {
			String sql = "ALTER TABLE VEHICLE ADD SHARE_COUNT VARCHAR2(4)";
			db.execSQL(sql);
		}
		// 添加该车是否有车辆冲突标识
		if (!columnExists(db, "VEHICLE", "CONFLICT")) {
			String sql = "ALTER TABLE VEHICLE ADD CONFLICT VARCHAR2(2)";
			db.execSQL(sql);
		}
		// 添加该车的车辆冲突信息
		if (!columnExists(db, "VEHICLE", "CONFLICT_MSG")) {
			String sql = "ALTER TABLE VEHICLE ADD CONFLICT_MSG VARCHAR2(512)";
			db.execSQL(sql);
		}

		// 普通消息添加标题
		if (!columnExists(db, "MESSAGE_INFO", "TITLE")) {
			// Matches the TITLE column that createAllTables declares in MESSAGE_INFO.
			String sql = "ALTER TABLE MESSAGE_INFO ADD TITLE VARCHAR2(32)";
			db.execSQL(sql);
		}

		// This outer sql does not clash with the declarations above, because each of those was
		// scoped to its own if block.
		String sql = "CREATE TABLE IF NOT EXISTS MESSAGE_VEHICLE_MANAGER_INFO( "
				+ "KEYID VARCHAR2(32) NOT NULL,"// 主键
				+ "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"// 消息主键
				+ "CONTENT VARCHAR2(1024)," // 内容
				+ "TITLE VARCHAR2(32)," // 标题
				+ "SEND_TIME VARCHAR2(32)," // 下发时间
				+ "USER_ID VARCHAR2(32) NOT NULL,"// 用户ID(手机号码）
				+ "TYPE VARCHAR2(2)," // 类型
				+ "PRIMARY KEY (KEYID)" + ");";
		// Must stay identical to the MESSAGE_VEHICLE_MANAGER_INFO statement in createAllTables.
		db.execSQL(sql);
	}
	
	/**
     * 用户表添加是否已设置过用户密码属性
     */
	private void addHasPwdColumn(SQLiteDatabase db){
		// Existing USER rows get NULL for HAS_PWD.
		if(!columnExists(db, "USER", "HAS_PWD")) {
			String sql = "ALTER TABLE USER ADD HAS_PWD VARCHAR2(2)";
			db.execSQL(sql);
		}
	}
	
	/**
     * 用户表添加mas，gid相关字段
     */
	private void addSuserAndNickColumns(SQLiteDatabase db){
		// Each of the four USER columns is checked separately before its ALTER.
		if(!columnExists(db, "USER", "SUSER_ID")) {
			String sql = "ALTER TABLE USER ADD SUSER_ID VARCHAR2(32)";
			db.execSQL(sql);
		}
		if(!columnExists(db, "USER", "NICK")) {
			String sql = "ALTER TABLE USER ADD NICK VARCHAR2(32)";
			db.execSQL(sql);
		}
		if(!columnExists(db, "USER", "AVATAR")) {
			String sql = "ALTER TABLE USER ADD AVATAR VARCHAR2(32)";
			db.execSQL(sql);
		}
		if(!columnExists(db, "USER", "PT_TOKEN")) {
			String sql = "ALTER TABLE USER ADD PT_TOKEN VARCHAR2(32)";
			db.execSQL(sql);
		}
		
	}
	
	/**
     * 创建所有表
     */
    private void createAllTables(SQLiteDatabase db){
    	 // 用户表
        String strSQL = "CREATE TABLE IF NOT EXISTS USER( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "ACCOUNT VARCHAR2(16) NOT NULL,"//账号
                + "NAME VARCHAR2(128)," // 用户别名
                + "SELECTED_VIN VARCHAR2(32)," // VIN
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "HAS_UNREAD_MESSAGE VARCHAR2(2)," // 未读消息
                + "HAS_UNREAD_MESSAGE_ELECFENCE VARCHAR2(2)," // 未读电子围栏消息
                + "HAS_UNREAD_MESSAGE_EXCEPTION VARCHAR2(2)," // 未读车辆异常消息
                + "HAS_UNREAD_MESSAGE_REMIND VARCHAR2(2)," // 未读车辆保养提示消息
                + "HAS_UNREAD_MESSAGE_CHARGING VARCHAR2(2)," // 未读充电提醒消息
                + "HAS_UNREAD_MESSAGE_AIR VARCHAR2(2)," // 未读空调预约消息
                + "HAS_UNREAD_MESSAGE_EVALUATE VARCHAR2(2)," // 未读服务评价消息
                + "HAS_UNREAD_MESSAGE_T_SERVICE VARCHAR2(2)," // 未读道路救援消息
                + "HAS_UNREAD_MESSAGE_E_SERVICE VARCHAR2(2)," // 未读E网救援消息
                + "HAS_UNREAD_MESSAGE_MASS VARCHAR2(2)," // 未读群发消息
                + "HAS_UNREAD_MESSAGE_DETECTION_REPORT VARCHAR2(2)," // 未读故障检测消息
                + "HAS_UNREAD_MESSAGE_VEH_MGR VARCHAR2(2)," // 未读车辆管理消息
                + "USER_TYPE VARCHAR2(2)," // 用户类别
                + "TOKEN_ID VARCHAR2(32)," // Token
                + "EMERGENCY_NAME VARCHAR2(32)," //紧急联系人
                + "EMERGENCY_PHONE VARCHAR2(32)," //紧急联系电话
                + "NICKNAME VARCHAR2(32)," // 用户昵称
                + "ID_NO_CONFLICT VARCHAR2(2)," // 身份证C卡冲突标识
                + "ID_NO_CONFLICT_MSG VARCHAR2(512)," // 身份证C卡冲突信息
                + "CARD_NO VARCHAR2(32)," //证件号码
                + "ICON_ID VARCHAR2(64)," //用户头像ID
                + "ICON_IMG BLOB,"//用户头像IMG
                + "HAS_PWD VARCHAR2(2)," //是否已设置过密码
                + "SUSER_ID VARCHAR2(32),"//MAS注册返回suserid
                + "NICK VARCHAR2(32),"//GID返回昵称
                + "AVATAR VARCHAR2(32),"//GID返回头像
                + "PT_TOKEN VARCHAR2(32),"//GID返回的PTToken
                + "PRIMARY KEY (KEYID)"
                + ");";
        // USER's column list includes every column that upgrade steps 2, 9, 10, 12, 14, 15, 16,
        // 25, 26 and 27 add to it. That is what lets a new database skip onUpgrade.
        db.execSQL(strSQL);

        // 车辆表
        strSQL = "CREATE TABLE IF NOT EXISTS VEHICLE( "
                + "KEYID VARCHAR2(32) NOT NULL," // 主键
                + "VIN VARCHAR2(32) NOT NULL," // 车架号（VIN）
                + "LICENSE_NUMBER VARCHAR2(16)," // 车牌号
                + "V_TYPE VARCHAR2(32)," // 车型编号
                + "V_TYPE_NAME VARCHAR2(64)," // 车型显示名称
                + "BRAND_NAME VARCHAR2(64)," // 品牌名称
                + "MODEL_NAME VARCHAR2(64)," // 车系型号
                + "STYLE_NAME VARCHAR2(64)," // 款式型号
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "LAST_UPDATE VARCHAR2(32)," // 数据刷新时间
                + "E_TYPE VARCHAR2(2)," // 远程控制类型，0：有远程控制功能，1：无远程控制功能
                + "WIN_CONTROL VARCHAR2(2)," // 远程控制窗户：01关闭，02打开，00未知
                + "SS_WIN VARCHAR2(2)," // 全景天窗状态
                + "HAS_SCY_PWD VARCHAR2(2)," // 是否有保密车密码 0没有，1有
                + "FP_CONTROL VARCHAR2(2)," // 远程控制指纹：01锁定，02解锁，00未知
                + "COMMAND_TYPE VARCHAR2(2)," //远程控制指令类型
                + "TRANSACTION_ID VARCHAR2(32)," //远程控制的交易编号
                + "TRANSACTION_ID_REFRESH_VEHICLE VARCHAR2(32)," //手动刷新车辆状态的交易编号
                + "TRANSACTION_ID_BATT_CHARGING VARCHAR2(32)," //电池充电控制的交易编号
                + "USER_ID VARCHAR2(32) NOT NULL," // 用户ID(手机号码)
                + "T_SERVICE_STATUS VARCHAR2(32)," //道路救援验证状态(A有/B无/C不可用)
                + "T_SERVICE_START VARCHAR2(32)," //道路救援开始时间
                + "T_SERVICE_END VARCHAR2(32)," //道路救援结束时间
                + "ECALL_SERVICE_STATUS VARCHAR2(32)," //E网救援验证状态(A有/B无/C不可用)
                + "ECALL_SERVICE_START VARCHAR2(32)," //E网救援开始时间
                + "ECALL_SERVICE_END VARCHAR2(32)," //E网救援结束时间
                + "ENGINE_NO VARCHAR2(32)," //发动机号
                + "T_REMAIN_DAYS VARCHAR2(8),"//道路救援剩余有效期天数
                + "ECALL_REMAIN_DAYS VARCHAR2(8),"//E网救援剩余有效期天数
                + "TYPE VARCHAR2(2)," //车辆类型
                + "OWNER_SHIP VARCHAR2(2),"// 用户将车辆拥有状态：0.我管理的车辆 1.分享给我的车辆
                + "AIR_CONDITION_MODEL VARCHAR2(2)," // 车辆空调型号0:空调1:自动空调
                + "CREATE_TIME VARCHAR2(32)," // 车辆创建时间
                + "SHAREID VARCHAR2(2)," //车辆是否是被分享的车辆
                + "SHARE_COUNT VARCHAR2(4)," // 车辆共享管理用户数量
                + "CONFLICT VARCHAR2(2)," // 车辆冲突标识
                + "CONFLICT_MSG VARCHAR2(512)," // 车辆冲突信息
                + "HAS_MAINTAIN_ABNORMAL VARCHAR2(2),"//是否有保养异常信息标记1:有，0：无
                + "PRIMARY KEY (KEYID)"
                + ");";
        // VEHICLE likewise includes every column added to it by steps 8, 9, 14, 18, 24 and 25.
        db.execSQL(strSQL);

        // 车辆定制表
        strSQL = "CREATE TABLE IF NOT EXISTS VEHICLE_CUSTOM( "
                + "KEYID VARCHAR2(32) NOT NULL," // 主键
                + "VIN VARCHAR2(32) NOT NULL," // 车架号（VIN）
                + "LICENSE_NUMBER VARCHAR2(16)," // 车牌号
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "LAST_UPDATE VARCHAR2(32)," // 数据刷新时间
                + "E_TYPE VARCHAR2(2)," // 远程控制类型，0：有远程控制功能，1：无远程控制功能
                + "WIN_CONTROL VARCHAR2(2)," // 远程控制窗户：01关闭，02打开，00未知
                + "SS_WIN VARCHAR2(2)," // 全景天窗状态
                + "HAS_SCY_PWD VARCHAR2(2)," // 是否有保密车密码 0没有，1有标识
                + "FP_CONTROL VARCHAR2(2)," // 远程控制指纹：01锁定，02解锁，00未知
                + "COMMAND_TYPE VARCHAR2(2)," //远程控制指令类型
                + "TRANSACTION_ID VARCHAR2(32)," //远程控制的交易编号
                + "TRANSACTION_ID_REFRESH_VEHICLE VARCHAR2(32)," //手动刷新车辆状态的交易编号
                + "TRANSACTION_ID_BATT_CHARGING VARCHAR2(32)," //电池充电控制的交易编号
                + "HAS_LICENSE_NUMBER VARCHAR2(2)," // 是否有车牌号标识 0没有，1有
                + "HAS_FINGER_PRINT VARCHAR2(2)," // 终端是否支持指纹标识 0不支持，1支持
                + "IS_FIRST_GOTO_APP VARCHAR2(2)," // 是否第一次使用APP标识：0非第一次，1第一次
                + "REFRESH_VEHICLE_STATUS VARCHAR2(2)," // 手动刷新车况的处理状态： 0:无需处理,1:待处理
                + "REMOTE_CONTROL_STATUS VARCHAR2(2)," // 远程控制的处理状态: 0:无需处理 1:待处理
                + "CHARGING_SETTING_STATUS VARCHAR2(2)," // 充电设定的处理状态: 0:无需处理 1:待处理
                + "STOP_RESUME_CHARGING_STATUS VARCHAR2(2)," // 电池充电控制的处理状态：0:无需处理1:待处理
                + "USER_ID VARCHAR2(32) NOT NULL," // 用户ID(手机号码)

                + "PRIMARY KEY (KEYID)"
                + ");";
        // No upgrade step alters VEHICLE_CUSTOM. A column added only here reaches new databases
        // but not upgraded ones.
        db.execSQL(strSQL);

        // 车况表
        strSQL = "CREATE TABLE IF NOT EXISTS VEHICLE_STATUS( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "HAS_VEHICLE_STATUS VARCHAR2(2),"//1为车辆状态数据有效，0为无效
                + "DRV_DOOR_STS VARCHAR2(2),"//主驾驶门开状态
                + "RL_DOOR_STS VARCHAR2(2),"//左后门开状态
                + "PASS_DOOR_STS VARCHAR2(2),"//副驾驶门开状态
                + "RR_DOOR_STS VARCHAR2(2),"//右后门开状态
                + "DRV_DOOR_LOCK VARCHAR2(2),"//主驾驶位置门锁状态
                + "TRUNK_STS VARCHAR2(2),"//后备箱开状态
                + "DRV_WIN_STS VARCHAR2(2),"//主驾车窗部分开合闭
                + "RL_WIN_STS VARCHAR2(2),"//左后车窗部分开合闭
                + "PASS_WIN_STS VARCHAR2(2),"//副驾车窗部分开合闭
                + "RR_WIN_STS VARCHAR2(2),"//右后车窗部分开合闭
                + "SR_STS VARCHAR2(2),"//天窗情况
                + "VEH_TOT_DIS VARCHAR2(16),"//车辆行驶总里程
                + "VEH_TOT_DIS_STS VARCHAR2(2),"//车辆行驶总里程状态
                + "REMAIN_FUEL VARCHAR2(16),"
                + "REMAIN_FUEL_STS VARCHAR2(2),"
                + "DRV_TIRE_PRESS VARCHAR2(16),"//主驾驶位置胎压
                + "RL_TIRE_PRESS VARCHAR2(16),"//左后位置胎压
                + "PASS_TIRE_PRESS VARCHAR2(16),"//副驾驶位置胎压
                + "RR_TIRE_PRESS VARCHAR2(16),"//右后位置胎压
                + "DRV_TIRE_TEMP VARCHAR2(16),"//主驾驶位置胎压温度
                + "RL_TIRE_TEMP VARCHAR2(16),"//左后位置胎压温度
                + "PASS_TIRE_TEMP VARCHAR2(16),"//副驾驶位置胎压温度
                + "RR_TIRE_TEMP VARCHAR2(16),"//右后位置胎压温度
                + "TIRE_STS VARCHAR2(2),"//胎压状态
                + "AVE_FUEL VARCHAR2(16),"//平均油耗
                + "AVE_BATT VARCHAR2(16),"//平均电耗
                + "APPT_AIR_STS VARCHAR2(2),"//预约空调启动标识
                + "UPLOAD_TIME VARCHAR2(32),"//服务器数据更新时间
                + "LAST_UPDATE VARCHAR2(32)," // 本地数据刷新时间
                + "DRV_TIRE_PRESS_STATE VARCHAR2(2)," // 主驾驶位置胎压状态
                + "RL_TIRE_PRESS_STATE VARCHAR2(2)," // 左后位置胎压状态
                + "PASS_TIRE_PRESS_STATE VARCHAR2(2)," // 副驾驶位置胎压状态
                + "RR_TIRE_PRESS_STATE VARCHAR2(2)," // 右后位置胎压状态
                + "DRV_TIRE_TEMP_STATE VARCHAR2(2)," // 主驾驶位置胎压温度状态
                + "RL_TIRE_TEMP_STATE VARCHAR2(2)," // 左后位置胎压温度状态
                + "PASS_TIRE_TEMP_STATE VARCHAR2(2)," // 副驾驶位置胎压温度状态
                + "RR_TIRE_TEMP_STATE VARCHAR2(2)," // 右后位置胎压温度状态
                + "VIN VARCHAR2(32) NOT NULL,"
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // Includes the eight *_TIRE_*_STATE columns that step 6 adds. VIN and USER_ID are NOT
        // NULL.
        db.execSQL(strSQL);

        // 电池状态表
        strSQL = "CREATE TABLE IF NOT EXISTS BATT_STATUS( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "MODEL VARCHAR2(2),"//电池状态
                + "SOC_LIMIT VARCHAR2(2),"//电池SOC限值
                + "CURRENT VARCHAR2(2),"
                + "OBC_STS VARCHAR2(2),"//充电连接状态
                + "CHG_STS VARCHAR2(2),"//电池充电状态
                + "BATT_SOC VARCHAR2(16),"//电池SOC
                + "SOC_STS VARCHAR2(2),"//SOC状态
                + "FINISH_TIME VARCHAR2(32),"//充电剩余时间
                + "CHG_TIME VARCHAR2(16),"//已充电时间
                + "MON_TIME VARCHAR2(16),"//定时时间：周一
                + "MON_FLAG VARCHAR2(2),"//定时标识：周一
                + "TUE_TIME VARCHAR2(16),"//定时时间：周二
                + "TUE_FLAG VARCHAR2(2),"//定时标识：周二
                + "WED_TIME VARCHAR2(16),"//定时时间：周三
                + "WED_FLAG VARCHAR2(2),"//定时标识：周三
                + "THU_TIME VARCHAR2(16),"//定时时间：周四
                + "THU_FLAG VARCHAR2(2),"//定时标识：周四
                + "FRI_TIME VARCHAR2(16),"//定时时间：周五
                + "FRI_FLAG VARCHAR2(2),"//定时标识：周五
                + "SAT_TIME VARCHAR2(16),"//定时时间：周六
                + "SAT_FLAG VARCHAR2(2),"//定时标识：周六
                + "SUN_TIME VARCHAR2(16),"//定时时间：周日
                + "SUN_FLAG VARCHAR2(2),"//定时标识：周日
                + "TOU_START_TIME VARCHAR2(16),"//定时时间段：开始时间
                + "TOU_END_TIME VARCHAR2(16),"//定时时间段：结束时间
                + "TOU_FLAG VARCHAR2(2),"//定时标识段：时间段
                + "IS_VALID VARCHAR2(2)," // 页面定时是否有效：0无效，1有效
                + "STOP_OR_REVERT VARCHAR2(2)," // 停止充电或恢复充电
                + "HCU_EVCONTNS_DISTANCE VARCHAR2(32)," //电车里程
                + "LAST_UPDATE VARCHAR2(32)," // 本地数据刷新时间
                + "VIN VARCHAR2(32) NOT NULL,"
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // HCU_EVCONTNS_DISTANCE here corresponds to step 4.
        db.execSQL(strSQL);

        // 空调状态表
        strSQL = "CREATE TABLE IF NOT EXISTS AIR_STATUS( "
                + "KEYID VARCHAR2(32) NOT NULL," //主键
                + "TEMP VARCHAR2(2)," //空调温度
                + "RUN_TIME VARCHAR2(2)," //空调运行时间（分钟）
                + "ENGINE_CONTROL VARCHAR2(2)," //是否能控制引擎标志
                + "APPT_TIME VARCHAR2(16)," //预约时间
                + "HAS_APPT VARCHAR2(2)," //是否有预约时间
                + "SURPLUS_TIME VARCHAR2(16)," //剩余时间
                + "VIN VARCHAR2(32) NOT NULL,"
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // No upgrade step alters AIR_STATUS, so its shape comes only from this statement.
        db.execSQL(strSQL);

        // POI收藏表
        strSQL = "CREATE TABLE IF NOT EXISTS POI_FAVORITES( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "FPOIID VARCHAR2(32),"
                + "POIID VARCHAR2(32),"
                + "NAME VARCHAR2(128),"
                + "LAST_UPDATE VARCHAR2(32)," // 数据刷新时间
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "PHONE VARCHAR2(16)," // 电话
                + "ADDRESS VARCHAR2(256)," // 地址
                + "EXPLAIN VARCHAR2(256)," // 描述
                + "FLAG VARCHAR2(2) NOT NULL," //收藏来源
                + "DEALER_CODE VARCHAR2(32)," //服务商经销商Code
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // DEALER_CODE corresponds to step 17. FLAG is NOT NULL, so every insert must give it.
        db.execSQL(strSQL);

        // POI搜索历史表
        strSQL = "CREATE TABLE IF NOT EXISTS POI_SEARCH_HISTORY( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "SEARCH_NAME VARCHAR2(256) NOT NULL,"//搜索内容
                + "SEARCH_TYPE VARCHAR2(2),"//搜索类型
                + "CREATE_TIME VARCHAR2(32),"//创建时间
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // SEARCH_NAME is NOT NULL. No upgrade step alters this table.
        db.execSQL(strSQL);

        // 电子围栏表
        strSQL = "CREATE TABLE IF NOT EXISTS ELECFENCE( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "ID VARCHAR2(32) NOT NULL,"//电子围栏Id
                + "NAME VARCHAR2(256),"//名称
                + "LAST_UPDATE VARCHAR2(32)," // 数据刷新时间
                + "VALID VARCHAR2(2)," // 是否有效 0无效，1有效
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "RADIUS VARCHAR2(2)," // 半径
                + "ADDRESS VARCHAR2(256)," // 地址
                + "VIN VARCHAR2(32) NOT NULL,"//车架号（VIN）
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // Both ID and VIN are NOT NULL besides the KEYID key.
        db.execSQL(strSQL);
        // 电子围栏报警表
        strSQL = "CREATE TABLE IF NOT EXISTS ELECFENCE_ALARM( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "ALARM_TYPE VARCHAR2(2),"//报警类型
                + "ALARM_TIME VARCHAR2(32)," // 报警时间
                + "ELECFENCE_ID VARCHAR2(32)," // 电子围栏ID
                + "RADIUS VARCHAR2(2)," // 半径
                + "ELECFENCE_LON VARCHAR2(16)," // 电子围栏经度
                + "ELECFENCE_LAT VARCHAR2(16)," // 电子围栏纬度
                + "ELECFENCE_NAME VARCHAR2(256)," // 电子围栏名称
                + "ELECFENCE_ADDRESS VARCHAR2(256)," // 电子围栏地址
                + "LON VARCHAR2(16)," // 经度
                + "LAT VARCHAR2(16)," // 纬度
                + "ADDRESS VARCHAR2(256)," // 地址
                + "ALARM_DESCRIPTION VARCHAR2(256)," // 报警描述
                + "VIN VARCHAR2(32) NOT NULL,"//车架号（VIN）
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // No upgrade step alters ELECFENCE_ALARM.
        db.execSQL(strSQL);

        // 推送消息表
        strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "ID VARCHAR2(32) NOT NULL,"//推送消息ID
                + "TYPE VARCHAR2(2),"//类型
                + "CREATE_TIME VARCHAR2(32),"//创建时间
                + "GET_TIME VARCHAR2(32),"//收到时间
                + "CONTENT VARCHAR2(256),"//内容
                + "STATUS VARCHAR2(2),"//状态
                + "VIN VARCHAR2(32),"//车架号（VIN）
                + "TITLE VARCHAR2(32)," // 标题
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // TITLE here corresponds to step 25.
        db.execSQL(strSQL);

        // 车辆远程控制历史记录
        strSQL = "CREATE TABLE IF NOT EXISTS VEHICLE_CONTROL_HISTORY( "
                + "KEYID VARCHAR2(32) NOT NULL,"
                + "SEND_TIME VARCHAR2(32),"//远程控制发送时间
                + "CMD_CODE VARCHAR2(2),"//远程控制项代码
                + "RESULT_CODE VARCHAR2(2),"//远程控制执行结果
                + "RESULT_MSG VARCHAR2(256),"//远程控制执行结果信息
                + "CREATE_TIME VARCHAR2(32),"//远程控制执行时间
                + "VIN VARCHAR2(32) NOT NULL,"//车架号（VIN）
                + "USER_ID VARCHAR2(32) NOT NULL,"
                + "PRIMARY KEY (KEYID)"
                + ");";
        // VIN and USER_ID are required. No upgrade step alters this table.
        db.execSQL(strSQL);
        // 地图升级记录
        strSQL = "CREATE TABLE IF NOT EXISTS MAP_UPDATE_CITYLIST( "
                + "KEYID VARCHAR2(32) NOT NULL," // 主键
                + "DEVICENO VARCHAR2(256),"
                + "CITYID VARCHAR2(32)," // 城市ID
                + "CITYNAME VARCHAR2(32)," // 城市名称
                + "CITYSIZE VARCHAR2(256)," // 城市大小
                + "DOWNLOADSTATUS VARCHAR2(32)," // 网络下载状态
                + "DOWNLOADPROGRESS VARCHAR2(32)," // 下载进度
                + "SENDSTATUS VARCHAR2(32)," // 传车状态
                + "SENDPROGRESS VARCHAR2(32)," // 传车进度
                + "SENDTIME VARCHAR2(32)," // 传车时间
                + "USER_ID VARCHAR2(32),"// 用户ID(手机号码)
                + "PRIMARY KEY (KEYID)" + ");";
        // Must match createMapUpdateCitylistTable, which step 3 uses.
        db.execSQL(strSQL);
        
        //诊断报告表
    	db.execSQL(BaseSQL.CREATE_MESSAGE_DIAGNOSIS_REPORT_TABLE);
    	//诊断故障详情表
    	db.execSQL(BaseSQL.CREATE_MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM_TABLE);
    	// 中，差评推送
    	strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_EVALUATE_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "CALL_ID VARCHAR2(32),"//回访编号
                + "EVALUATE VARCHAR2(2),"//好评/中评/差评
                + "CALL_TYPE VARCHAR2(2),"//回访类型
                + "CALL_MODEL VARCHAR2(2),"//回访方式
                + "ARTICLE VARCHAR2(4),"//中差评文章编号
                + "CONTENT VARCHAR2(256),"//回访内容的部份摘要
                + "CALL_TIME VARCHAR2(32),"//回访时间
                + "SITECODE VARCHAR2(32),"//SITECODE
                + "WTSNO VARCHAR2(32),"//维修单号
                + "FC VARCHAR2(32),"//FC
                + "V_TYPE VARCHAR2(32),"//V_TYPE
                + "VIN VARCHAR2(32),"//车辆识别号
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must match createMessageEvaluateInfoTable, which step 7 uses.
    	db.execSQL(strSQL);
    	
    	// 道路救援推送
    	strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_T_SERVICE_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "TYPE VARCHAR2(2),"//道路救援 await,failure,finish
                + "CONTENT VARCHAR2(128),"//道路救援信息
                //大路救援消息部分
                + "CREATE_TIME VARCHAR2(32),"//消息创建时间
                + "DALU_TYPE VARCHAR2(64),"//大路-救援类型	
                + "DALU_MESSAGE VARCHAR2(512),"
                + "DALU_ACTION VARCHAR2(64),"//大路-救援动作
                + "DALU_STATUS VARCHAR2(64),"
                + "DALU_SIGNMENT VARCHAR2(256),"
                + "DALU_PHONE VARCHAR2(32),"
                + "DALU_LICENSE_PLATE VARCHAR2(32),"
                + "DALU_URL VARCHAR2(256),"
                + "DALU_PATH VARCHAR2(64),"
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must match the T-service statement in addServiceMessageTables.
    	db.execSQL(strSQL);
    	
		// E网救援推送
		strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_E_SERVICE_INFO( "
				+ "KEYID VARCHAR2(32) NOT NULL,"// 主键
				+ "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"// 消息编号
				+ "CONTENT VARCHAR2(2)," + // E网状态
				"STATUS VARCHAR2(128),"// E网状态信息
				+ "CREATE_TIME VARCHAR2(32),"// 消息创建时间
				+ "USER_ID VARCHAR2(32) NOT NULL,"// 用户ID(手机号码)
				+ "PRIMARY KEY (KEYID)" + ");";
		// Must match the E-service statement in addServiceMessageTables.
		db.execSQL(strSQL);
		
		// 群发信息推送
		strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_MASS_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "CONTENT VARCHAR2(1024),"//群发内容
                + "YEARSUMMARY VARCHAR2(32),"//年度总结月份
                + "TITLE VARCHAR2(32),"//标题
                + "SEND_TIME VARCHAR2(32),"//下发时间
                + "URL VARCHAR2(256),"//APP跳转URL
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must match createMassMessageInfoTable, which step 12 uses.
    	db.execSQL(strSQL);
    	
    	// 故障检测报告推送
    	strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_DETECTION_REPORT( "
                + "KEYID VARCHAR2(32) NOT NULL,"//推送消息主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "SITECODE VARCHAR2(32),"//SITECODE
                + "WTSNO VARCHAR2(32),"//维修单号
                + "FC VARCHAR2(32),"//FC
                + "SEND_TIME VARCHAR2(32),"//消息发送时间
                + "VIN VARCHAR2(32),"//车辆识别号
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "PRIMARY KEY (KEYID)"
                + ");";
    	// Must match the table statement in createDetectionReportTable.
    	db.execSQL(strSQL);
    	// 应用配置表
    	createAppConfigTable(db);
    	// Must match createUserSubTable, including both NOT NULL flags.
    	strSQL = "CREATE TABLE IF NOT EXISTS USER_SUB( "
				+ "KEYID VARCHAR2(32) NOT NULL,"	//主键
				+ "USER_ID VARCHAR2(32) NOT NULL,"	//用户ID
				+ "QUERY_AIR VARCHAR2(2) NOT NULL,"	//查询空调
				+ "QUERY_SHOW_DRV_WIN VARCHAR2(2) NOT NULL,"
				+ "PRIMARY KEY (KEYID)"
				+ ");";
    	db.execSQL(strSQL);
    	// Must match the table that addVehicleManagerColumns creates in step 25.
    	strSQL = "CREATE TABLE IF NOT EXISTS MESSAGE_VEHICLE_MANAGER_INFO( "
                + "KEYID VARCHAR2(32) NOT NULL,"//主键
                + "MESSAGE_KEYID VARCHAR2(32) NOT NULL,"//消息主键
                + "CONTENT VARCHAR2(1024),"//内容
                + "TITLE VARCHAR2(32),"//标题
                + "SEND_TIME VARCHAR2(32),"//下发时间
                + "USER_ID VARCHAR2(32) NOT NULL,"//用户ID(手机号码)
                + "TYPE VARCHAR2(2),"//类型
                + "PRIMARY KEY (KEYID)"
                + ");";
    	db.execSQL(strSQL);
    }
   
    /**
     * 读取assets中database目录下指定文件的文本内容
     * @param context
     * @param filename
     * @return 文件内容，失败时为空字符串
     */
    private String readAssetText(Context context, String filename)
    {
    	// A null context skips the read entirely, and content keeps its starting value.
    	String content = "";
    	if(context != null)
    	{
    		try {
    			// The name is given without folder or extension; for example, "init" becomes
    			// database/init.txt inside the assets.
    			filename = "database/" + filename + ".txt";
				InputStream is = context.getAssets().open(filename);
				// CommonUtils.readStreamToString turns the stream into text. An IOException from
				// either opening or reading lands in the catch, and content keeps its earlier
				// value.
				content =  CommonUtils.readStreamToString(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	return content;
    }
    
    /**
     * 执行由分号分隔的指定语句
     * @param db
     * @param statements
     */
    private void execStatements(SQLiteDatabase db, String statements)
    {
    	// Runs nothing unless db is non-null and the text holds at least one semicolon. A lone
    	// statement with no ';' is skipped entirely.
    	if(db != null && !TextUtils.isEmpty(statements) && statements.indexOf(";") != -1)
    	{
    		// Example: "A;B;" splits into ["A", "B"], because String.split drops trailing empty
    		// strings. "A;;B" gives an empty middle piece, which the isEmpty check below skips. A
    		// ';' inside a string literal also splits, so scripts passed here must not contain one
    		// there.
    		String[] ss = statements.split(";");
    		if(ss != null && ss.length > 0)
    		{
    			String s;
    			for(int i=0; i<ss.length; i++)
    			{
    				s = ss[i];
    				// Whitespace-only pieces, such as a newline after the last ';', are not empty
    				// by TextUtils.isEmpty, so they still reach execSQL.
    				if(!TextUtils.isEmpty(s))
    				{
    					// Each statement runs in its own try, so a failing one is logged and the
    					// remaining ones still run. No failure reaches the caller.
    					try
    					{
    						db.execSQL(s);
    					}
    					catch(Exception e)
    					{
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Builds a new map on every call with a single entry, version 1 mapped to its label. Any other
     * version has no entry, so get returns null for it.
     */
    public static HashMap<Integer, String> getDBVerList(){
    	HashMap<Integer, String> dbList = new HashMap<Integer, String>();
    	dbList.put(1, "V1.0_20161025");
    	return dbList;
    }
    
    /**
     * 数据库中是否存在某字段
     * @param db
     * @param tableName
     * @param columnName
     * @return boolean
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName){
    	Cursor cursor=null;
    	boolean isExist=false;
    	try{
    	    // SELECT with LIMIT 0 returns no rows, but the cursor still carries the table's column
    	    // names. getColumnIndex gives -1 for a name that is not among them.
    	    String sql="SELECT * FROM "+tableName+" LIMIT 0";
    	    // tableName is concatenated into the SQL, so it must be a plain table name. Every
    	    // caller here passes a fixed literal.
    	    cursor=db.rawQuery(sql,null);
    	    if(cursor!=null&&cursor.getColumnIndex(columnName)!=-1){
    	        isExist=true;
    	    }
    	}catch(Exception ex){
    		// Any exception, such as SQLite reporting no such table, yields false. A missing table
    		// therefore reads the same as a missing column.
    		isExist=false;
    	}finally{
    	    // Closed in finally, so the cursor is released on both the success path and the
    	    // exception path.
    	    if(cursor!=null&&!cursor.isClosed()){
    	        cursor.close();
    	    }
    	}
    	return isExist;
    }
}
