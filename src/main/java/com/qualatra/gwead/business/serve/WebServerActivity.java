/*
 * Builds one page address from the launching intent's extras, puts its title in the custom title
 * bar and loads it in a JavaScript-enabled web view that keeps followed links inside this screen.
 * The title bar's back arrow and the hardware back key both step back through the web history
 * first, and close the screen only when none is left. The web view is destroyed before the
 * activity's own teardown.
 */
package com.qualatra.gwead.business.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.common.widget.ProgressWebView;
import com.qualatra.gwead.tools.StringUtils;

/**
 * In-app page of a car service. The "type" extra picks the page: 1 parking, 2 traffic
 * restrictions, 3 insurance, 4 traffic violations, 5 refuelling (pages of the service platform,
 * for the current car), 6 the page given by "url" with the title "title". A service message
 * instead hands its own page as "switch_url", with "switch_type" as the title and an optional
 * "switch_path" inside that page.
 */
public class WebServerActivity extends BaseActivity {

    /**
     * Indexed directly by the "type" extra, so slot 0 is a placeholder and 1 to 5 are page names;
     * SERVICE_TITLES must keep the same length and order, since one index reads both arrays.
     */
    private static final String[] SERVICE_PAGES = {"", "parking", "restriction", "insurance",
            "illegal", "refuel"};
    private static final String[] SERVICE_TITLES = {"", "停车", "限行", "保险", "违章查询", "加油"};

    private CustomTitleView titleView;
    private ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.id.ctv_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_server);
        titleView = (CustomTitleView) findViewById(R.id.ctv_title);
        webView = (ProgressWebView) findViewById(R.id.web_server_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Loading the link in this same view and returning true keeps followed links in the screen
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        String url;
        String title;
        String switchUrl = intent.getStringExtra("switch_url");
        int type = intent.getIntExtra("type", 0);
        // A non-empty "switch_url" wins over "type", and the path is plainly appended to it, so
        // type 3 together with a switch_url still loads the switch page.
        if (!StringUtils.isEmpty(switchUrl)) {
            url = switchUrl;
            String path = intent.getStringExtra("switch_path");
            if (!StringUtils.isEmpty(path)) {
                url += path;
            }
            title = intent.getStringExtra("switch_type");
        } else if (type >= 1 && type < SERVICE_PAGES.length) {
            url = AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/" + SERVICE_PAGES[type]
                    + ".html?vin=" + AppConfigParam.getInstance().getVin(context);
            title = SERVICE_TITLES[type];
        } else {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        // An empty title keeps the title bar's own text, and an empty url leaves the view blank.
        if (!StringUtils.isEmpty(title)) {
            titleView.setTitleText(title);
        }
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while web history exists; otherwise the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
