/*
 * Mutable holder for one push, filled field by field through setters. Numeric fields stay 0 and
 * strings stay null until their setter runs. For example, if only type and contentAvailable are
 * set, as for a silent push, alert and sound stay null and badge stays 0.
 */
package com.qualatra.nitcpsdk.model;

/**
 * 推送消息：{"type":"..","aps":{"alert":"..","badge":"..","sound":".."}}，
 * 静默推送为 {"type":"..","aps":{"content-available":"1"}}
 */
public class PushMessage {

    private int type;
    private int contentAvailable;
    private String alert;
    private int badge;
    private String sound;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
