/*
 * Result bean for the SSO login call, which GetSSOLoginModel binds with fastjson from the whole
 * reply body. Besides the fields inherited from JsonSSOBaseResponse, the data sits in one nested
 * object. That object splits into an sso part, holding ptToken, expiry values and profile fields,
 * and a tsp part, holding the login record, user details and vehicle list. On the error paths
 * GetSSOLoginModel sets only the error code and message, so object is null and must be checked
 * before getSSO or getTSP is called. Keys absent from the reply leave nulls, zeros and false.
 */
package com.qualatra.gwead.net.model.getlogin;

import com.qualatra.gwead.base.http.JsonSSOBaseResponse;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;

import java.util.List;

/***
 * Description: 登录返回参数
 */

public class GetSSOLoginResponse extends JsonSSOBaseResponse {
    /**
     * Null on every error response built by GetSSOLoginModel and whenever the reply has no object
     * key.
     */
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * Either part may be null on its own if the reply omits it.
     */
    public static class ObjectBean {
        private SSOBean sso;
        private TSPBean tsp;

        /**
         * The accessors use the upper-case SSO and TSP spelling, while the fields are lower-case
         * sso and tsp.
         */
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
         * ptToken here shares its name with the ptToken query value the request sends from the
         * cache; this class does not write it back anywhere.
         */
        public static class SSOBean {
            private String suserId;
            private String ptToken;
            private String nick;
            private String avatar;
            private String birth;
            private String gender;
            /**
             * These are ints, so a missing expiry reads as 0 rather than null and cannot be told
             * apart from a real zero.
             */
            private int ptExpireTime;
            private int ptRefreshExpireTime;
            /**
             * Primitive booleans stay false when the key is missing.
             */
            private boolean isHavPwd;
            private boolean isExists;

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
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

            public int getPtRefreshExpireTime() {
                return ptRefreshExpireTime;
            }

            public void setPtRefreshExpireTime(int ptRefreshExpireTime) {
                this.ptRefreshExpireTime = ptRefreshExpireTime;
            }

            public String getSuserId() {
                return suserId;
            }

            public void setSuserId(String suserId) {
                this.suserId = suserId;
            }

            /**
             * Returned exactly as bound, with no trimming or checks.
             */
            public String getPtToken() {
                return ptToken;
            }

            public void setPtToken(String ptToken) {
                this.ptToken = ptToken;
            }

            public int getPtExpireTime() {
                return ptExpireTime;
            }

            public void setPtExpireTime(int ptExpireTime) {
                this.ptExpireTime = ptExpireTime;
            }

            /**
             * Named getIsHavPwd to match setIsHavPwd, rather than the usual is-prefix form for a
             * boolean.
             */
            public boolean getIsHavPwd() {
                return isHavPwd;
            }

            public void setIsHavPwd(boolean isHavPwd) {
                this.isHavPwd = isHavPwd;
            }

            public boolean getIsExists() {
                return isExists;
            }

            public void setIsExists(boolean isExists) {
                this.isExists = isExists;
            }
        }

        /**
         * Carries the same user and flag fields as GetLoginResponse, plus session values such as
         * tokenId, loginTime, usedDevice and errorCount, all as received.
         */
        public static class TSPBean {
            private String idCardNo;
            private String havalActivity;
            /**
             * Served by two accessor pairs, getbCall/setbCall and getBCall/setBCall, both of which
             * read and write this same field.
             */
            private String bCall;
            /**
             * A long, unlike the int expiry values in SSOBean; 0 when absent.
             */
            private long loginTime;
            /**
             * Shares its name with the tokenId query value that the request sends from the cache
             * key token_id.
             */
            private String tokenId;
            private String nickName;
            private String name;
            private String userId;
            private String iconId;
            /**
             * Both ints stay 0 when the reply omits them.
             */
            private int usedDevice;
            private int errorCount;
            private String yearReport;
            private String securityQuestionFlag;
            private String emergencyPhone;
            private String emergencyName;
            private String idNoConflict;
            private String idNoConflictMsg;
            /**
             * 车辆信息
             */
            private List<LoginResponseVehicleInfoBean> vehicleList;

            public String getbCall() {
                return bCall;
            }

            public void setbCall(String bCall) {
                this.bCall = bCall;
            }

            /**
             * A String flag as in GetLoginResponse, with no conversion.
             */
            public String getSecurityQuestionFlag() {
                return securityQuestionFlag;
            }

            public void setSecurityQuestionFlag(String securityQuestionFlag) {
                this.securityQuestionFlag = securityQuestionFlag;
            }

            public String getEmergencyPhone() {
                return emergencyPhone;
            }

            public void setEmergencyPhone(String emergencyPhone) {
                this.emergencyPhone = emergencyPhone;
            }

            public String getEmergencyName() {
                return emergencyName;
            }

            public void setEmergencyName(String emergencyName) {
                this.emergencyName = emergencyName;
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

            public String getIdCardNo() {
                return idCardNo;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
            }

            public String getHavalActivity() {
                return havalActivity;
            }

            public void setHavalActivity(String havalActivity) {
                this.havalActivity = havalActivity;
            }

            public String getBCall() {
                return bCall;
            }

            public void setBCall(String bCall) {
                this.bCall = bCall;
            }

            public long getLoginTime() {
                return loginTime;
            }

            public void setLoginTime(long loginTime) {
                this.loginTime = loginTime;
            }

            public String getTokenId() {
                return tokenId;
            }

            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getIconId() {
                return iconId;
            }

            public void setIconId(String iconId) {
                this.iconId = iconId;
            }

            public int getUsedDevice() {
                return usedDevice;
            }

            public void setUsedDevice(int usedDevice) {
                this.usedDevice = usedDevice;
            }

            public int getErrorCount() {
                return errorCount;
            }

            public void setErrorCount(int errorCount) {
                this.errorCount = errorCount;
            }

            public String getYearReport() {
                return yearReport;
            }

            public void setYearReport(String yearReport) {
                this.yearReport = yearReport;
            }

            /**
             * Uses the same LoginResponseVehicleInfoBean element type as GetLoginResponse; null
             * when absent.
             */
            public List<LoginResponseVehicleInfoBean> getVehicleList() {
                return vehicleList;
            }

            public void setVehicleList(List<LoginResponseVehicleInfoBean> vehicleList) {
                this.vehicleList = vehicleList;
            }
        }
    }


}
