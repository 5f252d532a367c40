/*
 * Shows a shop web page in an in-app WebView, appending the current user's account, a derived
 * sign, a fixed type and the user id to the address as query parameters. onCreate reads the base
 * address from the "url" intent extra, getVersionCode binds the views, and handleForceQuit
 * configures the WebView and then calls checkAppVersion, which computes the sign and passes it to
 * loadShopUrl. The order matters because loadShopUrl needs both shopUrl and webView to be set
 * already. onDestroy empties the shared cookie store and the WebView cache.
 */
package com.qualatra.gwead.business.shop;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.qualatra.util.LogUtils;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.X5WebView;
import com.qualatra.gwead.tools.SecurityUtils;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private X5WebView webView;
    private ImageButton backButton, secondaryButton, tertiaryButton;
    /**
     * Base address without a query string; loadShopUrl always appends "?" straight after it, so an
     * address that already carries parameters would end up with a second "?".
     */
    private String shopUrl;
    private UMShareAPI shareApi;
    private UMShareListener shareListener;
    private UMWeb shareMedia;
    private Button actionButton;

    /**
     * The layout is set explicitly with setContentView in onCreate rather than through this value.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // The starting intent must carry a non-null "url" extra, because loadShopUrl passes this
        // value to the StringBuilder constructor, which throws NullPointerException on null.
        shopUrl = getIntent().getStringExtra("url");
        getVersionCode();
        handleForceQuit();
    }

    /**
     * getCurrentUser must return a user here, since its account and id are read with no null
     * check; the key "type0" matches the type=0 parameter that loadShopUrl appends.
     */
    private void checkAppVersion() {
        UserBo user = new KernelDataMgr(context).getCurrentUser();
        String mobile = user.getAccount();
        String userId = user.getSuserId();
        String key = "type0";
        String pwd = "YOUR_SIGN_KEY";
        // 签名：先对 "mobile"+账号+"type0" 做摘要，再拼接密钥后做一次摘要
        String sign = "mobile" + mobile + key;
        // Both rounds use the same SecurityUtils.digest, so changing the "mobile" prefix, the key
        // or the pwd string changes the sign the page receives.
        sign = SecurityUtils.digest(sign);
        sign = sign + pwd;
        String sha256Content = SecurityUtils.digest(sign);

        // The digest of the second round becomes the sign parameter; the raw account and user id
        // are sent alongside it.
        loadShopUrl(mobile, sha256Content, userId);
    }

    /**
     * 加载拼接后的URL
     */
    private void loadShopUrl(String phone, String code, String userId) {

        // Produces shopUrl?mobile=<phone>&sign=<code>&type=0&userid=<userId>, appending each value
        // as-is with no encoding; for example, account 13800000000 and user id 42 give
        // ...?mobile=13800000000&sign=<digest>&type=0&userid=42, and a null value is appended as
        // the text "null".
        StringBuilder builder = new StringBuilder(shopUrl);
        builder.append("?");
        builder.append("mobile");
        builder.append("=");
        builder.append(phone);
        builder.append("&");
        builder.append("sign");
        builder.append("=");
        builder.append(code);
        builder.append("&");
        builder.append("type");
        builder.append("=");
        builder.append("0");
        builder.append("&");
        builder.append("userid");
        builder.append("=");
        builder.append(userId);
        String url = builder.toString();

        // Only the base address is logged; the full address with the sign goes straight to
        // loadUrl.
        LogUtils.logError("NIJsonSyncTask", shopUrl);
        webView.loadUrl(url);


    }

    /**
     * Binds the back button to this activity's onClick and looks up the WebView; this must run
     * before handleForceQuit, which dereferences webView on its first line.
     */
    private void getVersionCode() {
        // 初始化控件
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        webView = findViewById(R.id.web_view);

    }


    /**
     * Applies the WebView settings, starts the page load through checkAppVersion, then attaches
     * the page client and the chrome client.
     */
    private void handleForceQuit() {

        WebSettings settings = webView.getSettings();

        String ua = webView.getSettings().getUserAgentString();
        // The marker is joined to the existing user agent with no separating space, so a page
        // matching on it must look for it at the very end of the agent string.
        settings.setUserAgentString(ua + "WEYAPP");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置js可以直接打开窗口，如window.open()，默认为false
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 不支持缩放
        settings.setSupportZoom(false);
        // Wide view port plus overview mode make a page wider than the screen start zoomed out to
        // fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDefaultTextEncodingName("utf-8");
        //设置编码格式
        settings.setLoadsImagesAutomatically(true);
        checkAppVersion();
        // Each override logs its event under the same tag and defers to the default behaviour;
        // shouldOverrideUrlLoading instead returns true, which tells the WebView not to load the
        // requested address itself.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
                Log.e("testShareHttpWebView", "onLoadResource " + s);
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Log.e("testShareHttpWebView", "onPageStarted " + s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Log.e("testShareHttpWebView", "onPageFinished " + s);

                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                Log.e("testShareHttpWebView", "onReceivedError " + s);
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Log.e("testShareHttpWebView", "onReceivedError ");
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Log.e("testShareHttpWebView", "onReceivedHttpError ");
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                Log.e("testShareHttpWebView", "shouldInterceptRequest " + s);

                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
                Log.e("testShareHttpWebView", "shouldInterceptRequest " + webResourceRequest.getRequestHeaders().toString());
                return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                Log.e("testShareHttpWebView", "doUpdateVisitedHistory " + s);
                super.doUpdateVisitedHistory(webView, s, b);
            }

            @Override
            public void onFormResubmission(WebView webView, Message message, Message message1) {
                Log.e("testShareHttpWebView", "onFormResubmission " + message);
                super.onFormResubmission(webView, message, message1);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                Log.e("testShareHttpWebView", "onReceivedHttpAuthRequest " + s);
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("testShareHttpWebView", "onReceivedSslError ");
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
                Log.e("testShareHttpWebView", "onReceivedClientCertRequest ");
                super.onReceivedClientCertRequest(webView, clientCertRequest);
            }

            @Override
            public void onScaleChanged(WebView webView, float v, float v1) {
                Log.e("testShareHttpWebView", "onScaleChanged ");
                super.onScaleChanged(webView, v, v1);
            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
                Log.e("testShareHttpWebView", "onUnhandledKeyEvent ");
                super.onUnhandledKeyEvent(webView, keyEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                Log.e("testShareHttpWebView", "shouldOverrideKeyEvent ");
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }

            @Override
            public void onTooManyRedirects(WebView webView, Message message, Message message1) {
                Log.e("testShareHttpWebView", "onTooManyRedirects " + message.toString());
                super.onTooManyRedirects(webView, message, message1);
            }

            @Override
            public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
                Log.e("testShareHttpWebView", "onReceivedLoginRequest " + s);
                super.onReceivedLoginRequest(webView, s, s1, s2);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                Log.e("testShareHttpWebView", "onDetectedBlankScreen " + s);
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.e("testShareHttpWebViewytr", "shouldOverrideUrlLoading77 " + s);
                // Returning true marks every navigation as handled by the app, so the WebView does
                // not follow it.
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // At 100 the bar is hidden; any lower value makes it visible again if it
                        // was hidden and moves it to that value, so a new navigation after a
                        // finished one brings the bar back.
                        if (progress == 100) {
                            webView.progressBar.setVisibility(View.GONE);
                        } else {
                            if (webView.progressBar.getVisibility() == View.GONE)
                                webView.progressBar.setVisibility(View.VISIBLE);
                            webView.progressBar.setProgress(progress);
                        }
                        super.onProgressChanged(view, progress);
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        // Logs each received page title before handing it to the default handler.
                        Log.e("onReceivedTitle", "onReceivedTitle_ " + s);

                        super.onReceivedTitle(webView, s);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            if (!s.contains("404") &&
                                    !s.contains("500") &&
                                    s.contains("Error")) {
                            }
                        }

                    }
                }

        );
    }

    /**
     * 判断分享平台是否安装在手机上
     *
     * @param medium 分享平台
     * @return true  表示已经安装
     */
    private boolean isShareAppInstalled(SHARE_MEDIA medium) {
        // WEIXIN and WEIXIN_CIRCLE are both checked against the single WEIXIN install, QQ against
        // QQ, and every other medium returns true with no check; a missing app shows a long toast
        // and returns false.
        if (medium == SHARE_MEDIA.WEIXIN || medium == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                Toast.makeText(this, "请安装微信", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (medium == SHARE_MEDIA.QQ) {
            if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                Toast.makeText(this, "请安装QQ", Toast.LENGTH_LONG).show();
                return false;
            }

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then only acts on the back button,
        // finishing the activity.
        super.onClick(v);
        switch (v.getId()) {
            // 返回
            case R.id.ib_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // createInstance runs first because getInstance on the sync manager needs an instance to
        // exist already.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // This clears every cookie in the shared cookie store, not only this page's, so any other
        // WebView in the app loses its cookies as well.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaching the clients and turning off JavaScript before clearing the cache stops page
        // callbacks from reaching a destroyed activity; the share API release also runs only when
        // webView is non-null.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);

            webView.clearCache(true);
            UMShareAPI.get(this).release();
        }
    }
}
