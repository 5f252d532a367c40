/*
 * Takes the trimmed text from a length-limited field when the title bar's right button is tapped.
 * It checks that the text is non-empty and the network is up, then hands the text to
 * FeedbackPresenter. The presenter reports back through onDialogClick once its result has been
 * shown, and only error code 0 closes the screen.
 */
package com.qualatra.gwead.business.settings.view;

import android.os.Bundle;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.FeedbackPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.base.FeedbackRequest;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private MaxLengthEditText contentEdit;
    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_alayout);
        contentEdit = (MaxLengthEditText) findViewById(R.id.setting_feedback_content_et);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_feedback_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and gets the prompt
                // toast.
                String content = contentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showToast(FeedbackActivity.this, "请输入反馈内容");
                } else if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    FeedbackRequest request = new FeedbackRequest();
                    request.setContent(content);
                    presenter.setFeedbackRequest(request);
                }
            }
        });
        // Created still inside onCreate, after the listeners are set but before any tap can reach
        // the listener that uses it.
        presenter = new FeedbackPresenter(this, this);
    }

    /**
     * 提交结果显示之后：成功则关闭界面
     */
    public void onDialogClick(int errorCode, String errorMsg) {
        // Any non-zero code keeps the screen open with its text, so the user can send again.
        if (errorCode == 0) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_feedback_title;
    }
}
