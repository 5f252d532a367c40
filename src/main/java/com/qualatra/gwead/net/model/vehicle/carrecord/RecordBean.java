/*
 * One entry of CarRecordResponse.records, a plain bean that fastjson fills by matching its getter
 * and setter names to JSON keys, so renaming a property changes which key it reads. It implements
 * Serializable so instances can pass through Java serialization. When a key is missing, the String
 * fields stay null and the two long time fields read as 0.
 */
package com.qualatra.gwead.net.model.vehicle.carrecord;

import java.io.Serializable;

public class RecordBean implements Serializable {
    private String keyid;
    private String vin;
    private String owneruserid;
    private String shareduserid;
    private String operate;
    private String operateresult;
    /**
     * Kept as a long, unlike the String fields; it reads 0 when the reply omits it.
     */
    private long operatetime;
    private String shareid;
    /**
     * Also a long that defaults to 0 when the key is absent.
     */
    private long createtime;
    /**
     * Held as a String, not a boolean, so whatever text the server sends is kept as it is.
     */
    private String isdeleted;

    /**
     * Unlike the lowercase names above, these five use camelCase, and fastjson binds each one
     * through its own getter and setter name.
     */
    private String serviceType;
    private String cmdSequence;
    private String type;
    private String iconImageId;
    private String showName;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOwneruserid() {
        return owneruserid;
    }

    public void setOwneruserid(String owneruserid) {
        this.owneruserid = owneruserid;
    }

    public String getShareduserid() {
        return shareduserid;
    }

    public void setShareduserid(String shareduserid) {
        this.shareduserid = shareduserid;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOperateresult() {
        return operateresult;
    }

    public void setOperateresult(String operateresult) {
        this.operateresult = operateresult;
    }

    public long getOperatetime() {
        return operatetime;
    }

    public void setOperatetime(long operatetime) {
        this.operatetime = operatetime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCmdSequence() {
        return cmdSequence;
    }

    public void setCmdSequence(String cmdSequence) {
        this.cmdSequence = cmdSequence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconImageId() {
        return iconImageId;
    }

    public void setIconImageId(String iconImageId) {
        this.iconImageId = iconImageId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
