/*
 * Holds a date as three ints and passes it through a Parcel. The setters store any value, with no
 * range check.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's birthday: year, month, day, in that order in the parcel.
 */
public class Birthday implements Parcelable {
    int year;
    int month;
    int day;

    public Birthday() {
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Must read the fields in the order writeToParcel writes them: year, month, day. A mismatch
     * shifts the values silently, for example putting the month into day.
     */
    protected Birthday(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild Birthday objects and
     * arrays from a parcel.
     */
    public static final Creator<Birthday> CREATOR = new Creator<Birthday>() {
        @Override
        public Birthday createFromParcel(Parcel in) {
            return new Birthday(in);
        }

        @Override
        public Birthday[] newArray(int size) {
            return new Birthday[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }
}
