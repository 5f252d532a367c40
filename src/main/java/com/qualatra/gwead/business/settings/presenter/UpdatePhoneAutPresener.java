/*
 * Verifies the current password before a phone number change. verifyPassword reads the current
 * user from the local store, encrypts the entered password with SecurityUtils and sends the
 * account and password through VerifyPwdModel. onVerified maps the reply's error code to the next
 * step: on 0 the activity runs checkAppVersion, on -101 it force quits, and every other outcome
 * sets error text on the progress dialog.
 */
package com.qualatra.gwead.business.settings.presenter;

import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumActivity;
import com.qualatra.gwead.net.model.user.update.UpdatePhoneAutModel;
import com.qualatra.gwead.net.model.user.verifypwd.VerifyPwdListener;
import com.qualatra.gwead.net.model.user.verifypwd.VerifyPwdModel;
import com.qualatra.gwead.net.model.user.verifypwd.VerifyPwdRequest;
import com.qualatra.gwead.net.model.user.verifypwd.VerifyPwdResponse;
import com.qualatra.gwead.tools.SecurityUtils;

public class UpdatePhoneAutPresener implements VerifyPwdListener {

  private ChangePhoneNumActivity activity;
  private VerifyPwdModel verifyPwdModel;
  private UpdatePhoneAutModel updatePhoneModel;

  public UpdatePhoneAutPresener(ChangePhoneNumActivity activity) {
    this.activity = activity;
    updatePhoneModel = new UpdatePhoneAutModel(activity);
    verifyPwdModel = new VerifyPwdModel(activity);
  }


  public void verifyPassword(String pwd) {

    KernelDataMgr kernelDataMgr = new KernelDataMgr(activity);
    UserBo userBo = kernelDataMgr.getCurrentUser();
    // When there is no current user, no request is sent and nothing is shown.
    if (userBo != null) {
      VerifyPwdRequest verifyPwdRequest = new VerifyPwdRequest();
      verifyPwdRequest.setAccount(userBo.getAccount());
      // The request carries the encrypted form of the password, not the plain text.
      verifyPwdRequest.setPwd(SecurityUtils.encrypt(pwd));
      verifyPwdModel.verifyPassword(verifyPwdRequest,this);
    }


  }


  private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
    if (dialog != null && isSuccess) {
      dialog.setSuccessInfo(msg);
    } else if (dialog != null && !isSuccess) {
      dialog.setErrorInfo(msg);
    }
  }

  @Override
  public void onVerified(VerifyPwdResponse verifyPwdResponse,NetProgressDialog progressDialog) {
    if (verifyPwdResponse == null) {
      showDialogInfo(progressDialog,false,"身份验证失败");
      return;
    }
    // Each known code has its own text, for example -2 for more than 5 wrong passwords in a day;
    // unlisted codes fall to the general failure text.
    switch (verifyPwdResponse.getErrorCode()) {
      case 0:
        activity.checkAppVersion();
        break;
      case -1:
        showDialogInfo(progressDialog,false,"密码错误");
        break;
      case -2:
        showDialogInfo(progressDialog,false,"当日密码错误次数超过5次");
        break;
      case -3:
        showDialogInfo(progressDialog,false,"账户不存在");
        break;
      case -4:
        showDialogInfo(progressDialog,false,"帐号未注册服务");
        break;
      // A forced quit sets no dialog text.
      case -101:
        activity.forceQuit();
        break;
      default:
        showDialogInfo(progressDialog,false,"身份验证失败");
    }
  }
}
