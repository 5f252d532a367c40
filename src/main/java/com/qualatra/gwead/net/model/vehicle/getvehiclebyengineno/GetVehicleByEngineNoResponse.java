/*
 * Holds the vehicle record that GetVehicleByEngineNoModel fills with fastjson from the response
 * body, before it sets the header inherited from JsonBaseResponse. When the body is absent or a
 * request fails, the model delivers a fresh instance, so every field keeps its Java default: null
 * for strings and objects, and 0 for the int, long and double fields. Fields are reached only
 * through plain getters and setters, with no checks or conversions.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleCommand;
import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;

public class GetVehicleByEngineNoResponse extends JsonBaseResponse {
    // vin码
    private String vin;
    //发动机号
    private String engineNo;
    // 车牌号
    private String licenseNumber;
    /**
     * Kept as a string, while etype is an int; the two are separate fields and nothing in this
     * class links them.
     */
    private String vtype;
    // 车型名称
    private String vTypeName;
    // 品牌
    private String brandName;
    /**
     * Model and style names are plain strings beside brandName, and none of the three is derived
     * from another.
     */
    private String modelName;
    private String styleName;
    /**
     * An int, so it reads 0 when the body omits it and cannot be told apart from an explicit 0.
     */
    private int etype;
    // 经度
    private double lon;
    // 纬度
    private double lat;
    // 最后更新时间
    private long lastUpdate;
    /**
     * hasWinControl and hasSsWin are ints rather than booleans, so any value the server sends, not
     * just 0 or 1, is stored as is.
     */
    private int hasWinControl;
    private int hasSsWin;
    // T证服务状态
    private String tServiceStatus;
    // T证服务开始时间
    private String tServiceStartDate;
    // T证服务结束时间
    private String tServiceEndDate;
    // T证服务剩余时间
    private String tServiceRemainDays;
    // E-call服务状态
    private String eCallServiceStatus;
    // E-call服务开始时间
    private String eCallServiceStartDate;
    // E-call服务结束时间
    private String eCallServiceEndDate;
    // E-call服务剩余时间
    private String eCallServiceRemainDays;
    // 车型
    private String type;
    // 车主
    private String ownership;
    //共享车
    private String shareId;
    // 车辆状态
    private VehicleStatusBean vehicleStatus;
    // 命令
    private LoginResponseVehicleCommand command;
    // commandType
    private int commandType;
    // transactionId
    private String transactionId;
    /**
     * Like the other has-prefixed fields this is an int, and it defaults to 0 when absent.
     */
    private int hasScyPwd;
    /**
     * A free-form string; this class applies no set of allowed values to it.
     */
    private String serviceType;
    /**
     * Held as a string, not a boolean, so whatever text the server sends is kept unchanged.
     */
    private String selected;
    //空调型号
    private String airConditionModel;
    //共享账号数
    private String shareCount;
    // 手机号码
    private String phone;

    /**
     * This accessor and the ones below store and return the value directly, with no validation.
     */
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

    public String getvTypeName() {
        return vTypeName;
    }

    public void setvTypeName(String vTypeName) {
        this.vTypeName = vTypeName;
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

    /**
     * Returns 0 when lastUpdate was never set.
     */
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

    /**
     * Accessor names keep the field's lowercase first letter after get and set, as in
     * gettServiceStatus for tServiceStatus; renaming them changes the bean property name that
     * tools derive from them.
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

    /**
     * The remaining days arrive and stay as a string, so callers that need a number parse it
     * themselves.
     */
    public String gettServiceRemainDays() {
        return tServiceRemainDays;
    }

    public void settServiceRemainDays(String tServiceRemainDays) {
        this.tServiceRemainDays = tServiceRemainDays;
    }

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

    /**
     * The accessor pair is named vehicleSts while the field is vehicleStatus, so bean-based tools
     * see a property called vehicleSts, not vehicleStatus.
     */
    public VehicleStatusBean getVehicleSts() {
        return vehicleStatus;
    }

    public void setVehicleSts(VehicleStatusBean vehicleSts) {
        this.vehicleStatus = vehicleSts;
    }

    public LoginResponseVehicleCommand getCommand() {
        return command;
    }

    public void setCommand(LoginResponseVehicleCommand command) {
        this.command = command;
    }

    /**
     * commandType is kept apart from command, so it can hold a value even when command is null.
     */
    public int getCommandType() {
        return commandType;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getHasScyPwd() {
        return hasScyPwd;
    }

    public void setHasScyPwd(int hasScyPwd) {
        this.hasScyPwd = hasScyPwd;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getAirConditionModel() {
        return airConditionModel;
    }

    public void setAirConditionModel(String airConditionModel) {
        this.airConditionModel = airConditionModel;
    }

    /**
     * The share count is a string, not a number, so no arithmetic or range check is done here.
     */
    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
