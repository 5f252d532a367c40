/*
 * Turns a pushed vehicle alarm into the message-centre text. buildContent puts the formatted alarm
 * time and the alarm type first, then the address. getEventTime hands alarmTime to the base class,
 * which stores it as the creation time only when it is above zero and otherwise uses the current
 * time.
 */
package com.qualatra.gwead.net.beans.message;

import android.content.Context;

/**
 * A vehicle alarm (message type 15), such as a door opened while locked, with where it
 * happened.
 */
public class MessageVehicleExceptionBean extends NotifyMessageBean {

    private String alarmType;
    private long alarmTime;
    private String address;
    private double lon;
    private double lat;

    public MessageVehicleExceptionBean(Context context) {
        super(context);
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    protected long getEventTime() {
        return alarmTime;
    }

    @Override
    protected String buildContent() {
        String text = "您的爱车于" + time(alarmTime) + "发生异常报警（" + alarmType + "）";
        // A null or empty address falls back to the raw coordinates: lon 116.3 and lat 39.9 give
        // "116.3,39.9", and coordinates never set print as "0.0,0.0".
        if (address != null && address.length() > 0) {
            text += "，位置：" + address;
        } else {
            text += "，位置：" + lon + "," + lat;
        }
        return text;
    }
}
