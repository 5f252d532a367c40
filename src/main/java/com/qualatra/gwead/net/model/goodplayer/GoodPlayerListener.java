/*
 * Callback contract through which GoodPlayerModel hands back its finished response.
 */
package com.qualatra.gwead.net.model.goodplayer;

/**
 * 好人堂
 */

public interface GoodPlayerListener {
    public void onGoodPlayerResponse(GoodPlayerResponse response);
}
