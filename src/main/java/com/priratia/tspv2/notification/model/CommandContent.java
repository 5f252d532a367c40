/*
 * Carries a pair of strings, a type and its data, as a Parcelable so they can cross Android
 * component or process boundaries. DrivingRecordNotice embeds it as its content.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandContent implements Parcelable {
    String type;
    String data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Reads type then data to match the write order in writeToParcel. Null strings round-trip as
     * null.
     */
    protected CommandContent(Parcel in) {
        type = in.readString();
        data = in.readString();
    }


    public static final Creator<CommandContent> CREATOR = new Creator<CommandContent>() {
        @Override
        public CommandContent createFromParcel(Parcel in) {
            return new CommandContent(in);
        }

        @Override
        public CommandContent[] newArray(int size) {
            return new CommandContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public CommandContent(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(data);
    }
}
