/*
 * Turns a booked air-conditioning start into message text through NotifyMessageBean's hooks.
 * getEventTime returns respTime, and buildContent picks the success or failure wording. Values
 * only come in through setters.
 */
package com.qualatra.gwead.net.beans.message;

import android.content.Context;

/**
 * The result of a booked air-conditioning start (message type 14): result 0 means the air
 * conditioning runs for runTime minutes.
 */
public class MessageAirStartNotifyBean extends NotifyMessageBean {

    private long sendTime;
    private long respTime;
    private int runTime;
    private int result;
    private String transactionId;

    public MessageAirStartNotifyBean(Context context) {
        super(context);
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    protected long getEventTime() {
        // The response time, not sendTime, is the event time.
        return respTime;
    }

    @Override
    protected String buildContent() {
        // Any result other than 0 gives the failure text; for example, result 2 yields "预约空调开启失败"
        // and runTime is not shown.
        if (result == 0) {
            return "预约空调已于" + time(respTime) + "开启，将运行" + runTime + "分钟";
        }
        return "预约空调开启失败";
    }
}
