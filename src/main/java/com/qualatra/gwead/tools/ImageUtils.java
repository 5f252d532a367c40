/*
 * Holds two unrelated image helpers: JPEG-plus-Base64 encoding of a Bitmap, and a dip-to-pixel
 * conversion that needs no Context.
 */
package com.qualatra.gwead.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils
{
    private ImageUtils()
    {
    }

    /** 位图压成 JPEG 后转 Base64 字符串（不换行）；位图为 null 时返回 null */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG output, and JPEG keeps no transparency from the
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** dip 转像素（按系统屏幕密度，四舍五入） */
    public static int dip2px(float dip)
    {
        // Resources.getSystem() supplies the display metrics, so no Context is needed.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
