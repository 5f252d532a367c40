/*
 * Loads a fixed index page into an X5WebView from the com.tencent.smtt SDK, configured to prefer
 * cached content. A JsBridge registered as "AndroidWebView" lets page script call showInfoFromJs
 * to raise a toast on the UI thread. The WebViewClient mostly logs each callback under
 * "testHttpWebView" and defers to super. Its shouldOverrideUrlLoading returns true for every URL,
 * and its two-argument shouldInterceptRequest stores the latest request in lastRequest. The
 * WebChromeClient drives the progress bar held by the X5WebView; its file chooser hooks have empty
 * bodies, and onShowFileChooser returns true. initWebView must run before the first loadUrl
 * because it assigns x5WebView.
 */
package com.qualatra.gwead.business.goodplayer.GoodPlayerWebView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.X5WebView;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

public class NewTestWeb extends Activity {
    private WebView webView;
    private X5WebView x5WebView;
    /**
     * Overwritten on each call to the two-argument shouldInterceptRequest, so it holds only the
     * most recent request.
     */
    private WebResourceRequest lastRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_test_web);
        String openUrl = "http://203.0.113.10:43012/WeyGoodCarOwner/index.html?";
        // Assigns x5WebView from the layout. The loadUrl on the next line would dereference null
        // if this call came after it.
        initWebView(openUrl);
        x5WebView.loadUrl(openUrl);
    }


    /**
     * Destroys the X5 view only if initWebView has assigned it.
     */
    private void destroyWebView() {
        if (x5WebView != null)
            x5WebView.destroy();
    }



    /**
     * Looks up R.id.testweb, applies the settings, registers the JS bridge, and installs both
     * clients. It must run after setContentView, or findViewById finds no view.
     */
    private void initWebView(String hrefString) {
        x5WebView = (X5WebView) findViewById(R.id.testweb);
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);     //优先使用缓存
        webSettings.setSupportZoom(false);      // 不支持缩放
        // Together with setLoadWithOverviewMode, this honours the page's viewport tag and zooms
        // out so the page width fits the screen.
        webSettings.setUseWideViewPort(true);           //支持viewport
        webSettings.setLoadWithOverviewMode(true);      //缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("utf-8");     //设置编码格式
        webSettings.setLoadsImagesAutomatically(true);      //设置可以自动加载图片

        //供js调用的接口
        x5WebView.addJavascriptInterface(new JsBridge(NewTestWeb.this), "AndroidWebView");

        // Except for shouldOverrideUrlLoading, each override logs and then returns or calls the
        // super result, so loading behaviour stays the SDK default.
        x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                Log.e("testHttpWebView", "onLoadResource " + s);
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                Log.e("testHttpWebView", "onPageStarted " + s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                Log.e("testHttpWebView", "onPageFinished " + s);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                Log.e("testHttpWebView", "onReceivedError " + s);
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
                Log.e("testHttpWebView", "onReceivedError ");
                super.onReceivedError(webView, request, webResourceError);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("testHttpWebView", "onReceivedHttpError ");
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
                Log.e("testHttpWebView", "shouldInterceptRequest " + s);
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
                // No logging here, unlike the String and Bundle variants; it only keeps the
                // request in lastRequest.
                lastRequest = request;
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest request, Bundle bundle) {
                // Logs the request headers map, showing what the view sends for each resource.
                Log.e("testHttpWebView", "shouldInterceptRequest " + request.getRequestHeaders().toString());
                return super.shouldInterceptRequest(view, request, bundle);
            }

            @Override
            public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webView, String s, boolean _default) {
                Log.e("testHttpWebView", "doUpdateVisitedHistory " + s);
                super.doUpdateVisitedHistory(webView, s, _default);
            }

            @Override
            public void onFormResubmission(com.tencent.smtt.sdk.WebView webView, Message message, Message message1) {
                Log.e("testHttpWebView", "onFormResubmission " + message);
                super.onFormResubmission(webView, message, message1);
            }

            @Override
            public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                Log.e("testHttpWebView", "onReceivedHttpAuthRequest " + s);
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            // Defers to super, which keeps the SDK's default handling of the certificate error.
            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("testHttpWebView", "onReceivedSslError ");
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedClientCertRequest(com.tencent.smtt.sdk.WebView webView, ClientCertRequest clientCertRequest) {
                Log.e("testHttpWebView", "onReceivedClientCertRequest ");
                super.onReceivedClientCertRequest(webView, clientCertRequest);
            }

            @Override
            public void onScaleChanged(com.tencent.smtt.sdk.WebView webView, float v, float v2) {
                Log.e("testHttpWebView", "onScaleChanged ");
                super.onScaleChanged(webView, v, v2);
            }

            @Override
            public void onUnhandledKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
                Log.e("testHttpWebView", "onUnhandledKeyEvent ");
                super.onUnhandledKeyEvent(webView, keyEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
                Log.e("testHttpWebView", "shouldOverrideKeyEvent ");
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }

            @Override
            public void onTooManyRedirects(com.tencent.smtt.sdk.WebView webView, Message message, Message message1) {
                Log.e("testHttpWebView", "onTooManyRedirects " + message.toString());
                super.onTooManyRedirects(webView, message, message1);
            }

            @Override
            public void onReceivedLoginRequest(com.tencent.smtt.sdk.WebView webView, String s, String s1, String s2) {
                Log.e("testHttpWebView", "onReceivedLoginRequest " + s);
                super.onReceivedLoginRequest(webView, s, s1, s2);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                Log.e("testHttpWebView", "onDetectedBlankScreen " + s);
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Returns true for every URL, so the view does not follow any navigation offered
                // here, such as tapped links. The page requested by loadUrl in onCreate still
                // loads.
                Log.e("testHttpWebViewytr", "shouldOverrideUrlLoading77 " + url);
                return true;
            }
        });

        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                // At 100 the bar hides. Below 100 a hidden bar is shown again first. For example,
                // a new load at progress 30 after a finished page turns GONE to VISIBLE and then
                // sets 30.
                if (i == 100) {
                    x5WebView.progressBar.setVisibility(View.GONE);
                } else {
                    if (x5WebView.progressBar.getVisibility() == View.GONE) {
                        x5WebView.progressBar.setVisibility(View.VISIBLE);
                    }
                    x5WebView.progressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }

            public void openFileChooserWithType(ValueCallback<Uri> valueCallback, String acceptType) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }

            // Returning true tells the view a chooser is being handled.
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                return true;
            }


            public void openFileChooserNoType(ValueCallback<Uri> valueCallback) {

            }
        });

    }

    //供js调用的桥接类，持有Context用于弹出提示
    private class JsBridge {
        /**
         * The activity passed in at registration, used as the toast context.
         */
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Since API 17, page script can reach only methods with this annotation. Script calls it
         * as AndroidWebView.showInfoFromJs(name).
         */
        @JavascriptInterface //重点在这里，要加这个
        public void showInfoFromJs(final String name) {
            // Bridge methods are called on a WebView background thread, not the main thread. The
            // toast is posted through the enclosing activity's runOnUiThread, which this inner
            // class can reach.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
                }
            });
            // Runs on the bridge thread right after posting, so it can print before the toast
            // appears.
            System.out.println("JS调用了Android的hello方法");
        }


    }
}
