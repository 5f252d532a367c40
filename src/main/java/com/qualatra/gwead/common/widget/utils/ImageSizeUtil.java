/*
 * Declares a class whose only member is an empty nested ImageSize class.
 */
package com.qualatra.gwead.common.widget.utils;

public class ImageSizeUtil {
    public static class ImageSize {
    }
}
