/*
 * Stand-in for the UMeng social share and third-party sign-in SDK (com.umeng.socialize), which
 * Maven Central does not serve. No share board, no platform app and no sign-in server stand behind
 * it: a platform counts as installed, and a sign-in as granted, only after UMShareAPI.grant() was
 * called for it on this device; otherwise a sign-in reports cancelled and a share reports failed.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 一次分享：平台、文字和图片，share() 直接分享到所选平台，open() 打开分享面板
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private String subject;
    private String follow;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withFollow(String follow) {
        this.follow = follow;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 分享到所选平台：平台未安装时回调 onError；已装时没有平台应用接手，回调 onCancel
     */
    public void share() {
        // Without a callback this stub does nothing, unlike the real SDK, which still opens the
        // platform app; a granted platform here only reports onCancel.
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (platform == null || !UMShareAPI.isGranted(platform)) {
            callback.onError(platform, new IllegalStateException("未安装分享平台"));
        } else {
            callback.onCancel(platform);
        }
    }

    /**
     * 打开分享面板：这里没有面板可显示，用户无从选择平台，因此不回调
     */
    public void open() {
    }
}
