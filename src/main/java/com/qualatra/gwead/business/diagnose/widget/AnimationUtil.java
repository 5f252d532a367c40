/*
 * Holds only a private log tag, the class's simple name.
 */
package com.qualatra.gwead.business.diagnose.widget;

public class AnimationUtil {

    private static final String logTag = AnimationUtil.class.getSimpleName();

}
