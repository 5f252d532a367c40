/*
 * Keeps one shared AppConfigParam with the flags of the session and the current car. Fourteen
 * fields go to a private preferences file through saveSettings and come back through loadSettings.
 * The remaining fields live only in memory and return to their defaults when the process restarts.
 * The session ids are read from AppContext's cache on every call, and the custom server settings
 * from PreferenceHelper files.
 */
package com.qualatra.gwead.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.preferenceHelper.PreferenceKey;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListBean;

/**
 * The app's settings: the flags of the current session and car, kept in memory and saved by
 * saveSettings; the user and car ids of the session, read from AppContext; the address of the
 * custom server environment (netEnv 7), read from the preferences that SwitchNetDialog writes.
 */
public class AppConfigParam
{
    /**
     * Name of the private preferences file. loadSettings and saveSettings must use this name and
     * the same keys, or saved values are not found.
     */
    private static final String SETTINGS_NAME = "GWEAD_AppConfigParam";
    
    /**
     * Compared as an exact string with the cached user id in isDemoUser.
     */
    private static final String DEMO_USER_ID = "demo01cbadbd5d2e4bf4ab614c1c27d2";
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfigParam instance;
    
    /**
     * Set when the current car changed (VehicleInfoActivity), so that the main screen reloads the
     * air settings once.
     */
    public boolean enabled;
    
    /**
     * Starts true, so before anything is loaded or set the app assumes a network. This flag is
     * separate from the live check in isNetworkConnected.
     */
    private boolean hasNetwork = true;
    
    /**
     * A fresh install reads true, because loadSettings finds no saved key and keeps this default.
     */
    private boolean isFirstGotoApp = true;
    
    /**
     * Starts empty, not null, and keeps that value until a licence is set or loaded.
     */
    private String licenseNumber = "";
    
    private boolean hasLicenseNumber;
    
    private boolean hasScyPwd;
    
    private boolean hasHeadPortrait;
    
    /**
     * Energy type read by getVehicleEType; it is 0 until it is set or loaded.
     */
    private int eType;
    
    private boolean remoteControlling;
    
    private boolean refreshVehicle;
    
    private boolean autoRefreshVehicle;
    
    private boolean autoRefreshByChangeToForeground;
    
    private boolean chargingSetting;
    
    private boolean airSetting;
    
    private boolean orderAir;
    
    /**
     * This field and the ones below it are not written by saveSettings, so they start from their
     * defaults after a restart.
     */
    private boolean diagnosing;
    
    private boolean conflictAccount;
    
    private int quitType;
    
    private String quitReason;
    
    /**
     * -1 means no new version (see getNeedUpdate), and it keeps that meaning until a check sets
     * it.
     */
    private int needUpdate = -1;
    
    private String versionDesc;
    
    private String tspFramework;
    
    private String curVehicleTstatus;
    
    private DiagnoseReportListBean listBean;
    
    /**
     * Lazy creation under the class lock, so two threads cannot build two instances. The lock does
     * not guard the fields afterwards.
     */
    public static synchronized AppConfigParam getInstance()
    {
        if (instance == null)
        {
            instance = new AppConfigParam();
        }
        return instance;
    }
    
    /**
     * Each saved value replaces its field, and each default is the field's current value, so a key
     * never saved leaves the field as it is. Call this after a restart, before reading the flags.
     */
    public void loadSettings(Context context)
    {
        // MODE_PRIVATE keeps the file readable by this app only.
        SharedPreferences sp = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        hasNetwork = sp.getBoolean("hasNetwork", hasNetwork);
        isFirstGotoApp = sp.getBoolean("isFirstGotoApp", isFirstGotoApp);
        licenseNumber = sp.getString("licenseNumber", licenseNumber);
        hasLicenseNumber = sp.getBoolean("hasLicenseNumber", hasLicenseNumber);
        hasScyPwd = sp.getBoolean("hasScyPwd", hasScyPwd);
        hasHeadPortrait = sp.getBoolean("hasHeadPortrait", hasHeadPortrait);
        eType = sp.getInt("eType", eType);
        remoteControlling = sp.getBoolean("remoteControlling", remoteControlling);
        refreshVehicle = sp.getBoolean("refreshVehicle", refreshVehicle);
        autoRefreshVehicle = sp.getBoolean("autoRefreshVehicle", autoRefreshVehicle);
        autoRefreshByChangeToForeground = sp.getBoolean("autoRefreshByChangeToForeground",
                autoRefreshByChangeToForeground);
        chargingSetting = sp.getBoolean("chargingSetting", chargingSetting);
        airSetting = sp.getBoolean("airSetting", airSetting);
        orderAir = sp.getBoolean("orderAir", orderAir);
    }
    
