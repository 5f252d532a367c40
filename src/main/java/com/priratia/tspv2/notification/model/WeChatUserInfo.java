/*
 * Holds a user profile as a Parcelable used inside MessagePoiContent: open id, gender code,
 * nickname, city, province, country, avatar URL and union id. The values go through the Parcel in
 * declaration order, the same order in the Parcel constructor and in writeToParcel.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatUserInfo implements Parcelable {
    String openId;
    int gender;
    String nickname;
    String city;
    String province;
    String country;
    String avatarUrl;
    String unionId;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    protected WeChatUserInfo(Parcel in) {
        openId = in.readString();
        // gender is read as an int in second place, right after openId, to mirror writeToParcel.
        // Every later string depends on it staying in that slot.
        gender = in.readInt();
        nickname = in.readString();
        city = in.readString();
        province = in.readString();
        country = in.readString();
        avatarUrl = in.readString();
        // unionId is the last value in the layout. New fields can be appended after it on both
        // sides without shifting the earlier reads.
        unionId = in.readString();
    }

    public static final Creator<WeChatUserInfo> CREATOR = new Creator<WeChatUserInfo>() {
        @Override
        public WeChatUserInfo createFromParcel(Parcel in) {
            return new WeChatUserInfo(in);
        }

        @Override
        public WeChatUserInfo[] newArray(int size) {
            return new WeChatUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public WeChatUserInfo(){}
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeInt(gender);
        dest.writeString(nickname);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeString(avatarUrl);
        dest.writeString(unionId);
    }

}
