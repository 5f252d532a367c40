/*
 * Presenter behind the SMS verification-code request on two screens, chosen by a page type: 3032
 * for ChangePhoneNumSubmitActivity and 7070 for InputPhoneNumActivity. requestActiveCode sends the
 * parameters through GetPhoneActiveCodeModel and records the account. onPhoneActiveCode maps the
 * response's error code to activity callbacks and progress-dialog messages: 0 calls the screen's
 * getVersionCode, most failures reset the screen and show a message, and -201 flags an account
 * conflict and broadcasts it on EventBus. Other codes may offer a customer phone call or a
 * forget-password/login choice that uses the recorded account.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.eventbus.ConflictAccountEvent;
import com.qualatra.gwead.business.login.view.InputPhoneNumActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumSubmitActivity;
import com.qualatra.gwead.common.dialog.CustomCommonDialog;
import com.qualatra.gwead.common.dialog.CustomerPhoneDialog;
import com.qualatra.gwead.net.beans.user.code.GetPhoneActiveCodeRequest;
import com.qualatra.gwead.net.listener.user.code.GetPhoneActiveCodeListener;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.gwead.net.model.user.code.GetPhoneActiveCodeModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetPhoneActiveCodePresenter implements GetPhoneActiveCodeListener {

    private GetPhoneActiveCodeModel model;

    private Activity activity;

    /**
     * Decides which activity class activity is cast to; only 3032 and 7070 lead to activity calls.
     */
    private int pageType;

    private GetPhoneActiveCodeRequest request;

    /*
     * true 重置登录密码 false 注册
     */
    private Boolean viewType;

    private String account;

    public GetPhoneActiveCodePresenter(Activity activity, int i) {
        this.activity = activity;
        this.pageType = i;
        model = new GetPhoneActiveCodeModel(activity);
    }

    /**
     * Needs to be set before a -500 reply on page 7070, because that branch unboxes viewType.
     */
    public void setViewType(boolean b) {
        this.viewType = b;
    }

    /**
     * 请求短信验证码并记录账号
     */
    public void requestActiveCode(Map<String, String> params, String account) {
        model.requestCode(activity, params, this);
        // Kept for the -201 conflict event and the -2 existing-account dialog.
        this.account = account;

    }

    @Override
    public void onPhoneActiveCode(GetCodeResponse response,
                                  NetProgressDialog progressDialog) {

        // No reply: the screen is reset through checkAppVersion and a network-failure message is
        // shown.
        if (null == response) {
            resetOnFailure();
            showResult(progressDialog, false, "网络连接失败，请稍后再试");
        } else {
            int errCode = response.getErrcode();
            String errMsg = response.getErrmsg();
            // Success sets no dialog message here; only the screen's getVersionCode is called.
            if (errCode == 0) {
                if (pageType == 3032) {
                    ((ChangePhoneNumSubmitActivity) activity)
                            .getVersionCode();


                } else if (pageType == 7070) {
                    ((InputPhoneNumActivity) activity).getVersionCode();
                }
            } else if (errCode == -500) {
                resetOnFailure();
                if (pageType == 3032) {
                    showResult(progressDialog, false, "修改手机号失败");

                } else if (pageType == 7070) {

                    // On page 7070, viewType chooses between the reset-password and the
                    // registration failure text.
                    if (viewType) {
                        showResult(progressDialog, false, "重置密码失败");
                    } else {
                        showResult(progressDialog, false, "注册失败");

                    }
                }
            } else if (errCode == 501) {
                // 501 uses the shared network-error string from resources.
                resetOnFailure();
                showResult(progressDialog, false,activity.getResources().getString(R.string.prompt_common_net_error_string));
            }  else if (errCode == -101) {
                // On the phone-change screen, -101 closes the progress dialog and calls forceQuit;
                // on page 7070 it only reports that sending the SMS code failed.
                if (pageType == 3032) {
                    progressDialog.dismiss();
                    ((ChangePhoneNumSubmitActivity) activity).forceQuit();

                } else if (pageType == 7070) {
                    showResult(progressDialog, false, "短信验证码发送失败");
                }
            
            }else if(errCode==-201){
                // Marks the conflict in the app-wide AppConfigParam and posts an event carrying
                // the server message and the account stored by requestActiveCode; the screen is
                // not reset and no dialog message is set.
                AppConfigParam.getInstance().setConflictAccount(true);
                ConflictAccountEvent conflictEvent=new ConflictAccountEvent();
                conflictEvent.setContent(response!=null?response.getErrmsg():"");
                conflictEvent.setAccount(account);
                EventBus.getDefault().post(conflictEvent);
            } else {

                // Any other code resets the screen before its message is handled.
                resetActivityState();

                // A message containing "tel" goes to CustomerPhoneDialog instead of being shown as
                // text, and the progress dialog is closed first.
                if (errMsg.contains("tel")) {
                    progressDialog.dismiss();
                    callCustomerPhone(errMsg);
                } else {
                    // -2 shows the server text and, on page 7070, also opens a dialog for the
                    // stored account offering forget-password (restartForForgetPwd) or login
                    // (closeActivity).
                    if(errCode==-2){
                        progressDialog.setErrorInfo(errMsg);
                        if(pageType==7070){
                            final CustomCommonDialog dialog = new CustomCommonDialog(activity, account);
                            dialog.setListener(new CustomCommonDialog.OnCustomCommonDialogClickListener() {

                                @Override
                                public void onForgetClick() {

                                    if (pageType == 7070) {
                                        ((InputPhoneNumActivity) activity).restartForForgetPwd();
                                    }

                                }

                                @Override
                                public void onLoginClick() {

                                    if (pageType == 7070) {
                                        ((InputPhoneNumActivity) activity).closeActivity();
                                    }

                                }
                            });
                            dialog.show();
                        }

                    }else{
                        progressDialog.setErrorInfo(errMsg);
                    }

                }

                // -6 is handled after the message logic and also clears the entered code on either
                // screen.
                if (errCode == -6) {
                    if (pageType == 3032) {
                        ((ChangePhoneNumSubmitActivity) activity).clearCode();
                    } else if (pageType == 7070) {
                        ((InputPhoneNumActivity) activity).clearCaptchaInput();
                    }


                }
            }

        }

    }

    /**
     * Makes the same calls as resetOnFailure: checkAppVersion on the screen chosen by pageType.
     */
    private void resetActivityState() {
        if (pageType == 3032) {
            ((ChangePhoneNumSubmitActivity) activity)
                    .checkAppVersion();
        } else if (pageType == 7070) {
            ((InputPhoneNumActivity) activity).checkAppVersion();
        }

    }

    private void callCustomerPhone(String errMsg) {
        // Non-cancelable dialog built from the server message; picking a number starts a direct
        // call.
        CustomerPhoneDialog dialog = new CustomerPhoneDialog(activity,
                R.style.ActionSheetDialogStyle, errMsg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnCustomerPhoneListener(new CustomerPhoneDialog.OnCustomerPhoneListener() {

            @Override
            public void onPhoneSelected(String phone) {
                Intent intent = new Intent(
                        Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                // ACTION_CALL needs CALL_PHONE; if it is not granted, the selection does nothing
                // and no permission is requested.
                if (ActivityCompat.checkSelfPermission(
                        activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示弹框
     */
    private void showResult(NetProgressDialog progressDialog,
                            Boolean publicValue, String s) {
        // With a null dialog no message is shown.
        if ((progressDialog != null) && publicValue) {
            progressDialog.setSuccessInfo(s);
        } else if (progressDialog != null && !publicValue) {
            progressDialog.setErrorInfo(s);
        }
    }

    private void resetOnFailure() {
        if (pageType == 3032) {
            ((ChangePhoneNumSubmitActivity) activity)
                    .checkAppVersion();
        } else if (pageType == 7070) {
            ((InputPhoneNumActivity) activity).checkAppVersion();
        }

    }
}
