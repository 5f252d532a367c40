package com.qualatra.gwead.net.beans.message;

/**
 * The result of a remote control command (message 204): type is the command, with when it was
 * sent and when the car answered.
 */
public class MessageRemoteControlBean extends CommandResultBean {

    /**
     * The command code as the car reports it; this class gives the numbers no names.
     */
    private int type;

    /**
     * Both times are kept as received; nothing here checks that the answer came after sending.
     */
    private long sendTime;

    private long respondTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getRespondTime() {
        return respondTime;
    }

    public void setRespondTime(long respondTime) {
        this.respondTime = respondTime;
    }
}
