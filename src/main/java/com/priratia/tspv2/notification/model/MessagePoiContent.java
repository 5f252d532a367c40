/*
 * Describes a point of interest sent in a message: text fields, a distance, two LatLng positions,
 * a category, the sender's user info, an icon, a time, a tag and a remark. Everything moves
 * through a Parcel in one fixed sequence shared by the Parcel constructor and writeToParcel. That
 * sequence does not follow the field declaration order. Any new field must therefore be added at
 * the same position on both sides.
 */
package com.priratia.tspv2.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessagePoiContent implements Parcelable {
    String title;
    String address;
    String phone;
    int distance;
    com.priratia.tspv2.model.LatLng location;
    com.priratia.tspv2.model.LatLng destination;
    String category;
    WeChatUserInfo userInfo;
    String icon;
    long time;
    String tag;
    String remark;

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLocation(com.priratia.tspv2.model.LatLng location) {
        this.location = location;
    }

    public void setUserInfo(WeChatUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    protected MessagePoiContent(Parcel in) {
        title = in.readString();
        address = in.readString();
        phone = in.readString();
        // Both positions use the LatLng class loader to resolve the class name that
        // writeParcelable stored. A null written for either one returns null.
        location = in.readParcelable(com.priratia.tspv2.model.LatLng.class.getClassLoader());
        destination = in.readParcelable(com.priratia.tspv2.model.LatLng.class.getClassLoader());
        category = in.readString();
        userInfo = in.readParcelable(WeChatUserInfo.class.getClassLoader());
        icon = in.readString();
        // distance is read here, after icon rather than where it is declared, because
        // writeToParcel writes it at this point. The Parcel stream has no field names, only
        // positions.
        distance = in.readInt();
        time = in.readLong();
        tag = in.readString();
        remark = in.readString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDestination(com.priratia.tspv2.model.LatLng destination) {
        this.destination = destination;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static final Creator<MessagePoiContent> CREATOR = new Creator<MessagePoiContent>() {
        @Override
        public MessagePoiContent createFromParcel(Parcel in) {
            return new MessagePoiContent(in);
        }

        @Override
        public MessagePoiContent[] newArray(int size) {
            return new MessagePoiContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public MessagePoiContent(){}

    public void setRemark(String remark) {
        this.remark = remark;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(phone);
        // Nested objects are written with the same flags this call received.
        dest.writeParcelable(location,flags);
        dest.writeParcelable(destination,flags);
        dest.writeString(category);
        dest.writeParcelable(userInfo,flags);
        dest.writeString(icon);
        dest.writeInt(distance);
        dest.writeLong(time);
        dest.writeString(tag);
        dest.writeString(remark);
    }

}
