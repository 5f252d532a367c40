/*
 * Collects photos of vehicle documents for binding a car and, on submit, asks
 * VehicleMaterialPresenter to upload them. Tapping one of three image slots records which slot is
 * pending and offers camera or album. The camera path first goes through a permission check.
 * Either source is then cropped into a generated path, and the crop result is decoded, shown in
 * the pending slot and stored as that slot's path. The screen has two modes, ID verification (ID
 * and driving-licence photos) and invoice verification, and switching between them clears every
 * photo. Submit stays disabled until the current photos are enough, and getImgBase64 turns the
 * stored paths into JPEG data URI strings.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.VehicleMaterialPresenter;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.tools.ImageUtils;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.PhotoUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UploadMaterialActivity
 * @Fuction: 绑车上传材料
 */
public class UploadMaterialActivity extends BaseActivity {

    /** 标题栏 */
    private CustomTitleView titleView;
    /** 下一步 */
    private TextView nextTextView;
    private ImageView drivingLicenceImage;
    private ImageView idImage;
    private ImageView invoiceImage;
    /** 行驶证布局 */
    private LinearLayout drivingLicenceLayout;
    private LinearLayout invoiceLayout;
    private LinearLayout userIdLayout;
    private LinearLayout idLayout;
    /**
     * Target path of the crop in progress. It is set when a crop starts and read when the crop
     * result (request code 3) arrives, which links the two callbacks.
     */
    private String cropPhotoPath;
    /**
     * For each of these three paths, an empty string means no photo is chosen for that slot. A
     * path is filled only by a crop result.
     */
    private String idPhotoPath="";
    private String drivingLicencePhotoPath="";
    private String invoicePhotoPath="";

