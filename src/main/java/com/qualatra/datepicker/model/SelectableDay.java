/*
 * Adds a selection state code to a calendar day; the select modes in DateSelectAdapter write it
 * and refresh the row.
 */
package com.qualatra.datepicker.model;

public class SelectableDay extends CalendarDay {
    private int selectState = 0; //0,unselected;1,selected;2,start;3,end;4,start==end

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
