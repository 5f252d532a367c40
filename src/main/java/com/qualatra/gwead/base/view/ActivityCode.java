/*
 * Integer request or result codes shared by the app's activities.
 */
package com.qualatra.gwead.base.view;

public class ActivityCode {
    public static final int CODE_1 = 1;
    public static final int CODE_16 = 16;
    /**
     * 1<<12 is 4096, OR 1 gives 4097.
     */
    public static final int CODE_4097 = 1<<12|1;
    public static final int CODE_2015 = 2015;
    public static final int CODE_2016 = 2016;
    public static final int CODE_2017 = 2017;
    public static final int CODE_2019 = 2019;
    public static final int CODE_2018 = 2018;

}
