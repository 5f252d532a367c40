/*
 * Plain bean with four string properties, id, name, imageurl and bannerimage, each with a getter
 * and setter. MainGuideCarModelResponce holds a list of them in its data field.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

public class MainGuideCarModelBean {
    private String id;
    private String name;
    private String imageurl;
    private String bannerimage;



    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getName() {
        return name;
    }

    public String getBannerimage() {
        return bannerimage;
    }

    public void setBannerimage(String bannerimage) {
        this.bannerimage = bannerimage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
