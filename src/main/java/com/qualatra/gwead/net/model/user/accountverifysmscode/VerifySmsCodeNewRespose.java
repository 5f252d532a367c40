/*
 * Holds a captcha-check reply as fastjson fills it through these setters. It carries an error code
 * and message, a total, a nested object with a timestamp and success flag, and an untyped list.
 * VerifySmsCodeModel also builds one by hand on failure and sets only errcode and errmsg, so
 * object stays null in that case.
 */
package com.qualatra.gwead.net.model.user.accountverifysmscode;

import java.util.List;

public class VerifySmsCodeNewRespose {

    private int errcode;
    private String errmsg;
    private int total;
    private ObjectBean object;
    private List<?> list;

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

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    /**
     * Static, so it can be created without an enclosing reply instance.
     */
    public static class ObjectBean {

        private long timestamp;
        private boolean success;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
