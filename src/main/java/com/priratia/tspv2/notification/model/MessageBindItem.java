/*
 * Wraps a MessageInfo, a time value and a MessageBindContent into one Parcelable message entry. It
 * uses the same info, time, content layout as MessagePoiItem, but with a different content type.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBindItem implements Parcelable {
    MessageInfo info;
    long time;
    MessageBindContent content;

    public void setContent(MessageBindContent content) {
        this.content = content;
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    /**
     * time is read right after the nested MessageInfo, so it lands correctly only if MessageInfo
     * reads back exactly what it wrote.
     */
    protected MessageBindItem(Parcel in) {
        info = in.readParcelable(MessageInfo.class.getClassLoader());
        time = in.readLong();
        content = in.readParcelable(MessageBindContent.class.getClassLoader());
    }

    public static final Creator<MessageBindItem> CREATOR = new Creator<MessageBindItem>() {
        @Override
        public MessageBindItem createFromParcel(Parcel in) {
            return new MessageBindItem(in);
        }

        @Override
        public MessageBindItem[] newArray(int size) {
            return new MessageBindItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public MessageBindItem(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info,flags);
        dest.writeLong(time);
        dest.writeParcelable(content,flags);
    }

}
