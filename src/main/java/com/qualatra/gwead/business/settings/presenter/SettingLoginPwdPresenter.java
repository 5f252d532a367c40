/*
 * Sets the login password. The screen first hands over the account name, verify token and code
 * through setVerifyInfo, and submitLoginPassword then checks the input locally before passing
 * those stored values to SetPwdModel.changePassword. Because submitLoginPassword reads the stored
 * values, setVerifyInfo must be called before it. onResult handles the reply: on success it
 * dismisses the progress dialog, shows a reminder dialog and records a per-user preference flag;
 * on failure it sets error text on the progress dialog.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.SettingLoginPwdActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.model.user.accountsetpwd.SetPwdListener;
import com.qualatra.gwead.net.model.user.accountsetpwd.SetPwdModel;
import com.qualatra.gwead.net.model.user.accountsetpwd.SetPwdResponse;
import com.qualatra.gwead.tools.StringUtils;

public class SettingLoginPwdPresenter implements SetPwdListener {

  private SettingLoginPwdActivity activity;
  private SetPwdModel setPwdModel;
  private String accountName;
  private String verifyToken;
  private String verifyCode;

  public SettingLoginPwdPresenter(SettingLoginPwdActivity activity) {
    this.activity = activity;
    setPwdModel = new SetPwdModel(this.activity);
  }

  /**
   * Must run before submitLoginPassword, because the stored values are what changePassword
   * receives.
   */
  public void setVerifyInfo(String accountName,String verifyToken,String verifyCode){
    this.accountName = accountName;
    this.verifyToken = verifyToken;
    this.verifyCode = verifyCode;
  }

  /**
   * The checks run in order: network, empty, length, match. For example, "abc1234" entered twice
   * has 7 characters and gets the length toast, "abcd1234" entered twice is sent, and a mismatch
   * is reported only after password passes the length check.
   */
  public void submitLoginPassword(String password,String rePassword) {
    if(!AppConfigParam.getInstance().isHasNetwork()){
      activity.showNoNetwork();
      return;
    }
    if (StringUtils.isEmpty(rePassword)||StringUtils.isEmpty(password)) {
      Toast.makeText(activity,"密码不能为空",Toast.LENGTH_SHORT).show();
    }else if(password.length()<8) {
      Toast.makeText(activity,"密码不能少于8位",Toast.LENGTH_SHORT).show();
    }else if (rePassword.equals(password)) {
      setPwdModel.changePassword(password,verifyToken,this.verifyCode,this.accountName,this);
    } else {
      activity.showPasswordMismatch();
    }
  }

  @Override
  public void onResult(SetPwdResponse setPwdResponse,NetProgressDialog progressDialog) {
    if(setPwdResponse!=null&&setPwdResponse.getErrcode()==0){
      dismissProgress(progressDialog);
      showDialogInfo(progressDialog,true,"设置登录密码成功");
      showReminderDialog();
      // The preference file name carries the user id, so each user has a separate flag; the value
      // is stored as the string "true".
      PreferenceHelper preferenceHelper = new PreferenceHelper(activity,"IS_LOGIN_PASSWORD_KEY_"+
          AppConfigParam.getInstance().getUserId(activity));
      preferenceHelper.putString("IS_LOGIN_PASSWORD","true");
      return;
    }else if(setPwdResponse!=null&&setPwdResponse.getErrcode()==-500){
      showDialogInfo(progressDialog,false,"设置登录密码失败");
      return;
    }
    // Reached with a null response too, in which case the generic failure text is shown.
    showDialogInfo(progressDialog,false,
        setPwdResponse!=null?setPwdResponse.getErrmsg():"设置登录密码失败");

  }

  /**
   * 显示同步修改的提示框
   */
  private void showReminderDialog() {
    // This dialog can be cancelled; only the right button finishes the activity, while an outside
    // tap closes the dialog and leaves the screen open.
    CommonCustomDialog errorDialog = new CommonCustomDialog(activity,R.style.ActionSheetDialogStyle);
    errorDialog.setCanceledOnTouchOutside(true);
    errorDialog.setCancelable(true);
    errorDialog.show();
    errorDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
      @Override
      public void onLeftClick() {
      }

      @Override
      public void onRightClick() {
        activity.finish();
      }
    });
    errorDialog.setTitleText("温馨提示");
    errorDialog.setContentTv("远航体系内所有APP和车机端将同步修改");

    errorDialog.setLeftBtnVisible(false);
    errorDialog.setRightBtnTv("知道了");
    errorDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
  }

  /**
   * Dismisses only when the dialog is non-null and currently showing.
   */
  private void dismissProgress(NetProgressDialog progressDialog) {
    if(progressDialog!=null&&progressDialog.isShowing ()){
      progressDialog.dismiss();
    }
  }

  private void showDialogInfo(NetProgressDialog dialog,boolean isSuccess,String msg) {
    if(dialog!=null&&isSuccess){
      dialog.setSuccessInfo(msg);
    }else if(dialog!=null&&!isSuccess){
      dialog.setErrorInfo(msg);
    }
  }
}
