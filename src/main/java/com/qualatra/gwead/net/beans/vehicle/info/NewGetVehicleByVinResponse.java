/*
 * Standalone response shape that extends no base class. It carries its own errcode, errmsg and
 * total, plus one nested ObjectBean and an untyped list.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import java.util.List;

public class NewGetVehicleByVinResponse {


    /**
     * errcode is an int, so it reads 0 when the value was never set.
     */
    private int errcode;
    private String errmsg;
    private int total;
    private ObjectBean object;
    /**
     * Typed as List<?>, so elements come back as Object, and nothing except null can be added
     * without a cast.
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
     * A static nested class, so it can be created without an outer instance; it holds a single
     * idCardNoc string.
     */
    public static class ObjectBean {

        private String idCardNoc;

        public String getIdCardNoc() {
            return idCardNoc;
        }

        public void setIdCardNoc(String idCardNoc) {
            this.idCardNoc = idCardNoc;
        }
    }
}
