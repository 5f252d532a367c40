package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

public class DiagnoseReportBo {
    private String reportId;//报告日志id号
    private String sendTime;//发送时间
    private String checkResult;//故障描述和诊断建议
    private String checkTime;//诊断时间
    private String score;//体检分数
    private String level;//体检等级S A B C
    private String userId;//用户id
    private String vin;//车辆唯一车辆唯一识别码


    @Override
    public String toString() {
        return "reportId=" + reportId + "\n" +
                "sendTime=" + sendTime + "\n" +
                "checkResult=" + checkResult + "\n" +
                "checkTime=" + checkTime + "\n" +
                "score=" + score + "\n" +
                "level=" + level +"\n"+
                "vin="+vin+"\n"+
                "userId="+ userId +
                "\n\n";
    }

    /**
     * True only when StringUtils.isEmpty is false for reportId, checkResult, userId and vin. sendTime,
     * checkTime, score and level are not checked.
     */
    public boolean isSatisfy(){
        if (!StringUtils.isEmpty(reportId) && !StringUtils.isEmpty(checkResult)&&!StringUtils.isEmpty(userId)&&!StringUtils.isEmpty(vin)) {
            return true;
        }
        return false;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScore() {
        return score;
    }

    /**
     * Parses score as a double and truncates it toward zero, so "87.9" gives 87. A value
     * StringUtils.isEmpty flags gives 0. Non-numeric text throws NumberFormatException.
     */
    public int getScoreByShow(){
        if (StringUtils.isEmpty(score)){
            return 0;
        }
        double socre = Double.parseDouble(score);
        return (int)socre;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
