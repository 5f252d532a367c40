/*
 * Bundles a status code, a timestamp, a message and a nested CommandContent into one Parcelable.
 * Writing and reading walk the same four values in the same order. The nested content goes through
 * writeParcelable, so its class name travels with it.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrivingRecordNotice implements Parcelable {
    int status;
    long timestamp;
    String message;
    CommandContent content;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContent(CommandContent content) {
        this.content = content;
    }

    protected DrivingRecordNotice(Parcel in) {
        status = in.readInt();
        timestamp = in.readLong();
        message = in.readString();
        // Uses CommandContent's class loader to resolve the class name stored by writeParcelable.
        // If content was null when written, it comes back as null.
        content = in.readParcelable(CommandContent.class.getClassLoader());
    }

    public static final Creator<DrivingRecordNotice> CREATOR = new Creator<DrivingRecordNotice>() {
        @Override
        public DrivingRecordNotice createFromParcel(Parcel in) {
            return new DrivingRecordNotice(in);
        }

        @Override
        public DrivingRecordNotice[] newArray(int size) {
            return new DrivingRecordNotice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int and long slots come first, and their order must match the reads in the Parcel
        // constructor.
        dest.writeInt(status);
        dest.writeLong(timestamp);
        dest.writeString(message);
        dest.writeParcelable(content,flags);
    }

    public DrivingRecordNotice(){};
}
