package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.tools.StringUtils;

/**
 * Tells the user why they were logged out (the reason BaseActivity stored with the quit type);
 * its only button confirms.
 */
public class ForceQuitDialog extends Dialog implements View.OnClickListener {

    private static final String DEFAULT_CONTENT = "您的帐号已在其他设备登录，请重新登录。";
    private static final String CHANGE_PHONE_CONTENT = "您的帐号已更换绑定手机号，请使用新手机号重新登录。";

    private TextView contentText;
    private RelativeLayout quitLayout;
    private OnForceQuitClickListener forceQuitClickListener;

    public ForceQuitDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_quit_dialog_ui);
        contentText = (TextView) findViewById(R.id.force_quit_dialog_content_tv);
        quitLayout = (RelativeLayout) findViewById(R.id.force_quit_dialog_quit_rll);
        quitLayout.setOnClickListener(this);
        // The text view exists only from here on, so the reason can be filled in at this point.
        resetView();
    }

    /** Back to the stored quit reason, or the default text when none is stored. */
    public void resetView() {
        // Before the first show the view is not made yet. This call and setChangePhoneContent then
        // do nothing, and onCreate fills in the stored reason later.
        if (contentText == null) {
            return;
        }
        String reason = AppConfigParam.getInstance().getQuitReason();
        // An empty stored reason falls back to the default text.
        contentText.setText(StringUtils.isEmpty(reason) ? DEFAULT_CONTENT : reason);
    }

    /** The text for a logout caused by a change of the account's phone number. */
    public void setChangePhoneContent() {
        if (contentText != null) {
            contentText.setText(CHANGE_PHONE_CONTENT);
        }
    }

    public void setOnForceQuitClickListener(OnForceQuitClickListener listener) {
        this.forceQuitClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.force_quit_dialog_quit_rll) {
            // With a listener the dialog stays open and the listener must close it; without one,
            // confirm just closes it.
            if (forceQuitClickListener != null) {
                forceQuitClickListener.onConfirmClick();
            } else {
                dismiss();
            }
        }
    }

    public interface OnForceQuitClickListener {
        void onConfirmClick();
    }
}
