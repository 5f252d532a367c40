/*
 * Plain data holder for the nickname-change reply. UpdateNickNameModel fills it with fastjson from
 * the response text, or builds one by hand when the call or the parse fails. The nested ObjectBean
 * carries the reply's timestamp and success flag.
 */
package com.qualatra.gwead.net.model.user.nickname;

import java.util.List;

/**
 * 修改昵称返回类
 */
public class NickNameRespose {

    /**
     * Error code from the server. On a local failure UpdateNickNameModel sets it to 501 for a
     * network error or 503 for JSON it could not parse.
     */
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
