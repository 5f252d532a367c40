/*
 * Flat reply of the SSO ID-card check, filled by fastjson from the top-level keys errcode, errmsg,
 * total and list.
 */
package com.qualatra.gwead.net.model.conflict.account;

import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;

import java.util.List;

public class SSOVerifyAccountResponse {
    /**
     * Set locally to 501 or 503 when the request or parsing fails.
     */
    private int errcode;
    private String errmsg;
    private int total;
    private List<LoginResponseVehicleInfoBean> list;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LoginResponseVehicleInfoBean> getList() {
        return list;
    }

    public void setList(List<LoginResponseVehicleInfoBean> list) {
        this.list = list;
    }
}
