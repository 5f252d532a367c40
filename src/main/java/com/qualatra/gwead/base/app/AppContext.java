package com.qualatra.gwead.base.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.preferenceHelper.PreferenceKey;
import com.qualatra.nimapsdk.env.LocationController;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the chosen server environment, the values of the logged-in session
 * (user_id, token_id, suser_id, ptToken_id, vin) and the SMS countdown that several screens share.
 */
public class AppContext extends Application
{
    /**
     * 服务器环境：21 正式，33 展示，35 预发布，7 自定义地址（AppConfigParam），34 pendingValue
     */
    public static int netEnv = 21;
    
    /**
     * 网关环境：22 展示，其它 正式
     */
    public static int envCode = 0;
    
    /**
     * Set by a model before its request goes out; a demo user's request goes to the local demo
     * server only while it is false.
     */
    public static boolean pendingInit = false;
    
    /**
     * Host and path of environment 34.
     */
    public static String pendingValue = "";
    
    public static boolean requestFlag = true;
    
    /**
     * Time of the certificate the app ships with (AppNetEnvironment.getCerStr).
     */
    public static String certTime = "0";
    
    /**
     * Whether the map update logs.
     */
    public static Boolean wxAppId = false;
    
    /**
     * Null until initNaviEngine runs.
     */
    public static LocationController naviEngine;
    
    /**
     * Seconds of the shared SMS countdown.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    
    /**
     * -1 means no countdown runs. Otherwise it holds SystemClock.elapsedRealtime() in ms at the
     * start, which does not jump when the wall clock is changed.
     */
    private static long countdownStart = -1;
    
    /**
     * Kept in memory only, so it is empty again after the process restarts. getValue answers null
     * for a key that was never put.
     */
    private static final Map<String, String> values = new HashMap<String, String>();
    
    static AppContext instance;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set first, because getVersionName, getDeviceID and initNaviEngine read it; none of them
        // may run before onCreate.
        instance = this;
        // A stored environment replaces the default 21. When none is stored, 21 stays.
        netEnv = new PreferenceHelper(this, PreferenceKey.WEY_NET_KEY_NAME).getInt(
                PreferenceKey.WEY_NET_NAME, netEnv);
        AppNetEnvironment.setmContext(this);
        AppConfigParam.getInstance().loadSettings(this);
        JPushManager.getInstance(this).init();
    }
    
    public static void initNaviEngine()
    {
        // Only the first call creates the controller. Later calls keep it.
        if (naviEngine == null)
        {
            naviEngine = new LocationController(instance);
        }
    }
    
    public static String getValue(String key)
    {
        return values.get(key);
    }
    
    public static void putValue(String key, String value)
    {
        values.put(key, value);
    }
    
    public static String getCache(String key)
    {
        return getValue(key);
    }
    
    public static void putCache(String key, String value)
    {
        putValue(key, value);
    }
    
    /**
     * 清除登录用户信息
     */
    public static void clearUserInfo()
    {
        // Keys are set to "" rather than removed, so getValue answers "" after this, not null.
        putValue("user_id", "");
        putValue("token_id", "");
        putValue("suser_id", "");
        putValue("ptToken_id", "");
        putValue("vin", "");
    }
    
    public static void startCountdown()
    {
        countdownStart = SystemClock.elapsedRealtime();
    }
    
    public static void stopCountdown()
    {
        countdownStart = -1;
    }
    
    /**
     * Seconds left of the shared countdown, 0 when none runs.
     */
    public static int getCurrentSec()
    {
        if (countdownStart < 0)
        {
            return 0;
        }
        // Example: started 25.4 s ago gives 60 - 25 = 35. The integer division keeps showing 35
        // until 26 whole seconds have passed.
        long left = COUNTDOWN_SECONDS - (SystemClock.elapsedRealtime() - countdownStart) / 1000;
        if (left <= 0)
        {
            // Reset here so that later calls answer 0 without reading the clock.
            countdownStart = -1;
            return 0;
        }
        return (int) left;
    }
    
    public static PackageInfo getPackageInfo(Context context)
            throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
    
    public static String getVersionName()
    {
        try
        {
            return getPackageInfo(instance).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The caller gets null when the package is not found.
            return null;
        }
    }
    
    public static String getDeviceID()
    {
        return Settings.Secure.getString(instance.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
