/*
 * Generic web page screen that reads "url", "title" and "socure" from the intent and loads the URL
 * with JavaScript and zoom enabled. Alipay and WeChat scheme links are handed to outside apps with
 * ACTION_VIEW instead of being loaded. The WebView is paused and resumed with the activity. The
 * title buttons, the back key with no history and back press all exit through exitToNextScreen.
 * That method destroys the WebView and finishes, first setting result code 28 when socure is "gp".
 */
package com.qualatra.gwead.business.main.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.common.widget.ProgressWebView;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 通用加载webview界面
 */
public class CommonWebActivity extends BaseActivity {

    private CustomTitleView titleView;
    private ProgressWebView webView;
    private String url = "";
    private String title = "";
    /**
     * Decides how exitToNextScreen behaves: null or empty finishes plainly, "gp" also sets result
     * 28, and any other value makes it do nothing, so the screen stays open.
     */
    private String socure = "";

    @Override
    protected int getLayoutId() {
        return R.id.active_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        Intent intent = getIntent();
        // The extras are read before initTitleView because it uses title.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        socure = intent.getStringExtra("socure");
        initTitleView();
        initWebView();
        webView.loadUrl(url);
    }

    private void initTitleView() {
        titleView = (CustomTitleView) this.findViewById(R.id.active_title);
        if (!StringUtils.isEmpty(title)) {
            titleView.setTitleText(title);
        }
        titleView.setRightViewClickable(true);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitToNextScreen();
            }
        });

        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    exitToNextScreen();
                }
            }
        });
    }

    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.tencent_webview);
        WebSettings settings = webView.getSettings();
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
                // Links with this prefix are started as an outside intent. Any exception when
                // starting it is caught and ignored, and the link still counts as handled.
                if (url.startsWith("alipays://platformapi/startApp?")) {
                    //点击支付宝支付按钮时候url以此开头
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                    } catch (Exception e) {

                    }
                } else if (url.contains("weixin://")) {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, "未安装微信应用，请安装微信后再尝试微信支付");
                    } catch (Exception e) {
                    }

                } else {
                    // Other links return the default result, so the WebView loads them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true stops the WebView from loading the payment link itself.
                return true;
            }
        };
        webView.setWebViewClient(wbc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks keep these calls off a WebView that has not been set up.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //释放WebView资源
    private void handleForceQuit() {
        // Clears both clients, turns JavaScript off, clears the cache including disk files, and
        // destroys the view. After this the WebView must not be used again.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
    }

    private void exitToNextScreen() {
        String selectedTabId = socure;
        // The empty check comes first and the null check second, so a null socure also exits.
        if ("".equals(selectedTabId) || (null == selectedTabId)) {
            handleForceQuit();
            finish();
        } else if (selectedTabId.equals("gp")) {
            handleForceQuit();
            Intent intent = new Intent();
            // Result code 28 with an empty intent is delivered to the caller's onActivityResult.
            setResult(28, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back steps back within the page and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Runs for back with no history; other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToNextScreen();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Back press always takes the exit path and never steps back through web history.
        exitToNextScreen();
    }

}
