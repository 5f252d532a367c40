/*
 * Manages the fingerprint switch for the vehicle's security password and links to the password
 * setup screen and the fingerprint agreement. initViews shows the switch area only on API 23 or
 * later, and only when a FingerprintManager exists and reports hardware. initState then sets the
 * switch image and fpEnabled from the current vehicle's fpControl. Turning the switch off saves
 * fpControl 0 locally at once. Turning it on needs network, the fingerprint permission and an
 * enrolled fingerprint, and then opens FingerPrintDialog, whose password option submits the
 * encrypted password through VehicleAutScyPwdPresenter. onResult flips the switch and saves the
 * new fpControl when the presenter reports flag 0; dataMgr, set in initState, is shared by the
 * click handler and onResult.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.settings.view.FAQActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.VehicleAutScyPwdPresenter;
import com.qualatra.gwead.common.dialog.FingerPrintDialog;
import com.qualatra.gwead.common.widget.PasswordViewPupupWindow;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehicleAutScyPwdRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * The annotation covers the compile-time API level only; initViews still checks SDK_INT at runtime
 * before touching FingerprintManager.
 */
@TargetApi(Build.VERSION_CODES.M)
public class SafetyPasswordManageActivity extends BaseActivity implements VehicleAutScyPwdPresenter.VehicleAutScyPwdResponseListener {
    private TextView protocolText;
    private RelativeLayout switchLayout;
    private RelativeLayout setPwdLayout;
    private LinearLayout contentLayout;
    private TextView hintText;
    private PasswordViewPupupWindow passwordPopup;
    private String ownership;
    /**
     * Mirrors the switch image. onResult flips the switch from this flag rather than rereading
     * fpControl, so the flag must change together with every image change.
     */
    private boolean fpEnabled;
    private ImageView switchImage;
    //指纹
    private FingerprintManager fingerprintManager;
    //锁屏管理器
    private KeyguardManager keyguardManager;
    private FingerPrintDialog fingerPrintDialog;
    //指纹回调
    private FingerPrintDialog.FingerPrintInputCallback fingerPrintCallback = new FingerPrintDialog.FingerPrintInputCallback(){

        @Override
        public void onFingerPrintResult(boolean showDialog) {
            // A fingerprint result only closes the dialog; it neither submits to the presenter nor
            // changes the switch.
            fingerPrintDialog.dismiss();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onUsePassword() {
            passwordPopup = new PasswordViewPupupWindow(SafetyPasswordManageActivity.this);
            passwordPopup.setOnPasswordIsTrueListener(new PasswordViewPupupWindow.OnPasswordTrueListener() {
                @Override
                public void onPasswordTrue(String passwordString) {
                    // The entered password is encrypted with SecurityUtils and sent with the
                    // current vehicle's VIN; the presenter reports back through onResult.
                    String scyPwd = SecurityUtils.encrypt(passwordString);
                    VehicleAutScyPwdPresenter presenter = new VehicleAutScyPwdPresenter(SafetyPasswordManageActivity.this);
                    presenter.setListener(SafetyPasswordManageActivity.this);
                    VehicleAutScyPwdRequest request = new VehicleAutScyPwdRequest();
                    request.setVin(new KernelDataMgr(SafetyPasswordManageActivity.this).getCurrentVehicle().getVin());
                    request.setScyPwd(scyPwd);
                    presenter.submit(request);
                }
            });
            // The popup anchors to the switch image's window at the bottom center, and the
            // fingerprint dialog closes after the popup opens.
            passwordPopup.showAtLocation((View) findViewById(R.id.safety_password_manage_img),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            fingerPrintDialog.dismiss();
        }
    };
    private KernelDataMgr dataMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.safety_password_manage_alayout);
        initViews();
        initState();
    }

    private void initState() {
        dataMgr = new KernelDataMgr(this);
        // Without a current vehicle the switch keeps its layout image and fpEnabled stays false.
        VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
        if (currentVehicle != null) {
            int fp_control = currentVehicle.getFpControl();
            ownership = currentVehicle.getOwnership();
            // fpControl values 0 and 2 both mean off, and 1 means on. Any other value leaves the
            // image unchanged and fpEnabled false.
            if (fp_control == 0 || fp_control == 2) {
                switchImage.setImageResource(R.drawable.charge_btn_off);
                fpEnabled = false;
            } else if (fp_control == 1) {
                switchImage.setImageResource(R.drawable.charge_btn_on);
                fpEnabled = true;
            }
        }
    }