    public void saveSettings(Context context)
    {
        // Writes the same fourteen keys that loadSettings reads. apply() updates the in-memory
        // preferences at once and writes the disk in the background, without waiting.
        context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("hasNetwork", hasNetwork)
                .putBoolean("isFirstGotoApp", isFirstGotoApp)
                .putString("licenseNumber", licenseNumber)
                .putBoolean("hasLicenseNumber", hasLicenseNumber)
                .putBoolean("hasScyPwd", hasScyPwd)
                .putBoolean("hasHeadPortrait", hasHeadPortrait)
                .putInt("eType", eType)
                .putBoolean("remoteControlling", remoteControlling)
                .putBoolean("refreshVehicle", refreshVehicle)
                .putBoolean("autoRefreshVehicle", autoRefreshVehicle)
                .putBoolean("autoRefreshByChangeToForeground", autoRefreshByChangeToForeground)
                .putBoolean("chargingSetting", chargingSetting)
                .putBoolean("airSetting", airSetting)
                .putBoolean("orderAir", orderAir)
                .apply();
    }
    
    // ---- the session, as KernelService and the login put it into AppContext ----
    
    public String getUserId(Context context)
    {
        // Reads the cache on each call, so the value follows whatever the login last stored. The
        // context argument is not used.
        return AppContext.getCache("user_id");
    }
    
    public String getSuserId(Context context)
    {
        return AppContext.getCache("suser_id");
    }
    
    public String getPtToken(Context context)
    {
        // The cache key is "ptToken_id", which differs from the method name.
        return AppContext.getCache("ptToken_id");
    }
    
    public String getVin(Context context)
    {
        return AppContext.getCache("vin");
    }
    
    /**
     * The demo user tries the app on the app's own demo server.
     */
    public boolean isDemoUser(Context context)
    {
        // equals is called on the constant, so a null user id, meaning no session, gives false
        // instead of throwing.
        return DEMO_USER_ID.equals(getUserId(context));
    }
    
    public boolean isDemoMode(Context context)
    {
        // Gives the same result as isDemoUser.
        return isDemoUser(context);
    }
    
    public boolean shouldSendApptTime(Context context)
    {
        // True only for the demo user, by the same test as isDemoUser.
        return isDemoUser(context);
    }
    
