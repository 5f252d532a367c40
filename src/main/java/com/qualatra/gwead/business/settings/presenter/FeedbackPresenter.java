/*
 * Presenter for the feedback screen. setFeedbackRequest sends the request through FeedbackModel
 * with itself as listener. onFeedback shows a thanks or a failure message on the progress dialog,
 * and for any non-null response it waits 1.1 seconds and then passes the error code and message to
 * FeedbackActivity.onDialogClick, whether or not the submit succeeded. A null response only shows
 * the failure message.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.app.Activity;
import android.os.Handler;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.FeedbackActivity;
import com.qualatra.gwead.net.beans.user.base.FeedbackRequest;
import com.qualatra.gwead.net.listener.user.base.FeedbackListener;
import com.qualatra.gwead.net.model.user.base.FeedbackModel;

public class FeedbackPresenter implements FeedbackListener {

    private FeedbackModel model;

    private FeedbackActivity feedbackActivity;

    public FeedbackPresenter(Activity activity, FeedbackActivity activity2) {
        this.feedbackActivity = activity2;
        model = new FeedbackModel(feedbackActivity);
    }

    public void setFeedbackRequest(FeedbackRequest request) {
        model.submitFeedback(request, feedbackActivity, this);
    }

    @Override
    public void onFeedback(JsonBaseResponse response, NetProgressDialog progressDialog) {

        if (null != response) {
            // Final so the delayed Runnable can capture the code and message.
            final int errorCode = response.getErrorCode();
            final String errorMsg = response.getErrorMsg();
            if (errorCode == 0) {
                showResult(progressDialog, true, "感谢您的宝贵意见");
            } else {
                showResult(progressDialog, false, "提交失败");
            }
            // Bound to the calling thread's Looper; the delay keeps the result visible on the
            // progress dialog before the activity reacts.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedbackActivity.onDialogClick(errorCode, errorMsg);
                }
            }, 1100);


        } else {
            showResult(progressDialog, false, "提交失败");
        }

    }

    private void showResult(NetProgressDialog progressDialog, Boolean publicValue, String s) {
        if ((progressDialog != null) && publicValue) {
            progressDialog.setSuccessInfo(s);
        } else if ((progressDialog != null) && !publicValue) {
            progressDialog.setErrorInfo(s);
        }
    }
}
