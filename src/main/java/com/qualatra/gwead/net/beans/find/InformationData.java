/*
 * Holds one item of a list. Every field is a String, including the counts and the like flag, so
 * numbers must be parsed before any arithmetic. Unlike the fence beans, it does not implement
 * Serializable.
 */
package com.qualatra.gwead.net.beans.find;

/**
 * One news item of the find tab: news, story, experience or campaign.
 */
public class InformationData {

    /**
     * The item's key, kept as text.
     */
    private String newsID;

    private String title;

    private String imgUrl;

    private String hrefUrl;

    /**
     * Kept as text exactly as received; it is not parsed here.
     */
    private String publishTime;

    /**
     * Text such as "12"; it needs Integer.parseInt before it can be added to or compared as a
     * number.
     */
    private String readNum;

    /**
     * Also text, so a local like or unlike has to parse, change and write back a String.
     */
    private String likeNum;

    /** "1" when the current user likes the item. */
    private String isLike;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
