/*
 * Pairs a LoginDataInfo with a UserInfoResult so both can be sent as one Parcelable. Each part is
 * written and read as a nested Parcelable, with info always first.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginData implements Parcelable {
    LoginDataInfo info;
    UserInfoResult userInfo;

    protected LoginData(Parcel in) {
        // Each nested read needs that type's class loader to find the class named in the Parcel.
        // Either field may come back null if null was written for it.
        info = in.readParcelable(LoginDataInfo.class.getClassLoader());
        userInfo = in.readParcelable(UserInfoResult.class.getClassLoader());
    }

    public void setInfo(LoginDataInfo info) {
        this.info = info;
    }

    public void setUserInfo(UserInfoResult userInfo) {
        this.userInfo = userInfo;
    }

    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public LoginData(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info,flags);
        dest.writeParcelable(userInfo,flags);
    }

}
