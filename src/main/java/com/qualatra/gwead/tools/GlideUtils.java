/*
 * Wraps Glide image loading into an ImageView and does nothing when the context or the view is
 * null.
 */
package com.qualatra.gwead.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）
 */
public class GlideUtils
{
    private GlideUtils()
    {
    }

    /** 加载图片到 ImageView */
    public static void loadImage(Context context, String url, ImageView imageView)
    {
        if (context == null || imageView == null)
        {
            return;
        }
        // Glide.with(context) scopes the request to that context's lifecycle when it is an
        // Activity, and the result is written into imageView once loaded.
        Glide.with(context).load(url).into(imageView);
    }

    /** 加载图片到 ImageView，加载中和失败时显示 defaultResId */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultResId)
    {
        if (context == null || imageView == null)
        {
            return;
        }
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }
}