    private void initViews() {
        protocolText = (TextView) findViewById(R.id.safety_password_manage_protocol);
        switchLayout = (RelativeLayout) findViewById(R.id.safety_password_manage_on);
        setPwdLayout = (RelativeLayout) findViewById(R.id.safety_password_manage_set_pwd);
        switchImage = (ImageView) findViewById(R.id.safety_password_manage_img);
        contentLayout = (LinearLayout) findViewById(R.id.spma_lnl);
        hintText = (TextView) findViewById(R.id.safety_password_manage_text_one);
        protocolText.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        // The switch area, hint and content become INVISIBLE, keeping their space, in three cases:
        // API below 23, no FingerprintManager, or no fingerprint hardware.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            fingerprintManager=getSystemService(FingerprintManager.class);
            if (fingerprintManager!=null) {
                if (fingerprintManager.isHardwareDetected()) {
                    switchLayout.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                }else {
                    switchLayout.setVisibility(View.INVISIBLE);
                    hintText.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                // keyguardManager is assigned only when a FingerprintManager exists.
                keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            }else {
                switchLayout.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
            }
        }else {
            switchLayout.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {


        super.onClick(v);
        switch (v.getId()) {
            case R.id.safety_password_manage_protocol:
                Intent intent = new Intent(this, FAQActivity.class);
                intent.putExtra("finger", "指纹协议");
                startActivity(intent);

                break;
            case R.id.safety_password_manage_set_pwd:
                // 跳入设置安防密码
                Intent intent1 = new Intent(this, InputSmsActivity.class);
                // InputSmsActivity receives type "4", a security-password-setup title and the
                // ownership read in initState.
                intent1.putExtra("type", "4");
                intent1.putExtra("title", "安防密码设置");
                intent1.putExtra("ownership", ownership);
                startActivity(intent1);
                break;
            case R.id.safety_password_manage_img:
                // Reads fpControl from the stored vehicle, not from fpEnabled. Turning off needs
                // no server call: it saves fpControl 0 and flips fpEnabled.
                if (dataMgr.getCurrentVehicle().getFpControl() == 1) {
                    switchImage.setImageResource(R.drawable.charge_btn_off);
                    VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
                    currentVehicle.setFpControl(0);
                    dataMgr.saveVehicle(currentVehicle);
                    fpEnabled = !fpEnabled;
                    ToastUtil.show(this, "指纹密码关闭成功");
                } else {
                    // Turning on checks network first. If the fingerprint permission is missing
                    // the tap does nothing, and with no enrolled fingerprint it shows the settings
                    // prompt.
                    if (AppConfigParam.getInstance().isHasNetwork()){
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)== PackageManager.PERMISSION_GRANTED){
                            if (fingerprintManager.hasEnrolledFingerprints()) {//判断手机系统是否录入指纹
                                fingerPrintDialog = new FingerPrintDialog(this, R.style.ActionSheetDialogStyle);
                                fingerPrintDialog.setFingerPrintInputCallback( fingerPrintCallback);
                                fingerPrintDialog.show();
                                // Outside touches do not cancel the dialog, so the user leaves it
                                // through one of the callback paths.
                                fingerPrintDialog.setCanceledOnTouchOutside(false);
                            }else {
                                showLoadingDialog();
                            }
                        }
                    }else {
                        showNetStopDialog();
                    }


                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void showLoadingDialog() {
        // Overrides the base method, so any showLoadingDialog call in this activity shows this
        // prompt to add a fingerprint in system settings instead. 去设置 opens the settings screen
        // and 取消 only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请先到手机系统中添加指纹，再开启指纹密码");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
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
    protected int getLayoutId() {
        return R.id.safety_password_manage_activity_title;
    }

    @Override
    public void onResult(int flag, int error_code) {
        // Flag 0 is success: the switch flips from fpEnabled, so a success while the switch is off
        // turns it on and saves fpControl 1. Flag -53 shows a command-in-progress toast, and other
        // flags change nothing.
        switch (flag) {
            case 0:
                // 根据当前开关的状态改变状态
                VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
                if (fpEnabled) {// 关闭
                    switchImage.setImageResource(R.drawable.charge_btn_off);
                    currentVehicle.setFpControl(0);
                } else {
                    // 打开
                    switchImage.setImageResource(R.drawable.charge_btn_on);
                    currentVehicle.setFpControl(1);
                }

                dataMgr.saveVehicle(currentVehicle);

                fpEnabled = !fpEnabled;

                break;
            case -53:
                Toast.makeText(this, "有指令正在执行!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
