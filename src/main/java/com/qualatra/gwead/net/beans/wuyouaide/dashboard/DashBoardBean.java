/*
 * One dashboard indicator, held as three plain Strings and listed as an element of
 * DashBoardResponse's data.
 */
package com.qualatra.gwead.net.beans.wuyouaide.dashboard;

import java.io.Serializable;

/**
 * 仪表盘指示灯：名称、图片地址与说明
 */
public class DashBoardBean implements Serializable {

    /** 指示灯名称 */
    private String name;
    /** 指示灯图片地址 */
    private String url;
    /** 指示灯说明 */
    private String intro;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * url is kept as a String and is not parsed or checked here.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
