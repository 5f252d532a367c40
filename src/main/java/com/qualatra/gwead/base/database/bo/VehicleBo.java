/*
 * Carries one vehicle's identity, position, feature flags, command IDs and service-subscription
 * data as a mutable bean. getCopyData takes a snapshot, mergeFrom fills gaps in a newer instance
 * from an older one, and getVehicleNum picks a display identifier from the plate or the VIN.
 * mergeFrom treats zero numbers, empty strings and an fpControl of 2 as unset. A setter that
 * stores one of those values therefore leaves the field open to being overwritten by the next
 * merge. Service dates, remaining days and several flags are kept as Strings, and nothing here
 * parses them.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

public class VehicleBo {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_101 = 101;

    // vin码
    private String vin;

    // 车牌号
    private String licenseNumber;

    // 发动机号
    private String engineNo;

    // 车型编号
    private String vType;

    // 车型名称
    private String vTypeName;

    // 品牌名称
    private String brandName;

    // 厂商名称
    private String modelName;

    // 车款名称
    private String styleName;

    /**
     * Longitude. mergeFrom treats 0 as unknown and replaces it with the older vehicle's value.
     */
    private double lon;

    /**
     * Latitude, with the same rule in mergeFrom that 0 means unknown.
     */
    private double lat;

    // 定位时间
    private long lastUpdate;

    // 车辆类型
    private int eType;

    // 对应车窗文件配置的type
    private int winControl;

    // 车窗在线监测
    private int ssWin;

    // 是否设置密码
    private int hasScyPwd;

    // 是否设置指纹
    private int fpControl = 2;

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

    // T服务状态
    private String tServiceStatus;

    // T服务开始时间
    private String tServiceStart;

    // T服务结束时间
    private String tServiceEnd;

    // eCall服务状态
    private String eCallServiceStatus;

    // eCall服务开始时间
    private String eCallServiceStart;

    // eCall服务结束时间
    private String eCallServiceEnd;

    // eCall服务剩余天数
    private String eCallRemainDays;

    // T服务剩余天数
    private String tRemainDays;

    // 权限
    private String type;

    // 所有权
    private String ownership;

    // 共享ID
    private String shareId;

    // 空调模式
    private String airConditionModel;

    // 子账号创建时间
    private String createTime;

    // 分享次数
    private String shareCount;

    // 绑定车辆冲突
    private String conflict;

    /**
     * Text that goes with the conflict field. Both are plain Strings, set and read only through
     * their accessors.
     */
    private String conflictMsg;

    /**
     * 功能描述 :车辆数据对象
     */
    public VehicleBo() {
        super();
    }

    /**
     * 功能描述 : 获取本类数据对象
     */
    public VehicleBo getCopyData() {
        // Assigns fields straight into a new instance. fpControl is copied explicitly, so a source
        // whose fpControl was changed from 2 keeps that value in the copy instead of the field's
        // initial 2. String references are shared, but because every setter replaces the
        // reference, later changes to the source do not reach the copy.
        VehicleBo cp = new VehicleBo();

        cp.vin = this.vin;
        cp.licenseNumber = this.licenseNumber;
        cp.engineNo = this.engineNo;
        cp.vType = this.vType;
        cp.brandName = this.brandName;
        cp.modelName = this.modelName;
        cp.styleName = this.styleName;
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
        cp.tServiceStatus = this.tServiceStatus;
        cp.tServiceStart = this.tServiceStart;
        cp.tServiceEnd = this.tServiceEnd;
        cp.eCallServiceStatus = this.eCallServiceStatus;
        cp.eCallServiceStart = this.eCallServiceStart;
        cp.eCallServiceEnd = this.eCallServiceEnd;
        cp.eCallRemainDays = this.eCallRemainDays;
        cp.tRemainDays = this.tRemainDays;
        cp.type = this.type;
        cp.ownership = this.ownership;
        cp.shareId = this.shareId;
        cp.airConditionModel = this.airConditionModel;
        cp.createTime = this.createTime;
        cp.shareCount = this.shareCount;

        return cp;
    }

    /**
     * 功能描述 : 用指定的车辆对象，补进本车辆的空缺属性部分.
     */
    public void mergeFrom(VehicleBo vehicleOld) {

        // vehicleOld is only read inside the branch for a field that is unset. It must therefore
        // be non-null whenever any checked field is unset, or a NullPointerException follows. Each
        // field is judged on its own. For example, a new lat 0 and lon 121.5, merged with old
        // values 31.2 and 120.0, gives lat 31.2 and lon 121.5.
        if (getLat() == 0) {
            setLat(vehicleOld.getLat());
        }

        if (getLon() == 0) {
            setLon(vehicleOld.getLon());
        }

        // A lastUpdate of 0 counts as never located, so the older timestamp is taken. Any non-zero
        // time on this instance is kept, even if it is earlier than the old one.
        if (getLastUpdate() == 0) {
            setLastUpdate(vehicleOld.getLastUpdate());
        }

        // 2 is the field's initial value, so an instance whose fpControl was never set takes
        // vehicleOld's value. An explicit setFpControl(2) looks the same and is also replaced.
        if (getFpControl() == 2) {
            setFpControl(vehicleOld.getFpControl());
        }

        // The three command IDs are filled independently. A new instance that carries only
        // rTransactionId still inherits transactionId and bTransactionId from vehicleOld when
        // those are empty.
        if (StringUtils.isEmpty(getTransactionId())) {
            setTransactionId(vehicleOld.getTransactionId());
        }

        if (StringUtils.isEmpty(getbTransactionId())) {
            setbTransactionId(vehicleOld.getbTransactionId());
        }

        if (StringUtils.isEmpty(getrTransactionId())) {
            setrTransactionId(vehicleOld.getrTransactionId());
        }
    }

    /**
     * 功能描述 : get vin code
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
     * 功能描述 :车牌号码
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * 功能描述 : 获取车牌号，没有车牌号时用vin码后4位代替
     */
    public String getVehicleNum() {
        // A non-empty plate is returned unchanged. Otherwise the VIN is used: if it is longer than
        // 7 characters, the result is "*" plus its last 4. For example, "ABCDEFGHJ12345678" gives
        // "*5678", while a VIN of 7 or fewer characters is returned whole. If the plate is empty
        // and the VIN is null, result.length() throws NullPointerException.
        String result = licenseNumber;

        if (StringUtils.isEmpty(licenseNumber)) {
            result = vin;
            if (result.length() > 7) {
                result = "*" + result.substring(result.length() - 4, result.length());
            }
        }

        return result;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * 功能描述 :车型编号
     */
    public String getvType() {
        return vType;
    }

    /**
     * 功能描述 : 设置
     */
    public void setvType(String vType) {
        this.vType = vType;
    }

    /**
     * 功能描述 :品牌名称
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * 功能描述 :厂商名称
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * 功能描述 :车款名称
     */
    public String getStyleName() {
        return styleName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public double getLon() {
        return lon;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int geteType() {
        return eType;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteType(int eType) {
        this.eType = eType;
    }

    public int getWinControl() {
        return winControl;
    }

    /**
     * 功能描述 : 设置
     */
    public void setWinControl(int winControl) {
        this.winControl = winControl;
    }

    public int getSsWin() {
        return ssWin;
    }

    /**
     * 功能描述 : 设置
     */
    public void setSsWin(int ssWin) {
        this.ssWin = ssWin;
    }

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
        // Returns 2 until the field is set, and that is the same value mergeFrom treats as unset.
        return fpControl;
    }

    /**
     * 功能描述 : 设置
     */
    public void setFpControl(int fpControl) {
        this.fpControl = fpControl;
    }

    /**
     * 功能描述 :用户Id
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
     * 功能描述 :命令类型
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
     * 功能描述 :命令id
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
     * 功能描述 :获取车控命令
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
     * 功能描述 :车型名称
     */
    public String getvTypeName() {
        return vTypeName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setvTypeName(String vTypeName) {
        this.vTypeName = vTypeName;
    }

    /**
     * 功能描述 :t服务开启状态
     */
    public String gettServiceStatus() {
        return tServiceStatus;
    }

    /**
     * 功能描述 : 设置
     */
    public void settServiceStatus(String tServiceStatus) {
        this.tServiceStatus = tServiceStatus;
    }

    /**
     * 功能描述 :t服务开始时间
     */
    public String gettServiceStart() {
        return tServiceStart;
    }

    /**
     * 功能描述 : 设置
     */
    public void settServiceStart(String tServiceStart) {
        this.tServiceStart = tServiceStart;
    }

    /**
     * 功能描述 :t服务结束时间
     */
    public String gettServiceEnd() {
        return tServiceEnd;
    }

    /**
     * 功能描述 : 设置
     */
    public void settServiceEnd(String tServiceEnd) {
        this.tServiceEnd = tServiceEnd;
    }

    /**
     * 功能描述 :ecall服务开启状态
     */
    public String geteCallServiceStatus() {
        return eCallServiceStatus;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteCallServiceStatus(String eCallServiceStatus) {
        this.eCallServiceStatus = eCallServiceStatus;
    }

    /**
     * 功能描述 :ecall服务开始时间
     */
    public String geteCallServiceStart() {
        return eCallServiceStart;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteCallServiceStart(String eCallServiceStart) {
        this.eCallServiceStart = eCallServiceStart;
    }

    /**
     * 功能描述 :ecall服务结束时间
     */
    public String geteCallServiceEnd() {
        return eCallServiceEnd;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteCallServiceEnd(String eCallServiceEnd) {
        this.eCallServiceEnd = eCallServiceEnd;
    }

    /**
     * 功能描述 :发动机号
     */
    public String getEngineNo() {
        return engineNo;
    }

    /**
     * 功能描述 : 设置
     */
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    /**
     * 功能描述 :ecall剩余天数
     */
    public String geteCallRemainDays() {
        return eCallRemainDays;
    }

    /**
     * 功能描述 : 设置
     */
    public void seteCallRemainDays(String eCallRemainDays) {
        this.eCallRemainDays = eCallRemainDays;
    }

    /**
     * 功能描述 :t服务剩余天数
     */
    public String gettRemainDays() {
        return tRemainDays;
    }

    /**
     * 功能描述 : 设置
     */
    public void settRemainDays(String tRemainDays) {
        this.tRemainDays = tRemainDays;
    }

    /**
     * 功能描述 :车辆权限
     */
    public String getType() {
        return type;
    }

    /**
     * 功能描述 : 设置
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 功能描述 :是否所有权
     */

    public String getOwnership() {
        return ownership;
    }

    /**
     * 功能描述 : 设置
     */
    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    /**
     * 功能描述 :权限id
     */
    public String getShareId() {
        return shareId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * 功能描述 :空调模式
     */
    public String getAirConditionModel() {
        return airConditionModel;
    }

    /**
     * 功能描述 : 设置
     */
    public void setAirConditionModel(String airConditionModel) {
        this.airConditionModel = airConditionModel;
    }

    /**
     * 功能描述 :创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 功能描述 : 设置
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 功能描述 :分享次数
     */
    public String getShareCount() {
        return shareCount;
    }

    /**
     * 功能描述 : 设置
     */
    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * 功能描述 :车辆绑定是否冲突
     */
    public String getConflict() {
        return conflict;
    }

    /**
     * 功能描述 : 设置
     */
    public void setConflict(String conflict) {
        this.conflict = conflict;
    }

    /**
     * 功能描述 :车辆绑定是否冲突文案
     */
    public String getConflictMsg() {
        return conflictMsg;
    }

    /**
     * 功能描述 : 设置
     */
    public void setConflictMsg(String conflictMsg) {
        this.conflictMsg = conflictMsg;
    }
}
