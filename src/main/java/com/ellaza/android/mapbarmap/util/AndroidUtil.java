/*
 * Builds a device identifier from the IMEI or, when that is blank, from the Wi-Fi MAC. Both values
 * are held in static fields, and the MAC and the IMEIs seen so far are also kept in default
 * SharedPreferences. setAppContext must come first, because every telephony, Wi-Fi and preference
 * access goes through that context. initMAC fills the MAC either from the cached preference or by
 * querying WifiManager, switching Wi-Fi on for the attempt if needed. The cache path and
 * saveMacInfo share one flag so that onMacInited fires at most once. getIdentifyId returns null
 * until either identifier exists, then prefers the IMEI.
 */
package com.ellaza.android.mapbarmap.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

public class AndroidUtil {

    private static final boolean ALLOW_MAC = true;
    // 长度为14
    private static int IDENTIFY_LEN = 14;
    private static final String KEY_MAC = "android_mac";
    /**
     * Meaningful only while mInitMAC is true; getMAC hides it otherwise. mReaderCache is true when
     * the current value came from preferences and false after a successful device read in initMAC.
     */
    private static String mMAC;
    private static boolean mInitMAC = false;
    private static boolean mReaderCache = false;

    /** 保存IMEIS的KEY */
    private static final String KEY_IMEIS = "android_imeis";
    private static String mIMEI;
    /**
     * Set after the first lookup even when getDeviceId threw or returned null, so the telephony
     * service is queried once per process and a null result stays cached.
     */
    private static boolean mIntiIMEI = false;

    private static Context mAppContext = null;

    private static AndroidMACTask.MACInitedListener mMACInitedListener = null;

    /**
     * Shared by the cache path of initMAC and by saveMacInfo, so onMacInited fires once, for
     * whichever path sets the MAC first.
     */
    private static boolean mMacInited = false;

    /**
     * 将IMEI格式化为"XXXXXX-XX-XXXXXX"，不足14位时补0
     * 
     * @param imei
     * @return
     */
    public static String changeImei(String imei) {
        String newIMEI;

        if (imei == null || "".equals(imei.trim()))
            return " - - ";
        if (imei.length() < IDENTIFY_LEN)
            imei += "00000000000000";

        newIMEI = imei.substring(0, 6);
        newIMEI += "-" + imei.substring(6, 8);
        newIMEI += "-" + imei.substring(8, 14);

        return newIMEI;
    }

    /**
     * Trims and forces exactly 14 characters. A 12-character MAC such as 001A2B3C4D5E becomes
     * 001A2B3C4D5E00, and longer input is cut. Input that isNull treats as empty is returned
     * as-is.
     */
    private static String formatIdentify(String macId) {
        // mac
        String tempMac = macId;
        if (isNull(macId)) {
            return macId;
        }
        tempMac = tempMac.trim();
        int len = tempMac.length();
        if (len != IDENTIFY_LEN) {
            if (len > IDENTIFY_LEN) {
                tempMac = tempMac.substring(0, IDENTIFY_LEN);
            } else {
                for (int i = len; i < IDENTIFY_LEN; i++) {
                    tempMac += "0";
                }
            }
        }
        return tempMac;
    }

    /**
     * Joins the view id and the version name with no separator, so id 7 with version 2.1 gives
     * "72.1" and a new app version yields new keys.
     */
    protected static String generateViewTipKey(View view, Context context) {
        return new StringBuilder().append(view.getId())
                .append(getAppVersionName(context)).toString();
    }

    protected static Context getAppContext() {
        return mAppContext;
    }

