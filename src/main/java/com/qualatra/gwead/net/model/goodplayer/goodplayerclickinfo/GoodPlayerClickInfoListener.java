/*
 * Callback that receives the parsed response of a click-record save.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo;

/**
 * @description 保存用户点击记录
 */
public interface GoodPlayerClickInfoListener {
    public void onResponse(GoodPlayerClickInfoReponse response);
}
