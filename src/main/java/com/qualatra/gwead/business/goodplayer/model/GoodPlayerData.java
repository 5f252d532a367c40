/*
 * Keeps a single process-wide string, starting as "0", that every caller reads and replaces
 * through static accessors.
 */
package com.qualatra.gwead.business.goodplayer.model;

public class GoodPlayerData {
    private static String goodplayerStates = "0";

    public static String getGoodplayerStates() {
        return goodplayerStates;
    }

    public static void setGoodplayerStates(String goodplayerStates) {
        GoodPlayerData.goodplayerStates = goodplayerStates;
    }
}
