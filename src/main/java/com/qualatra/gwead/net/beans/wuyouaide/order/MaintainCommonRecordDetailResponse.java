/*
 * A record detail in the errcode/errmsg style, declaring errcode and errmsg instead of ret and
 * msg. total is a count, object holds the record (only its siteName), and list holds its parts.
 * Both nested classes are static and Serializable, so they can be created and passed without an
 * outer instance. It parallels MaintainRecordDetailResponse, whose MaintainRecordPartBean has the
 * same four part fields plus siteName. Here siteName is held once in ObjectBean instead.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * 维保记录详情（直接以errcode/errmsg返回的接口）：记录与所用配件
 */
public class MaintainCommonRecordDetailResponse extends JsonBaseResponse {

    /** 错误码，0为成功 */
    private int errcode;
    /** 错误信息 */
    private String errmsg;
    /** 总条数 */
    private int total;
    /** 维保记录 */
    private ObjectBean object;
    /** 配件 */
    private List<ListBean> list;

    /**
     * errcode defaults to 0, which is also the success value, so a reply that never sets it reads
     * as success. object and list can still be null in that case.
     */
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** 维保记录（服务站） */
    public static class ObjectBean implements Serializable {
        private String siteName;

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }

    /** 所用的一个配件 */
    public static class ListBean implements Serializable {
        private String partName;
        private String partNo;
        private String countNum;
        private String unit;

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public String getPartNo() {
            return partNo;
        }

        public void setPartNo(String partNo) {
            this.partNo = partNo;
        }

        /**
         * countNum is text, as in MaintainRecordPartBean, and needs parsing before any arithmetic.
         */
        public String getCountNum() {
            return countNum;
        }

        public void setCountNum(String countNum) {
            this.countNum = countNum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

}
