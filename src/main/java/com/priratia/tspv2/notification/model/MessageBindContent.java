/*
 * Holds a bind id and a bind name as a Parcelable. It is the content type nested inside
 * MessageBindItem.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBindContent implements Parcelable {
    String bindId;
    String bindName;

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    /**
     * Reads bindId before bindName because writeToParcel writes them in that order. Swapping
     * either side would silently exchange the two values rather than fail.
     */
    protected MessageBindContent(Parcel in) {
        bindId = in.readString();
        bindName = in.readString();
    }

    public static final Creator<MessageBindContent> CREATOR = new Creator<MessageBindContent>() {
        @Override
        public MessageBindContent createFromParcel(Parcel in) {
            return new MessageBindContent(in);
        }

        @Override
        public MessageBindContent[] newArray(int size) {
            return new MessageBindContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public MessageBindContent(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindId);
        dest.writeString(bindName);
    }

}
