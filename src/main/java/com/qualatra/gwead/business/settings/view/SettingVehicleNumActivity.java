/*
 * Lets the user enter a licence plate number for the current vehicle, send it to the server and
 * store it locally. The text watcher enables the title bar's right button only while the field
 * holds text. Tapping that button checks the network flag, then either shows a network error or
 * builds a request from the typed text and a VIN and hands it to the presenter. saveLicenseNumber
 * is the public entry point that writes the number into the local vehicle record, posts a
 * notification and closes the page.
 */
package com.qualatra.gwead.business.settings.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.SettingVehicleNumPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumRequest;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 设置车牌号
 */
public class SettingVehicleNumActivity extends BaseActivity {
    private SettingVehicleNumPresenter presenter;
    private CustomTitleView titleView;
    private MaxLengthEditText vehicleNumEdit;
    private Button sureButton;
    private String licenseNumber;

    /**
     * 确定按钮的点击监听
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // Without a network nothing is sent; the user only sees the error, and the typed text
        // stays in the field.
        @Override
        public void onClick(View v) {
            // 判断网络状态可用
            if (!AppConfigParam.getInstance().isHasNetwork()) {
                showNetworkError();
            } else {
                submitVehicleNum();
            }
        }
    };

    /**
     * 编辑框文本改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit and reads the field itself, so clearing it disables submission
            // again and typing one character enables it.
            if (StringUtils.isEmpty(vehicleNumEdit.getText().toString())) {
                titleView.setRightViewClickable(false);
            } else {
                titleView.setRightViewClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_set_vehicle_num_alayout);
        initViews();
    }

    /**
     * 页面加载
     */
    private void initViews() {
        vehicleNumEdit = (MaxLengthEditText) findViewById(R.id.setting_set_vehicle_num_et);
        sureButton = (Button) findViewById(R.id.setting_set_vehicle_sure);
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        sureButton.setOnClickListener(this);
        initTitleView();
        vehicleNumEdit.addTextChangedListener(textWatcher);
        presenter = new SettingVehicleNumPresenter(this);
    }


    /**
     * 提交车牌号信息到服务器
     */
    private void submitVehicleNum() {
        // The typed number is kept in the field as well as sent. Empty text is ignored here as a
        // second guard, besides the title button being disabled.
        licenseNumber = vehicleNumEdit.getText().toString();
        if (!StringUtils.isEmpty(licenseNumber)) {
            KernelDataMgr dataMgr = new KernelDataMgr(this);
            // With no current vehicle, the user's selected VIN is used, as in saveLicenseNumber.
            VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
            String vin = vehicleBo != null ? vehicleBo.getVin() : dataMgr.getCurrentUser().getSelectedVin();
            SettingVehicleNumRequest request = new SettingVehicleNumRequest();
            request.setLicenseNumber(licenseNumber);
            request.setVin(vin);
            presenter.setVehicleNum(request);
        }
    }

    /**
     * Updates the plate of the stored current vehicle if there is one. Otherwise it creates a new
     * record tied to the user's selected VIN and user id, the same VIN choice submitVehicleNum
     * makes. Notification 2566 is sent only when notifyService is set, and the page always
     * finishes afterwards.
     */
    public void saveLicenseNumber(String licenseNumber){
        KernelDataMgr dataMgr = new KernelDataMgr(this);
        VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
        if (vehicleBo != null){
            vehicleBo.setLicenseNumber(licenseNumber);
            dataMgr.saveVehicle(vehicleBo);
        } else {
            vehicleBo = new VehicleBo();
            vehicleBo.setLicenseNumber(licenseNumber);
            vehicleBo.setVin(dataMgr.getCurrentUser().getSelectedVin());
            vehicleBo.setUserId(dataMgr.getCurrentUser().getUserId());
            dataMgr.saveVehicle(vehicleBo);
        }
        //发送通知
        if (notifyService != null) {
            BaseServiceNotify notify = new BaseServiceNotify(2566);
            notifyService.sendNotify(notify);
        }
        finish();
    }
    @Override
    protected int getTitleViewId() {
        return R.id.setting_set_vehicle_num_title;
    }

    /**
     * Called from initViews before the text watcher is registered, so the disabled default is in
     * place before any edit can enable the button.
     */
    public void initTitleView() {
        titleView = (CustomTitleView) findViewById(R.id.setting_set_vehicle_num_title);
        titleView.setRightViewClickListener(rightClickListener);
        //默认不可点击
        titleView.setRightViewClickable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
