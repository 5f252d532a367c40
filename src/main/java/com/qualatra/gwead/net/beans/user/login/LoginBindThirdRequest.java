/*
 * Builds the body for binding a third-party account to a user who is already logged in. isForce
 * says whether to bind by force, ptToken is the platform token, and openLogin nests the
 * third-party identity. The caller fills an OpenLoginBean and passes it to setOpenLogin. The
 * request keeps that reference, so later changes to the bean show in the request.
 */
package com.qualatra.gwead.net.beans.user.login;

/**
 * 已登录用户绑定第三方账号（sso/bind-open）的请求体：是否强制绑定、平台令牌和第三方账号信息
 */
public class LoginBindThirdRequest {

    /**
     * isForce is a String rather than a boolean, so it goes out as the exact text that was set,
     * and nothing here limits it to two values.
     */
    private String isForce;
    private String ptToken;
    private OpenLoginBean openLogin;

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getPtToken() {
        return ptToken;
    }

    public void setPtToken(String ptToken) {
        this.ptToken = ptToken;
    }

    public OpenLoginBean getOpenLogin() {
        return openLogin;
    }

    public void setOpenLogin(OpenLoginBean openLogin) {
        this.openLogin = openLogin;
    }

    /**
     * 第三方账号：平台标识、openId/unionId、授权令牌、昵称、头像和性别（MALE、FEMALE、NONE）
     */
    public static class OpenLoginBean {

        /**
         * appId names the platform, and the same field name comes back in each entry of the
         * linked-accounts list.
         */
        private String appId;
        private String openId;
        private String unionId;
        private String accessToken;
        private String nick;
        private String avatar;
        /**
         * gender is free text. The class comment names MALE, FEMALE and NONE, and nothing here
         * rejects other values or null.
         */
        private String gender;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