    public boolean isNetworkConnected(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check below turns
        // that into false. This reads the live state and leaves the hasNetwork flag unchanged.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    // ---- the custom server environment (netEnv 7) ----
    
    private static String readNetSetting(String fileName, String key)
    {
        // Opens a PreferenceHelper on the application-wide AppContext.instance for each read, so
        // no Context is needed and nothing is cached.
        return new PreferenceHelper(AppContext.instance, fileName).getString(key);
    }
    
    public String getWrite_address()
    {
        // In each pair, the _KEY constant goes in as the file name and the _NAME constant as the
        // key, matching readNetSetting's parameters.
        return readNetSetting(PreferenceKey.WEY_NET_WR_ADDRESS_KEY,
                PreferenceKey.WEY_NET_WR_ADDRESS_NAME);
    }
    
    public String getWrite_http_port()
    {
        return readNetSetting(PreferenceKey.WEY_NET_WR_HTTP_KEY, PreferenceKey.WEY_NET_WR_HTTP_NAME);
    }
    
    public String getWrite_tcp_port()
    {
        return readNetSetting(PreferenceKey.WEY_NET_WR_TCP_KEY, PreferenceKey.WEY_NET_WR_TCP_NAME);
    }
    
    // ---- flags ----
    
    public boolean isHasNetwork()
    {
        // Returns the stored flag, not the live state; isNetworkConnected gives the live state.
        return hasNetwork;
    }
    
    public void setHasNetwork(boolean hasNetwork)
    {
        this.hasNetwork = hasNetwork;
    }
    
    public boolean isFirstGotoApp()
    {
        return isFirstGotoApp;
    }
    
    public void setIsFirstGotoApp(boolean isFirstGotoApp)
    {
        // Changes memory only; the change reaches the preferences file on the next saveSettings.
        this.isFirstGotoApp = isFirstGotoApp;
    }
    
    public String getLicenseNumber()
    {
        return licenseNumber;
    }
    
    public void setLicenseNumber(String licenseNumber)
    {
        this.licenseNumber = licenseNumber;
    }
    
    public boolean isHasLicenseNumber()
    {
        return hasLicenseNumber;
    }
    
    public void setHasLicenseNumber(boolean hasLicenseNumber)
    {
        this.hasLicenseNumber = hasLicenseNumber;
    }
    
    public boolean isHasScyPwd()
    {
        return hasScyPwd;
    }
    
    public void setHasScyPwd(boolean hasScyPwd)
    {
        this.hasScyPwd = hasScyPwd;
    }
    
    public boolean isHasHeadPortrait()
    {
        return hasHeadPortrait;
    }
    
    public void setHasHeadPortrait(boolean hasHeadPortrait)
    {
        this.hasHeadPortrait = hasHeadPortrait;
    }
    
    public void seteType(int eType)
    {
        // Read back by getVehicleEType, and saved under "eType" by saveSettings.
        this.eType = eType;
    }
    
    /**
     * Energy type of the current car: 0 fuel, other values electric or hybrid.
     */
    public int getVehicleEType(Context context)
    {
        // Returns the stored field, 0 for fuel. The context argument is not used.
        return eType;
    }
    
    public boolean isRemoteControlling()
    {
        return remoteControlling;
    }
    
    public boolean isHasRemoteControlling()
    {
        // Reads the same field as isRemoteControlling, so both always return the same value.
        return remoteControlling;
    }
    
    public void setRemoteControlling(boolean remoteControlling)
    {
        this.remoteControlling = remoteControlling;
    }
    
    public boolean isRefreshVehicle()
    {
        return refreshVehicle;
    }
    
    public void setRefreshVehicle(boolean refreshVehicle)
    {
        // Nothing in this class clears the flag; it keeps its value until it is set again and
        // saved.
        this.refreshVehicle = refreshVehicle;
    }
    
    public boolean isAutoRefreshVehicle()
    {
        return autoRefreshVehicle;
    }
    
    public void setAutoRefreshVehicle(boolean autoRefreshVehicle)
    {
        this.autoRefreshVehicle = autoRefreshVehicle;
    }
    
    public boolean isAutoRefreshByChangeToForeground()
    {
        return autoRefreshByChangeToForeground;
    }
    
    public void setAutoRefreshByChangeToForeground(boolean autoRefreshByChangeToForeground)
    {
        this.autoRefreshByChangeToForeground = autoRefreshByChangeToForeground;
    }
    
    public boolean isChargingSetting()
    {
        return chargingSetting;
    }
    
    public void setChargingSetting(boolean chargingSetting)
    {
        this.chargingSetting = chargingSetting;
    }
    
    public boolean isAirSetting()
    {
        return airSetting;
    }
    
    public void setAirSetting(boolean airSetting)
    {
        this.airSetting = airSetting;
    }
    
    public boolean isOrderAir()
    {
        return orderAir;
    }
    
    public void setOrderAir(boolean orderAir)
    {
        this.orderAir = orderAir;
    }
    
    public boolean isDiagnosing()
    {
        // Kept in memory only: lost on restart, unlike the flags that saveSettings writes.
        return diagnosing;
    }
    
    public void setDiagnosing(boolean diagnosing)
    {
        this.diagnosing = diagnosing;
    }
    
    public boolean isConflictAccount()
    {
        return conflictAccount;
    }
    
    public void setConflictAccount(boolean conflictAccount)
    {
        // Kept in memory only, like diagnosing.
        this.conflictAccount = conflictAccount;
    }
    
    public int getQuitType()
    {
        return quitType;
    }
    
    public void setQuitType(int quitType)
    {
        this.quitType = quitType;
    }
    
    public String getQuitReason()
    {
        return quitReason;
    }
    
    public void setQuitReason(String quitReason)
    {
        this.quitReason = quitReason;
    }
    
    /**
     * -1 no new version, 0 an optional update, 1 a forced update.
     */
    public int getNeedUpdate()
    {
        return needUpdate;
    }
    
    public void setNeedUpdate(int needUpdate)
    {
        // Stores any int; the meanings -1, 0 and 1 given above are not checked here.
        this.needUpdate = needUpdate;
    }
    
    public String getVersionDesc()
    {
        return versionDesc;
    }
    
    public void setVersionDesc(String versionDesc)
    {
        this.versionDesc = versionDesc;
    }
    
    public String getTspFramework()
    {
        return tspFramework;
    }
    
    public void setTspFramework(String tspFramework)
    {
        // Kept in memory only; saveSettings does not write it.
        this.tspFramework = tspFramework;
    }
    
    public String getCurVehicleTstatus()
    {
        return curVehicleTstatus;
    }
    
    public void setCurVehicleTstatus(String curVehicleTstatus)
    {
        // Kept in memory only, so it is null again after a restart until it is set.
        this.curVehicleTstatus = curVehicleTstatus;
    }
    
    public DiagnoseReportListBean getListBean()
    {
        return listBean;
    }
}
