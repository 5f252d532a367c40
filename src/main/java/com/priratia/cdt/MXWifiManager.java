/*
 * Wraps MXWifiHelper to create, close and query a hotspot, remembering the last name and password
 * used.
 */
package com.priratia.cdt;

import android.content.Context;

public class MXWifiManager {
    public static final String MX_WIFI_HOT_NAME = "MX_CAR";
    public static final String MX_WIFI_HOT_PASSWORD = "12345678";

    private MXWifiHelper wifiHelper;
    /**
     * Static, so all instances share them; closeMXWifiConnect reuses what the last create call
     * stored, and the empty defaults still pass the helper's null check.
     */
    private static String hotName = "";
    private static String hotPassword = "";

    public MXWifiManager(Context context) {
        wifiHelper = new MXWifiHelper(context);
    }

    /**
     * 创建WIFI 热点  统一
     * @return
     */
    public boolean createMXHotWifi() {
        boolean isCreate = false;
        // Uses the class's fixed name and password with WPA-PSK encryption.
        isCreate = createMXHotWifi(MX_WIFI_HOT_NAME,MX_WIFI_HOT_PASSWORD,true);
        return isCreate;
    }

    /**
     * 创建WIFI 热点
     * @param name     热点名称
     * @param password 热点密码
     * @param enabledEncryption 是否加密
     * @return
     */
    public boolean createMXHotWifi(String name, String password, boolean enabledEncryption) {
        boolean isCreate = false;
        if (wifiHelper != null) {
            hotName = name;
            hotPassword = password;
            isCreate = wifiHelper.setWifiStatus(true, hotName, hotPassword,enabledEncryption);
        }
        return isCreate;
    }



    /**
     * 关闭wifi热点,如果此热点时创建的才会有效
     *
     * @return
     */
    public boolean closeMXWifiConnect() {
        boolean isClose = false;
        if (wifiHelper != null) {
            // Encryption is off here because the flag only shapes the configuration passed while
            // disabling.
            isClose = wifiHelper.setWifiStatus(false, hotName, hotPassword,false);
        }
        return isClose;
    }

    /**
     * 获取当前的wifi热点的状态
     * @return
     */
    public boolean getWifiStatus(){
        boolean isEnable = false;
        if(wifiHelper != null){
            isEnable = wifiHelper.isWifiEnabled();
        }
        return isEnable;
    }
}
