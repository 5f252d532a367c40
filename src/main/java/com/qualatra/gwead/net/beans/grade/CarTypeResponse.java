/*
 * Stands alone, with the same result, msg and data shape as AllGradeResponse, but data is a list
 * of car types.
 */
package com.qualatra.gwead.net.beans.grade;

import java.util.List;

/**
 * The community server's car type list (route api/cartype-list): result 1 means success, and
 * each car type has its banner picture and its page in the mall.
 */
public class CarTypeResponse {

    private int result;

    private String msg;

    /**
     * Stays null unless set, and is read only after checking that result is 1.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares its simple name with AllGradeResponse.DataBean, so code that uses both has to qualify
     * it as CarTypeResponse.DataBean.
     */
    public static class DataBean {

        private String carTypeName;

        /**
         * A picture address kept as text.
         */
        private String carTypeImg;

        /**
         * A link into the mall, kept as text.
         */
        private String mallHref;

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public String getCarTypeImg() {
            return carTypeImg;
        }

        public void setCarTypeImg(String carTypeImg) {
            this.carTypeImg = carTypeImg;
        }

        public String getMallHref() {
            return mallHref;
        }

        public void setMallHref(String mallHref) {
            this.mallHref = mallHref;
        }
    }
}
