package com.qualatra.gwead.net.beans.message;

import android.content.Context;

import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.service.tools.MessageNotification;

/**
 * The air conditioning closed itself at the end of its run (message type 17). It is told to
 * the user as an air-conditioning message (type 14).
 */
public class MessageAutoCloseAirBean extends NotifyMessageBean {

    private long sendTime;
    private int resultcode;
    private long respondTime;

    public MessageAutoCloseAirBean(Context context) {
        super(context);
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public void setRespondTime(long respondTime) {
        this.respondTime = respondTime;
    }

    /**
     * respondTime, not sendTime, dates this message.
     */
    @Override
    protected long getEventTime() {
        return respondTime;
    }

    @Override
    protected String buildContent() {
        // Only resultcode 0 counts as closed; the failure text carries no time.
        if (resultcode == 0) {
            return "空调已于" + time(respondTime) + "自动关闭";
        }
        return "空调自动关闭失败";
    }

    /** Stores the message and shows it as a notification. */
    public void sendCloseAirMessage() {
        // Saved as type 14, not 17, so it lands among the air-conditioning messages.
        MessageInfoBo info = saveMessage(14, buildContent());
        // saveMessage may return null; then nothing is shown.
        if (info != null) {
            MessageNotification.getInstance(context).showMessageNotification(info);
        }
    }
}
