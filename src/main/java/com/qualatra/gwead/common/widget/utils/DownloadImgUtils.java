/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualatra.gwead.common.widget.utils;

public class DownloadImgUtils {
}
