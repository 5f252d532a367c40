/*
 * Lists the third-party accounts linked to the user. errcode and errmsg give the result, and list
 * holds one OpenBean per bound platform. list is null when the reply leaves it out, so check it
 * before iterating. errcode stays 0 when absent.
 */
package com.qualatra.gwead.net.beans.user.login;

import java.util.List;

/**
 * 已关联第三方账号列表（sso/open-list）的应答：errcode、errmsg 和每个已绑定平台的标识与昵称
 */
public class RelevancyNumberRespose {

    private int errcode;
    private String errmsg;
    private List<OpenBean> list;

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

    public List<OpenBean> getList() {
        return list;
    }

    public void setList(List<OpenBean> list) {
        this.list = list;
    }

    /**
     * Each entry has appId, the platform identifier also used in OpenLoginBean when binding, and
     * the nick shown for that account.
     */
    public static class OpenBean {

        private String appId;
        private String nick;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
