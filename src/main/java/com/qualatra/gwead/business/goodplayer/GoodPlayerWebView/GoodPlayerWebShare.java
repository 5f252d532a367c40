/*
 * Shows a web page in an X5 web view, with share buttons that open follow-up activities and a
 * JavaScript bridge that lets the page drive the native screen. onCreate builds the page URL from
 * the current user's token and id, the app version and a fixed brand, then calls initWebView
 * before loading it. Page messages arrive through ShareJsBridge.showInfoFromJs: they start the
 * score-details activity, show or hide the top share box, or reload the page. shareScreenshot
 * captures the whole page, opens the Umeng share panel and passes a successful share to
 * reportShareResult. Helpers capture a view, capture the web view or save a bitmap to the gallery.
 * onDestroy destroys the web view and releases the Umeng share API.
 */
package com.qualatra.gwead.business.goodplayer.GoodPlayerWebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.serve.X5WebView;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareResponse;
import com.qualatra.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class GoodPlayerWebShare extends Activity {

    /**
     * Assigned only in initWebView, which must run before the first loadUrl. Read later by the
     * progress callback, the bridge's reload, the capture helpers and releaseWebView.
     */
    private X5WebView webView;
    private ImageButton shareButtonOne;
    private ImageButton shareButtonTwo;
    private TextView pointsText;
    /**
     * Obtained in onCreate before any listener is attached, so every click handler and
     * isAllShareAppsInstalled can rely on it being non-null.
     */
    private UMShareAPI shareApi;
    /**
     * Overwritten with the latest request each time the two-argument shouldInterceptRequest runs,
     * so it holds only the most recent one.
     */
    private WebResourceRequest Request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw has to be called before any WebView is created in the
        // process, so it comes before setContentView inflates the layout. It lets a draw capture
        // the whole document rather than only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        setContentView(R.layout.activity_good_player_web_share);
        // Hands a one-entry settings map to QbSdk, asking the X5 runtime to use its private class
        // loader.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_private_classloader", true);
        QbSdk.initTbsSettings(map);

        shareApi = UMShareAPI.get(this);

        // webtype is captured by all three click listeners and forwarded unchanged; it is null
        // when the launching intent carries no such extra.
        final Intent intent = getIntent();
        final String webtype = intent.getStringExtra("webtype");
        KernelDataMgr dataMgr = new KernelDataMgr(GoodPlayerWebShare.this);
        // Assumes a current user exists. A null user would throw here, before the page is ever
        // loaded.
        String userId = dataMgr.getCurrentUser().getUserId();
        String tokenId = dataMgr.getCurrentUser().getTokenId();
        String cVer = AppContext.getVersionName();
        String wabBaseUrl = "http://" + getString(R.string.goodplayerh5) + "/WeyGoodCarOwner/index.html";
        String brandType = "wey";
        // The values are concatenated as-is without URL encoding. Example: token abc, user 42,
        // version 1.2 gives index.html?token=abc&userId=42&cVer=1.2&brandType=wey.
        String webUrl = wabBaseUrl + "?" + "token=" + tokenId + "&userId=" + userId + "&cVer=" + cVer + "&" + "brandType=" + brandType;
        // Logs only the base URL, without the token and user id query string.
        LogUtils.logError("YUIO", "ABC" + "url" + wabBaseUrl);

        // Must run before loadUrl, because initWebView is what assigns webView.
        initWebView();
        webView.loadUrl(webUrl);

        ImageButton btnBack = (ImageButton) findViewById(R.id.back_ib);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needs only SHARE_MEDIA.WEIXIN to be installed. If it is missing, a toast is shown and
        // nothing starts; otherwise the show activity opens with sharetype "1".
        shareButtonOne = (ImageButton) findViewById(R.id.imageshare_1);
        shareButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(GoodPlayerWebShare.this, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(GoodPlayerWebShare.this, "请安装微信", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(GoodPlayerWebShare.this, GoodPlayerWebShareShow.class);
                    intent.putExtra("sharetype", "1");
                    intent.putExtra("webtype", webtype);
                    startActivity(intent);
                }

            }
        });

        // Same check as the first button; the only difference is sharetype "2".
        shareButtonTwo = (ImageButton) findViewById(R.id.imageshare_2);
        shareButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(GoodPlayerWebShare.this, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(GoodPlayerWebShare.this, "请安装微信", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(GoodPlayerWebShare.this, GoodPlayerWebShareShow.class);
                    intent.putExtra("sharetype", "2");
                    intent.putExtra("webtype", webtype);
                    startActivity(intent);
                }

            }
        });

        // Unlike the two share buttons, this one requires all three apps checked by
        // isAllShareAppsInstalled, and it opens the rules activity with sharetype "3".
        pointsText = (TextView) findViewById(R.id.textPoint);
        pointsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllShareAppsInstalled()) {
                    Intent intent = new Intent(GoodPlayerWebShare.this, GoodPlayerWebShareRules.class);
                    intent.putExtra("sharetype", "3");
                    intent.putExtra("webtype", webtype);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Checks in a fixed order (WEIXIN, QQ, SINA) and toasts only the first missing app. Example:
     * WEIXIN installed and QQ missing gives one QQ toast and false, and SINA is never checked.
     * Returns true only when all three are installed.
     */
    private boolean isAllShareAppsInstalled() {
        if (!shareApi.isInstall(GoodPlayerWebShare.this, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(GoodPlayerWebShare.this, "请安装微信", Toast.LENGTH_LONG).show();
        } else if (!shareApi.isInstall(GoodPlayerWebShare.this, SHARE_MEDIA.QQ)) {
            Toast.makeText(GoodPlayerWebShare.this, "请安装QQ", Toast.LENGTH_LONG).show();
        } else if (!shareApi.isInstall(GoodPlayerWebShare.this, SHARE_MEDIA.SINA)) {
            Toast.makeText(GoodPlayerWebShare.this, "请安装SINA", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    private void initWebView() {
        webView = (X5WebView) findViewById(R.id.gpshareweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even if it is stale, so an updated
        // server page may not appear while a cached one exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        webView.getSettings().setSupportZoom(false);// 不支持缩放
        webView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLoadsImagesAutomatically(true);

        // The page calls window.AndroidWebView.showInfoFromJs(name). Renaming this interface would
        // silently cut the page off from the bridge.
        webView.addJavascriptInterface(new ShareJsBridge(this), "AndroidWebView");

        // Most callbacks only log and then defer to the default implementation. The exceptions are
        // the two-argument interceptor, which also records the request, and
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView view, String s) {
                Log.e("testShareHttpWebView", "onLoadResource " + s);
                super.onLoadResource(view, s);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String s, Bitmap bitmap) {
                Log.e("testShareHttpWebView", "onPageStarted " + s);
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String s) {
                Log.e("testShareHttpWebView", "onPageFinished " + s);
                super.onPageFinished(view, s);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int i, String s, String s1) {
                Log.e("testShareHttpWebView", "onReceivedError " + s);
                super.onReceivedError(view, i, s, s1);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Log.e("testShareHttpWebView", "onReceivedError ");
                super.onReceivedError(view, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Log.e("testShareHttpWebView", "onReceivedHttpError ");
                super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String s) {
                Log.e("testShareHttpWebView", "shouldInterceptRequest " + s);
                return super.shouldInterceptRequest(view, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest webResourceRequest) {
                // Keeps a reference for later; the super call still decides the response, so
                // loading is unaffected.
                Request = webResourceRequest;
                return super.shouldInterceptRequest(view, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
                // Assumes the request carries a header map, and flattens it into one string for
                // the log.
                String headers = webResourceRequest.getRequestHeaders().toString();
                Log.e("testShareHttpWebView", "shouldInterceptRequest " + headers);
                return super.shouldInterceptRequest(view, webResourceRequest, bundle);
            }

            @Override
            public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView view, String s, boolean b) {
                Log.e("testShareHttpWebView", "doUpdateVisitedHistory " + s);
                super.doUpdateVisitedHistory(view, s, b);
            }

            @Override
            public void onFormResubmission(com.tencent.smtt.sdk.WebView view, Message message, Message message1) {
                Log.e("testShareHttpWebView", "onFormResubmission " + message);
                super.onFormResubmission(view, message, message1);
            }

            @Override
            public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView view, HttpAuthHandler httpAuthHandler, String s, String s1) {
                Log.e("testShareHttpWebView", "onReceivedHttpAuthRequest " + s);
                super.onReceivedHttpAuthRequest(view, httpAuthHandler, s, s1);
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("testShareHttpWebView", "onReceivedSslError ");
                super.onReceivedSslError(view, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedClientCertRequest(com.tencent.smtt.sdk.WebView view, ClientCertRequest clientCertRequest) {
                Log.e("testShareHttpWebView", "onReceivedClientCertRequest ");
                super.onReceivedClientCertRequest(view, clientCertRequest);
            }

            @Override
            public void onScaleChanged(com.tencent.smtt.sdk.WebView view, float v, float v1) {
                Log.e("testShareHttpWebView", "onScaleChanged ");
                super.onScaleChanged(view, v, v1);
            }

            @Override
            public void onUnhandledKeyEvent(com.tencent.smtt.sdk.WebView view, KeyEvent keyEvent) {
                Log.e("testShareHttpWebView", "onUnhandledKeyEvent ");
                super.onUnhandledKeyEvent(view, keyEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView view, KeyEvent keyEvent) {
                Log.e("testShareHttpWebView", "shouldOverrideKeyEvent ");
                return super.shouldOverrideKeyEvent(view, keyEvent);
            }

            @Override
            public void onTooManyRedirects(com.tencent.smtt.sdk.WebView view, Message message, Message message1) {
                // Calls toString on the message directly, so a null message would throw here.
                Log.e("testShareHttpWebView", "onTooManyRedirects " + message.toString());
                super.onTooManyRedirects(view, message, message1);
            }

            @Override
            public void onReceivedLoginRequest(com.tencent.smtt.sdk.WebView view, String s, String s1, String s2) {
                Log.e("testShareHttpWebView", "onReceivedLoginRequest " + s);
                super.onReceivedLoginRequest(view, s, s1, s2);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                Log.e("testShareHttpWebView", "onDetectedBlankScreen " + s);
                super.onDetectedBlankScreen(s, i);
            }

            // Returning true tells the view that the host has handled the URL. Since nothing here
            // loads it, link navigations started inside the page do not proceed and the current
            // page stays shown.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                Log.e("testShareHttpWebViewytr", "shouldOverrideUrlLoading77 " + s);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again if it was
                // hidden, then updates it. Example: a finished load at 100 hides it; a reload
                // reporting 10 shows it again at 10.
                if (newProgress == 100) {
                    webView.progressBar.setVisibility(View.GONE);
                } else {
                    if (webView.progressBar.getVisibility() == View.GONE) {
                        webView.progressBar.setVisibility(View.VISIBLE);
                    }
                    webView.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                Log.e("onReceivedTitle", "onReceivedTitle_ " + title);
                super.onReceivedTitle(view, title);
                // Only below API 23 does the title decide visibility: a title containing "404",
                // "500" or "Error" hides the top share box. On API 23 and later the title is
                // ignored, and the box changes only through the bridge's "success" and "fail"
                // messages.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        final RelativeLayout topSharebox = (RelativeLayout) findViewById(R.id.topsharebox);
                        topSharebox.setVisibility(View.GONE);
                    } else {
                        final RelativeLayout topSharebox = (RelativeLayout) findViewById(R.id.topsharebox);
                    }
                }
            }
        });
    }

    /**
     * Captures the whole page and wraps it as a UMImage that also serves as its own thumbnail. It
     * then opens the share panel with four targets, and the listener reports a successful share
     * with the sharetype passed in here.
     */
    private void shareScreenshot(final String sharetype) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(GoodPlayerWebShare.this, "分享类型：" + platform.getName(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Maps the platform's toString text to a channel code: WEIXIN to 1, WEIXIN_CIRCLE
                // to 2, QQ to 3, SINA to 4. Any other platform leaves channel null, and that is
                // still reported.
                String channel = null;
                if (platform.toString().equals("WEIXIN")) {
                    channel = "1";
                } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
                    channel = "2";
                } else if (platform.toString().equals("QQ")) {
                    channel = "3";
                } else if (platform.toString().equals("SINA")) {
                    channel = "4";
                }
                reportShareResult(sharetype, channel);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // An error only shows a toast and a cancel does nothing, so reportShareResult is
                // called from onResult alone.
                Toast.makeText(GoodPlayerWebShare.this, "失 败" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        Bitmap screenBitmap = captureWebPage(this, webView);
        UMImage image = new UMImage(this, screenBitmap);
        image.setThumb(image);
        new ShareAction(this).withMedia(image)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Takes the user id from AppConfigParam rather than from the KernelDataMgr user used in
     * onCreate. The empty response listener means the server reply, success or not, has no effect
     * on the screen.
     */
    private void reportShareResult(String type, String channel) {
        GoodPlayerShareModel scoreDetailsModel = new GoodPlayerShareModel(this);
        GoodPlayerShareRequest request = new GoodPlayerShareRequest();
        AppConfigParam param = AppConfigParam.getInstance();
        request.setUserId(param.getUserId(this));
        request.setShareType(type);
        request.setShareChannel(channel);

        scoreDetailsModel.shareActivity(request, new GoodPlayerShareListener() {
            @Override
            public void onResponse(GoodPlayerShareResponse response) {

            }
        });
    }

    /**
     * 截图
     */
    public static Bitmap captureView(View v) {
        // A null view returns null straight away; callers must handle a null bitmap from every
        // exit path.
        if (v != null) {
            Bitmap bitmap;
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            // UNSPECIFIED lets the view report its full desired size without a parent limit, and
            // the bitmap is sized from that measurement.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            // A view that measures zero in either dimension is logged and yields null instead of
            // throwing from createBitmap.
            if (v.getMeasuredWidth() > 0 && v.getMeasuredHeight() > 0) {
                // On OutOfMemoryError it requests a garbage collection and retries once with the
                // same size. A second failure is logged and returns null.
                try {
                    bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    try {
                        bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e2) {
                        Log.e("LogError", "ImageUtils.viewShot error", e2);
                        return null;
                    }
                }
                // 利用Bitmap生成画布
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
                // 把view中的内容绘制在画布上
                v.draw(canvas);
            } else {
                Log.e("LogError", "ImageUtils.viewShot size error");
                return null;
            }
            return bitmap;
        }
        return null;
    }

    // 网页截图
    private Bitmap captureWebPage(Context ctx, X5WebView target) {
        // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888, which
        // matters for tall pages. The bitmap is sized from the X5WebView content width and height.
        Bitmap bitmap = Bitmap.createBitmap(
                target.getContentWidth(), target.getContentHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        // Draws the whole page into the canvas, not just the visible viewport, so the result
        // covers content that is scrolled off screen.
        target.getX5WebViewExtension().snapshotWholePage(c, false, false);
        return bitmap;
    }

    /**
     * Draws the web view into a bitmap sized to the page's scaled content height.
     */
    private static Bitmap captureWebViewBitmap(X5WebView webView) {
        float scale = webView.getScale(); //屏幕的缩放系数
        int width = webView.getWidth(); //控件宽
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: content height 2000
        // at scale 1.5 gives 3000.5, truncated to 3000.
        int height = (int) (webView.getContentHeight() * scale + 0.5); // webview的高乘缩放系数等于网页的真实高度
        //创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes a JPEG at quality 100 into a folder under the external storage root, creating only
     * that one folder level if it is absent. Returns null when the write fails; otherwise it
     * returns a file Uri built from appDir.
     */
    public static Uri saveImage(Context ctx, Bitmap bmp) {
        Uri uriFile = null;
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names are millisecond timestamps, so two saves within the same millisecond get the same
        // name and the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            uriFile = Uri.fromFile(appDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Copies the file into the system image store. A FileNotFoundException is only
            // printed, so the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(ctx.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        String path = file.getAbsolutePath();
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + path)));
        return uriFile;
    }

    /**
     * Receives calls from page JavaScript. The stored context is never read; every action goes
     * through the enclosing activity.
     */
    private class ShareJsBridge {

        private Context context;

        public ShareJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(final String name) {
            // Bridge methods are not called on the main thread, so the work is posted with
            // runOnUiThread before it touches views or starts activities.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dispatches on exact strings: "goScoreDetails" opens the details activity
                    // with type 1, and "goActivityRules" opens the same activity with type 2.
                    // "success" shows the top share box, "fail" toasts and hides it, and
                    // "refurbish" reloads the page. Any other string is ignored, and a null name
                    // throws inside this runnable.
                    if (name.equals("goScoreDetails")) {
                        Intent intent = new Intent(GoodPlayerWebShare.this, GoodPlayerWebShareScoreDetails.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if (name.equals("goActivityRules")) {
                        Intent intent = new Intent(GoodPlayerWebShare.this, GoodPlayerWebShareScoreDetails.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else if (name.equals("success")) {
                        LogUtils.logError(name, "页面获取数据成功");
                        final RelativeLayout topSharebox = (RelativeLayout) findViewById(R.id.topsharebox);
                        topSharebox.setVisibility(View.VISIBLE);
                    } else if (name.equals("fail")) {
                        LogUtils.logError(name, "页面获取数据失败");
                        final RelativeLayout topSharebox = (RelativeLayout) findViewById(R.id.topsharebox);
                        Toast.makeText(GoodPlayerWebShare.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        topSharebox.setVisibility(View.GONE);
                    } else if (name.equals("refurbish")) {
                        webView.reload();
                    }
                }
            });
        }
    }

    /**
     * Releases resources once the activity has finished: the web view first, then the Umeng share
     * API instance for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
        UMShareAPI.get(this).release();
    }

    private void releaseWebView() {
        // The null check covers an onCreate that failed before initWebView assigned the field.
        if (webView != null) {
            webView.destroy();
        }
    }
}
