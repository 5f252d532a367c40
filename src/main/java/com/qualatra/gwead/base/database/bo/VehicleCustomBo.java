/*
 * Holds per-vehicle local state: the plate and VIN, position, feature flags, command IDs, and
 * three status codes that start at -1. setLicenseNumber keeps hasLicenseNumber in step with the
 * plate. getLicenseNumber reads that flag to return either the plate or a masked VIN, while
 * getOnlyLicenseNumber returns the raw plate. getCopyData and isSameAs cover the same nineteen
 * fields, so every field a copy receives is one that isSameAs checks. firstGotoApp starts true and
 * can be written by either of two setters.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**
 * 车辆自定义参数
 */
public class VehicleCustomBo {

    // vin码
    private String vin;

    // 车牌号
    private String licenseNumber;

    // 标志是否有车牌号
    private boolean hasLicenseNumber = false;

    // 标志是否设置公共密码
    private boolean hasFingerPrint = false;

    //标志是否是第一次进入应用
    private boolean firstGotoApp = true;

    // 远程控制状态
    private int remoteControlStatus = -1;

    // 强制刷新车辆状态
    private int refreshVehicleStatus = -1;

    // 充电设置
    private int chargingSettingStatus = -1;

    /**
     * Longitude and latitude are compared with exact == in isSameAs, so 0.0 equals -0.0 but NaN
     * never matches.
     */
    private double lon;

    private double lat;

    // 定位时间
    private long lastUpdate;

    // 车辆类型
    private int eType;

    // 对应车窗文件配置的type
    private int winControl;

    // 车窗状态
    private int ssWin;

    // 是否设置密码
    private int hasScyPwd;

    // 是否设置指纹
    private int fpControl;

    // 用户Id
    private String userId;

    // 命令类型
    private int commandType;

    // 命令ID，请注意和[bTransactionId,rTransactionId]区别开
    private String transactionId;

    // 刷新车辆状态job命令id
    private String bTransactionId;

    // 车控命令id
    private String rTransactionId;

    /**
     * 功能描述 : 车辆自定义参数
     */
    public VehicleCustomBo() {
        super();
    }

    /**
     * 功能描述 : 获取本类数据对象
     */
    public VehicleCustomBo getCopyData() {
        // Copies field values straight into a new instance and bypasses setLicenseNumber. The
        // copy's hasLicenseNumber is therefore taken from the source, not recomputed from the
        // plate.
        VehicleCustomBo cp = new VehicleCustomBo();

        cp.hasLicenseNumber = this.hasLicenseNumber;
        cp.hasFingerPrint = this.hasFingerPrint;
        cp.firstGotoApp = this.firstGotoApp;
        cp.remoteControlStatus = this.remoteControlStatus;
        cp.refreshVehicleStatus = this.refreshVehicleStatus;
        cp.chargingSettingStatus = this.chargingSettingStatus;
        cp.vin = this.vin;
        cp.licenseNumber = this.licenseNumber;
        cp.lon = this.lon;
        cp.lat = this.lat;
        cp.lastUpdate = this.lastUpdate;
        cp.eType = this.eType;
        cp.winControl = this.winControl;
        cp.ssWin = this.ssWin;
        cp.hasScyPwd = this.hasScyPwd;
        cp.fpControl = this.fpControl;
        cp.userId = this.userId;
        cp.commandType = this.commandType;
        cp.transactionId = this.transactionId;

        return cp;
    }

