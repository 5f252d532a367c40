/*
 * Shows the web page named by the intent's "url" extra, with an optional "title" extra for the
 * title bar. The right title button, the left button or back key with no web history, and back
 * press all leave through goToNextScreen. goToNextScreen opens the welcome guide on first launch
 * and marks the flag. Otherwise it opens login for a missing or demo user or an empty token, and
 * in the remaining case it notifies the kernel service and opens the main screen. The activity
 * finishes itself in every branch.
 */
package com.qualatra.gwead.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.ProgressWebView;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 活动网页界面，关闭后跳转引导页、首页或登录页
 */
public class ActiveActivity extends BaseActivity {

    private CustomTitleView titleView;
    private ProgressWebView webView;
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.id.active_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        initTitleView();
        initWebView();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        webView.loadUrl(url);
        String str = intent.getStringExtra("title");
        if (!StringUtils.isEmpty(str)) {
            titleView.setTitleText(str);
        }
    }

    private void initTitleView() {
        titleView = (CustomTitleView) this.findViewById(R.id.active_title);
        // The right button leaves the page at once; the left button first steps back through the
        // web history.
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen();
            }
        });
        titleView.setRightViewClickable(true);

        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    goToNextScreen();
                }
            }
        });
    }

    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.tencent_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript, zoom with built-in controls and a wide viewport are enabled for the loaded
        // page.
        settings.setJavaScriptEnabled(true);
//      * 设置网页支持缩放
        settings.setSupportZoom(true);
//      * 设置网页支持缩放显示
        settings.setBuiltInZoomControls(true);
//      * 设置UseWideViewPort
        settings.setUseWideViewPort(true);
        WebViewClient wbc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(wbc);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, back navigates within it and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Back with no history finishes the activity; other keys take the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToNextScreen();
        }
        // All keys, back included, then fall through to the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        goToNextScreen();
    }

    private void goToNextScreen() {
        // The flag is read with a default of "TRUE", so a first run with no stored value counts as
        // first.
        PreferenceHelper preferenceutil = new PreferenceHelper(context, "GWEAD_UserguideFile_20171127");
        String isFirst = preferenceutil.getStringWithDefault("GWEAD_isFirst_20171127", "TRUE");

        if ("TRUE".equals(isFirst)) {
            Intent intent = new Intent();
            intent.setClass(ActiveActivity.this, WelcomeGuideActivity.class);
            // The flag is written before the guide starts, so the guide is shown only once.
            preferenceutil.putString("GWEAD_isFirst_20171127", "FALSE");
            startActivity(intent);
        } else {
            KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
            UserBo userBo = kernelDataMgr.getCurrentUser();
            //判断userBo是否为空及是否登录
            if (userBo == null || "demo01cbadbd5d2e4bf4ab614c1c27d2".equals(userBo.getUserId())) {
                startActivity(new Intent(this, SecondLoginActivity.class));
            } else {
                if (!StringUtils.isEmpty(userBo.getTokenId())) {
                    // LoginNotify with code 2561 is sent only when kernelService is available; the
                    // main screen starts either way.
                    if (kernelService != null) {
                        LoginNotify loginNotify = new LoginNotify(2561);
                        kernelService.handleNotify(loginNotify);
                    }
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                } else {
                    startActivity(new Intent(this, SecondLoginActivity.class));
                }
            }
        }
        // Reached by every branch, so this screen is always removed from the back stack.
        finish();
    }

}
