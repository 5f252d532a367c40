/*
 * Callback contract through which GoodPlayerAwardModel hands back a parsed draw result.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayeraward;

/**
 * 好人堂开奖
 */

public interface GoodPlayerAwardListener {
    public void onGoodPlayerAwardResponse(GoodPlayerAwardResponse goodPlayerAwardResponse);
}
