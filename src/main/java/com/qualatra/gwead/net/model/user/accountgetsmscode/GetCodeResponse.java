/*
 * Holds the captcha reply as fastjson fills it through the setters: an errcode and errmsg, a
 * total, a nested object with a timestamp and a success flag, and an untyped list. On failure the
 * models set only errcode and errmsg, so the other fields keep their defaults of 0 or null.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import java.util.List;

public class GetCodeResponse {

    private int errcode;
    private String errmsg;
    private int total;
    private ObjectBean object;
    /**
     * The wildcard element type means callers can read entries only as Object.
     */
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
     * The reply's nested object; if the field is absent, success defaults to false and timestamp
     * to 0.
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
