/*
 * Builds maintenance reminder text through NotifyMessageBean's hooks. It prefers the server's
 * description and otherwise composes the text from maintainTime and maintainMileage.
 */
package com.qualatra.gwead.net.beans.message;

import android.content.Context;

/**
 * A maintenance reminder (message type 18): when and at what mileage the car is due.
 */
public class MessageMaintainRemindBean extends NotifyMessageBean {

    private long maintainTime;
    private int maintainMileage;
    private String maintainItems;
    private String description;
    private int mileage;

    public MessageMaintainRemindBean(Context context) {
        super(context);
    }

    public void setMaintainTime(long maintainTime) {
        this.maintainTime = maintainTime;
    }

    public void setMaintainMileage(int maintainMileage) {
        this.maintainMileage = maintainMileage;
    }

    public void setMaintainItems(String maintainItems) {
        this.maintainItems = maintainItems;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    @Override
    protected long getEventTime() {
        // Always 0, whatever maintainTime holds, so this message reports no event time of its own.
        return 0;
    }

    @Override
    protected String buildContent() {
        // A null or empty description falls back to the composed text; for example,
        // maintainMileage 5000 gives text ending "行驶至5000公里时需要保养".
        if (description != null && description.length() > 0) {
            return description;
        }
        return "您的爱车将于" + time(maintainTime) + "或行驶至" + maintainMileage + "公里时需要保养";
    }
}
