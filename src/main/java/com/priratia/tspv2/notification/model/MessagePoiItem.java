/*
 * A message entry that joins a MessageInfo, a time value and a MessagePoiContent into one
 * Parcelable. It is laid out the same way as MessageBindItem.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessagePoiItem implements Parcelable {
    MessageInfo info;
    long time;
    MessagePoiContent content;

    public void setTime(long time) {
        this.time = time;
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    public void setContent(MessagePoiContent content) {
        this.content = content;
    }

    /**
     * Reads info, time, content in the order writeToParcel writes them. time lands correctly only
     * if the nested MessageInfo reads back exactly what it wrote.
     */
    protected MessagePoiItem(Parcel in) {
        info = in.readParcelable(MessageInfo.class.getClassLoader());
        time = in.readLong();
        content = in.readParcelable(MessagePoiContent.class.getClassLoader());
    }

    public static final Creator<MessagePoiItem> CREATOR = new Creator<MessagePoiItem>() {
        @Override
        public MessagePoiItem createFromParcel(Parcel in) {
            return new MessagePoiItem(in);
        }

        @Override
        public MessagePoiItem[] newArray(int size) {
            return new MessagePoiItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public MessagePoiItem(){}
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info,flags);
        dest.writeLong(time);
        dest.writeParcelable(content,flags);
    }

}
