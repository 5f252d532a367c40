/*
 * Callback contract through which a sign-up status reply is delivered.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus;

public interface GoodPlayerSignUpStatusListener {
    void onResponse(GoodPlayerSignUpStatusResponse response);
}
