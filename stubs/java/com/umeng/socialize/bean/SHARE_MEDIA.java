/*
 * Stand-in for the UMeng social share and third-party sign-in SDK (com.umeng.socialize), which
 * Maven Central does not serve. No share board, no platform app and no sign-in server stand behind
 * it: a platform counts as installed, and a sign-in as granted, only after UMShareAPI.grant() was
 * called for it on this device; otherwise a sign-in reports cancelled and a share reports failed.
 */
package com.umeng.socialize.bean;

/**
 * 分享与第三方登录平台
 */
public enum SHARE_MEDIA {
    /**
     * Only four platforms; the real enum lists many more.
     */
    SINA("sina"),
    QQ("qq"),
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    /** 平台名 */
    public String getName() {
        return name;
    }
}
