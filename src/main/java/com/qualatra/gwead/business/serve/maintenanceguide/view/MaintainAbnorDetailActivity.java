/*
 * Opens a web page for one abnormal maintenance item. onCreate sets the layout first because both
 * helpers look up views with findViewById, then takes the title view, then configures and loads
 * the ProgressWebView. The page address joins the host from AppNetEnvironment, the port from
 * getLinkPort and a fixed explorePage path. Its id is the "addingmode" extra of the launching
 * Intent.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.common.widget.ProgressWebView;

public class MaintainAbnorDetailActivity extends BaseActivity {


    private ProgressWebView webView;
    private CustomTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenanceguide_abnor_detail_alayout);
        checkAppVersion();
        getVersionCode();
    }


    private void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.maintenance_guide_abnor_detail_title);

    }

    @Override
    protected int getLayoutId() {
        return R.id.maintenance_guide_abnor_detail_title_line;
    }

    private void getVersionCode() {
        webView = (ProgressWebView) findViewById(R.id.iv_maintenance_guide_abnor_detail_);
        // Without this extra, getStringExtra gives null and the URL ends in "id=null".
        String addingmode = getIntent().getStringExtra("addingmode");
        String url = "http://" + AppNetEnvironment.getLinkURL() + ":" + getLinkPort() + "/t/maintence/explorePage.xhtml?id=" + addingmode;
        WebSettings webSettings = webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // Links tapped inside the page are loaded again into this same view through loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(url);
    }


    /**
     * netEnv 21 gives port 8101, and every other value, through default, gives 8081. The initial
     * 8081 is overwritten on both paths.
     */
    public static int getLinkPort() {
        int linkPort = 8081;
        switch (AppContext.netEnv) {
            case 21:
                linkPort = 8101;
                break;
            default:
                linkPort = 8081;
                break;
        }
        return linkPort;
    }

}
