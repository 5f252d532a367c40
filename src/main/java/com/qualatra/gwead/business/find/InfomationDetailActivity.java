/*
 * Shows a news item's web page and lets file inputs on that page receive a photo, either taken
 * with the camera or picked from the album, then cropped to 100 by 100. onCreate wires the title
 * bar and WebView, loads the url extra, sets the title, and asks FindPresenter for the read count.
 * When the page opens a file chooser, FileChooserChromeClient stores the callback and shows an
 * action sheet. The camera result (request 1) or album result (request 2) is sent on to cropping,
 * and the crop result (request 3) goes to whichever callback is pending. Every cancel path passes
 * null to the pending callback and clears it, so the page's chooser is always answered.
 */
package com.qualatra.gwead.business.find;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.find.presenter.FindInfoListener;
import com.qualatra.gwead.business.find.presenter.FindPresenter;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.common.widget.ProgressWebView;
import com.qualatra.gwead.net.beans.find.InformationData;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.PhotoUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 资讯详情显示的页面
 */
public class InfomationDetailActivity extends BaseActivity implements
        FindInfoListener {
    private ProgressWebView webView;
    private CustomTitleView titleView;
    private FindPresenter presenter;
    /**
     * Set when a crop is started and read again at request 3 to rebuild the result Uri, so it must
     * survive between the two activity results.
     */
    private String photoPath;
    /**
     * Single-Uri callback stored by the openFileChooser overloads.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array callback stored by onShowFileChooser. A result or a cancel answers at most one of the
     * two callbacks and then nulls it.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.id.active_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        // Both setup calls use findViewById, so they must follow setContentView. getVersionCode
        // assigns webView, so it must run before loadUrl.
        checkAppVersion();
        getVersionCode();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        webView.loadUrl(url);
        String title = intent.getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            titleView.setTitleText(title);
        }
        presenter = new FindPresenter(this, this);

        // The request body is JSON text carrying the newsId and accountID intent extras under the
        // keys newsID and accountID.
        InformationRequest request = new InformationRequest();
        JSONObject json = new JSONObject();
        json.put("newsID", intent.getStringExtra("newsId"));
        json.put("accountID", intent.getStringExtra("accountID"));
        request.setRequest(json.toString());
        presenter.requestReadCount(request);
    }


    /**
     * Left empty, so any list data passed here is dropped.
     */
    @Override
    public void setData(List<InformationData> informationDatas) {
    }

    /**
     * Left empty, so the read count passed here is not shown.
     */
    @Override
    public void setReadCount(String readCount) {
    }


    //设置标题栏
    private void checkAppVersion() {

        titleView = (CustomTitleView) findViewById(R.id.active_title);
        // The right title button always closes the page. The left one first steps back through web
        // history.
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        titleView.setRightViewClickable(true);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                else
                    closePage();
            }
        });
    }

    private void getVersionCode() {
        webView = (ProgressWebView) findViewById(R.id.tencent_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, and wide viewport plus zoom controls let pages lay out at their
        // own width and be zoomed.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads clicked links in this same WebView, so navigation stays inside the page
                // and builds the back history used by the title bar and the back key.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        webView.setWebChromeClient(new FileChooserChromeClient());
    }

    // 弹出选择拍照或相册的对话框
    private void handleForceQuit() {

        // The sheet cannot be dismissed (setCancelable(false)), so the user must pick camera,
        // album or cancel. Each choice leads to the pending callback being answered.
        CustomActionSheetDialog builder = new CustomActionSheetDialog(
                InfomationDetailActivity.this).build();
        builder.addSheetItem("拍照", CustomActionSheetDialog.SheetItemColor.Blue,
                new CustomActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        trackEvent("useCamera4Avatar");
                        // Takes the photo only when the permission check returns true. 16 is the
                        // same request code that onRequestPermissionsResult handles.
                        if (Boolean.valueOf(PermissionUtils.checkPermissions(context,
                                new String[]{Manifest.permission.CAMERA},
                                16))) {
                            PhotoUtil.takePhoto(InfomationDetailActivity.this);
                        }
                    }
                });

        builder.addSheetItem("从手机相册选择", CustomActionSheetDialog.SheetItemColor.Blue,
                new CustomActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        trackEvent("useAlbum4Avatar");
                        PhotoUtil.openAlbum(InfomationDetailActivity.this);
                    }
                });
        // The built-in cancel is hidden and replaced by an item that calls cancelFileChooser, so
        // cancelling also releases the web page's callback.
        builder.hideCancel();
        builder.addSheetItem("取消", CustomActionSheetDialog.SheetItemColor.Blue,
                new CustomActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        cancelFileChooser();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16:
                // Grant leads to the camera. Denial shows a hint and answers the chooser with
                // null, so the page is not left waiting.
                if (PermissionUtils.isAllGranted(grantResults)) {
                    PhotoUtil.takePhoto(InfomationDetailActivity.this);
                    break;
                }
                ToastUtil
                        .showToast(InfomationDetailActivity.this,
                                "请手动到设置界面去设置照相机权限，否则照相功能不能使用");
                cancelFileChooser();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel the callback gets null here. handleActivityResult then does nothing, because
        // it checks resultCode again.
        if (resultCode == Activity.RESULT_CANCELED) {
            cancelFileChooser();
        }
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照和相册获取回调
     */
    private void handleActivityResult(int requestCode, int resultCode,
                                      Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            // Request 1 is the camera. The photo is read from the temp path under external storage
            // when that is mounted, otherwise under the app's files directory.
            if (requestCode == 1) {

                File file;
                // 照相
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {

                    file = new File(Environment.getExternalStorageDirectory()
                            + PhotoUtil.TEMP_PHOTO_PATH);
                    if (!file.exists()) {
                        file = new File(Environment
                                .getExternalStorageDirectory()
                                + PhotoUtil.TEMP_PHOTO_PATH);
                    }

                } else {
                    file = new File(getFilesDir() + PhotoUtil.TEMP_PHOTO_PATH);
                    if (!file.exists()) {
                        file = new File(getFilesDir() + PhotoUtil.TEMP_PHOTO_PATH);
                    }
                }

                photoPath = PhotoUtil.createCropPath(InfomationDetailActivity.this);
                // When no crop path can be made, a toast is shown and the method returns; the
                // pending callback is left as it is.
                if (TextUtils.isEmpty(photoPath)) {
                    ToastUtil.showToast(InfomationDetailActivity.this,
                            "随机生成的用于存放剪辑后的图片的地址失败");
                    return;
                }
                Uri imageUri = PhotoUtil.getImageUri(InfomationDetailActivity.this,
                        photoPath);

                // Crops the photo to 100 by 100 and writes it to imageUri; the crop result comes
                // back under request 3.
                PhotoUtil.cropImage(InfomationDetailActivity.this,
                        Uri.fromFile(file), 100, 100, imageUri);

            }
            // Requests 2 and 3 need a non-null Intent. If either returns none, nothing is
            // delivered to the page.
            if (data != null) {
                if (requestCode == 2) {
                    photoPath = PhotoUtil.createCropPath(InfomationDetailActivity.this);
                    if (TextUtils.isEmpty(photoPath)) {
                        ToastUtil.showToast(InfomationDetailActivity.this,
                                "随机生成的用于存放剪辑后的图片的地址失败");
                        return;
                    }
                    Uri imageUri = PhotoUtil.getImageUri(InfomationDetailActivity.this,
                            photoPath);
                    PhotoUtil.cropImage(InfomationDetailActivity.this,
                            data.getData(), 100, 100, imageUri);
                }
                // The array callback is checked before the single-Uri one, which is the reverse of
                // cancelFileChooser's order; each answered callback is nulled.
                if (requestCode == 3) { // 从剪切图片返回的数据
                    Uri resultUri = PhotoUtil.getImageUri(
                            InfomationDetailActivity.this, photoPath);
                    if (filePathCallbacks != null) {
                        Uri[] uris = new Uri[]{resultUri};
                        filePathCallbacks.onReceiveValue(uris);
                        filePathCallbacks = null;

                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(resultUri);
                        filePathCallback = null;
                    }
                }
            }
        }
    }

    /**
     * Passing null tells the page that no file was chosen. The reference is then cleared so it is
     * never answered twice.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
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
        // The back key steps back in web history while possible. Otherwise it closes the page
        // before also passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Always finishes the activity without stepping back through web history; history is only
        // handled on the onKeyDown path.
        closePage();
    }

    private void closePage() {
        finish();
    }

    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * These overloads ignore acceptType and capture. openFileChooser is not part of the public
         * WebChromeClient API; older WebView versions look it up by name.
         */
        public void openChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            handleForceQuit();
        }

        public void openChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
            filePathCallback = uploadMsg;
            handleForceQuit();
        }

        public void openChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
            filePathCallback = uploadMsg;
            handleForceQuit();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            openChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this activity owns the callback and must later answer it
            // through a crop result or cancelFileChooser.
            filePathCallbacks = filePathCallback;
            handleForceQuit();
            return true;
        }
    }

    @Override
    public void onLikeResult(boolean request, String counts,
                             String reason) {
    }

}
