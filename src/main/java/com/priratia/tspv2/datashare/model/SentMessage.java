package com.priratia.tspv2.datashare.model;

/**
 * A message sent to the head unit and not yet answered, kept so it can be sent again.
 */
public class SentMessage {
    private int msgNo;
    /**
     * How many times the message has been sent again.
     */
    private int retryCount;
    /**
     * The bytes as first sent, reused unchanged on each resend.
     */
    private byte[] data;
    /**
     * When it was last sent, used to decide when to send it again.
     */
    private long lastSendTime;

    public int getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(int msgNo) {
        this.msgNo = msgNo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

}
