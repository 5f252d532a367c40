/*
 * Collects an ID number from the user and submits it through ConflictAccountIdcardPresenter to
 * clear an account conflict, then shows the outcome. The title bar's right button is enabled only
 * while the ID field has text. A tap with a network connection sends either a vin-based check,
 * when the addVehcile extra is true, or a phone-plus-ID request. The presenter calls back into
 * getVersionCode and showResultDialog. The screen closes through finish, and the launching screen
 * receives a result.
 */
package com.qualatra.gwead.business.conflict.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.conflict.presenter.ConflictAccountIdcardPresenter;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.model.conflict.account.VerifyAccountRequest;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 账号冲突解除流程
 */
public class ConflictAccountIdcardActivity extends BaseActivity {
    /**
     * Holds the most recently created instance. showResultDialog builds its dialog on this
     * instance rather than on the current object.
     */
    public static ConflictAccountIdcardActivity current;
    private CustomTitleView titleView;
    private MaxLengthEditText idEditText;
    private ConflictAccountIdcardPresenter presenter;
    /**
     * Read once in onCreate from the extra spelled addVehcile. When the extra is missing the value
     * is false, which selects the phone-plus-ID request.
     */
    private Boolean isAddVehicle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conflict_account_idcard_alayout);
        checkAppVersion();
        handleForceQuit();
        current = this;
        isAddVehicle = getIntent().getBooleanExtra("addVehcile",false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.id.vehicle_setting_safety_password_title;
    }

    private void handleForceQuit() {
        idEditText = (MaxLengthEditText) findViewById(R.id.vehicle_setting_safety_password_id_et);
        // The right title button starts out disabled in checkAppVersion, so this watcher is what
        // enables it once text appears.
        idEditText.addTextChangedListener(idTextWatcher);
    }

    public void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.vehicle_setting_safety_password_title);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, only the offline dialog appears and no request is
                // built.
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    String idNo  = idEditText.getText().toString();
                    if (!StringUtils.isEmpty(idNo)) {
                        // Each tap creates a new presenter, and with it new models.
                        presenter = new ConflictAccountIdcardPresenter(ConflictAccountIdcardActivity.this);
                        if(isAddVehicle){
                            // The vin and account extras are read from the launching intent at tap
                            // time. The SSO path ends with result code 3, and the other path ends
                            // with RESULT_OK from finishWithConflictCleared.
                            String vin = getIntent().getStringExtra("vin");
                            presenter.verifySsoAccount(vin,idNo);
                        }else{
                            VerifyAccountRequest request = new VerifyAccountRequest();
                            request.setPhone(getIntent().getStringExtra("account"));
                            request.setIdNo(idNo);
                            presenter.verifyAccount(request);
                        }
                    }
                }

            }
        });
        titleView.setRightViewClickable(false);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also finishes ChangePhoneNumActivity when its static instance is set, so
                // leaving here closes that screen too.
                if(ChangePhoneNumActivity.instance != null){
                    ChangePhoneNumActivity.instance.finish();
                }
                finish();
            }
        });
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取服务器参数配置 版本  广告等
     */
    public void getVersionCode() {
        // Does nothing when kernelService is null. The presenter calls this after a successful
        // check.
        if (kernelService != null) {
            kernelService.getAppLoginInfo();
        }
    }



    /**
     * The dialog cannot be dismissed by tapping outside it or by pressing back, so the user must
     * choose a button. On success, the right button clears the conflict and finishes. On failure,
     * it opens the dialer with the customer service number.
     */
    public void showResultDialog(final Boolean success, String msg) {
        final CommonCustomDialog dialog = new CommonCustomDialog(current, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                if(success){
                    finishWithConflictCleared();
                }else{
                    // ACTION_DIAL opens the dialer with the number filled in, and it needs no
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + "4000000000"));
                    startActivity(intent);
                }
            }
        });
        dialog.setContentTv(msg);
        // A success dialog shows only the right button. A failure dialog shows cancel, whose
        // handler is empty, next to contact customer service.
        if(success){
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("确定");
        }else{
            dialog.setLeftBtnTv("取消");
            dialog.setRightBtnTv("联系客服");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    private void finishWithConflictCleared() {
        // Clears the app-wide conflict flag before returning RESULT_OK with the original intent.
        // The SMS code screen waits for that result code to close itself.
        AppConfigParam.getInstance().setConflictAccount(false);
        setResult(RESULT_OK,getIntent());
        finish();
    }



    private TextWatcher idTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String idNo = idEditText.getText().toString();
            // Any non-empty text, even a single character, enables the button. The length is not
            // checked before sending.
            if (idNo == null || "".equals(idNo)) {
                titleView.setRightViewClickable(false);
            }else{
                titleView.setRightViewClickable(true);
            }
        }
    };

}
