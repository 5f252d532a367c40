/*
 * Presenter for the change-login-password screen. changePassword hands the request to
 * ChangePasswordModel with itself as listener, and onChangePasswordResponse turns the server's
 * error code and failed-attempt count into a message on the progress dialog. On success it shows a
 * message and, 1.1 seconds later, calls ChangeLoginPwdActivity.handleForceQuit. Code -101 calls
 * forceQuit instead.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.app.Activity;
import android.os.Handler;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.ChangeLoginPwdActivity;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordRequest;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordResponse;
import com.qualatra.gwead.net.listener.user.update.ChangePasswordListener;
import com.qualatra.gwead.net.model.user.update.ChangePasswordModel;

public class ChangePasswordPresenter implements ChangePasswordListener {

    private ChangePasswordModel model;

    private Activity activity;

    /**
     * Failed-attempt count from the latest response; five is treated as the limit.
     */
    private int errorCount;

    private ChangeLoginPwdActivity changeActivity;

    public ChangePasswordPresenter(Activity activity,ChangeLoginPwdActivity activity2) {
        this.activity = activity;
        this.changeActivity = activity2;
        model = new ChangePasswordModel(activity);
    }

    @Override
    public void onChangePasswordResponse(ChangePasswordResponse response, NetProgressDialog progressDialog) {
        int errorCode;
        String errorMsg;
        if (null != response) {
            errorCount = response.getErrorCount();
            errorCode = response.getErrorCode();
            errorMsg = response.getErrorMsg();
            // Five failures override whatever code the server sent, even 0, so the lockout message
            // is shown.
            if (errorCount == 5) {
                errorCode = -2;
            }
            switch (errorCode) {
                case 0:
                    showResult(progressDialog,true,"修改成功");
                    // A Handler binds to the calling thread's Looper, so this callback has to
                    // arrive on a thread that has one, such as the main thread; the 1100 ms delay
                    // lets the success message show first.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeActivity.handleForceQuit();
                        }
                    }, 1100);
                    break;
                case -101:
                    changeActivity.forceQuit();
                    break;
                case -2:
                    showResult(progressDialog,false,"密码错误次数已达上限，请重置密码或明日再试");
                    break;
                case -1:
                    // Remaining tries are 5 minus the failures so far; e.g. an errorCount of 3
                    // gives "您还可以尝试2次".
                    int times = 5 - errorCount;
                    showResult(progressDialog,false,"密码错误，您还可以尝试" + times + "次");
                    break;
                default:
                    showResult(progressDialog,false,"修改失败");
                    break;
            }
        } else {
            showResult(progressDialog,false,"修改失败");
        }

    }

    private void showResult(NetProgressDialog progressDialog, Boolean publicValue, String s) {
        // With a null dialog no message is shown at all.
        if ((progressDialog != null) && publicValue) {
            progressDialog.setSuccessInfo(s);
        } else if ((progressDialog != null) && !publicValue) {
            progressDialog.setErrorInfo(s);
        }
    }

    public void changePassword(ChangePasswordRequest request) {
        // Registers this presenter as the model's listener for the reply.
        model.changePassword(request, changeActivity, this);
    }
}
