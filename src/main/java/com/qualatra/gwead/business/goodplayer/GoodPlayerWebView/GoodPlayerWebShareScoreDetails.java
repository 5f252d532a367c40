/*
 * Shows one page of a campaign web site in a WebView with a progress bar and a back button.
 * onCreate builds the page URL from a string resource host, the name that pageName returns, and
 * query values taken from the logged-in user and the app version. pageName and onPageLoaded are
 * protected hooks, so a subclass can show another page of the same site or react when loading
 * ends.
 */
package com.qualatra.gwead.business.goodplayer.GoodPlayerWebView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;

/**
 * The campaign page's links out of the share page (GoodPlayerWebShare's "goScoreDetails" and
 * "goActivityRules"): type "1" shows the user's score details, type "2" the activity rules, both
 * pages of the campaign's H5 site signed with the user's token. GoodPlayerWebShareRules shows its
 * page the same way.
 */
public class GoodPlayerWebShareScoreDetails extends Activity {

    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_good_player_web_share_show);

        ((ImageButton) findViewById(R.id.back_ib)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the user id and the token come from the current user, so a user must be logged in
        // before this screen opens.
        KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
        String userId = kernelDataMgr.getCurrentUser().getUserId();
        String token = kernelDataMgr.getCurrentUser().getTokenId();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.imgshareweb);
        WebSettings webSettings = webView.getSettings();
        // Pages that rely on JavaScript or on localStorage need these two settings turned on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This client shows the bar when a page starts and hides it when it finishes; the chrome
        // client below moves it in between.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Runs every time progress reaches 100, which can happen for each page loaded in
                // this view, not only the first.
                if (newProgress == 100) {
                    onPageLoaded();
                }
            }
        });
        // The host comes from the goodplayerh5 string resource and the values are added as they
        // are; a null version name shows in the URL as the text null.
        webView.loadUrl("http://" + getString(R.string.goodplayerh5) + "/WeyGoodCarOwner/" + pageName()
                + "?token=" + token + "&userId=" + userId + "&cVer=" + AppContext.getVersionName() + "&brandType=wey");
    }

    /** The page of the campaign's site that this screen shows. */
    protected String pageName() {
        // Any type other than "1", including a missing extra, gives the rules page.
        return "1".equals(getIntent().getStringExtra("type")) ? "scoreDetails.html" : "activityRules.html";
    }

    /** Called when the page has loaded. */
    protected void onPageLoaded() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, so it is released together with the
        // activity.
        webView.destroy();
    }
}
