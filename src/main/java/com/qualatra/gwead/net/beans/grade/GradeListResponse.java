/*
 * Holds the server's reply for the credit-record list. result and msg describe the outcome, and
 * data wraps the list of records. Each record has a name, a credit amount and a creation time.
 * Every value goes through plain getters and setters, so the class keeps no rule of its own beyond
 * its field types.
 */
package com.qualatra.gwead.net.beans.grade;

import java.util.List;

/**
 * One page of the user's credit records (route api/credits-list): result 1 means success.
 */
public class GradeListResponse {

    /**
     * Stays at the int default of 0 when never set, which is not the success value 1.
     */
    private int result;

    private String msg;

    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set; nothing here replaces a missing list with an empty one, so callers must
         * check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One credit record: what earned it, how many credits and when. */
        public static class ListBean {

            private String name;

            /**
             * Kept as text, so a caller that adds up or compares credits must parse it first.
             */
            private String credits;

            /**
             * Also text; no date parsing happens here.
             */
            private String createTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCredits() {
                return credits;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
