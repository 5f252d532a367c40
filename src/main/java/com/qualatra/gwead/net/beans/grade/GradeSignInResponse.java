/*
 * Carries the sign-in reply: result and msg give the outcome, and data holds the credits earned,
 * all through plain getters and setters.
 */
package com.qualatra.gwead.net.beans.grade;

/**
 * The answer to a sign-in (route api/add-credits): result 1 means success.
 */
public class GradeSignInResponse {

    /**
     * Stays 0 unless set, so an unset reply does not read as success.
     */
    private int result;

    private String msg;

    /**
     * Null until set, so callers of getData() must handle null before reading credits.
     */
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

        /** The credits the sign-in earned. */
        private String credits;

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }
    }
}
