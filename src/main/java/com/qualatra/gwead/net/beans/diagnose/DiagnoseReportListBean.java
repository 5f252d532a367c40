/*
 * Holds one entry of a report list: keyid, a numeric createTime, and score and faultNum kept as
 * strings, with getScoreByShow turning the score into a whole number.
 */
package com.qualatra.gwead.net.beans.diagnose;

import com.qualatra.gwead.tools.StringUtils;

/**
 * 功能描述: 诊断报告列表
 */
public class DiagnoseReportListBean {

    private String keyid;
    private long createTime;
    private String score;
    private String faultNum;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFaultNum() {
        return faultNum;
    }

    public void setFaultNum(String faultNum) {
        this.faultNum = faultNum;
    }

    /**
     * Returns 0 when StringUtils.isEmpty reports the score empty. Otherwise it parses the score as
     * a double and casts it, which truncates toward zero, so "87.9" gives 87 and "-3.7" gives -3.
     * Text that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public int getScoreByShow() {
        return StringUtils.isEmpty(score) ? 0 : (int) Double.parseDouble(score);
    }
}