    /**
     * 功能描述 : 与指定数据对象是否一致
     */
    public boolean isSameAs(VehicleCustomBo se) {
        // A null argument gives false. Otherwise all nineteen fields are folded in with &=, which
        // does not short-circuit, so the result is true only if every one matches.
        boolean result = se != null;

        if (result) {
            result &= this.hasLicenseNumber == se.hasLicenseNumber;
            result &= this.hasFingerPrint == se.hasFingerPrint;
            result &= this.firstGotoApp == se.firstGotoApp;
            result &= this.remoteControlStatus == se.remoteControlStatus;
            result &= this.refreshVehicleStatus == se.refreshVehicleStatus;
            result &= this.chargingSettingStatus == se.chargingSettingStatus;
            result &= StringUtils.isEqual(vin, se.vin);
            result &= StringUtils.isEqual(licenseNumber, se.licenseNumber);
            result &= lon == se.lon;
            result &= lat == se.lat;
            result &= lastUpdate == se.lastUpdate;
            result &= eType == se.eType;
            result &= winControl == se.winControl;
            result &= ssWin == se.ssWin;
            result &= hasScyPwd == se.hasScyPwd;
            result &= fpControl == se.fpControl;
            result &= StringUtils.isEqual(userId, se.userId);
            result &= commandType == se.commandType;
            result &= StringUtils.isEqual(transactionId, se.transactionId);
        }

        return result;
    }

    public String toString() {
        // Prints some of the fields as key=value lines, ending with a newline. A null string field
        // shows as "null".
        String content = "";
        content = content + "vin=" + vin;
        content = content + "\n" + "licenseNumber=" + licenseNumber;
        content = content + "\n" + "lon=" + String.valueOf(lon);
        content = content + "\n" + "lat=" + String.valueOf(lat);
        content = content + "\n" + "lastUpdate=" + lastUpdate;
        content = content + "\n" + "eType=" + String.valueOf(eType);
        content = content + "\n" + "winControl=" + String.valueOf(winControl);
        content = content + "\n" + "ssWin=" + String.valueOf(ssWin);
        content = content + "\n" + "hasScyPwd=" + String.valueOf(hasScyPwd);
        content = content + "\n" + "fpControl=" + String.valueOf(fpControl);
        content = content + "\n" + "hasLicenseNumber=" + String.valueOf(hasLicenseNumber);
        content = content + "\n" + "userId=" + userId;
        content = content + "\n";

        return content;
    }

    /**
     * 功能描述 : 是否有车牌号
     */
    public boolean isHasLicenseNumber() {
        return hasLicenseNumber;
    }

    /**
     * 功能描述 :  设置
     */
    public void setHasLicenseNumber(boolean hasLicenseNumber) {
        // Sets the flag directly without checking it against the stored plate. Setting it to true
        // with no plate makes getLicenseNumber return that empty or null plate.
        this.hasLicenseNumber = hasLicenseNumber;
    }

    /**
     * 功能描述 : 是否已设置密码
     */
    public boolean isHasFingerPrint() {
        return hasFingerPrint;
    }

    /**
     * 功能描述 :  设置
     */
    public void setHasFingerPrint(boolean hasFingerPrint) {
        this.hasFingerPrint = hasFingerPrint;
    }

    /**
     * 功能描述 : 是否是第一次进入应用
     */
    public boolean isFirstGotoApp() {
        return firstGotoApp;
    }

    /**
     * 功能描述 :  设置
     */
    public void setIsFirstGotoApp(boolean isFirstGotoApp) {
        // Writes the same field as setFirstGotoApp.
        this.firstGotoApp = isFirstGotoApp;
    }

    /**
     * 功能描述 : 获取vin码
     */
    public String getVin() {
        return vin;
    }

    /**
     * 功能描述 : 设置
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * 功能描述 : 获取车牌号，没有车牌号时用vin码后4位代替
     */
    public String getLicenseNumber() {
        // Returns the plate only when hasLicenseNumber is true. Otherwise it returns "*" plus the
        // last four VIN characters, for example "*5678" for "ABCDEFGHJ12345678". A VIN shorter
        // than 4 characters makes substring throw StringIndexOutOfBoundsException, and a null VIN
        // throws NullPointerException. hasLicenseNumber starts false, so a new instance masks the
        // VIN until the flag is changed.
        String result = licenseNumber;

        if (!isHasLicenseNumber()) {
            result = vin;
            result = "*" + result.substring(result.length() - 4);
        }

        return result;
    }

