/*
 * Lets the user edit either the booking person's name or the booking phone number, and returns the
 * result to the screen that launched it. onCreate decides the mode from the launching extras, then
 * checkAppVersion sets the title and the submit handler, and getVersionCode shows the matching
 * field and preloads its text. The title's right button is enabled only while the visible field is
 * non-empty. On submit, the value is validated, put on the launching intent and returned with
 * result code 0 for a name or 1 for a phone, and the activity finishes. The keyboard is hidden on
 * pause.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 功能描述： 修改姓名 手机
 */
public class OrderServiceUserActivity extends BaseActivity {
    private CustomTitleView titleView;
    private MaxLengthEditText nameEdit;
    private MaxLengthEditText phoneEdit;
    private Bundle extras;
    /**
     * Starts true but is always overwritten in onCreate before any view uses it.
     */
    private Boolean isUserNameMode = true;

    @Override
    protected int getLayoutId() {
        return R.id.orderservice_user_title;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.orderservice_user_alayout);
        // The launching intent must carry extras; they supply both the mode and the starting text.
        extras=getIntent().getExtras();
        // Name mode is chosen by the presence of the "userName" key alone, even when its value is
        // null; any other extras mean phone mode.
        if (extras.containsKey("userName")){
            isUserNameMode = true;
        }else {
            isUserNameMode = false;
        }

        // checkAppVersion must run first, because getVersionCode calls applyTspFramework, which
        // needs titleView.
        checkAppVersion();
        getVersionCode();
    }


    private void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.orderservice_user_title);
        if (isUserNameMode) {
            titleView.setTitleText("预约人");
        } else {
            titleView.setTitleText("手机号");
        }
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handled only when ClickUtil.isFastDoubleClick returns false, so a
                // rapid second tap does nothing.
                if (!ClickUtil.isFastDoubleClick()) {
                    // Reuses the launching intent, so the returned data also carries every extra
                    // the caller sent.
                    Intent intent = getIntent();
                    if (isUserNameMode) {
                        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                            ToastUtil.showToast(OrderServiceUserActivity.this,"请输入预约人");
                            return ;
                        } else {
                            intent.putExtra("userName", nameEdit.getText().toString());
                            // Result code 0 marks a returned name; phone mode returns 1, so the
                            // caller can tell the two apart.
                            setResult(0, intent);
                        }
                    } else {
                        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                            ToastUtil.showToast(OrderServiceUserActivity.this,"请输入预约手机号");
                            return ;
                        }else if (phoneEdit.getText().length()<11){
                            ToastUtil.showToast(OrderServiceUserActivity.this,"请输入11位预约手机号");
                            return;
                        } else {
                            intent.putExtra("userPhone", phoneEdit.getText().toString());
                            setResult(1, intent);
                        }

                    }
                   finish();
                }
            }
        });
    }

    private void getVersionCode(){

        nameEdit=(MaxLengthEditText)findViewById(R.id.orderservice_user_name_et);
        phoneEdit=(MaxLengthEditText)findViewById(R.id.orderservice_user_phone_et);

        if (isUserNameMode) {
            nameEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            nameEdit.setText(extras.getString("userName"));
            CommonUtils.setEdittextSelection(nameEdit);
            // Sets the right button's starting state from the preloaded text, since no text change
            // has been reported yet.
            applyTspFramework(nameEdit.getText().toString());
        } else {
            nameEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(extras.getString("userPhone"));
            CommonUtils.setEdittextSelection(phoneEdit);
            applyTspFramework(phoneEdit.getText().toString());
        }

        // Both fields get watchers even though one is hidden; each change re-checks whether the
        // right button may be tapped.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applyTspFramework(nameEdit.getText().toString());
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applyTspFramework(phoneEdit.getText().toString());
            }
        });

    }

    /**
     * The single rule for the submit button, used for the preloaded text and for every edit: empty
     * text disables it, any other text enables it.
     */
    private void applyTspFramework(String s) {
        /**判断输入是否有效 右侧按钮是否可点击*/
        if (StringUtils.isEmpty(s)) {
            titleView.setRightViewClickable(false);
        } else {
            titleView.setRightViewClickable(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard using the window token of the field that is visible in the current
        // mode.
        if (isUserNameMode){
            toggleInputMethod(false,nameEdit);
        }else {
            toggleInputMethod(false,phoneEdit);
        }
    }
    /**
     * 切换输入法是否显示
     *
     * @param isShow:true:显示
     *                      false:隐藏
     */
    private void toggleInputMethod(boolean isShow,EditText editText) {
        // With true the soft keyboard is toggled; with false it is hidden for the given field's
        // window. This file only passes false.
        InputMethodManager m = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
