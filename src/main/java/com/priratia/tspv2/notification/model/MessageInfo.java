/*
 * Holds a notification's id, type and title as strings and moves them through a Parcel. Unset
 * fields stay null, and null strings survive the round trip.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The head of a notification message: its id, type and title, in that order in the parcel.
 */
public class MessageInfo implements Parcelable {
    String id;
    String type;
    String title;

    public MessageInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads id, type, title in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position on both sides.
     */
    protected MessageInfo(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this static CREATOR to rebuild MessageInfo objects and
     * arrays.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
    }
}
