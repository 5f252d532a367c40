/*
 * Describes the single sign-on login reply shared by the phone, password and third-party login
 * flows and by third-party phone binding. errcode and errmsg give the result, and object splits
 * into SSO account data and TSP telematics data. Parsing fills ObjectBean through its SSO and TSP
 * accessors, then SSOBean and TSPBean, and TSPBean's vehicleList holds
 * LoginResponseVehicleInfoBean entries. LoginResponse extends this class and can also fill errcode
 * and errmsg from a response header. Every nested class is Serializable, so the whole reply can be
 * serialized as one object.
 */
package com.qualatra.gwead.net.beans.user.login;

import java.io.Serializable;
import java.util.List;

/**
 * 单点登录（SSO）的登录应答：errcode/errmsg，object 中 SSO 为账号与令牌，TSP 为车联网用户资料、
 * 令牌和车辆列表。手机号、账号密码、第三方登录和第三方绑定手机号都以此应答返回。
 */
public class LoginSTRespose implements Serializable {
    /**
     * errcode stays 0 when the reply leaves it out, so an absent code cannot be told from a code
     * of 0 that was sent.
     */
    private int errcode;
    private String errmsg;
    /**
     * object is null whenever the reply has no object key, so check it before reaching SSO or TSP.
     */
    private ObjectBean object;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * fastjson binds the "SSO" and "TSP" keys through getSSO/setSSO and getTSP/setTSP.
     */
    public static class ObjectBean implements Serializable {
        /**
         * Either part can be null on its own when the reply leaves out its key, even when object
         * itself is present.
         */
        private SSOBean sso;
        private TSPBean tsp;

        public SSOBean getSSO() {
            return sso;
        }

        public void setSSO(SSOBean sso) {
            this.sso = sso;
        }

        public TSPBean getTSP() {
            return tsp;
        }

        public void setTSP(TSPBean tsp) {
            this.tsp = tsp;
        }

        /**
         * SSOBean is the account side of the reply: suserId, the platform token ptToken, phone,
         * nick, avatar and two boolean flags.
         */
        public static class SSOBean implements Serializable {
            private String suserId;
            private String ptToken;
            private String phone;
            private String nick;
            private String avatar;
            /**
             * Booleans named isX get the accessors isIsX and setIsX. The doubled Is keeps
             * bean-style mapping on the keys isHavPwd and isExists, and dropping it could make a
             * mapper expect havPwd and exists instead.
             */
            private boolean isHavPwd;
            private boolean isExists;

            public String getSuserId() {
                return suserId;
            }

            public void setSuserId(String suserId) {
                this.suserId = suserId;
            }

            public String getPtToken() {
                return ptToken;
            }

            public void setPtToken(String ptToken) {
                this.ptToken = ptToken;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public boolean isIsHavPwd() {
                return isHavPwd;
            }

            public void setIsHavPwd(boolean isHavPwd) {
                this.isHavPwd = isHavPwd;
            }

            public boolean isIsExists() {
                return isExists;
            }

            public void setIsExists(boolean isExists) {
                this.isExists = isExists;
            }
        }

        /**
         * TSPBean is the telematics side: tokenId, userId, profile fields, the emergency contact,
         * idNoConflict with its message, yearReport and the vehicles.
         */
        public static class TSPBean implements Serializable {
            private String tokenId;
            private String userId;
            private String name;
            private String nickName;
            private String iconId;
            private String idCardNo;
            private String emergencyName;
            private String emergencyPhone;
            /**
             * idNoConflict is a String flag, and idNoConflictMsg holds the text that goes with it.
             */
            private String idNoConflict;
            private String idNoConflictMsg;
            private String yearReport;
            /**
             * vehicleList is null when the key is absent, so check it before iterating. Each entry
             * is a full LoginResponseVehicleInfoBean.
             */
            private List<LoginResponseVehicleInfoBean> vehicleList;

            public String getTokenId() {
                return tokenId;
            }

            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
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

            public String getIconId() {
                return iconId;
            }

            public void setIconId(String iconId) {
                this.iconId = iconId;
            }

            public String getIdCardNo() {
                return idCardNo;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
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

            public String getIdNoConflict() {
                return idNoConflict;
            }

            public void setIdNoConflict(String idNoConflict) {
                this.idNoConflict = idNoConflict;
            }

            public String getIdNoConflictMsg() {
                return idNoConflictMsg;
            }

            public void setIdNoConflictMsg(String idNoConflictMsg) {
                this.idNoConflictMsg = idNoConflictMsg;
            }

            public String getYearReport() {
                return yearReport;
            }

            public void setYearReport(String yearReport) {
                this.yearReport = yearReport;
            }

            public List<LoginResponseVehicleInfoBean> getVehicleList() {
                return vehicleList;
            }

            public void setVehicleList(List<LoginResponseVehicleInfoBean> vehicleList) {
                // Stores the caller's list reference without copying it, so later changes to that
                // list show through getVehicleList.
                this.vehicleList = vehicleList;
            }
        }
    }
}
