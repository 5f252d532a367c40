/*
 * Reads the share type from the launching intent and shows the rules page through the inherited
 * web screen. After the page first reports it has loaded, it waits 1.5 s on the calling thread's
 * looper and opens the share board with a picture of the web view. A successful share is turned
 * into a channel code and posted with the user id and share type, and the reply is ignored.
 * Activity results are passed on to the share SDK, and the SDK is released when the activity is
 * destroyed.
 */
package com.qualatra.gwead.business.goodplayer.GoodPlayerWebView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareResponse;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The points rules of the campaign (the share page's points text, share type "3"): shows the rules
 * page of the campaign's H5 site and, once it has loaded, offers it on the share board of every
 * platform (the share page lets the user in only when all of them are installed). A share that
 * succeeds is reported with its type and channel, as on GoodPlayerWebShareShow.
 */
public class GoodPlayerWebShareRules extends GoodPlayerWebShareScoreDetails {

    /**
     * Taken from the "sharetype" extra and sent unchanged in every report; it is null when the
     * extra is absent.
     */
    private String shareType;
    /**
     * Set by the first page-loaded call, so later load notifications such as a reload do not open
     * a second share board.
     */
    private boolean shareBoardPosted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is in place before any inherited setup runs.
        shareType = getIntent().getStringExtra("sharetype");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String pageName() {
        return "rules.html";
    }

    @Override
    protected void onPageLoaded() {
        if (shareBoardPosted) {
            return;
        }
        shareBoardPosted = true;
        // A no-argument Handler posts to the looper of the thread that calls onPageLoaded, and the
        // capture runs 1500 ms after loading rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openShareBoard();
            }
        }, 1500);
    }

    private void openShareBoard() {
        // The delay can outlast the screen: if the activity is already finishing, no picture is
        // taken and no board is shown.
        if (isFinishing()) {
            return;
        }
        // The picture is the web view's content at the moment the delay ends, and it is also used
        // as its own thumbnail.
        UMImage image = new UMImage(this, GoodPlayerWebShareShow.captureView(webView));
        image.setThumb(image);
        image.setTitle("好车主");
        // Only these four platforms are offered. onStart, onError and onCancel do nothing, so only
        // a successful share is reported.
        new ShareAction(this).withMedia(image)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // WEIXIN gives channel "1", WEIXIN_CIRCLE "2", QQ "3" and SINA "4". Any
                        // other platform leaves the channel null, and a report is still sent.
                        String channel = null;
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            channel = "1";
                        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            channel = "2";
                        } else if (platform == SHARE_MEDIA.QQ) {
                            channel = "3";
                        } else if (platform == SHARE_MEDIA.SINA) {
                            channel = "4";
                        }
                        reportShare(channel);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .open();
    }

    private void reportShare(String shareChannel) {
        GoodPlayerShareRequest request = new GoodPlayerShareRequest();
        request.setUserId(AppConfigParam.getInstance().getUserId(this));
        request.setShareType(shareType);
        request.setShareChannel(shareChannel);
        // The listener ignores the response, so a failed report is neither shown nor retried.
        new GoodPlayerShareModel(this).shareActivity(request, new GoodPlayerShareListener() {
            @Override
            public void onResponse(GoodPlayerShareResponse response) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK after the parent has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity after the parent's teardown.
        UMShareAPI.get(this).release();
    }
}
