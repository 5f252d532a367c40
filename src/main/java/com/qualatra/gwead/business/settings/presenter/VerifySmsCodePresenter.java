/*
 * Verifies an SMS code on behalf of several screens, and the type given at construction chooses
 * what happens next. On success, a change-phone host shows "修改成功" and a conflict-account host
 * shows nothing; each of them then gets getVersionCode 1100 ms later, and any other type does
 * nothing. On failure, the message wording also depends on type. Because the host activity is cast
 * according to type, the type and the activity passed in must agree.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.app.Activity;
import android.os.Handler;

import com.qualatra.gwead.business.conflict.view.ConflictAccountSmsCodeActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumSureActivity;
import com.qualatra.gwead.net.listener.user.code.VerifySmsCodeListener;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeNewRespose;
import com.qualatra.gwead.net.model.user.code.VerifySmsCodeModel;

import java.util.Map;

public class VerifySmsCodePresenter implements VerifySmsCodeListener {
  /**
   * The three type values are 17, 18 and 19; this class gives special handling only to 17 and 19.
   */
  public static final int CHANGE_PHONE_TYPE = 17;
  public static final int TYPE_OTHER = 18;
  public static final int CONFLICT_ACCOUNT_TYPE = 19;
  private VerifySmsCodeModel smsCodeModel;
  private Activity hostActivity;
  /**
   * Fixed at construction and read in both the success path and the failure path.
   */
  private int type;

  public VerifySmsCodePresenter(Activity activity,int type) {
    this.type = type;
    hostActivity = activity;
    smsCodeModel = new VerifySmsCodeModel(hostActivity);
  }


  public void verifySmsCode(Map<String,String> params) {
    smsCodeModel.verifyCode(hostActivity,params,this);
  }

  @Override
  public void onVerifySmsCode(VerifySmsCodeNewRespose verifySMSCodeRespose,NetProgressDialog progressDialog) {
    if (verifySMSCodeRespose == null) {
      showFailureInfo(progressDialog);
      return;
    }

    switch (verifySMSCodeRespose.getErrcode()) {
      case 0: {

        // The cast requires the host to be a ChangePhoneNumSureActivity whenever type is
        // CHANGE_PHONE_TYPE; any other host would throw ClassCastException.
        if (type == CHANGE_PHONE_TYPE) {
          final ChangePhoneNumSureActivity changePhoneNumSureActivity =
              (ChangePhoneNumSureActivity) hostActivity;
          showDialogInfo(progressDialog,true,"修改成功");
          // The no-argument Handler posts to the current thread's looper, so getVersionCode runs
          // 1100 ms after the success text is set.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            public void run() {
              changePhoneNumSureActivity.getVersionCode();
            }
          },1100);
        }else if(type==CONFLICT_ACCOUNT_TYPE){
          final ConflictAccountSmsCodeActivity conflictAccountSmsCodeActivity=
              (ConflictAccountSmsCodeActivity)hostActivity;
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            public void run() {
              conflictAccountSmsCodeActivity.getVersionCode();
            }
          },1100);
        }
      }
      break;

      case -1:
        showDialogInfo(progressDialog,false,"短信验证码输入有误");
        break;
      // Codes -2 and -101 get the same generic failure as unknown codes.
      case -2:
        showFailureInfo(progressDialog);
        break;
      case -101:
        showFailureInfo(progressDialog);
        break;
      default:
        showFailureInfo(progressDialog);
    }
  }

  private void showFailureInfo(NetProgressDialog progressDialog) {
    // For example, CHANGE_PHONE_TYPE shows "修改失败", while types 18 and 19 show "验证失败".
    if(type==CHANGE_PHONE_TYPE){
      showDialogInfo(progressDialog,false,"修改失败");
    }else{
      showDialogInfo(progressDialog,false,"验证失败");
    }
  }

  private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
    if (dialog != null && isSuccess) {
      dialog.setSuccessInfo(msg);
    } else if (dialog != null && !isSuccess) {
      dialog.setErrorInfo(msg);
    }
  }
}
