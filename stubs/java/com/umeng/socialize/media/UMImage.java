/*
 * Stand-in for the UMeng social share and third-party sign-in SDK (com.umeng.socialize), which
 * Maven Central does not serve. No share board, no platform app and no sign-in server stand behind
 * it: a platform counts as installed, and a sign-in as granted, only after UMShareAPI.grant() was
 * called for it on this device; otherwise a sign-in reports cancelled and a share reports failed.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分享的图片，可带缩略图和标题
 */
public class UMImage {

    private final Bitmap bitmap;
    private UMImage thumb;
    private String title;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