    /**
     * Returns "" when the package lookup throws or the version name is null or empty.
     */
    protected static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获得设备imei
     */
    private static String getIMEI() {
        if (mIntiIMEI) {
            return mIMEI;
        }
        TelephonyManager tm = (TelephonyManager) getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            mIMEI = tm.getDeviceId();
            saveImeisInfo(mIMEI);            
       } catch (Exception e) {
        }
        mIntiIMEI = true;
        return mIMEI;
    }

    /**
     * 返回IDENTIFY，由MAC或IMEI组成
     */
    public static String getIdentifyId() {

        // Returns null until an IMEI or a MAC is available.
        if (!isInitCompeleted()) {
            return null;
        }

        if (!ALLOW_MAC) {
            return getIMEI();
        } else {
            // A non-blank IMEI always wins, and the MAC is used only as the fallback.
            if (!isNull(getIMEI())) {
                return getIMEI();
            } else {
                return getMAC();
            }
        }
    }

    /**
     * 获取当前设备上所有IMEI信息，格式"XXXXXX-XX-XXXXXX,XXXXXX-XX-XXXXXX"
     * 
     * @return
     */
    public static String getImeisInfo() {
        // The stored text is returned only when it contains a comma, meaning two IMEIs were
        // recorded; a single stored IMEI gives "".
        String imeisStr = readSharedData(getAppContext(), KEY_IMEIS);
        if (isNull(imeisStr)) {
            return "";
        }
        
        if (!imeisStr.contains(",")) {
            return "";
        }
        
        return imeisStr;
    }

    protected static String getMAC() {
        return mInitMAC ? mMAC : null;
    }

    /**
     * 返回MAC的前12位，未初始化时返回空串
     */
    public static String getMACSource() {
        if (mInitMAC) {
            if (!isNull(mMAC)) {
                return mMAC.length() > 12 ? mMAC.substring(0, 12) : mMAC;
            }
        }
        return "";
    }

    /**
     * Wi-Fi is switched on only when the first read fails. It is switched back off only when this
     * call turned it on. Attempt 0 does not sleep and each later attempt waits 100 ms. With count
     * 100 the wait can reach 99 × 100 ms, about 9.9 s, so large counts belong off the main thread.
     * With count 1 there is a single retry and no sleep.
     */
    private static String getMacFromDevice(int count) {
        WifiManager manager = (WifiManager) getAppContext().getSystemService(
                Context.WIFI_SERVICE); // 提取当前设备网卡信息
        String macAddress = tryGetMAC(manager);

        boolean isOpened = false;
        if (isNull(macAddress)) {
            // 试图打开wifi
            isOpened = tryOpenMAC(manager);

            /**
             * 如果未取到MAC，最多尝试count次
             */
            for (int counter = 0; counter < count; counter++) {
                if (counter != 0) { // 第一次不睡眠
                    try {
                        Thread.sleep(100); // 如果未取到MAC，等0.1s重试
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                macAddress = tryGetMAC(manager);
                if (!isNull(macAddress)) {
                    break;
                }

            }

            if (isOpened) {
                // 如果原先是关闭，则关闭
                tryCloseMAC(manager);
            }
        }

        return macAddress;
    }

    protected static String getMacFromDeviceInBackground() {
        return getMacFromDevice(100);
    }

    /**
     * Unlike getIMEI, this queries the telephony service on every call and neither caches nor
     * records the result; it returns null if the query throws.
     */
    protected static String getPhoneIMEI() {
        TelephonyManager tm = (TelephonyManager) getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
        } 
        return imei;
    }

    /**
     * 启动尝试获取MAC
     * 
     * @param count
     */
    private static boolean initMAC(int count, boolean fromCache, boolean fromDevice) {
        /**
         * 优先使用缓存中的MAC，如果缓存中没有MAC，则从设备获取，最多尝试count次
         */
        if (fromCache) {
            // A cached MAC is used without touching the hardware or rewriting preferences. The
            // listener's first argument receives fromDevice, which is true for the main-thread
            // init and false for the background one.
            String macStr = readSharedData(getAppContext(), KEY_MAC);
            if (!isNull(macStr)) {
                mInitMAC = true;
                mMAC = macStr;
                mReaderCache = true;
                if (!mMacInited && mMACInitedListener != null) {
                    mMacInited = true;
                    mMACInitedListener.onMacInited(fromDevice, mMAC);
                }
                return true;
            }
        }
        
        // Reached when the cache is skipped or empty. A device MAC is persisted through
        // saveMacInfo so the next cached read finds it. The method returns false only when the
        // device read also fails.
        String macStr = getMacFromDevice(count);
        
        // 保存起来
        if (!isNull(macStr)) {
            saveMacInfo(macStr, fromDevice);
            mReaderCache = false;
        } else {
            return false;
        }
        return true;
    }

    // 主线程初始化，只尝试一次
    public static boolean initMACInMainThread() {
        // Cache first, then a single device attempt, so the main thread never sleeps here.
        return initMAC(1, true, true);
    }

    // 后台初始化
    protected static boolean initMACdoInBackground() {
        // Always bypasses the cache and allows up to 100 device attempts.
        return initMAC(100, false, false);
    }
    
    /**
     * Calling this triggers the one-time IMEI lookup. It is true once a non-blank IMEI exists or a
     * MAC has been set.
     */
    protected static boolean isInitCompeleted() {
        if (!isNull(getIMEI()) || mInitMAC) {
            return true;
        }
        return false;
    }

    /**
     * Treats null, "", whitespace-only text and the literal "null" as empty; other objects are
     * judged by their toString().
     */
    protected static boolean isNull(Object obj) {
        return obj == null || "".equals(obj) || "null".equals(obj)
                || "".equals(obj.toString().trim());
    }

    protected static boolean isReaderMACCache() {
        return mReaderCache;
    }

    /**
     * 当前标识是否使用MAC（已初始化且IMEI为空）
     * 
     * @return 使用MAC作为标识时为true
     */
    protected static boolean isReaderMac() {
        return AndroidUtil.isInitCompeleted() && ALLOW_MAC
                && AndroidUtil.isNull(getIMEI());
    }

    protected static String readSharedData(Context context, String key) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields "", which isNull treats as absent.
        return defaultSharedPreferences.getString(key, "");
    }
    
    /**
     * 保存IMEI信息
     * @param imei
     */
    protected static void saveImeisInfo(String imei) {
        // Keeps at most two formatted IMEIs. The first is saved alone, and a different second one
        // is appended after a comma. Once the value holds a comma, further new IMEIs are ignored.
        // Duplicates are found by substring match, so a listed IMEI is never added again.
        String changedIMEI = changeImei(imei);
        String imeiSaved = readSharedData(getAppContext(), KEY_IMEIS);
        if (isNull(imeiSaved)) {
            saveSharedData(getAppContext(), KEY_IMEIS, changedIMEI);
            return;
        }
        
        if (imeiSaved.contains(changedIMEI)) {
            return;
        }
        
        if (!imeiSaved.contains(",")) {
            // 原先只保存了一个IMEI，则用逗号追加当前IMEI
            imeiSaved += "," + changedIMEI;
            saveSharedData(getAppContext(), KEY_IMEIS, imeiSaved);
        }
    }

    /**
     * Sets and persists the MAC but leaves mReaderCache unchanged. The notify argument is passed
     * through as the listener's first argument, and only if the listener has not yet fired.
     */
    protected static void saveMacInfo(String mac, boolean notify) {
        mInitMAC = true;
        mMAC = mac;
        saveSharedData(getAppContext(), KEY_MAC, mMAC);
        if (!mMacInited && mMACInitedListener != null) {
            mMacInited = true;
            mMACInitedListener.onMacInited(notify, mac);
        }
    }

    protected static void saveSharedData(Context context, String key,
            String value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously, so every save blocks the calling thread on storage.
        edit.commit();
    }

    /**
     * Must run before any method that reaches getAppContext, since the telephony, Wi-Fi and
     * preference calls all dereference it.
     */
    public static void setAppContext(Context mContext) {
        AndroidUtil.mAppContext = mContext;
    }

    /**
     * 设置MAC初始化接口
     * 
     * @param macInitedListener
     */
    public static void setMacInitedListener(
            AndroidMACTask.MACInitedListener macInitedListener) {
        mMACInitedListener = macInitedListener;
    }

    /**
     * 尝试关闭mac地址的wifi
     * 
     * @param manager
     */
    private static void tryCloseMAC(WifiManager manager) {
        try {
            manager.setWifiEnabled(false);
        } catch (Exception e) {
        }
    }

    /**
     * 成功获取mac地址则返回Mac 否则返回null
     */
    private static String tryGetMAC(WifiManager manager) {
        // Colons are removed and letters upper-cased before padding, so aa:bb:cc:dd:ee:ff becomes
        // AABBCCDDEEFF00. The result is null when there is no WifiInfo or the address is blank.
        WifiInfo info = manager.getConnectionInfo();
        String macAddress = null;
        if (info != null && !isNull(info.getMacAddress())) {
            macAddress = info.getMacAddress().replaceAll(":", "").trim()
                    .toUpperCase();
            macAddress = formatIdentify(macAddress);
        }

        return macAddress;
    }

    /**
     * 尝试打开mac地址的wifi
     * 
     * @param manager
     */
    private static boolean tryOpenMAC(WifiManager manager) {
        // Returns true only when this call asked Wi-Fi to turn on, which is how getMacFromDevice
        // knows to switch it off afterwards.
        int state = manager.getWifiState();
        /**
         * wifi已开启或正在开启时无需打开
         */
        if (state == WifiManager.WIFI_STATE_ENABLED
                || state == WifiManager.WIFI_STATE_ENABLING) {
            return false;
        }
        try {
            manager.setWifiEnabled(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
