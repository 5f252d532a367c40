package com.qualatra.gwead.net.beans.message;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.tools.TimeUtils;

/**
 * A pushed message that the message centre lists: buildMessageInfo stores it for the current
 * user under its message type, with the text that the kind of message makes of its data.
 */
abstract class NotifyMessageBean {

    protected Context context;

    private String id;

    private int messageType;

    private String vin;

    NotifyMessageBean(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /** The text the message centre shows. */
    protected abstract String buildContent();

    /** When the event happened. */
    protected abstract long getEventTime();

    /**
     * Stores the message and returns it, or null when it could not be stored (for example
     * because it is stored already).
     */
    public MessageInfoBo buildMessageInfo() {
        return saveMessage(messageType, buildContent());
    }

    /**
     * Type is a parameter so a subclass can store its text under a type other than messageType.
     */
    protected MessageInfoBo saveMessage(int type, String content) {
        MessageInfoBo info = new MessageInfoBo();
        info.setId(id);
        info.setType(type);
        info.setVin(vin);
        // The message goes to whoever is logged in when it is saved, not to a user named in the
        // push.
        info.setUserId(AppConfigParam.getInstance().getUserId(context));
        long time = getEventTime();
        // A time of 0 or less, as MessageMaintainRemindBean returns, falls back to the current
        // time.
        info.setCreateTime(time > 0 ? time : TimeUtils.getCurrentTimestamp());
        // GetTime always records arrival, so it differs from createTime when the push carried an
        // event time.
        info.setGetTime(TimeUtils.getCurrentTimestamp());
        info.setConcent(content);
        info.setStatus(0);
        // A failed save returns null, so callers must check before showing the message.
        if (!new KernelDataMgr(context).saveMessage(info)) {
            return null;
        }
        return info;
    }

    protected static String time(long millis) {
        // Shown to the minute; seconds are dropped.
        return TimeUtils.formatTime(millis, "yyyy-MM-dd HH:mm");
    }
}
