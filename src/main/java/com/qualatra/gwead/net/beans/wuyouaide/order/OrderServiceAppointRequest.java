/*
 * Gathers every field of a service booking as plain strings, with no format or range checks. It is
 * Serializable so a half-filled booking can be written out and read back later through
 * ObjectSaveUtils. With no serialVersionUID declared, Java computes one from the class's fields,
 * so adding, removing or retyping a field makes earlier saved copies unreadable, and
 * ObjectSaveUtils.getObject then returns null for them. Fields inherited from JsonBaseRequest are
 * written only if that class is itself Serializable.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;
import java.io.Serializable;

/**
 * 预约进站请求；填写中的预约保存在本地（ObjectSaveUtils），故可序列化
 */
public class OrderServiceAppointRequest extends JsonBaseRequest implements Serializable {

    /**
     * The VIN, like every other field here, is kept as typed; none of the setters trim, validate
     * or reject null.
     */
    private String vin;
    /** 车系 */
    private String carSeries;
    /** 车牌号 */
    private String plateNumber;
    /** 当前里程 */
    private String mile;
    /** 预约人 */
    private String customerName;
    /** 预约电话 */
    private String telephone;
    /** 服务商编码 */
    private String dealerId;
    /** 到店日期 */
    private String date;
    /** 到店时间 */
    private String time;
    /** 服务内容（保养/维修） */
    private String condition;
    /** 预约类型 */
    private String orderType;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * The date format is not enforced here, although the date beans in this package use
     * yyyy-MM-dd; the time of day is kept in its own field.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
