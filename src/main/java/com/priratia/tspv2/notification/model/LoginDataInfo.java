/*
 * Holds the user id and token of a login notification and carries them through a Parcel. Either
 * string may be null, since writeString and readString pass null through.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The session of a login notification: user id and token, in that order in the parcel.
 */
public class LoginDataInfo implements Parcelable {
    String userId;
    String token;

    public LoginDataInfo() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Reads userId, then token, matching writeToParcel. Reversing either side would swap the two
     * strings, and nothing would report it.
     */
    protected LoginDataInfo(Parcel in) {
        userId = in.readString();
        token = in.readString();
    }

    /**
     * The static factory that Android's Parcelable mechanism needs to recreate the object and its
     * arrays.
     */
    public static final Creator<LoginDataInfo> CREATOR = new Creator<LoginDataInfo>() {
        @Override
        public LoginDataInfo createFromParcel(Parcel in) {
            return new LoginDataInfo(in);
        }

        @Override
        public LoginDataInfo[] newArray(int size) {
            return new LoginDataInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
    }
}
