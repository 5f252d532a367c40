/*
 * Opens the server's online service page in a web view with JavaScript on, passing the signed-in
 * user's id as the userId query value. The title bar's back arrow simply closes the screen.
 */
package com.qualatra.gwead.business.settings.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;

/**
 * 在线客服：服务器上的客服页，带当前用户
 */
public class OnlineServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_online_service_alayout);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_online_service_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.setting_online_service_webview);
        // Set before loadUrl, so the page's scripts run from its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is appended without encoding, so a null id is sent as the text "null".
        webView.loadUrl(AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/online_service.html?userId="
                + AppConfigParam.getInstance().getUserId(this));
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_online_service_title;
    }
}
