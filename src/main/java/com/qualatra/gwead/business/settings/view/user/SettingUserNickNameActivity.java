/*
 * Screen for editing the user's nickname. The presenter loads the current value into the field
 * through setNickName. The title's right button checks the trimmed text locally before asking the
 * presenter to save it.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.os.Bundle;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.SettingUserNickNamePresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 设置昵称界面：显示当前昵称，保存后把新昵称作为结果（"name"）返回
 */
public class SettingUserNickNameActivity extends BaseActivity {

    private CustomTitleView titleView;
    private MaxLengthEditText nickNameEdit;
    private SettingUserNickNamePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_nickname_alayout);
        nickNameEdit = (MaxLengthEditText) findViewById(R.id.setting_user_nickname_et);
        titleView = (CustomTitleView) findViewById(R.id.setting_user_nickname_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and stops leading or
                // trailing spaces from being saved.
                String name = nickNameEdit.getText().toString().trim();
                // The checks run in order: empty name first, then network. The update is sent only
                // when both pass.
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showToast(SettingUserNickNameActivity.this, "昵称不能为空");
                } else if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    presenter.updateNickName(name);
                }
            }
        });
        presenter = new SettingUserNickNamePresenter(this);
        // Loading starts only once the presenter exists. The value may arrive later through
        // setNickName.
        presenter.loadNickName();
    }

    /**
     * 显示当前昵称
     */
    public void setNickName(String nickName) {
        nickNameEdit.setText(nickName);
        // Puts the cursor at the end of the loaded text, so typing appends. For example, after
        // "Tom" the selection index is 3.
        nickNameEdit.setSelection(nickNameEdit.getText().length());
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_user_nickname_title;
    }
}
