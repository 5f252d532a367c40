/*
 * Builds charging message text through NotifyMessageBean's hooks: getEventTime returns time, and
 * buildContent chooses the wording by type.
 */
package com.qualatra.gwead.net.beans.message;

import android.content.Context;

/**
 * A charging event (message type 13): type 1 charging started, 2 charging finished, 3 charging
 * stopped by a fault of the kind faultType.
 */
public class MessageChargingNotifyBean extends NotifyMessageBean {

    private int type;
    /**
     * The one timestamp used both as the event time and, formatted by time(), inside the message
     * text.
     */
    private long time;
    private int faultType;

    public MessageChargingNotifyBean(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    @Override
    protected long getEventTime() {
        return time;
    }

    @Override
    protected String buildContent() {
        // Type 3 with faultType 5 yields text ending in "（故障类型5）". Types other than 1, 2 and 3,
        // including 0 when unset, fall to the default wording, which has no time.
        switch (type) {
            case 1:
                return "您的爱车于" + time(time) + "开始充电";
            case 2:
                return "您的爱车于" + time(time) + "充电完成";
            case 3:
                return "您的爱车于" + time(time) + "充电异常中断（故障类型" + faultType + "）";
            default:
                return "您的爱车充电状态已变化";
        }
    }
}
