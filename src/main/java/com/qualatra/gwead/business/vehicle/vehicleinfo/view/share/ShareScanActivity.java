/*
 * Reads a QR code either live from the camera through ZXingView or from a gallery image. If the
 * text contains "account:", the code is returned to the caller as the "scanresult" extra with
 * RESULT_OK. Camera permission is requested in onCreate under code 16, and the scan delegate is
 * attached once the permission is held. A denial leads to the app's system settings page and
 * closes the screen. The camera follows the activity lifecycle, and any result that cannot be
 * recognised opens a failure dialog whose confirm button restarts spotting.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.view.user.QRCodeUtils;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 功能描述 : 分享通过二维码请求分享车辆
 *
 */

public class ShareScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 234;

    private CustomTitleView titleView;
    private QRCodeView scanView;
    private CommonCustomDialog dialog;

    /**
     * Kept in a field because the background decode task reads it after the cursor is closed.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.id.share_scan_custom_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_share_scan_alayout);

        titleView = (CustomTitleView) findViewById(R.id.share_scan_custom_title);
        scanView = (ZXingView) findViewById(R.id.share_scan_viewfinder_view);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareScanActivity.this.finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button opens an image chooser to decode a QR code from a
                // picture.
                getVersionCode();
            }
        });

        // When the helper reports the permission as held, the delegate is attached now; otherwise
        // the answer comes to onRequestPermissionsResult under the same code 16.
        if (PermissionUtils.checkAndRequestPermission(this, new String[]{Manifest.permission.CAMERA}, 16)) {
            scanView.setDelegate(this);
        }
    }

    private void getVersionCode() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(innerIntent, "选择二维码图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 16:
                // On denial, a dialog that cannot be cancelled appears, and its only button opens
                // settings and closes this screen.
                if (!PermissionUtils.verifyPermissions(grantResults)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请开启摄像头权限");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleForceQuit();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    scanView.setDelegate(this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds an intent for this app's system details page: GINGERBREAD and later use the
     * details-settings action with a package URI, and FROYO and earlier name the older settings
     * class. NEW_TASK makes settings start in its own task.
     */
    private void handleForceQuit() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts in onStart and is paired with stopCamera in onStop.
        scanView.startCamera();
        scanView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Spotting runs only between onResume and onPause.
        scanView.startSpot();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        scanView.stopSpot();
    }

    /**
     * 弹出提示框
     */
    private void showRecognizeFailedDialog() {
        // The dialog is created lazily and reused. Only the right button shows, and confirming
        // starts spotting again so camera scanning goes on after a failed result.
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // 确定
                scanView.startSpot();
            }
        });

        dialog.setLeftBtnVisible(false);
        dialog.setContentTv("照片中未识别到\nWEY智享互联用户二维码");

        dialog.setRightBtnTv("确定");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan frame is shown again after any result, including a cancelled pick.
        scanView.showScanRect();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:

                    // The picked URI is turned into a file path through the DATA column. When that
                    // gives null, QRCodeUtils.getRealPath resolves the path instead.
                    String[] projection = {
                            MediaStore.Images.ImageColumns.DATA
                    };
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(index);
                        if (imagePath == null) {
                            imagePath = QRCodeUtils.getRealPath(getApplicationContext(), data.getData());
                        }
                    }
                    cursor.close();

                    // Decoding runs on a background thread, and onPostExecute passes the text on
                    // the main thread to the same handler that camera results use.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            return decodeImage(params);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            handleDecodedResult(result);
                        }

                        protected String decodeImage(Void... params) {
                            return QRCodeDecoder.syncDecodeQRCode(imagePath);
                        }

                        protected void handleDecodedResult(String result) {
                            handleScanResult(result);
                        }
                    }.execute();
                    break;
            }
        }
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration confirms a camera decode before the result is checked.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate2();
        handleScanResult(result);
    }

    /**
     * An empty result, or one without "account:", opens the failure dialog. A result such as
     * "account:abc" ends the screen with RESULT_OK.
     */
    private void handleScanResult(String result) {
        if (StringUtils.isEmpty(result)) {
            showRecognizeFailedDialog();
        } else if (result.contains("account:")) {
            Intent returnIntent = new Intent();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("scanresult", result);
            returnIntent.putExtras(resultBundle);
            setResult(RESULT_OK, returnIntent);

            finish();
        } else {
            showRecognizeFailedDialog();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Called when the scanner cannot open the camera, and tells the user to grant camera
        // permission.
        ToastUtil.show(this, "请开启摄像头权限");
    }

}
