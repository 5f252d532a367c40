/*
 * Callback that receives the parsed sign-up response.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignup;

/**
 * @description 报名参赛
 */
public interface GoodPlayerSignUpListener {
    public void onResponse(GoodPlayerSignUpResponse response);
}
