/*
 * Holds one vehicle from the TSP vehicle list of a login reply. It carries the vehicle's identity
 * and model names, its last position and update time, int flags, the T and E-Call service status
 * and periods, sharing data, a conflict flag with its message, and the nested vehicle status. Each
 * field is a plain property filled through its setter. Because the class is Serializable,
 * serializing an instance whose vehicleSts is set also needs VehicleStatusBean to be Serializable.
 */
package com.qualatra.gwead.net.beans.user.login;

import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;

import java.io.Serializable;

/**
 * 登录应答中的一辆车：车辆资料、T服务与E-Call服务状态、分享信息和车况（vehicleSts）
 */
public class LoginResponseVehicleInfoBean implements Serializable {

    /**
     * vin is the vehicle identification number, the same key that requests such as the
     * telematics-box wake-up send.
     */
    private String vin;
    private String engineNo;
    private String licenseNumber;
    private String vtype;
    private String vtypeName;
    private String brandName;
    private String modelName;
    private String styleName;
    /**
     * etype is an int, so it is 0 when the reply leaves it out.
     */
    private int etype;
    /**
     * lon and lat are doubles. A missing value leaves 0.0, which cannot be told apart from a real
     * zero coordinate.
     */
    private double lon;
    private double lat;
    /**
     * lastUpdate stays 0 when the reply leaves it out, so 0 means unknown rather than a real time.
     */
    private long lastUpdate;
    /**
     * These three flags are ints rather than booleans. They hold whatever number the server sends,
     * and 0 when the key is absent.
     */
    private int hasWinControl;
    private int hasSsWin;
    private int hasScyPwd;
    /**
     * The T-service status, dates and remaining days are all Strings. No parsing or date
     * arithmetic happens here, and "remaining days" needs parsing before any comparison.
     */
    private String tServiceStatus;
    private String tServiceStartDate;
    private String tServiceEndDate;
    private String tServiceRemainDays;
    /**
     * The E-Call fields follow the same pattern as the T-service fields above: all Strings, kept
     * exactly as sent.
     */
    private String eCallServiceStatus;
    private String eCallServiceStartDate;
    private String eCallServiceEndDate;
    private String eCallServiceRemainDays;
    /**
     * type, ownership and shareId are kept as text. shareCount is a String too, so any numeric
     * check must parse it first.
     */
    private String type;
    private String ownership;
    private String shareId;
    private String airConditionModel;
    private String shareCount;
    /**
     * conflict is a String flag, and conflictMsg carries the text that goes with it. Both are null
     * when the reply leaves them out.
     */
    private String conflict;
    private String conflictMsg;
    /**
     * vehicleSts is null when the reply has no vehicleSts, so check it before reading the vehicle
     * status.
     */
    private VehicleStatusBean vehicleSts;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getVtypeName() {
        return vtypeName;
    }

    public void setVtypeName(String vtypeName) {
        this.vtypeName = vtypeName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getHasWinControl() {
        return hasWinControl;
    }

    public void setHasWinControl(int hasWinControl) {
        this.hasWinControl = hasWinControl;
    }

    public int getHasSsWin() {
        return hasSsWin;
    }

    public void setHasSsWin(int hasSsWin) {
        this.hasSsWin = hasSsWin;
    }

    public int getHasScyPwd() {
        return hasScyPwd;
    }

    public void setHasScyPwd(int hasScyPwd) {
        this.hasScyPwd = hasScyPwd;
    }

    /**
     * The accessor keeps the field's lower-case t, so any JSON mapping that goes by accessor names
     * depends on this exact spelling.
     */
    public String gettServiceStatus() {
        return tServiceStatus;
    }

    public void settServiceStatus(String tServiceStatus) {
        this.tServiceStatus = tServiceStatus;
    }

    public String gettServiceStartDate() {
        return tServiceStartDate;
    }

    public void settServiceStartDate(String tServiceStartDate) {
        this.tServiceStartDate = tServiceStartDate;
    }

    public String gettServiceEndDate() {
        return tServiceEndDate;
    }

    public void settServiceEndDate(String tServiceEndDate) {
        this.tServiceEndDate = tServiceEndDate;
    }

    public String gettServiceRemainDays() {
        return tServiceRemainDays;
    }

    public void settServiceRemainDays(String tServiceRemainDays) {
        this.tServiceRemainDays = tServiceRemainDays;
    }

    /**
     * Like the T-service accessors, these keep the field's lower-case e, and renaming them can
     * change the property name a bean-style mapper derives.
     */
    public String geteCallServiceStatus() {
        return eCallServiceStatus;
    }

    public void seteCallServiceStatus(String eCallServiceStatus) {
        this.eCallServiceStatus = eCallServiceStatus;
    }

    public String geteCallServiceStartDate() {
        return eCallServiceStartDate;
    }

    public void seteCallServiceStartDate(String eCallServiceStartDate) {
        this.eCallServiceStartDate = eCallServiceStartDate;
    }

    public String geteCallServiceEndDate() {
        return eCallServiceEndDate;
    }

    public void seteCallServiceEndDate(String eCallServiceEndDate) {
        this.eCallServiceEndDate = eCallServiceEndDate;
    }

    public String geteCallServiceRemainDays() {
        return eCallServiceRemainDays;
    }

    public void seteCallServiceRemainDays(String eCallServiceRemainDays) {
        this.eCallServiceRemainDays = eCallServiceRemainDays;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAirConditionModel() {
        return airConditionModel;
    }

    public void setAirConditionModel(String airConditionModel) {
        this.airConditionModel = airConditionModel;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getConflict() {
        return conflict;
    }

    public void setConflict(String conflict) {
        this.conflict = conflict;
    }

    public String getConflictMsg() {
        return conflictMsg;
    }

    public void setConflictMsg(String conflictMsg) {
        this.conflictMsg = conflictMsg;
    }

    public VehicleStatusBean getVehicleSts() {
        return vehicleSts;
    }

    public void setVehicleSts(VehicleStatusBean vehicleSts) {
        this.vehicleSts = vehicleSts;
    }
}
