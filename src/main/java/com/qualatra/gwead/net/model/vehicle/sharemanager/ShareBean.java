/*
 * Holds one vehicle-sharing record as a plain Serializable data object. It keeps the key and
 * vehicle identifiers, the owner and shared user ids, status and permission strings, several
 * timestamps, and display fields such as names, phone numbers, nicknames, a remark and icon image
 * ids. Each field is private, with a getter and setter that store and return the value unchanged,
 * with no validation or link between fields. A field that is never set keeps its Java default:
 * null for strings and 0 for the long times.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager;

import java.io.Serializable;

/**
 * Every field is a String or a primitive long, so default Java serialization covers the whole
 * object.
 */
public class ShareBean  implements Serializable {

    private String keyid;
    private String vin;
    private String shareduserid;
    private String owneruserid;
    private String status;
    private String serviceType;
    private String auth;
    /**
     * All time fields are primitive longs, so an unset time reads as 0 rather than null.
     */
    private long createtime;
    private long updateTime;
    private long getKeyTime;
    private long starttime;
    private long stoptime;
    private long relieveTime;
    /**
     * isdeleted, isgetkey and isUpdate are Strings, not booleans, so any check on them must
     * compare text and allow for null.
     */
    private String isdeleted;
    private String isgetkey;
    private String vType;
    private String name;
    private String phonenumber;
    private String ownerNickname;
    private String sharedNickname;
    private String sharedRemark;
    /**
     * The icon fields hold image ids as Strings only; this class neither loads nor checks them.
     */
    private String iconImageIdOwner;
    private String iconImageIdShared;

    private String userIdBelong;//分享关系中属于哪个用户的
    /**
     * showName and showPhone are stored separately from name, phonenumber, sharedName, sharedPhone
     * and the nicknames; setting one never changes another, so a display value must be set on its
     * own.
     */
    private String showName;
    private String showPhone;
    private String isUpdate;
    /**
     * shareAuthSwitch, ownerAuth, shareAuth and auth are four independent strings; no setter keeps
     * them consistent with one another.
     */
    private String shareAuthSwitch;
    private String ownerAuth;
    private String shareAuth;
    private String sharedPhone;
    private String sharedName;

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

    public String getShareduserid() {
        return shareduserid;
    }

    public void setShareduserid(String shareduserid) {
        this.shareduserid = shareduserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }


    /**
     * The setters check no order, so starttime may be later than stoptime; any pair of values is
     * accepted as given.
     */
    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getStoptime() {
        return stoptime;
    }

    public void setStoptime(long stoptime) {
        this.stoptime = stoptime;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getOwneruserid() {
        return owneruserid;
    }

    public void setOwneruserid(String owneruserid) {
        this.owneruserid = owneruserid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }



    public String getIsgetkey() {
        return isgetkey;
    }

    public void setIsgetkey(String isgetkey) {
        this.isgetkey = isgetkey;
    }


    public String getSharedNickname() {
        return sharedNickname;
    }

    public void setSharedNickname(String sharedNickname) {
        this.sharedNickname = sharedNickname;
    }


    public String getOwnerNickname() {
        return ownerNickname;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    /**
     * Under the standard JavaBeans naming rule, getvType and setvType give the property name
     * vType, which matches the field. getVType would give VType instead.
     */
    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSharedRemark() {
        return sharedRemark;
    }

    public void setSharedRemark(String sharedRemark) {
        this.sharedRemark = sharedRemark;
    }

    /**
     * relieveTime, like the other times, is stored exactly as passed, with no unit conversion.
     */
    public long getRelieveTime() {
        return relieveTime;
    }

    public void setRelieveTime(long relieveTime) {
        this.relieveTime = relieveTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getGetKeyTime() {
        return getKeyTime;
    }

    public void setGetKeyTime(long getKeyTime) {
        this.getKeyTime = getKeyTime;
    }

    public String getIconImageIdOwner() {
        return iconImageIdOwner;
    }

    public void setIconImageIdOwner(String iconImageIdOwner) {
        this.iconImageIdOwner = iconImageIdOwner;
    }

    public String getIconImageIdShared() {
        return iconImageIdShared;
    }

    public void setIconImageIdShared(String iconImageIdShared) {
        this.iconImageIdShared = iconImageIdShared;
    }

    public String getUserIdBelong() {
        return userIdBelong;
    }

    /**
     * The setter stores the id as given; nothing here compares it with owneruserid or
     * shareduserid.
     */
    public void setUserIdBelong(String userIdBelong) {
        this.userIdBelong = userIdBelong;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getShareAuthSwitch() {
        return shareAuthSwitch;
    }

    public void setShareAuthSwitch(String shareAuthSwitch) {
        this.shareAuthSwitch = shareAuthSwitch;
    }

    public String getOwnerAuth() {
        return ownerAuth;
    }

    public void setOwnerAuth(String ownerAuth) {
        this.ownerAuth = ownerAuth;
    }

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public String getSharedPhone() {
        return sharedPhone;
    }

    public void setSharedPhone(String sharedPhone) {
        this.sharedPhone = sharedPhone;
    }

    public String getSharedName() {
        return sharedName;
    }

    /**
     * Like every setter in this class, this one accepts null and stores it without a check.
     */
    public void setSharedName(String sharedName) {
        this.sharedName = sharedName;
    }
}