    /** 核实模式：0:证件验证,1:发票验证 */
    private int verifyMode=0;
    /** 选取的照片类型：1：行驶证；2：身份证；3：发票 */
    private int pendingImageType;
    /**
     * Passed in by the launching screen as the "vin" extra.
     */
    private String vin;
    private VehicleMaterialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.car_add_upload_material_alayout);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    /**
     *  初始化控件
     */
    private void initViews() {

        titleView = (CustomTitleView) findViewById(R.id.custom_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only once the photo rule in handleActivityResult has enabled the
                // button.
                presenter.uploadMaterial();
            }
        });

        nextTextView = (TextView)findViewById(R.id.tv_next);

        drivingLicenceLayout = (LinearLayout) findViewById(R.id.layout_driving_licence);
        invoiceLayout = (LinearLayout) findViewById(R.id.layout_invoice);
        userIdLayout=(LinearLayout) findViewById(R.id.layout_user_id);
        idLayout=(LinearLayout) findViewById(R.id.layout_id);
        drivingLicenceImage = (ImageView) findViewById(R.id.img_driving_licence);
        idImage = (ImageView) findViewById(R.id.img_id);
        invoiceImage = (ImageView) findViewById(R.id.img_invoice);


        // These clicks go to this activity's onClick override, which first passes them to
        // BaseActivity.
        drivingLicenceImage.setOnClickListener(this);
        idImage.setOnClickListener(this);
        invoiceImage.setOnClickListener(this);
        nextTextView.setOnClickListener(this);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();


        invoicePhotoPath = "";
        idPhotoPath="";
        drivingLicencePhotoPath="";


        // Submit starts disabled because no photo has been chosen yet.
        titleView.setRightViewClickable(false);

        // 各布局共用同一组布局参数，高度按宽高比 341:217 计算
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) drivingLicenceLayout.getLayoutParams();
        lp.height = (screenWidth - ImageUtils.dip2px(36)) * 217 / 341;
        invoiceLayout.setLayoutParams(lp);
        drivingLicenceLayout.setLayoutParams(lp);
        userIdLayout.setLayoutParams(lp);

        // verifyMode starts at 0, so at creation only the second block runs. The ID layout is
        // shown, the invoice layout is hidden, and the label offers a switch to invoice
        // verification.
        if(verifyMode==1){
            invoiceLayout.setVisibility(View.VISIBLE);
            idLayout.setVisibility(View.GONE);
            nextTextView.setText("证件验证");
        }

        if(verifyMode==0){
            invoiceLayout.setVisibility(View.GONE);
            idLayout.setVisibility(View.VISIBLE);
            nextTextView.setText("购车发票验证");
        }

        vin=getIntent().getStringExtra("vin");

        // The activity is passed twice, matching the presenter's two-argument constructor.
        presenter=new VehicleMaterialPresenter(this,this);
    }

    /**
     * 显示选择图片的弹窗
     */
    private void showPhotoSheet() {
        CustomActionSheetDialog sheetDialog = new CustomActionSheetDialog(this).build();
        sheetDialog.addSheetItem("拍照",
                CustomActionSheetDialog.SheetItemColor.Blue,
                new CustomActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // 权限检测（相机权限）
                        boolean permissionResult = PermissionUtils.checkPermissions(
                                UploadMaterialActivity.this,
                                new String[] { Manifest.permission.CAMERA },
                                16);
                        if (permissionResult) {
                            takePhoto();
                        }
                    }
                });
        sheetDialog.addSheetItem("从手机相册选择", CustomActionSheetDialog.SheetItemColor.Blue,
                new CustomActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        trackEvent("useAlbum4Avatar");
                        // The album result comes back as request code 2, which
                        // handleActivityResult crops like a camera shot.
                        PhotoUtil.openAlbum(UploadMaterialActivity.this);
                    }
                });
        sheetDialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Records the event, then opens the camera. The shot is picked up in handleActivityResult
        // as request code 1.
        trackEvent("useCamera4Avatar");
        PhotoUtil.openCamera(this);
    }

    /**
     * 请求权限的回调
     *
     * @param requestCode 请求码
     * @param permissions 许可
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16: {
                // On denial, a non-cancelable dialog appears whose only button leads to the app's
                // settings page. On a grant, the camera opens as if it had been allowed from the
                // start.
                if (!PermissionUtils.verifyPermissions(grantResults)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadMaterialActivity.this);
                    builder.setMessage("拍照功能需要开启相机权限，是否去设置");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    takePhoto();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 跳转到应用设置页
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 on, the standard application-details settings action is used with a package
        // URI. Up to API 8, the settings app's InstalledAppDetails screen is opened directly by
        // class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
        // This screen closes once the settings page has been launched.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is routed through handleActivityResult, and super is not called.
        handleActivityResult(requestCode, resultCode, data);
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED, so a cancelled camera, album or crop step is ignored.
        if (resultCode != 0) {
            // 拍照后截图裁剪
            if (requestCode == 1) {

                // The camera result carries no image data to read. The shot is taken from the
                // PhotoUtil.PHOTO_PATH file, on external storage when it is mounted and in the
                // app's files directory otherwise.
                File picture = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    picture = new File(Environment.getExternalStorageDirectory()
                            + PhotoUtil.PHOTO_PATH);
                    if (!picture.exists()) {
                        picture = new File(Environment.getExternalStorageDirectory()
                                + PhotoUtil.PHOTO_PATH);
                    }
                } else {
                    picture = new File(getFilesDir() + PhotoUtil.PHOTO_PATH);
                    if (!picture.exists()) {
                        picture = new File(getFilesDir() + PhotoUtil.PHOTO_PATH);
                    }
                }
                // If no crop path can be generated, a toast is shown and the flow stops before
                // cropping.
                cropPhotoPath = PhotoUtil.createCropPhotoPath(this);
                if (TextUtils.isEmpty(cropPhotoPath)) {
                    ToastUtil.showToast(this, "随机生成的用于存放剪辑后的图片的地址失败");
                    return;
                }
                Uri newUri = PhotoUtil.getPhotoUri(this,
                        cropPhotoPath);
                // The crop output goes to newUri at 100×100, and its result returns later as
                // request code 3.
                PhotoUtil.cropPhoto(this, Uri.fromFile(picture),
                        100, 100, newUri);
            }
            // 从相册中获取照片并裁剪
            if (data != null) {
                // 裁剪路径和文件名
                if (requestCode == 2) {
                    cropPhotoPath = PhotoUtil.createCropPhotoPath(this);
                    if (TextUtils.isEmpty(cropPhotoPath)) {
                        ToastUtil.showToast(this, "随机生成的用于存放剪辑后的图片的地址失败");
                        return;
                    }
                    // The album's content URI from data is cropped the same way as a camera shot.
                    Uri newUri = PhotoUtil.getPhotoUri(this, cropPhotoPath);
                    // 裁剪大小
                    PhotoUtil.cropPhoto(this, data.getData(),
                            100, 100, newUri);
                }
                // 取得裁剪后的图片
                if (requestCode == 3) {
                    // 本地压缩图片
                    Bitmap bitmap = PhotoUtil.decodeBitmap(cropPhotoPath, 100,
                            100);
                    ImageUtils.bitmapToBase64(bitmap);

                    // pendingImageType was set in onClick before the photo sheet opened, so it
                    // decides which slot this crop fills. Any other value stores nothing.
                    if(pendingImageType==1){
                        drivingLicencePhotoPath=cropPhotoPath;
                        drivingLicenceImage.setImageBitmap(bitmap);
                    }

                    if(pendingImageType==2){
                        idPhotoPath=cropPhotoPath;
                        idImage.setImageBitmap(bitmap);
                    }

                    if(pendingImageType==3){
                        invoicePhotoPath=cropPhotoPath;
                        invoiceImage.setImageBitmap(bitmap);
                    }

                    // 已选发票，或身份证和行驶证都已选取时才可提交
                    if(!StringUtils.isEmpty(invoicePhotoPath)){
                        titleView.setRightViewClickable(true);

                    }else if((!StringUtils.isEmpty(idPhotoPath)) && (!StringUtils.isEmpty(drivingLicencePhotoPath))) {
                        titleView.setRightViewClickable(true);

                    } else{
                        titleView.setRightViewClickable(false);
                    }

                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each image tap stores its slot number (1, 2 or 3) before opening the sheet. The crop
        // result relies on that value being set.
        switch (v.getId()) {
            case R.id.tv_next:
                toggleVerifyMode();
                break;
            case R.id.img_driving_licence:
                pendingImageType=1;
                showPhotoSheet();
                break;
            case R.id.img_id:
                pendingImageType=2;
                showPhotoSheet();
                break;
            case R.id.img_invoice:
                pendingImageType=3;
                showPhotoSheet();
                break;
            default:
                break;
        }
    }

    /**
     * 提交完成
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        // Sets RESULT_OK with an empty intent and closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 两种上传切换模式
     */
    private void toggleVerifyMode(){

        // All three paths and images are reset, so a mode never keeps photos picked in the other
        // mode.
        invoicePhotoPath = "";
        idPhotoPath="";
        drivingLicencePhotoPath="";

        invoiceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_invoice));
        idImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_id));
        drivingLicenceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_driving_licence));
        // 展示布局
        if(verifyMode==0){
            invoiceLayout.setVisibility(View.VISIBLE);
            idLayout.setVisibility(View.GONE);
            nextTextView.setText("证件验证");
        }else if(verifyMode==1){
            invoiceLayout.setVisibility(View.GONE);
            idLayout.setVisibility(View.VISIBLE);
            nextTextView.setText("购车发票验证");
        }

        // Submit is disabled because every photo has just been cleared.
        titleView.setRightViewClickable(false);

        verifyMode=verifyMode==1?0:1;


    }


    /**
     * 返回bas64-img数组
     */
    public List<String> getImgBase64() throws UnsupportedEncodingException {

        // The list has one entry per non-empty path, in the order ID, driving licence, invoice.
        // Each entry is "data:image/jpeg;base64," followed by the encoded bitmap. With no photos,
        // the list is empty. For example, ID mode with both photos gives two entries, with the ID
        // photo first.
        List<String> mList = new ArrayList<>();
        String cropPhotoBase64=null;
        if (!StringUtils.isEmpty(idPhotoPath)) {
            // Each file is decoded again at 100×100 before encoding, the same size used when it
            // was shown.
            Bitmap bitmap=PhotoUtil.decodeBitmap(idPhotoPath,100,100);
            cropPhotoBase64=ImageUtils.bitmapToBase64(bitmap);

            mList.add("data:image/jpeg;base64," + cropPhotoBase64);
        }
        if (!StringUtils.isEmpty(drivingLicencePhotoPath)) {
            Bitmap bitmap=PhotoUtil.decodeBitmap(drivingLicencePhotoPath,100,100);
            cropPhotoBase64=ImageUtils.bitmapToBase64(bitmap);

            mList.add("data:image/jpeg;base64," + cropPhotoBase64);
        }

        if (!StringUtils.isEmpty(invoicePhotoPath)) {
            Bitmap bitmap=PhotoUtil.decodeBitmap(invoicePhotoPath,100,100);
            cropPhotoBase64=ImageUtils.bitmapToBase64(bitmap);

            mList.add("data:image/jpeg;base64," + cropPhotoBase64);
        }

        return mList;
    }
}
