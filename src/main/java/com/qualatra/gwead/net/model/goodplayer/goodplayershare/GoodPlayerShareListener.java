/*
 * Callback that receives the parsed response of an activity share.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayershare;

/**
 * @description 活动分享
 */
public interface GoodPlayerShareListener {
    public void onResponse(GoodPlayerShareResponse response);
}
