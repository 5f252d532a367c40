/*
 * Converts dp values to pixels with the context's display density; dip2px simply delegates to
 * dpToPx.
 */
package com.qualatra.gwead.tools;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil
{
    private DisplayUtil()
    {
    }

    /** dp 转像素（四舍五入） */
    public static int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * density + 0.5f);
    }

    /** dip 转像素（四舍五入） */
    public static int dip2px(Context context, float dip)
    {
        return dpToPx(context, dip);
    }
}
