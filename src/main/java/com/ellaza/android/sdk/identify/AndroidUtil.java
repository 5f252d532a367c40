/*
 * Builds a device identifier from the IMEI when the phone reports one, and otherwise from the
 * Wi-Fi MAC address, keeping results in static fields and the default SharedPreferences. The MAC
 * path either restores the last saved value or asks WifiManager, switching Wi-Fi on briefly if
 * needed and polling. The raw colon-free address is kept as the original MAC; an upper-cased copy,
 * padded or cut to 14 characters, is the identifier. saveMacInfo stores both and calls the inited
 * listener at most once per process. setAppContext must be called before any method that reads the
 * context.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AndroidUtil {

	/**
	 * 判断是物理读取MAC地址
	 * @return
	 */
	protected static boolean isReaderMac(){

		// True only when the MAC is the identifier in use: initialisation is done, MAC use is
		// allowed and no IMEI is available.
		return isInitCompeleted() && ALLOW_MAC && isNull(getIMEI());
	}
	
	/**
	 * 判断是从缓存中读取MAC地址
	 * @return
	 */
	protected static boolean isReaderMACCache(){

		return mReaderCache;
		
	}
 

	/**
	 * 标识是否允许MAC地址获取
	 */
	private static boolean ALLOW_MAC = true;

	/**
	 * 标识ID长度，MAC地址不足补0，超过截取前14位
	 */
	private static int IDENTIFY_LEN = 14;
	/**
	 * 存放MAC地址的KEY
	 */
	private static String KEY_MAC = "android_mac";

	private static String mIMEI;

	/**
	 * Formatted 14-character identifier; getMAC hands it out only after mInitMAC is set.
	 */
	private static String mMAC;
	
	/**
	 * 是否已初始化imei
	 */
	private static boolean mIntiIMEI = false;

	/**
	 * 是否已初始化mac
	 */
	private static boolean mInitMAC = false;
	
	/**
	 * 是否从缓存中读取了mac
	 */
	private static boolean mReaderCache = false;

	/**
	 * 存放IMEI的key
	 */
	private static String KEY_IMEIS = "android_imeis";

	/**
	 * 获取IMEI
	 * 
	 * @return IMEI，获取失败返回null
	 */
	public static String getIMEI() {
		// 如果已经获取过，将不再获取
		if (mIntiIMEI) {
			// mIntiIMEI is set even when the lookup fails or returns empty, so the telephony
			// service is asked at most once per process and a missing IMEI stays missing.
			return mIMEI;
		}
		TelephonyManager tm = (TelephonyManager) AndroidUtil.getAppContext().getSystemService(
				Context.TELEPHONY_SERVICE); // 取出IMEI
		try {
			mIMEI = tm.getDeviceId();
			if(!TextUtils.isEmpty(mIMEI)){
				saveImeisInfo(mIMEI);
			}
		} catch (Exception e) {
		}
		mIntiIMEI = true;
		return mIMEI;
	}

	protected static boolean isInitCompeleted() {

		// Counts as done as soon as an IMEI exists, without waiting for the MAC.
		return !isNull(getIMEI()) || mInitMAC;

	}
 

	/**
	 * 获取唯一标识ID
	 * 
	 * @return IMEI或MAC地址，未初始化完成返回null
	 */
	public static String getIdentifyId() {

		if (!isInitCompeleted()) {
			return null;
		} else if (!ALLOW_MAC) {
			return getIMEI();
		}

		// The IMEI wins whenever present; otherwise the formatted 14-character MAC is returned.
		if (!isNull(getIMEI())) {
			return getIMEI();
		} else {
			return getMAC();
		}

	}
	
	/**
	 * 返回原始ID，非前12位标识终端唯一ID
	 * @return
	 */
	public static String getOriginalIdentifyId() {

		if (!isInitCompeleted()) {
			return null;
		} else if (!ALLOW_MAC) {
			return getIMEI();
		}

		if (!isNull(getIMEI())) {
			return getIMEI();
		} else {
			// Differs from getIdentifyId only in the MAC case, where it returns the raw colon-free
			// address, or "" if none was recorded.
			return getOriginalMAC();
		}

	}

	/**
	 * 
	 * @return 返回MAC地址，如果未初始化，返回null
	 */
	public static String getMAC() {

		// 只有mac初始化完毕后才能获取
		if(mInitMAC){
			return mMAC;
		}else{
			return null;
		}
	}
	
	/**
	 * 
	 * @return 返回前12位MAC
	 */
	public static String getMACSource(){
		if(mInitMAC && !isNull(mMAC)){
			// Example: a stored "AABBCCDDEEFF00" yields "AABBCCDDEEFF".
			if(mMAC.length() > 12){
				return mMAC.substring(0, 12);
			}else{
				return mMAC;
			}
		}else{
			return "";
		}
	}

	
	/**
	 * 存放原始MAC地址的key
	 */
	private static String KEY_ORIGINAL_MAC = "android_original_mac";
	
	/**
	 * 原始MAC地址（已去除冒号）
	 */
	private static String mOriginalMac = null;
	
	
	/**
	 * 
	 * @return 返回原始MAC地址，未初始化返回空字符串
	 */
	public static String getOriginalMAC(){
		if(mInitMAC && !isNull(mOriginalMac)){
			return mOriginalMac;
		}else{
			return "";
		}
	}

	/**
	 * 是否已回调过mac初始化监听器，保证只回调一次
	 */
	private static boolean mMacInited = false;

	/**
	 * 初始化mac主线程中，并在初始化Mac完毕后做回调
	 */
	public static boolean initMACInMainThread() {

		if (DebugManager.bDebug) {
			DebugManager.writeDebug("-----initMACInMainThread------");
		}

		// One device try, cache first, and true passed on to the inited listener.
		return initMAC(1, true, true);
	}

	/**
	 * 在后台子线程中调用，不读取缓存，直接从设备中读取mac
	 */
	protected static boolean initMACdoInBackground() {

		// No cache and up to 100 device tries; the sleeps in getMacFromDevice make this suitable
		// only off the main thread.
		return initMAC(100, false, false);
	}

	/**
	 * 从设备中读取MAC地址，不存入缓存
	 */
	protected static String getMacFromDeviceInBackground() {

		return getMacFromDevice(100);
	}

	/**
	 * 执行初始化mac任务
	 * 
	 * @param tryCount
	 *            尝试读取次数获取MAC地址
	 * @param readerCache
	 *            是否先从缓存中读取
	 * @param notifyInited
	 *            传给初始化监听器的标志
	 * 
	 * @return 初始化mac成功，返回true；失败，返回false
	 */
	private static boolean initMAC(int tryCount, boolean readerCache, boolean notifyInited) {

		boolean result = true;
		if (readerCache) {
			String mac = readSharedData(AndroidUtil.getAppContext(), KEY_MAC);
			// Restored alongside the MAC; if the device is read below, tryGetMAC overwrites it
			// before saveMacInfo stores it.
			mOriginalMac = readSharedData(AndroidUtil.getAppContext(), KEY_ORIGINAL_MAC);
			// A cache hit sets the state directly and saves nothing, since the values came from
			// preferences.
			if (!isNull(mac)) {
				if (DebugManager.bDebug) {
					DebugManager.writeDebug("----从缓存中读取mac-------");
				}
				mInitMAC = true;
				mMAC = mac;
				mReaderCache = true;
				if (!mMacInited && mMACInitedListener != null) {
					// 第一次初始化监听mac
					if (DebugManager.bDebug) {
						DebugManager.writeDebug("----回调mac初始化完成208-------");
					}
					mMacInited = true;
					mMACInitedListener.onMacInited(notifyInited, mac);
				}
				return result;
			}
		}

		String mac = getMacFromDevice(tryCount);

		// On failure nothing is saved and mInitMAC keeps its earlier value; mReaderCache is
		// cleared only on success.
		if (isNull(mac)) {
			result = false;
		} else {
			saveMacInfo(mac, notifyInited);
			mReaderCache = false;
		}
		return result;
	}

	/**
	 * 保存MAC地址和原始MAC地址
	 * 
	 * @param mac
	 * @param notifyInited
	 *            传给初始化监听器的标志
	 */
	protected static void saveMacInfo(String mac, boolean notifyInited) {
		// mOriginalMac is not a parameter; the value stored is whatever tryGetMAC or the cache
		// restore last put there.
		mMAC = mac;
		mInitMAC = true;
		saveSharedData(AndroidUtil.getAppContext(), KEY_MAC, mMAC);
		saveSharedData(AndroidUtil.getAppContext(), KEY_ORIGINAL_MAC, mOriginalMac);
		// mMacInited is shared with initMAC, so the listener fires at most once, on the first
		// initialisation that happens while a listener is set.
		if (!mMacInited && mMACInitedListener != null) {
			// 第一次初始化监听mac
			mMacInited = true;
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("-----回调mac初始化237------");
			}
			mMACInitedListener.onMacInited(notifyInited, mac);
		}
	}
	
	/**
	 * 保存imei
	 * 
	 * @param imei
	 */
	protected static void saveImeisInfo(String imei){
		
		String imeis = readSharedData(AndroidUtil.getAppContext(), KEY_IMEIS);
		if (isNull(imeis)) {
			saveSharedData(AndroidUtil.getAppContext(), KEY_IMEIS, imei);
		} else if (!imeis.contains(imei)) {

			imeis = imeis + "," + imei;
			saveSharedData(AndroidUtil.getAppContext(), KEY_IMEIS, imeis);
		}
		
	}
	
	/**
	 * 获取该设备下所有的IMEI
	 * @return
	 */
	public static String[] getImeisInfo(){
		String infos = readSharedData(AndroidUtil.getAppContext(), KEY_IMEIS);
		if(!isNull(infos)){
			// Entries come back in the order first seen; nothing saved gives an empty array.
			return infos.split(",");
		}
		return new String[]{};
	}
	
	/**
	 * 获取mac地址
	 * @param tryCount 循环读取Mac地址的次数
	 */
	private static String getMacFromDevice(int tryCount) {
		
		WifiManager wifi = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
		
		String mac = tryGetMAC(wifi);
		if (isNull(mac)) {
			// tryOpenMAC returns true only when it switched Wi-Fi on itself, and only then is
			// Wi-Fi switched back off after polling.
			boolean closed = tryOpenMAC(wifi);
			for (int i = 0; i < tryCount; i++) {
				// No sleep before the first try; each later try waits 100 ms, so tryCount 100
				// waits at most 99 × 100 ms = 9.9 s.
				if (i != 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mac = tryGetMAC(wifi);
				if (!isNull(mac)) {
					break;
				}
			}
			if (closed) {
				tryCloseMAC(wifi);
			}
		}
		return mac;
	}

	/**
	 * 开启mac
	 * 
	 * @return 如果开启，返回true；如果WIFI已开启，将直接返回false；如果开启异常，将返回false
	 */
	private static boolean tryOpenMAC(WifiManager wifi) {
		// 如果wifi未开启，则打开
		int wstate = wifi.getWifiState();
		// Wi-Fi already on or turning on: nothing to switch and nothing to undo later.
		if (wstate == WifiManager.WIFI_STATE_ENABLED || wstate == WifiManager.WIFI_STATE_ENABLING) {
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("------wifi状态:-----" + wstate);
			}
			return false;
		}
		try {
			wifi.setWifiEnabled(true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if(DebugManager.bDebug){
				DebugManager.writeDebug("-----Line316------"+(e != null ? e.getMessage() : "null"));
			}
		}
		return false;
	}

	/**
	 * 关闭mac
	 */
	private static void tryCloseMAC(WifiManager wifi) {
		try {
			wifi.setWifiEnabled(false);
		} catch (Exception e) {
			if(DebugManager.bDebug){
				DebugManager.writeDebug("----Line335-------"+(e != null ? e.getMessage() : "null"));
			}
		}
	}

	/**
	 * 获取wifiInfo，如果获取成功到返回mac地址，如果获取失败，将返回null
	 */
	private static String tryGetMAC(WifiManager wifi) {
		WifiInfo info = wifi.getConnectionInfo();
		String mac = null;
		if (info != null && !isNull(info.getMacAddress())) {
			// Example: "aa:bb:cc:dd:ee:ff" keeps "aabbccddeeff" here, and the identifier becomes
			// "AABBCCDDEEFF00".
			mOriginalMac  = info.getMacAddress().replaceAll(":", "").trim();
			mac = formatIdentify(mOriginalMac.toUpperCase());
		} else {
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("-----------"
						+ (info == null ? "wifiInfo为空" : isNull(info.getMacAddress()) ? "mac地址为空" : "mac地址不为空"));
			}
		}
		return mac;
	}

	/**
	 * 格式化唯一标识ID
	 * 
	 * @param identify
	 *            MAC地址
	 */
	private static String formatIdentify(String identify) {
		if (isNull(identify)) {
			return identify;
		}
		identify = identify.trim();
		int len = identify.length();
		// A colon-free MAC has 12 hex digits, so a normal address gets two zeros appended to reach
		// 14.
		if (len == IDENTIFY_LEN) {
			return identify;
		} else if (len > IDENTIFY_LEN) {
			return identify.substring(0, IDENTIFY_LEN);
		} else {
			for (int i = len; i < IDENTIFY_LEN; i++) {
				identify += "0";
			}
			return identify;
		}
	}

	/**
	 * mac地址初始化完成接口回调,如果是在后台线程调用，回调将在后台子线程中回调！
	 */
	private static AndroidMACTask.MACInitedListener mMACInitedListener = null;

	/**
	 * 判断是否为空字符串
	 */
	protected static boolean isNull(String text) {
		// Null, empty, whitespace-only and the literal text "null" all count as missing.
		if (TextUtils.isEmpty(text) || "null".equals(text) || "".equals(text.toString().trim())) {
			return true;
		}
		return false;
	}

	private static Context mAppContext = null;

	/**
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public static void setAppContext(Context context) {
		// Used by every preference and system service call in this class.
		mAppContext = context;
	}

	/**
	 * @return 获取应用程序上下文
	 */
	protected static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param key
	 * @param info
	 */
	protected static void saveSharedData(Context context, String key, String info) {
		SharedPreferences sharedData = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editData = sharedData.edit();
		editData.putString(key, info);
		// commit blocks until the value is written, on whichever thread calls this, including the
		// background tasks.
		editData.commit();
	}

	/**
	 * 读取数据
	 * 
	 * @param context
	 * @param key
	 * @return 获取数据失败，返回空字符串""
	 */
	protected static String readSharedData(Context context, String key) {
		SharedPreferences sharedData = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as "", which isNull treats as absent.
		return sharedData.getString(key, "");
	}

	/**
	 * <p>
	 * Description: 把IMEI 以-模式展示
	 * </p>
	 * 
	 * @param imei
	 * @return
	 */
	public static String changeImei(String imei) {
		String str = " - - ";
		if (imei != null && !"".equals(imei.trim())) {
			// Short values get 14 zeros appended so the fixed cuts up to index 14 stay in range;
			// for example, "12345" becomes "123450-00-000000".
			if (imei.length() < 14) {
				imei = imei + "00000000000000";
			}
			str = imei.substring(0, 6) + "-" + imei.substring(6, 8) + "-" + imei.substring(8, 14);
		}

		return str;
	}

	/**
	 * 初始化mac地址完成接口回调
	 * 
	 * @param listener
	 */
	public static void setMacInitedListener(AndroidMACTask.MACInitedListener listener) {
		if (DebugManager.bDebug) {
			DebugManager.writeDebug("------设置MACInitedListener监听-----");
		}
		AndroidUtil.mMACInitedListener = listener;
	}
	
	/**
	 * <p>Description: 设置日志输出开关和路径</p>
	 * @param debug
	 * @param path
	 */
	public static void enableDebug(boolean debug ,String path){
		DebugManager.bDebug = debug;
		DebugManager.LOG_FILE_PATH = path;
	}
}
