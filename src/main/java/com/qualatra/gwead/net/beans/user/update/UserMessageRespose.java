/*
 * Holds a user message reply: an error code and message, a total, one ObjectBean carrying suserId,
 * nick and avatar, and a list of unspecified element type.
 */
package com.qualatra.gwead.net.beans.user.update;

import java.util.List;

/**
 * Unlike the other responses here, it extends no base class, so errcode and errmsg are declared on
 * it directly.
 */
public class UserMessageRespose  {

    private int errcode;
    private String errmsg;
    private int total;
    private ObjectBean object;
    /**
     * The wildcard type lets any list be stored, but callers can read elements only as Object and
     * cannot add to the list through this type.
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

    public static class ObjectBean {

        private String suserId;
        private String nick;
        private String avatar;

        public String getSuserId() {
            return suserId;
        }

        public void setSuserId(String suserId) {
            this.suserId = suserId;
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
    }
}
