/*
 * Represents a contact with a display name, its pinyin spelling, a phone number and an optional
 * photo. The pinyin is derived from the name with jpinyin, using no separator between syllables.
 * Both the constructor and setName recompute it, so it keeps following the name.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.graphics.Bitmap;

import com.github.stuxuhai.jpinyin.PinyinHelper;

public class Person {
    private String name;
    private String pinyin;
    private String tel;

    private Bitmap contactPhoto;

    public Person(String name) {
        this.name = name;
        this.pinyin = PinyinHelper.convertToPinyinString(name, "");
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Overrides the derived spelling only until the next setName call.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.pinyin = PinyinHelper.convertToPinyinString(name, "");
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        return "Person{" +
                "name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }
}
