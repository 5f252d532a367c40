/*
 * Screen for entering a new login password twice after SMS verification. The account, type and SMS
 * code arrive as intent extras and are given to the presenter once, at creation. The right title
 * button sends both raw entries to the presenter. The public methods below show a network dialog
 * or a mismatch toast when the presenter calls them back.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.os.Bundle;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.SettingLoginPwdPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 设置登录密码界面：短信验证后输入两次新密码（extras: title, account, type, smscode）
 */
public class SettingLoginPwdActivity extends BaseActivity {

    private CustomTitleView titleView;
    private MaxLengthEditText pwdEdit;
    private MaxLengthEditText rePwdEdit;
    private SettingLoginPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_login_pwd_alayout);
        titleView = (CustomTitleView) findViewById(R.id.setting_login_pwd_title);
        pwdEdit = (MaxLengthEditText) findViewById(R.id.setting_login_pwd_et);
        rePwdEdit = (MaxLengthEditText) findViewById(R.id.setting_login_pwd_et_sure);
        // If the title extra is missing or empty, the layout's own title is kept.
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            titleView.setTitleText(title);
        }
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading presenter here works even though it is assigned below, because a tap can
                // only arrive after onCreate has returned.
                presenter.submitLoginPassword(pwdEdit.getText().toString(), rePwdEdit.getText().toString());
            }
        });
        presenter = new SettingLoginPwdPresenter(this);
        // Any missing extra reaches the presenter as null.
        presenter.setVerifyInfo(getIntent().getStringExtra("account"), getIntent().getStringExtra("type"),
                getIntent().getStringExtra("smscode"));
    }

    /**
     * 网络不可用
     */
    public void showNoNetwork() {
        showNetStopDialog();
    }

    /**
     * 两次输入的密码不一致
     */
    public void showPasswordMismatch() {
        // Only the confirmation field is cleared, so the first entry is kept for another try.
        rePwdEdit.setText("");
        ToastUtil.showToast(this, "两次输入密码不一致");
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_login_pwd_title;
    }
}
