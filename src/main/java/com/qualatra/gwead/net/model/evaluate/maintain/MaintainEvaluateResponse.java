/*
 * Maps the reply to a service evaluation onto an error code and message, a total, an object and a
 * list, in addition to what JsonBaseResponse holds.
 */
package com.qualatra.gwead.net.model.evaluate.maintain;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class MaintainEvaluateResponse extends JsonBaseResponse {

    /**
     * Filled by fastjson from the reply, or set to 501 or 503 by MaintainEvaluateModel when the
     * call or the parsing fails.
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

    /**
     * Declares no fields, so fastjson keeps none of the object's contents.
     */
    public static class ObjectBean {
    }
}
