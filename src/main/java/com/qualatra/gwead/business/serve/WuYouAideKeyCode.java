/*
 * String keys under which values for these service screens are stored. The first four are
 * constants. The two vin keys are non-final statics, so any class can reassign them at runtime.
 */
package com.qualatra.gwead.business.serve;

/**
 * 存储用户保存于WEY板块的数据
 */
public class WuYouAideKeyCode {


    public static final String MAIN_GUIDE_VEHICLE_TYPE_ID_KEY = "MainGuideVehicleTypeId";
    public static final String VEHICLE_DESC_VEHICLE_TYPE_ID_KEY = "VehicleDescVehicleTypeId";
    public static final String ORDER_SERVICE_CITY_NAME_KEY = "OrderServiceCityName";
    public static final String ORDER_SERVICE_ORDER_INFO_KEY = "OrderServiceOrderInfo";

    public static String ORDER_SERVICE_CITY_VIN_KEY = "OrderServiceCitynameVin";
    public static String ORDER_SERVICE_ORDER_VIN_KEY = "OrderserviceOrderreinfoVin";
}
