/*
 * Builds the geo-fence alarm text through NotifyMessageBean's hooks. getEventTime returns
 * alarmTime, and buildContent joins the time, the direction, the fence name and an optional
 * address.
 */
package com.qualatra.gwead.net.beans.message;

import android.content.Context;

/**
 * A geo-fence alarm (message type 11): alarm type "1" the car drove into the fence, any other
 * the car drove out of it.
 */
public class MessageElecfenceAlarmBean extends NotifyMessageBean {

    private String alarmType;
    private long alarmTime;
    private String address;
    private double lon;
    private double lat;
    private String elecFenceName;

    public MessageElecfenceAlarmBean(Context context) {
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

    public void setElecFenceName(String elecFenceName) {
        this.elecFenceName = elecFenceName;
    }

    @Override
    protected long getEventTime() {
        // The alarm time is both the event time and the time shown in the text.
        return alarmTime;
    }

    @Override
    protected String buildContent() {
        // Compares with the constant first, so a null alarmType gives "驶出" instead of throwing.
        String action = "1".equals(alarmType) ? "驶入" : "驶出";
        // The location suffix is added only when address is non-null and non-empty; for example,
        // an empty string adds nothing and the text ends after the fence name.
        return "您的爱车于" + time(alarmTime) + action + "电子围栏“" + elecFenceName + "”"
                + (address != null && address.length() > 0 ? "，位置：" + address : "");
    }
}
