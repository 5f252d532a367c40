/*
 * Holds one pushed message, with its send time, title, content, message ID, user ID and type, as
 * plain String fields with getters and setters and no further logic.
 */
package com.qualatra.gwead.base.database.bo;

/**
 * 消息类
 */
public class VehicleManagerMessageBo {

    // 推送时间
    private String sendTime;

    // 标题
    private String title;

    // 推送内容
    private String content;

    // 消息id
    private String messageId;

    // 用户id
    private String userId;

    // 消息类型
    private String type;

    /**
     * The send time is kept as a String, so nothing here parses it or handles time zones. Callers
     * compare it as text or convert it themselves.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
