/*
 * Shows short Android toasts; with a null Context either method returns silently without calling
 * Toast.makeText.
 */
package com.qualatra.gwead.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具类
 */
public class ToastUtil
{
    private ToastUtil()
    {
    }

    /**
     * 显示短提示
     */
    public static void showToast(Context context, String msg)
    {
        // This lets callers pass a possibly null context without checking it first.
        if (context == null)
        {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短提示
     */
    public static void show(Context context, String msg)
    {
        showToast(context, msg);
    }
}
