/*
 * Collects a new password twice and hands both strings to VehicleAutScyPwdSetPresenter when the
 * title bar's right view is tapped. getVersionCode binds the title and both fields and attaches
 * one shared text watcher. The watcher enables the right view only while both fields hold text.
 * The tap handler drops rapid repeat clicks through ClickUtil before reading both fields.
 * checkAppVersion is public, for callers outside the class; it clears the confirmation field and
 * shows a mismatch toast.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.VehicleAutScyPwdSetPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;

public class VehicleAutScyPwdSetActivity extends BaseActivity {
    private MaxLengthEditText newPwdEdit;
    private MaxLengthEditText sureEdit;
    private VehicleAutScyPwdSetPresenter presenter;
    private CustomTitleView titleView;
    @Override
    protected int getLayoutId() {
        return R.id.vehicle_autscypwd_set_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_autscypwd_set_alayout);
        // Views are bound before the presenter is built; the presenter is first used only on a
        // tap, which comes later.
        getVersionCode();
        presenter=new VehicleAutScyPwdSetPresenter(this);
    }



    private void getVersionCode() {
        titleView = (CustomTitleView) findViewById(R.id.vehicle_autscypwd_set_title);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setRightViewClickListener(clickListener);
        // Starts disabled; only the watcher turns it on.
        titleView.setRightViewClickable(false);

         newPwdEdit = (MaxLengthEditText) findViewById(R.id.vehicle_autscypwd_set_new_et);
         sureEdit = (MaxLengthEditText) findViewById(R.id.vehicle_autscypwd_set_sure_et);

        newPwdEdit.addTextChangedListener(inputWatcher);
        // The same watcher on both fields means an edit in either one re-checks both.
        sureEdit.addTextChangedListener(inputWatcher);
    }

    // 两次输入不一致：清空确认框并提示
    public void checkAppVersion(){
        if (sureEdit != null) {
            // Clearing the field fires the watcher, which now sees an empty confirmation and
            // disables the right view until it is retyped.
            sureEdit.setText("");
        }
        Toast.makeText(VehicleAutScyPwdSetActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    private View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only taps that ClickUtil does not report as a fast double click submit.
            if (!ClickUtil.isFastDoubleClick()) {
                handleForceQuit();
            }
        }
    };

    /**
     * 提交新密码
     */
    private void handleForceQuit() {
        String firmPwd=newPwdEdit.getText().toString();
        String surePwd=sureEdit.getText().toString();
        // Both raw strings are passed on; this class never compares them itself.
        presenter.submitPassword(firmPwd,surePwd);
    }
    private TextWatcher inputWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String firmPwd=newPwdEdit.getText().toString();
            String surePwd=sureEdit.getText().toString();
            // Both must be non-empty: "1234" with an empty confirmation keeps the right view
            // disabled.
            if (!StringUtils.isEmpty(firmPwd)&&!StringUtils.isEmpty(surePwd)){
                titleView.setRightViewClickable(true);
            }else{
                titleView.setRightViewClickable(false);
            }
        }
    };
}
