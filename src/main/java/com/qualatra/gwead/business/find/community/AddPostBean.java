/*
 * Plain value object holding a drawable resource id, a type label and a numeric type id, all set
 * by the constructor. The @DrawableRes annotations let lint flag a non-drawable id passed to the
 * constructor or to setImgid.
 */
package com.qualatra.gwead.business.find.community;

import android.support.annotation.DrawableRes;

public class AddPostBean {
    private int imgid;
    private String type;

    private int typeId;
    public AddPostBean(@DrawableRes int imgid,String type,int typeId){
        this.imgid=imgid;
        this.type=type;
        this.typeId=typeId;
    }
    public int getImgid() {
        return imgid;
    }

    public void setImgid(@DrawableRes int imgid) {
        this.imgid = imgid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public  int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
