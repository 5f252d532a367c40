/*
 * Holds one sub row's name, status, current and normal values, advice and error flag, plus history
 * data whose detail list feeds the line chart in DiagnoseDetailInfoAdapter. The adapter draws a
 * chart only when longTimeValueBean is non-null, the detail list is non-empty and error is true.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import com.qualatra.gwead.net.beans.diagnose.LongTimeValueBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueDetailBean;

import java.util.List;

public class DiagnoseDetailSubData {
    private String itemName;
    private String status;
    private String curVal;
    private String normalVal;
    private String advice;
    private boolean error;


    /**
     * The adapter only checks this for null before drawing a chart; it reads nothing else from it.
     */
    private LongTimeValueBean longTimeValueBean;
    /**
     * Each entry gives one time string and one value, taken in list order for the chart's two
     * arrays.
     */
    private List<LongTimeValueDetailBean> longTimeValueDetail;

    /**
     * The getter and setter use the name ItemN while the field is itemName; the adapter shows this
     * value as the sub row's name.
     */
    public String getItemN() {
        return itemName;
    }

    public void setItemN(String itemN) {
        this.itemName = itemN;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurVal() {
        return curVal;
    }

    public void setCurVal(String curVal) {
        this.curVal = curVal;
    }

    public String getNormalVal() {
        return normalVal;
    }

    public void setNormalVal(String normalVal) {
        this.normalVal = normalVal;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public LongTimeValueBean getLongTimeValueBean() {
        return longTimeValueBean;
    }

    public void setLongTimeValueBean(LongTimeValueBean longTimeValueBean) {
        this.longTimeValueBean = longTimeValueBean;
    }

    public List<LongTimeValueDetailBean> getLongTimeValueDetail() {
        return longTimeValueDetail;
    }

    public void setLongTimeValueDetail(List<LongTimeValueDetailBean> longTimeValueDetail) {
        this.longTimeValueDetail = longTimeValueDetail;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
