/*
 * Switches the device's Wi-Fi hotspot on or off and reads its state by calling the WifiManager
 * methods getWifiApState and setWifiApEnabled, found by name through reflection. Enabling the
 * hotspot first turns station Wi-Fi off, and disabling it turns station Wi-Fi back on. Reflection
 * failures are absorbed: the state becomes FAILED and the switch result becomes false.
 */
package com.priratia.cdt;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class MXWifiHelper {
    private WifiManager wifiManager;
    private Context context;

    /**
     * Order matters because getApState picks a constant by ordinal, so index 3 means ENABLED.
     */
    private enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    public MXWifiHelper(Context context) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }

    private WIFI_AP_STATE getApState() {
        int tmp;
        WIFI_AP_STATE apState;
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            tmp = ((Integer) method.invoke(wifiManager));
            // 修正带 10 偏移的返回值
            if (tmp > 10) {
                tmp = tmp - 10;
            }
            // For example a raw 13 becomes 3 and selects WIFI_AP_STATE_ENABLED; an index outside 0
            // to 4 throws and is caught as FAILED.
            apState = WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            e.printStackTrace();
            apState = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
        return apState;
    }

    public boolean isWifiEnabled() {
        // True only for the hotspot state ENABLED, not for station Wi-Fi.
        return getApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    // 热点开关
    public Boolean setWifiStatus(Boolean enabled, String SSID,
                                 String PASSWORD, Boolean enabledEncryption) {
        // 初始化返回值
        Boolean isEnabled = false;
        // 如果当前Wi-Fi管理器中的相应变量没有初始化成功或者上下文没有引用成功
        if (wifiManager == null
                && context == null) {
            // With neither a manager nor a context nothing can be done, so false is returned; a
            // missing manager alone is fetched again from the context.
            return isEnabled;
        } else if (wifiManager == null
                && context != null) {    // 如果当前Wi-Fi管理器为空并且上下文引用不为空
            // 从上下文中获取 Wi-Fi 管理器
            this.wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
        }
        // 如果 热点名称 或者 热点密码为空
        if (SSID == null || PASSWORD == null) {
            // Name and password must both be non-null, even when disabling or when encryption is
            // off and the password goes unused.
            return isEnabled;
        }

        // 如果打开wifi热点，关闭wifi管理器
        if (enabled) {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        }else {
            if(!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }

        try {
            // 设置wifi热点信息
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = SSID;
            // 加密
            if (enabledEncryption) {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.preSharedKey = PASSWORD;
            } else {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }

            // 启用或禁用配置的网络
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            // The reflected call's Boolean result is returned as is; a missing method or any
            // invocation error gives false.
            isEnabled = (Boolean) method.invoke(wifiManager, configuration,
                    enabled);
        } catch (Exception e) {
            isEnabled = false;
        }
        return isEnabled;
    }
}
