/*
 * Profile data for a user: names, avatar, contact details, a numeric gender code, a nested
 * Birthday and a signature. It is carried as a Parcelable and nested inside LoginData. The Parcel
 * constructor and writeToParcel share one sequence: six strings, an int, a Birthday and a final
 * string.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoResult implements Parcelable {
    String name;
    String nickName;
    String avatar;
    String email;
    String phone;
    String address;
    int gender;
    Birthday birthday;
    String signature;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected UserInfoResult(Parcel in) {
        name = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        email = in.readString();
        phone = in.readString();
        address = in.readString();
        // gender is the only primitive and sits between strings. Parcel keeps no type tag for
        // plain ints and strings. Moving gender on one side only would misread later values
        // instead of failing.
        gender = in.readInt();
        // Birthday's class loader resolves the class name stored by writeParcelable. A null
        // birthday is written and read back as null.
        birthday = in.readParcelable(Birthday.class.getClassLoader());
        signature = in.readString();
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public static final Creator<UserInfoResult> CREATOR = new Creator<UserInfoResult>() {
        @Override
        public UserInfoResult createFromParcel(Parcel in) {
            return new UserInfoResult(in);
        }

        @Override
        public UserInfoResult[] newArray(int size) {
            return new UserInfoResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Builds an empty profile to be filled through setters before it is written to a Parcel.
     */
    public UserInfoResult(){}
    public void setAddress(String address) {
        this.address = address;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeInt(gender);
        dest.writeParcelable(birthday,flags);
        dest.writeString(signature);
    }

}
