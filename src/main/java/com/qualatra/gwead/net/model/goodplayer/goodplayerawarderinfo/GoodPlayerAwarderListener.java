/*
 * Callback contract through which GoodPlayerAwarderModel hands back the parsed result.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo;

/**
 * 好人堂获奖者信息
 */

public interface GoodPlayerAwarderListener {
    public void onGoodPlayerAwarderResponse(GoodPlayerAwarderResponse goodPlayerAwarderResponse);
}
