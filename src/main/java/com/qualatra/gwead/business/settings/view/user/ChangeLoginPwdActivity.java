/*
 * Lets the user change the login password by entering the old password, a new one and a
 * confirmation. One TextWatcher is shared by all three fields and enables the title bar's submit
 * view only while none of them is empty. On submit, the listener ignores fast double taps, checks
 * for a network, then checks the new password: it must be 6 to 20 characters, hold no space, pass
 * StringUtils.isValidPassword and equal the confirmation. Only then does getRequest encrypt both
 * passwords and hand the request to ChangePasswordPresenter.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.ChangePasswordPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

public class ChangeLoginPwdActivity extends BaseActivity {
    private ChangePasswordPresenter presenter;
    private MaxLengthEditText oldPwdEdit, newPwdEdit, surePwdEdit;
    private CustomTitleView titleView;
    /**
     * getRequest overwrites these with the encrypted values; the watcher and the submit listener
     * use locals of the same names instead.
     */
    private String oldPwd, newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_login_pwd_alayout);
        initEditTexts();
        presenter = new ChangePasswordPresenter(this, ChangeLoginPwdActivity.this);
    }

    /**
     * Each change, in any field, re-reads all three fields, so the order of edits does not matter.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String surePwd = surePwdEdit.getText().toString();
            // For example, old "a", new "abc123" and an empty confirmation leave submit disabled
            // until the confirmation gets a character.
            if(StringUtils.isEmpty(oldPwd)
                    || StringUtils.isEmpty(newPwd)
                    || StringUtils.isEmpty(surePwd)) {
                titleView.setRightViewClickable(false);
            } else {
                titleView.setRightViewClickable(true);
            }

        }
    };
    /**
     * The watchers are attached before initTitleView sets titleView, and the watcher reads
     * titleView, so no text may be put into these fields before this method finishes.
     */
    private void initEditTexts() {
        oldPwdEdit = (MaxLengthEditText)findViewById(R.id.setting_change_login_pwd_et_old);
        newPwdEdit = (MaxLengthEditText)findViewById(R.id.setting_change_login_pwd_et_new);
        surePwdEdit = (MaxLengthEditText)findViewById(R.id.setting_change_login_pwd_et_sure);

        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        surePwdEdit.addTextChangedListener(textWatcher);
        initTitleView();
    }

    private void initTitleView() {
        titleView = (CustomTitleView) findViewById(R.id.setting_change_login_pwd_title);
        titleView.setRightViewClickListener(submitListener);
        // Starts disabled because all three fields are empty when the screen opens.
        titleView.setRightViewClickable(false);
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (!AppConfigParam.getInstance().isHasNetwork()) {
                showNetStopDialog();
                return;
            }
            int i = -1;
            String surePwd = surePwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            if (StringUtils.isEmpty(surePwd) || StringUtils.isEmpty(newPwd)) {
                checkAppVersion();

            } else if (!(newPwd.length() < 6 || newPwd.length() > 20)) {
                // A space anywhere in the password, not only at the ends, rejects it.
                i = newPwd.indexOf(" ");
                if (i > -1) {
                    String mssg = getResources().getString(
                            R.string.prompt_invalid_login_pwd);
                    Toast.makeText(ChangeLoginPwdActivity.this, mssg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    boolean isValid = StringUtils.isValidPassword(newPwd);
                    if (!isValid) {
                        String mssg = getResources().getString(
                                R.string.prompt_invalid_login_pwd);
                        Toast.makeText(ChangeLoginPwdActivity.this, mssg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Equality is checked last, after the format checks. A mismatch clears the
                        // confirmation field through getVersionCode, and the new password is kept.
                        if (surePwd.equals(newPwd)) {
                            ChangePasswordRequest request = getRequest();
                            presenter.changePassword(request);

                        } else {

                            getVersionCode();
                        }
                    }
                }

            } else {
                String mssg = getResources().getString(
                        R.string.prompt_invalid_login_pwd);
                Toast.makeText(ChangeLoginPwdActivity.this, mssg, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };


    /**
     * Shows the toast "password cannot be empty"; the submit listener calls it when the new or
     * confirmation field is empty.
     */
    public void checkAppVersion() {
        Toast.makeText(ChangeLoginPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the confirmation field, if it exists, so it must be typed again, then shows the toast
     * "the two passwords do not match".
     */
    public void getVersionCode() {
        if(surePwdEdit != null) {
            surePwdEdit.setText("");
        }
        Toast.makeText(ChangeLoginPwdActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the old and new passwords at call time, encrypts each with SecurityUtils.encrypt and
     * stores the results in the fields before putting them in the request. The old password is
     * only required to be non-empty by the watcher's gating.
     */
    public ChangePasswordRequest getRequest() {
        oldPwd = oldPwdEdit.getText().toString();
        newPwd = newPwdEdit.getText().toString();
        oldPwd = SecurityUtils.encrypt(oldPwd);
        newPwd = SecurityUtils.encrypt(newPwd);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setOldPwd(oldPwd);
        request.setPwd(newPwd);
        return request;
    }

    public void handleForceQuit() {
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_change_login_pwd_title;
    }
}
