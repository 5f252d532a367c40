/*
 * Handles phone binding for a third-party login on ThirdLoginActivity. requestLoginCode asks
 * ThirdLoginSmsModel for a "login" code, and loginByPhone sends the third-party token, app id,
 * phone, captcha and push registration to bindThirdAccount. Results come back through onCodeResult
 * and onLogin. A successful login caches token and user ids, uploads device info, opens
 * MainActivity or ResetPasswordActivity depending on whether a password exists, and finishes the
 * activity 1010 ms later. Error 40005 instead opens a dialog that names boundPhone.
 */
package com.qualatra.gwead.business.login.presenter;

import android.content.Intent;
import android.os.Handler;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.business.login.view.ResetPasswordActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.login.view.ThirdLoginActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.PasswordViewPupupWindow;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.net.listener.user.login.LoginLinstener;
import com.qualatra.gwead.net.model.message.MessageModel;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeListener;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.gwead.net.model.user.login.ThirdLoginSmsModel;
import com.qualatra.gwead.net.model.user.login.UpDeviceModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录操作
 */
public class ThirdLoginPresenter implements LoginLinstener, GetCodeListener {

    private ThirdLoginActivity activity;
    /**
     * The number shown in the already-bound dialog; it is set once, in the constructor.
     */
    private String boundPhone;
    private ThirdLoginSmsModel thirdLoginSmsModel;

    public ThirdLoginPresenter(ThirdLoginActivity mActivity, String boundPhoneNum) {
        this.activity = mActivity;
        this.thirdLoginSmsModel = new ThirdLoginSmsModel(mActivity);
        this.boundPhone = boundPhoneNum;
    }

