/*
 * Shows a web page and then shares a capture of it. The "webtype" extra picks one of two pages on
 * the host from the goodplayerh5 string resource, with the user's token, user id and app version
 * in the query; the "sharetype" extra picks WeChat or WeChat Moments as the share target. When
 * load progress first reaches 100, a runnable posted 1.5 s later draws the whole WebView into a
 * bitmap and passes it to the share SDK's ShareAction. The share callback finishes the activity on
 * success, error or cancel, and also reports success to the server. onActivityResult must forward
 * results to UMShareAPI, or share callbacks are not delivered.
 */
package com.qualatra.gwead.business.goodplayer.GoodPlayerWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayershare.GoodPlayerShareResponse;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class GoodPlayerWebShareShow extends Activity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Value of the "sharetype" extra: "1" shares to WEIXIN and "2" to WEIXIN_CIRCLE. With any
     * other value, showShareDialog shares nothing and the activity stays open.
     */
    private String shareType;
    /**
     * Value of the "webtype" extra: "1" loads share1.html and "2" loads share2.html. It is also
     * sent as the shareType field of the report in reportShare.
     */
    private String webType;
    /**
     * Set once the share is scheduled. Progress can reach 100 more than once (a reload or a new
     * page), and this flag stops a second share from being scheduled.
     */
    private boolean shareDialogPosted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 截取整个页面需要绘制整个文档
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Whole-document drawing has to be turned on before any WebView is created, so this
            // runs before setContentView inflates R.id.imgshareweb. Without it, captureView would
            // draw only part of the page.
            WebView.enableSlowWholeDocumentDraw();
        }
        // Window features must be requested before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_good_player_web_share_show);

        ImageButton back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoodPlayerWebShareShow.this.finish();
            }
        });

        //获取上个页面传过来的分享渠道，数据统计用
        Intent intent_receive = getIntent();
        shareType = intent_receive.getStringExtra("sharetype");
        webType = intent_receive.getStringExtra("webtype");


        // Stays empty when webType is neither "1" nor "2". Then nothing loads, progress never
        // reaches 100, and no share is scheduled.
        String originWeb = "";
        //初始化分享需要用到的参数
        KernelDataMgr mKernelDataMgr = new KernelDataMgr(this);
        // Token and user id come from the current user record and are joined into the query string
        // as they are.
        String usersign = mKernelDataMgr.getCurrentUser().getUserId();


        String token = mKernelDataMgr.getCurrentUser().getTokenId();
        String version = AppContext.getVersionName();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.imgshareweb);
        WebSettings webSettings = webView.getSettings();
        // 让webview支持JS脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false); // 设置是否支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        webSettings.setDefaultTextEncodingName("utf-8"); //设置网页编码


        // Both clients are set before loadUrl, so the first load already drives the progress bar
        // and the share trigger.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        if (webType.equals("1")) {
            originWeb = "http://" + getString(R.string.goodplayerh5) + "/WeyGoodCarOwner/share1.html" + "?token=" + token + "&userId=" + usersign + "&cVer=" + version + "&brandType=wey";
            webView.loadUrl(originWeb);
        } else if (webType.equals("2")) {
            originWeb = "http://" + getString(R.string.goodplayerh5) + "/WeyGoodCarOwner/share2.html" + "?token=" + token + "&userId=" + usersign + "&cVer=" + version + "&brandType=wey";
            webView.loadUrl(originWeb);
        }


    }


    /**
     * Field initializers run before onCreate, so this client and webChromeClient already exist
     * when onCreate assigns them.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 在webView中加载页面完毕后回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * 在webView中加载页面开始时回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        //--------拦截url-----------
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("shareweb", "拦截url:" + url);
            // Only this exact string, trailing slash included, is swallowed. Every other URL goes
            // to the default, which lets the WebView load it in place.
            if (url.equals("http://www.google.com/")) {
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 设置网页加载的进度条
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);


            // The 100 check combined with the flag limits this to one share per activity instance.
            if (newProgress == 100 && !shareDialogPosted) {
                shareDialogPosted = true;
                // The Handler is created on the main thread, where WebChromeClient callbacks run.
                // The runnable therefore also runs there, where drawing the WebView is allowed.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog();
                    }
                };
                handler.postDelayed(runnable, 1500);

            }

        }


        /**
         * 覆写默认的window.alert展示
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the page's alert as a native dialog. result.confirm() is called at once, so
            // the script continues without waiting for the user to tap. Returning true tells the
            // WebView the alert was handled.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }

        /**
         * 获取网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("shareweb", "网页标题:" + title);
        }
    };


    /**
     * 分享面板
     */
    private void showShareDialog() {
        // The delayed runnable can fire after the user pressed back; onDestroy sets webView to
        // null, and this check catches both cases.
        if (isFinishing() || webView == null) {
            return;
        }

        // onResult, onError and onCancel each finish the activity, so it closes after any share
        // outcome. onStart does nothing.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(GoodPlayerWebShareShow.this, "成功 了", Toast.LENGTH_LONG).show();
                // Maps the platform to a report code: WEIXIN → "1", WEIXIN_CIRCLE → "2", QQ → "3",
                // SINA → "4". Any other platform leaves null, which is still reported.
                String shareChannel = null;
                if (platform.toString().equals("WEIXIN")) {
                    shareChannel = "1";
                } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
                    shareChannel = "2";
                } else if (platform.toString().equals("QQ")) {
                    shareChannel = "3";
                } else if (platform.toString().equals("SINA")) {
                    shareChannel = "4";
                }

                // Passes webType, not this.shareType, so the report records which page was shared.
                // The channel code records where it went.
                reportShare(webType, shareChannel);
                GoodPlayerWebShareShow.this.finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(GoodPlayerWebShareShow.this, "失 败" + t.getMessage(), Toast.LENGTH_LONG).show();
                GoodPlayerWebShareShow.this.finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(GoodPlayerWebShareShow.this, "取消 了", Toast.LENGTH_LONG).show();
                GoodPlayerWebShareShow.this.finish();
            }


            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };


        // captureView returns null when the measured size is zero or when bitmap allocation fails
        // twice.
        Bitmap shotBitmap = captureView(webView);
        UMImage image = new UMImage(this, shotBitmap);//分享截图本身
        // The capture serves as its own thumbnail.
        image.setThumb(image);
        image.setTitle("好车主");
        if (shareType.equals("1")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText("hello")
                    .withSubject("ABC")
                    .withFollow("RTY")
                    .withMedia(image)
                    .setCallback(umShareListener)
                    .share();
        } else if (shareType.equals("2")) {
            new ShareAction(GoodPlayerWebShareShow.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("hello")
                    .withMedia(image)
                    .setCallback(umShareListener)
                    .share();
        }
    }


    /**
     * 数据上报
     */
    private void reportShare(String shareType, String shareChannel) {
        //------------网络请求
        GoodPlayerShareModel model = new GoodPlayerShareModel(this);
        // The user id for the report comes from AppConfigParam, not from the KernelDataMgr user
        // used for the page URL. The response listener is empty, so the result is ignored.
        GoodPlayerShareRequest request = new GoodPlayerShareRequest();
        request.setUserId(AppConfigParam.getInstance().getUserId(GoodPlayerWebShareShow.this));
        request.setShareType(shareType);
        request.setShareChannel(shareChannel);

        model.shareActivity(request, new GoodPlayerShareListener() {
            @Override
            public void onResponse(GoodPlayerShareResponse response) {
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK delivers its onResult, onError and onCancel callbacks through this
        // forwarded result when the user returns from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode::::" + resultCode);
    }

    /**
     * 得到整个WebView的截图
     *
     * @param v
     * @return
     */
    public static Bitmap captureView(View v) {
        // Stays null, and is returned as null, if v is null, the measured size is zero, or
        // allocation fails twice.
        Bitmap screenshot = null;

        if (v != null) {
            /** 注意这里要设置为true */
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();

            // UNSPECIFIED specs let the view report its unconstrained size instead of its
            // on-screen size. This lets the bitmap cover the full document that
            // enableSlowWholeDocumentDraw made drawable.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = widthSpec;
            // 对WebView进行测量
            v.measure(widthSpec, heightSpec);

            // A zero width or height cannot make a bitmap, so this case only logs and returns
            // null.
            if ((v.getMeasuredWidth() > 0) && (v.getMeasuredHeight() > 0)) {
                try {
                    // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 6000 page needs about 26 MB.
                    // An OutOfMemoryError triggers one System.gc() and one retry; a second failure
                    // returns null.
                    screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
                            v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    try {
                        // 回收内存后再试一次
                        screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
                                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e1) {
                        Log.e("LogError",
                                "ImageUtils.viewShot error", e1);
                        return screenshot;
                    }
                }

                Canvas c = new Canvas(screenshot);
                Paint paint = new Paint();
                c.drawBitmap(screenshot, 0, screenshot.getHeight(), paint);


                // 绘制画布
                v.draw(c);

            } else {
                Log.e("LogError",
                        "ImageUtils.viewShot size error");
            }
        }
        return screenshot;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after destroy makes a still-pending share runnable stop at the
        // null check in showShareDialog.
        webView.destroy();
        webView = null;

        // Releases what UMShareAPI holds for this activity. It comes after the WebView teardown
        // and needs no further share callbacks.
        UMShareAPI.get(this).release();

    }
}
