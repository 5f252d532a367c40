/*
 * Result bean for the login-info call. fastjson fills it from the reply body through these
 * setters, and GetLoginModel then sets the header. On a failed call GetLoginModel sends a new
 * instance with only the inherited error code and message set, so every field here is null. Flags
 * and identifiers are all kept as Strings exactly as received.
 */
package com.qualatra.gwead.net.model.getlogin;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;

import java.util.List;

/***
 * Description: 登录返回参数
 */

public class GetLoginResponse extends JsonBaseResponse
{
    /**
     * 紧急联系人姓名
     */
    private String emergencyName;
    /**
     * 紧急联系人电话
     */
    private String emergencyPhone;
    /**
     * 车辆信息
     */
    private List<LoginResponseVehicleInfoBean> vehicleList;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 姓名
     */
    private String name;
    /**
     * 用户头像
     */
    private String iconId;
    /**
     * 用户Id
     */
    private String userId;
    /**
     *设定秘密问题
     */
    private String securityQuestionFlag;
    /**
     *身份证号
     */
    private String idCardNo;

    /**
     *身份证号码冲突标识
     */
    private String idNoConflict;
    /**
     *身份证号码冲突提示信息
     */
    private String idNoConflictMsg;

    /**
     *年度报告需要的标识
     */
    private String yearReport;

    /**
     * Null when the body lacks the list or when the response describes an error, so iterating it
     * needs a null check.
     */
    public List<LoginResponseVehicleInfoBean> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<LoginResponseVehicleInfoBean> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A String flag, not a boolean; this class does no conversion, so callers compare the raw
     * value.
     */
    public String getSecurityQuestionFlag() {
        return securityQuestionFlag;
    }

    public void setSecurityQuestionFlag(String securityQuestionFlag) {
        this.securityQuestionFlag = securityQuestionFlag;
    }

    public String getIdNoConflict() {
        return idNoConflict;
    }

    public void setIdNoConflict(String idNoConflict) {
        this.idNoConflict = idNoConflict;
    }

    /**
     * Text that goes with idNoConflict. The two are bound independently, so either can be present
     * without the other.
     */
    public String getIdNoConflictMsg() {
        return idNoConflictMsg;
    }

    public void setIdNoConflictMsg(String idNoConflictMsg) {
        this.idNoConflictMsg = idNoConflictMsg;
    }

    /**
     * Passed through unchanged like the other flags; if the body lacks it, it stays null.
     */
    public String getYearReport() {
        return yearReport;
    }

    public void setYearReport(String yearReport) {
        this.yearReport = yearReport;
    }
}
