/*
 * Turns an ID-number check for a conflicted account into screen changes on the ID card activity
 * that created it. The activity calls verifyAccount or verifySsoAccount, and the matching model
 * runs the request and calls back into one of the two onResult overloads with the response and a
 * progress dialog that may be null. On success, the progress dialog closes and the code either
 * finishes the activity with a result or shows a result dialog. Most failures write an error
 * message into the progress dialog and leave the screen open.
 */
package com.qualatra.gwead.business.conflict.presenter;

import android.app.Activity;
import android.content.Intent;

import com.qualatra.gwead.business.conflict.view.ConflictAccountIdcardActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.model.conflict.account.SSOVerifyAccountListener;
import com.qualatra.gwead.net.model.conflict.account.SSOVerifyAccountModel;
import com.qualatra.gwead.net.model.conflict.account.SSOVerifyAccountResponse;
import com.qualatra.gwead.net.model.conflict.account.VerifyAccountListener;
import com.qualatra.gwead.net.model.conflict.account.VerifyAccountModel;
import com.qualatra.gwead.net.model.conflict.account.VerifyAccountRequest;
import com.qualatra.gwead.net.model.conflict.account.VerifyAccountResponse;
import com.qualatra.gwead.tools.StringUtils;

public class ConflictAccountIdcardPresenter implements SSOVerifyAccountListener,
        VerifyAccountListener {

    private Activity activity;
    private VerifyAccountModel verifyModel;
    private SSOVerifyAccountModel ssoVerifyModel;

    /**
     * The activity passed in must be a ConflictAccountIdcardActivity, because both result handlers
     * cast it to that type.
     */
    public ConflictAccountIdcardPresenter(Activity activity) {
        this.activity = activity;
        verifyModel = new VerifyAccountModel(activity);
        ssoVerifyModel = new SSOVerifyAccountModel(activity);
    }

    public void verifyAccount(VerifyAccountRequest request){
        verifyModel.verifyAccount(request,this);
    }

    public void verifySsoAccount(String vin,String code){
        ssoVerifyModel.verifyIdCard(vin,code,this);
    }

    @Override
    public void onResult(SSOVerifyAccountResponse response,NetProgressDialog dialog) {
        // An errcode of 0 is the only success here. Any other code writes the server's errmsg into
        // the progress dialog.
        if(response.getErrcode() == 0){
            ((ConflictAccountIdcardActivity)activity).getVersionCode();
            if (dialog != null) {
                dialog.dismiss();
            }
            // The launching intent goes back as the result data, so the caller gets its own extras
            // back.
            final Intent data = activity.getIntent();
            // 3是成功
            activity.setResult(3, data);
            activity.finish();
        }else{
            showDialogMessage(dialog,false,response.getErrmsg());
        }
    }

    @Override
    public void onResult(VerifyAccountResponse response,NetProgressDialog dialog) {
        if (response == null) {
            // 验证失败
            showDialogMessage(dialog,false, "验证失败，请重新验证");
            return;
        }
        ConflictAccountIdcardActivity idcardActivity
                = (ConflictAccountIdcardActivity) activity;
        // Codes 0 and -2 close the progress dialog and open a modal result dialog instead. Code
        // -500, a null response and every other code keep the progress dialog and write the error
        // into it.
        switch (response.getErrorCode()) {
            case 0:
                dismissDialog(dialog);
                idcardActivity.showResultDialog(true, "验证成功，账号异常解除");
                idcardActivity.getVersionCode();
                break;

            case -500:
                showDialogMessage(dialog,false, "验证失败，请重新验证");
                break;

            // When the server's message is non-empty it is shown. Otherwise a fallback tells the
            // user to contact customer service, and that dialog's right button opens the dialer.
            case -2:
                dismissDialog(dialog);
                if (response != null && !StringUtils.isEmpty(response.getErrorMsg())) {
                    idcardActivity.showResultDialog(false, response.getErrorMsg());
                } else {
                    idcardActivity.showResultDialog(false, "当前账号无法验证，请联系客服");
                }
                break;
            default:
                String errorMsg = (response != null && !StringUtils.isEmpty(response.getErrorMsg()))
                        ? response
                        .getErrorMsg() : "验证失败，请重新验证";
                showDialogMessage(dialog,false, errorMsg);
                break;
        }
    }

    private void dismissDialog(NetProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * The handlers here pass only false. In that branch nothing happens when the dialog is null.
     */
    private void showDialogMessage(NetProgressDialog dialog,Boolean isSuccess, String msg) {
        if (isSuccess) {
            dialog.setSuccessInfo(msg);
        } else if (dialog != null && !isSuccess) {
            dialog.setErrorInfo(msg);
        }
    }
}
