/*
 * Loads one static page from the server's tsp/pages/tsp/ folder into a web view: the FAQ page by
 * default, or the fingerprint agreement when the "finger" extra is non-empty. In that second case
 * the extra's value also becomes the title; otherwise the title bar keeps its layout text.
 */
package com.qualatra.gwead.business.settings.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 常见问题；带 "finger" 时显示指纹协议，标题取其值
 */
public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_faq_alayout);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_faq_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String finger = getIntent().getStringExtra("finger");
        String page;
        if (StringUtils.isEmpty(finger)) {
            page = "faq.html";
        } else {
            titleView.setTitleText(finger);
            page = "fingerprint_protocol.html";
        }
        WebView webView = (WebView) findViewById(R.id.setting_faq_webview);
        // JavaScript is not enabled in this web view, unlike on the online service page.
        webView.loadUrl(AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/" + page);
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_faq_title;
    }
}