    /**
     * 功能描述 :获取多账号的车牌号码
     */
    public String getOnlyLicenseNumber() {
        // Returns the stored plate as it is, null or empty included, with no fallback to the VIN.
        return licenseNumber;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLicenseNumber(String licenseNumber) {
        // Recomputes hasLicenseNumber on every call. A plate that StringUtils.isEmpty reports as
        // empty clears the flag, and anything else sets it, so getLicenseNumber switches between
        // the plate and the masked VIN. A later setHasLicenseNumber call can override this.
        this.licenseNumber = licenseNumber;

        if (StringUtils.isEmpty(licenseNumber)) {
            setHasLicenseNumber(false);
        } else {
            setHasLicenseNumber(true);
        }
    }

    /**
     * 功能描述 : 获取经度
     */
    public double getLon() {
        return lon;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 功能描述 : 获取纬度
     */
    public double getLat() {
        return lat;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 功能描述 : 获取最后车辆定位时间
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * 功能描述 :获取车辆类型
     */
    public int geteType() {
        return eType;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteType(int eType) {
        this.eType = eType;
    }

    /**
     * 功能描述 : 获取车窗类型
     */
    public int getWinControl() {
        return winControl;
    }

    /**
     * 功能描述 : 设置
     */
    public void setWinControl(int winControl) {
        this.winControl = winControl;
    }

    /**
     * 功能描述 : 获取车窗状态
     */
    public int getSsWin() {
        return ssWin;
    }

    /**
     * 功能描述 : 设置
     */
    public void setSsWin(int ssWin) {
        this.ssWin = ssWin;
    }

    /**
     * 功能描述 : 获取是否设置密码
     */
    public int getHasScyPwd() {
        return hasScyPwd;
    }

    /**
     * 功能描述 : 设置
     */
    public void setHasScyPwd(int hasScyPwd) {
        this.hasScyPwd = hasScyPwd;
    }

    /**
     * 功能描述 :获取后台是否绑定标记
     */
    public int getFpControl() {
        return fpControl;
    }

    /**
     * 功能描述 : 设置
     */
    public void setFpControl(int fpControl) {
        this.fpControl = fpControl;
    }

    /**
     * 功能描述 :获取用户Id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 功能描述 :获取命令类型
     */
    public int getCommandType() {
        return commandType;
    }

    /**
     * 功能描述 : 设置
     */
    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    /**
     * 功能描述 :获取命令Id
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setFirstGotoApp(boolean firstGotoApp) {
        // Writes the same field as setIsFirstGotoApp.
        this.firstGotoApp = firstGotoApp;
    }

    /**
     * 功能描述 :获取强制刷新车辆状态
     */
    public int getRefreshVehicleStatus() {
        return refreshVehicleStatus;
    }

    /**
     * 功能描述 :设置
     */
    public void setRefreshVehicleStatus(int refreshVehicleStatus) {
        // Replaces the field's initial value of -1.
        this.refreshVehicleStatus = refreshVehicleStatus;
    }

    /**
     * 功能描述 : 获取远程控制状态
     */
    public int getRemoteControlStatus() {
        return remoteControlStatus;
    }

    /**
     * 功能描述 :  设置
     */
    public void setRemoteControlStatus(int remoteCarLockStatus) {
        // Stores the argument as remoteControlStatus, replacing the initial -1.
        this.remoteControlStatus = remoteCarLockStatus;
    }

    /**
     * 功能描述 : 获取车控命令
     */
    public String getrTransactionId() {
        return rTransactionId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setrTransactionId(String rTransactionId) {
        this.rTransactionId = rTransactionId;
    }

    /**
     * 功能描述 :刷新车辆状态job命令id
     */
    public String getbTransactionId() {
        return bTransactionId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setbTransactionId(String bTransactionId) {
        this.bTransactionId = bTransactionId;
    }

    /**
     * 功能描述 : 获取自动设置充电
     */
    public int getChargingSettingStatus() {
        return chargingSettingStatus;
    }

    /**
     * 功能描述 : 设置自动设置充电状态
     */
    public void setChargingSettingStatus(int chargingSettingStatus) {
        // Replaces the field's initial value of -1.
        this.chargingSettingStatus = chargingSettingStatus;
    }
}
