/*
 * One day cell of the calendar, with an enabled flag that the activity sets and the adapter reads
 * for clickability and text colour.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar;

import com.qualatra.datepicker.model.SelectableDay;

public class CalenderDate extends SelectableDay {
    /**
     * 是否可选择
     */
    private boolean enabled;

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }
}