    /**
     * 请求短信验证码
     */
    public void requestLoginCode(String phone) {
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.showToast(activity, "请输入11位有效手机号");
            return;
        }
        if (!AppConfigParam.getInstance().isHasNetwork()) {
            activity.showNetStopDialog();
            return;
        }
        thirdLoginSmsModel.requestSmsCode(phone, "login", this);
    }

    /**
     * 手机号登录
     */
    public void loginByPhone(String phoneNum, String captcha, String accessToken, String appId) {
        // Only the phone length is checked here, so the captcha is sent unvalidated and, unlike
        // requestLoginCode, the network state is not consulted.
        if (StringUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastUtil.showToast(activity, "请输入11位有效手机号");
            return;
        }
        Map<String, String> thirdLoginMap = new HashMap<String, String>();
        thirdLoginMap.put("cVer", AppContext.getVersionName());
        thirdLoginMap.put("appId", appId);
        thirdLoginMap.put("accessToken", accessToken);
        thirdLoginMap.put("phone", phoneNum);
        thirdLoginMap.put("captcha", captcha);
        thirdLoginMap.put("appType", "0");
        // The push registration id is read from JPushManager each time a login is sent.
        thirdLoginMap.put("pushId", JPushManager.getInstance(activity).getRegistrationID());
        thirdLoginMap.put("pushKey", "YOUR_JPUSH_APP_KEY");

        thirdLoginSmsModel.bindThirdAccount(thirdLoginMap, this);
    }

    /**
     * 接口回调，请求短信验证码
     */
    @Override
    public void onCodeResult(GetCodeResponse response, NetProgressDialog dialog) {
        // Errcode 0 asks the activity to check the app version and shows the sent message. -500
        // gets a fixed failure text, and other failures use the server errmsg, falling back to the
        // fixed text when it is empty.
        if (response != null && response.getErrcode() == 0) {
            activity.checkAppVersion();
            showDialogStatus(dialog, true, "验证码已发送");
        } else if (response != null && response.getErrcode() == -500) {
            showDialogStatus(dialog, false, "验证码发送失败");
        } else {
            String msg = (response == null || StringUtils.isEmpty(response.getErrmsg())) ? "验证码发送失败"
                    : response.getErrmsg();
            showDialogStatus(dialog, false, msg);
        }
    }


    private void showDialogStatus(NetProgressDialog dialog, boolean status, String message) {
        if (dialog != null && status) {
            dialog.setSuccessInfo(message);
        } else if (dialog != null && !status) {
            dialog.setErrorInfo(message);
        }
    }

    @Override
    public void onLogin(LoginSTRespose respose, NetProgressDialog dialog) {
        // A null response shows a generic login failure and stops there.
        if (respose == null) {
            showDialogStatus(dialog, false, "登录失败");
            return;
        }
        int errcode = respose.getErrcode();
        String errmsg = respose.getErrmsg();

        if (errcode == 0) {
            // Sets the static MessageModel.firstSync flag and clears the PasswordViewPupupWindow
            // instance before the activity is told about the login.
            MessageModel.firstSync = true;
            PasswordViewPupupWindow.getInstance(activity).clearInstance();
            showDialogStatus(dialog, true, "登录成功");
            activity.onLoginSuccess(respose);
            // Token and user ids come from the TSP part of the response, and the platform token
            // and suser id from its SSO part, each stored under its own cache key.
            AppContext.putCache("token_id", respose.getObject().getTSP().getTokenId());
            AppContext.putCache("ptToken_id", respose.getObject().getSSO().getPtToken());
            AppContext.putCache("user_id", respose.getObject().getTSP().getUserId());
            AppContext.putCache("suser_id", respose.getObject().getSSO().getSuserId());
            new UpDeviceModel(activity).uploadDeviceInfo();
            MainActivity.firstResumeDone = false;
            // isIsExists only changes the FLAG_IS_USER extra. In both branches, isIsHavPwd true
            // opens MainActivity and false opens ResetPasswordActivity.
            if (respose.getObject().getSSO().isIsExists()) {//旧用户
                if (respose.getObject().getSSO().isIsHavPwd()) {//已经设置密码
                    Intent siMain = new Intent(activity,
                            MainActivity.class);
                    activity.startActivity(siMain);
                } else {//没有设置密码
                    Intent siMain = new Intent(activity,
                            ResetPasswordActivity.class);
                    siMain.putExtra("FLAG_IS_USER", true);
                    activity.startActivity(siMain);
                }
            } else {//新用户
                if (respose.getObject().getSSO().isIsHavPwd()) {//已经设置密码
                    Intent siMain = new Intent(activity,
                            MainActivity.class);
                    activity.startActivity(siMain);
                } else {//没有设置密码
                    Intent siMain = new Intent(activity,
                            ResetPasswordActivity.class);
                    siMain.putExtra("FLAG_IS_USER", false);
                    activity.startActivity(siMain);
                }
            }
            // Whichever screen was opened, this activity finishes 1010 ms later, on the looper of
            // the callback thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 1010);
        } else if (errcode == 40005) {
            // Error 40005 leaves the progress dialog untouched and shows the bound-phone dialog
            // instead.
            showBoundPhoneDialog();
        } else {
            // Any other error code shows the server errmsg as it is.
            showDialogStatus(dialog, false, errmsg);
        }
    }

    /**
     * 显示dialog错误或正确信息
     */
    public void showDialogStatusBoxed(NetProgressDialog dialog, Boolean isTrue, String message) {
        if (dialog != null && isTrue) {
            dialog.setSuccessInfo(message);
        } else if (dialog != null && !isTrue) {
            dialog.setErrorInfo(message);
        }
    }

    /**
     * 已经绑定手机Dialog
     **/
    public void showBoundPhoneDialog() {
        // The dialog cannot be cancelled by touching outside it or pressing back, so one of its
        // two buttons has to close the flow.
        final CommonCustomDialog customDialog = new CommonCustomDialog(activity, R.style.ActionSheetDialogStyle);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
        customDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                // The left button ("change phone") calls the activity's getVersionCode. The right
                // button opens SecondLoginActivity without finishing this activity.
                activity.getVersionCode();
            }

            @Override
            public void onRightClick() {
                activity.startActivity(new Intent(activity, SecondLoginActivity.class));

            }
        });
        customDialog.setTitleText("提示");
        // The content text embeds boundPhone between the fixed phrases, with a line break before
        // the instructions.
        customDialog.setContentTv("该手机号已绑定" + boundPhone + "，\n请更换手机号或通过该手机号直接登录");
        customDialog.setLeftBtnVisible(true);
        customDialog.setLeftBtnTv("更换手机号");
        customDialog.setRightBtnTv("快速登录");
        customDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }
}
