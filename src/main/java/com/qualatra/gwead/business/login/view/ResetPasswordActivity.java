/*
 * An Android screen where a user types a new login password and confirms it. onCreate reads the
 * FLAG_IS_USER extra and creates the presenter, then checkAppVersion binds the views and wires the
 * listeners. A shared text watcher enables the title's right button only while both fields are
 * non-empty, and it redraws a three-bar strength meter from the new password. Tapping that button
 * passes both strings to ResetPresenter.submitNewPassword. The back arrow and the underlined link
 * both open MainActivity and finish this screen.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.presenter.ResetPresenter;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;

/**
 * @Description: 重置密码页面
 */
public class ResetPasswordActivity extends BaseActivity {

    private CustomTitleView titleView;

    private TextView introduceTextView, outTextView;// 说明

    private MaxLengthEditText newPasswordEdit, surePasswordEdit;// 新密码 、确认新密码

    private LinearLayout loginLayout, weightLayout;

    private View strengthSmallView, strengthMiddleView, strengthBigView;// 密码强度

    /**
     * Defaults to false when the extra is absent, and it chooses the title text and whether the
     * intro text is shown.
     */
    private boolean isUser;// 是否是已注册用户

    /**
     * Intent extra key under which callers put the boolean read into isUser.
     */
    public static final String FLAG_IS_USER_KEY = "FLAG_IS_USER";

    private ResetPresenter resetPresenter;

    @Override
    protected int getLayoutId() {
        return R.id.setting_login_pwd_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // This must come before checkAppVersion, which branches on isUser.
        isUser = getIntent().getBooleanExtra(FLAG_IS_USER_KEY, false);
        resetPresenter = new ResetPresenter(this);
        checkAppVersion();

    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * otherwise return null.
     */
    private void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.setting_login_pwd_title);
        introduceTextView = (TextView) findViewById(R.id.tv_instroduce);
        newPasswordEdit = (MaxLengthEditText) findViewById(R.id.setting_login_pwd_new_et);
        surePasswordEdit = (MaxLengthEditText) findViewById(R.id.setting_login_pwd_sure_et);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);

        strengthSmallView = findViewById(R.id.view_small);
        strengthMiddleView = findViewById(R.id.view_middle);
        strengthBigView = findViewById(R.id.view_big);
        weightLayout = (LinearLayout) findViewById(R.id.ll_weight);

        outTextView = (TextView) findViewById(R.id.tv_out);
        // setFlags replaces all existing paint flags with just the underline flag.
        outTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        titleView.setRightViewClickListener(this);
        // The button starts disabled, and the text watcher enables it once both fields hold text.
        titleView.setRightViewClickable(false);
        titleView.setLeftViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        outTextView.setOnClickListener(this);

        // The intro is made visible first and hidden only for non-users, so the result does not
        // depend on the layout's default.
        introduceTextView.setVisibility(View.VISIBLE);
        if (isUser) {
            titleView.setTitleText("重置登录密码");
        } else {
            titleView.setTitleText("登录密码设置");
            introduceTextView.setVisibility(View.GONE);
        }
        // One watcher serves both fields, so editing either one re-checks both.
        newPasswordEdit.addTextChangedListener(textWatcher);
        surePasswordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        case R.id.tv_out:// 返回首页

            Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

            break;
        // Both strings are passed exactly as typed, with no trimming or equality check in this
        // class.
        case R.id.right_tv:// 完成

            String newPassword = newPasswordEdit.getText().toString();
            String surePassword = surePasswordEdit.getText().toString();

            resetPresenter.submitNewPassword(newPassword, surePassword);
            break;

        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 控制完成按钮是否可以点击
            String newPassword = newPasswordEdit.getText().toString();
            String surePassword = surePasswordEdit.getText().toString();

            // For example, "abc" and "" give false, so the button stays disabled.
            boolean canBeClick = !(StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(surePassword));
            if (canBeClick) {
                titleView.setRightViewClickable(true);
            } else {
                titleView.setRightViewClickable(false);
            }

            // Strength is computed from the new-password field only, although edits to the
            // confirmation field also re-run it.
            checkPasswordStrength(newPasswordEdit.getText().toString(), 0);

        }
    };

    /**
     * Adds one to degree for each category present: digit, lowercase, uppercase, ASCII
     * punctuation. Starting from 0, the result is 0 to 4; "abc1" scores 2. Spaces and non-ASCII
     * characters count toward nothing, so an empty password scores 0.
     */
    public void checkPasswordStrength(String password, int degree) {
        // 定义判断条件
        String regularNumber = ".*[0-9].*";
        String regularLowerCase = ".*[a-z].*";
        String regularUpperCase = ".*[A-Z].*";
        String regularSpecialCharacters = ".*\\p{Punct}.*";
        // 判断档次
        if (password.matches(regularNumber)) {
            degree = degree + 1;
        }
        if (password.matches(regularLowerCase)) {
            degree = degree + 1;
        }
        if (password.matches(regularUpperCase)) {
            degree = degree + 1;
        }
        if (password.matches(regularSpecialCharacters)) {
            degree = degree + 1;
        }
        // 显示档次
        showVehicleShareDialog(degree);
    }

    /**
     * Maps the score to bars: 0 selects none, 1 selects small, 2 adds middle, and 3 or 4 selects
     * all three. For example, "Ab1" scores 3 and lights every bar.
     */
    public void showVehicleShareDialog(int degree) {
        // 显示档次

        if (degree == 0) {
            strengthSmallView.setSelected(false);
        } else {
            strengthSmallView.setSelected(true);
        }
        if (degree < 2) {
            strengthMiddleView.setSelected(false);
        } else {
            strengthMiddleView.setSelected(true);
        }
        if (degree < 3) {
            strengthBigView.setSelected(false);
        } else {
            strengthBigView.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared in onPause, so it is true only while
        // this screen is in the foreground.
        FloatDataMgr.getInstance().setNeedHideNoCarType(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FloatDataMgr.getInstance().setNeedHideNoCarType(false);
        super.onPause();
    }

}
