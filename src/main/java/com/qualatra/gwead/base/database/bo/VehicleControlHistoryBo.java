/*
 * Records one remote-control command: when it was sent and logged, its command and result codes,
 * the result text, and the VIN and user it applies to. The bean offers a field-by-field copy, a
 * check through isSameAs that every field matches, and a toString that writes one line per field.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**
 * 远程控制执行记录
 */
public class VehicleControlHistoryBo {

    /**
     * 功能描述 : 远程控制执行记录
     */
    public VehicleControlHistoryBo() {
        super();
    }

    // 指令下发时间
    private long sendTime;

    // 记录命令code
    private int cmdCode;

    // 执行结果代码
    private int resultCode;

    // 执行结果描述
    private String resultMsg;

    // 记录创建时间
    private long createTime;

    // 车架号
    private String vin;

    // 用户id
    private String userId;

    /**
     * 功能描述 : 获取本类数据对象
     */
    public VehicleControlHistoryBo getCopyData() {
        // Copies all seven fields into a new instance. The String fields are shared by reference,
        // and the setters replace that reference rather than changing the string.
        VehicleControlHistoryBo cp = new VehicleControlHistoryBo();

        cp.sendTime = this.sendTime;
        cp.cmdCode = this.cmdCode;
        cp.resultCode = this.resultCode;
        cp.resultMsg = this.resultMsg;
        cp.createTime = this.createTime;
        cp.vin = this.vin;
        cp.userId = this.userId;

        return cp;
    }

    /**
     * 功能描述 : 与指定数据对象是否一致
     */
    public boolean isSameAs(VehicleControlHistoryBo se) {
        // A null argument gives false. Otherwise all seven fields are compared without
        // short-circuiting, the times and codes with ==, and the result is true only if every one
        // matches.
        boolean result = se != null;

        if (result) {
            result &= sendTime == se.sendTime;
            result &= cmdCode == se.cmdCode;
            result &= resultCode == se.resultCode;
            result &= StringUtils.isEqual(resultMsg, se.resultMsg);
            result &= createTime == se.createTime;
            result &= StringUtils.isEqual(vin, se.vin);
            result &= StringUtils.isEqual(userId, se.userId);
        }

        return result;
    }

    public String toString() {
        // Builds key=value lines in declaration order and ends with a newline, for example
        // "sendTime=1000\ncmdCode=3\n...userId=u1\n". A null string field prints as "null" because
        // string concatenation renders it that way.
        String content = "";
        content = content + "sendTime=" + sendTime;
        content = content + "\n" + "cmdCode=" + String.valueOf(cmdCode);
        content = content + "\n" + "resultCode=" + String.valueOf(resultCode);
        content = content + "\n" + "resultMsg=" + resultMsg;
        content = content + "\n" + "createTime=" + createTime;
        content = content + "\n" + "vin=" + vin;
        content = content + "\n" + "userId=" + userId;
        content = content + "\n";

        return content;
    }

    /**
     * 功能描述 : 指令下发时间
     */
    public long getSendTime() {
        return sendTime;
    }

    /**
     * 功能描述 : 设置
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * 功能描述 : 记录命令code
     */
    public int getCmdCode() {
        return cmdCode;
    }

    /**
     * 功能描述 : 设置
     */
    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    /**
     * 功能描述 : 执行结果代码
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 功能描述 : 设置
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 功能描述 : 执行结果描述
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * 功能描述 : 设置
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * 功能描述 : 记录创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 功能描述 : 设置
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 功能描述 : 车架号
     */
    public String getVin() {
        return vin;
    }

    /**
     * 功能描述 : 设置
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * 功能描述 : 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
