/*
 * Lets the user type an identity document number and sends it to VehicleAutScyPwdIdCardPresenter
 * for verification when the title bar's right view is tapped. onCreate reads the "ownership" extra
 * and builds the presenter, then calls checkAppVersion. checkAppVersion binds the views, wires the
 * tap and the text watcher, and falls back to the current vehicle's ownership when the extra is
 * missing or empty. The right view starts unclickable and is enabled only while the input holds
 * text. An ownership of "1" switches the prompt and hint to owner-specific wording.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.VehicleAutScyPwdIdCardPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.StringUtils;

public class VehicleAutScyPwdIdCardActivity extends BaseActivity {
    private CustomTitleView titleView;
    private MaxLengthEditText cardInput;
    private TextView flagText;
    private VehicleAutScyPwdIdCardPresenter presenter;
    private String ownership="";

    @Override
    protected int getLayoutId() {
        return R.id.vehicle_sutscypwd_iscard_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_autscypwd_idcard_alayout);
        // getStringExtra yields null when the extra is absent, so checkAppVersion must treat null
        // and empty alike.
        ownership= getIntent().getStringExtra("ownership");
        presenter=new VehicleAutScyPwdIdCardPresenter(this);
        checkAppVersion();

    }

    private void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.vehicle_sutscypwd_iscard_title);
        flagText= (TextView) findViewById(R.id.tv_flag);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        // Stays disabled until the watcher sees text in the input.
        titleView.setRightViewClickable(false);

        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVersionCode();
            }
        });

        cardInput= (MaxLengthEditText) findViewById(R.id.vehicle_sutscypwd_iscard_et);
        cardInput.addTextChangedListener(inputWatcher);

        // A null or empty value falls through to the current vehicle's ownership; a non-empty
        // extra is kept as passed.
        if (ownership!=null &&!TextUtils.isEmpty(ownership)){
        }else {//默认取当前车辆的主次类型
            KernelDataMgr dataMgr = new KernelDataMgr(this);
            VehicleBo vehicle = dataMgr.getCurrentVehicle();
            ownership = vehicle.getOwnership();
        }
         // Only "1" changes the texts; any other value keeps the layout's default prompt and hint.
         if (ownership.equals("1")){
          flagText.setText("请输入车主购车时提供的身份证号/组织机构代码证等验证身份");
             cardInput.setHint("请输入车主购车时提供的证件号后6位");
        }
    }

    private void getVersionCode() {
        // The text is sent exactly as typed, untrimmed.
        String cardNo=cardInput.getText().toString();
        presenter.verifyIdCard(cardNo);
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
            String input=cardInput.getText().toString();
            // Re-evaluated after every edit, so deleting the last character disables the right
            // view again.
            if (!StringUtils.isEmpty(input)){
                titleView.setRightViewClickable(true);
            }else{
                titleView.setRightViewClickable(false);
            }
        }
    };
}
