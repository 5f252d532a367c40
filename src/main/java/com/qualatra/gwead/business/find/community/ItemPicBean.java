/*
 * Serializable holder for one picture's URL and its place among sibling pictures. The index and
 * size fields together locate it, so index 2 in an array of size 5 is the third of five. Being
 * Serializable lets it travel in an Intent extra or a Bundle.
 */
package com.qualatra.gwead.business.find.community;

import java.io.Serializable;

public class ItemPicBean implements Serializable {
    private String picUrl;//图片网络地址
    private int tabIndex;//所在帖子列表角标（详情跳转时使用）
    private int currArrayIndex;//当前图片数组下标
    private int currArraySize;//当前图片数组大小

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getCurrArrayIndex() {
        return currArrayIndex;
    }

    public void setCurrArrayIndex(int currArrayIndex) {
        this.currArrayIndex = currArrayIndex;
    }

    public int getCurrArraySize() {
        return currArraySize;
    }

    public void setCurrArraySize(int currArraySize) {
        this.currArraySize = currArraySize;
    }
}
