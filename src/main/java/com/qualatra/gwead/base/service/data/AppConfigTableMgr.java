/*
 * Holds an INSERT template for the AIR_STATUS table with @NAME@ placeholders; the class declares
 * no methods.
 */
package com.qualatra.gwead.base.service.data;

public class AppConfigTableMgr {
	private final String insertSql = "INSERT INTO AIR_STATUS(KEYID,TEMP,RUN_TIME,ENGINE_CONTROL,"
			+ "APPT_TIME,HAS_APPT,SURPLUS_TIME,VIN,USER_ID) VALUES "
			+ "('@KEYID@','@TEMP@','@RUN_TIME@','@ENGINE_CONTROL@','@APPT_TIME@',"
			+ "'@HAS_APPT@','@SURPLUS_TIME@','@VIN@','@USER_ID@')";

}
