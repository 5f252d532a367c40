/*
 * Shows the current vehicle's brand, plate, VIN, engine number, model image and service status,
 * and sends taps on its rows to the plate, service, sharing, record and safety-password screens.
 * onCreate binds every view through checkAppVersion. onResume and event-bus events 290, 294 and
 * 295 call getVersionCode to refill the views from KernelDataMgr. Picking a vehicle in the
 * change-vehicle popup arrives at applyTspFramework, which switches vehicle, may prompt for the
 * safety password or plate number depending on AppConfigParam flags, then refreshes. Sharing first
 * needs a safety password verified through VehicleAutScyPwdModel, and demo users get a toast
 * instead of most actions.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.notify.SwitchVehicleNotify;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.changevehicle.CustomChangeVehicleWindow;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle.CarAddByVinNoActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.record.CarRecordActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareManagerActivity;
import com.qualatra.gwead.business.wey.telecontrol.general.view.ControlGeneralFragment;
import com.qualatra.gwead.common.dialog.LicenseNumberDialog;
import com.qualatra.gwead.common.dialog.ScyPwdDialog;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehcileAutScyPwdResponse;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehicleAutScyPwdRequest;
import com.qualatra.gwead.net.listener.vehicle.safetypassword.VehicleAutScyPwdListener;
import com.qualatra.gwead.net.model.vehicle.safetypassword.VehicleAutScyPwdModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.List;

/**
 * Each new CustomChangeVehicleWindow created in onClick gets this activity as its item-click
 * listener.
 */
public class VehicleInfoActivity extends BaseActivity implements CustomChangeVehicleWindow.OnPopupItemClickListener {
    private CustomTitleView titleView;
    private RelativeLayout safetyPwdManageLayout;
    private TextView safetyPwdManageText;
    private RelativeLayout vehicleNumLayout;
    private Button changeVehiclesButton;
    private TextView weyNameText;
    private TextView licenseNumberText;
    private ImageView licenseNumberEnterIv;
    private TextView vinText;
    private ImageView carImage;
    private LinearLayout serviceNumLayout;
    private RelativeLayout serviceEnjoyLayout;
    private TextView serviceEnjoyStatus;
    private RelativeLayout serviceBaseLayout;
    private TextView serviceBaseStatus;
    private LinearLayout engineNumLayout;
    private TextView engineNumText;
    private LinearLayout shareLayout;
    private RelativeLayout shareItemLayout;
    private LinearLayout recordLayout;
    private RelativeLayout recordItemLayout;
    /**
     * Created anew on each tap of the change-vehicles button; kept in a field so event 294 can
     * refresh its list while it is visible.
     */
    private CustomChangeVehicleWindow changeVehicleWindow;

    /**
     * Assigned in checkAppVersion. getVersionCode reads through it, so checkAppVersion has to run
     * first; onCreate does this before onResume.
     */
    private KernelDataMgr dataMgr;
    /**
     * Exactly one of noDataLayout and hasDataLayout is made visible by getVersionCode, depending
     * on whether the user has any vehicles.
     */
    private LinearLayout noDataLayout;
    private RelativeLayout hasDataLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vehicle_info_alayout);
        // Binds all views and listeners. It must follow setContentView so findViewById can find
        // the inflated views, and precede the image code below, which needs carImage.
        checkAppVersion();
        // Picks the model image by comparing vType case-insensitively, so "wey vv6" also selects
        // the VV6 drawable. Any other type gets the generic image, and with no current vehicle the
        // layout's own image stays.
        VehicleBo currentVehicle = new KernelDataMgr(context).getCurrentVehicle();
        if(currentVehicle != null){
            if("WEY VV5".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.vehicle_information_models_vv5));
            else if("WEY P8".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.vehicle_information_models_p8));
            else if("WEY VV6".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.vehicle_information_models_vv6));
            else
                carImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.vehicle_information_models));
        }
    }

    /**
     * Looks up every view, attaches this activity as the click listener of the tappable rows, and
     * creates dataMgr; it does no refresh itself.
     */
    public void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.ctv_title);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's right view opens adding a vehicle by VIN. Demo users, and any user
                // while a remote-control command is running, get a toast and stay here.
                if (AppConfigParam.getInstance().isDemoUser(VehicleInfoActivity.this)) {
                    ToastUtil.showToast(VehicleInfoActivity.this, getResources().getString(R.string.prompt_common_demo_string));
                    return;
                }
                if (AppConfigParam.getInstance().isHasRemoteControlling()) {
                    // Toast text says a remote-control command is executing and to retry later.
                    ToastUtil.showToast(VehicleInfoActivity.this, "有远程控制指令正在执行，请稍后重试");
                    return;
                }
                startActivity(new Intent(VehicleInfoActivity.this, CarAddByVinNoActivity.class));
            }
        });

        safetyPwdManageLayout = (RelativeLayout) findViewById(R.id.vehicle_info_activity_safety_pwd_manage);
        safetyPwdManageText = (TextView) findViewById(R.id.vehicle_info_activity_safety_pwd_manage_tv);
        vehicleNumLayout = (RelativeLayout) findViewById(R.id.vehicle_info_vehicle_num);
        changeVehiclesButton = (Button) findViewById(R.id.vehicle_info_change_vehicles);

        weyNameText = (TextView) findViewById(R.id.wey_name);
        licenseNumberText = (TextView) findViewById(R.id.lisence_number);
        licenseNumberEnterIv = (ImageView) findViewById(R.id.lisence_number_enter_iv);
        vinText = (TextView) findViewById(R.id.vehicle_vin);
        carImage = (ImageView) findViewById(R.id.iv_car);
        serviceNumLayout = (LinearLayout) findViewById(R.id.lly_vehicle_info_vehicle_num_sevice);
        serviceEnjoyLayout = (RelativeLayout) findViewById(R.id.rly_vehicle_info_vehicle_num_sevice_enjoy);
        serviceEnjoyStatus = (TextView) findViewById(R.id.tv_vehicle_info_vehicle_num_sevice_enjoy);

        serviceBaseLayout = (RelativeLayout) findViewById(R.id.rly_vehicle_info_sevice_base);
        serviceBaseStatus = (TextView) findViewById(R.id.tv_vehicle_info_sevice_base);

        // 设置点击事件
        safetyPwdManageLayout.setOnClickListener(this);
        changeVehiclesButton.setOnClickListener(this);
        vehicleNumLayout.setOnClickListener(this);

        // The service section starts visible; getVersionCode hides it again for vehicles of type
        // "3".
        serviceNumLayout.setVisibility(View.VISIBLE);
        serviceEnjoyLayout.setOnClickListener(this);
        serviceBaseLayout.setOnClickListener(this);
        dataMgr = new KernelDataMgr(this);
        engineNumLayout = (LinearLayout) findViewById(R.id.vehicle_enginenum_ll);
        engineNumText = (TextView) findViewById(R.id.vehicle_enginenum);
        shareLayout = (LinearLayout) findViewById(R.id.lly_vehicle_info_vehicle_share);
        shareItemLayout = (RelativeLayout) findViewById(R.id.rly_vehicle_info_vehicle_share);
        shareItemLayout.setOnClickListener(this);

        recordLayout = (LinearLayout) findViewById(R.id.lly_vehicle_info_vehicle_record);
        recordItemLayout = (RelativeLayout) findViewById(R.id.rly_vehicle_info_vehicle_record);
        recordItemLayout.setOnClickListener(this);


        noDataLayout = (LinearLayout) findViewById(R.id.lly_vehicle_info_nodata);
        hasDataLayout = (RelativeLayout) findViewById(R.id.rll_vehicle_info_hasdata);
    }

    // 刷新当前车辆信息
    public void getVersionCode() {
        // Refills the screen from KernelDataMgr. The user's vehicle list decides which panel
        // shows, and the current vehicle supplies the text.
        String userId = dataMgr.getCurrentUser().getUserId();

        List<VehicleBo> vehicleBos = dataMgr.getVehicles(userId);
        // A null or empty list shows the no-data panel and skips everything else, so the fields
        // below keep whatever text they had.
        if(vehicleBos == null || (vehicleBos != null && vehicleBos.size() <= 0)){
            noDataLayout.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.GONE);
        }
        else {
            noDataLayout.setVisibility(View.GONE);
            hasDataLayout.setVisibility(View.VISIBLE);

            VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
            // With vehicles listed but no current vehicle, the data panel is shown without being
            // refilled.
            if(currentVehicle == null)
                return;
            String vehicleVinStr = currentVehicle.getVin();
            String lisenceNumberStr = currentVehicle.getLicenseNumber();

            // Demo users see a fixed label meaning "WEY trial edition" instead of the stored brand
            // name.
            if (AppConfigParam.getInstance().isDemoUser(this)) {
                weyNameText.setText("WEY体验版");
            } else {
                String brandNameStr = currentVehicle.getBrandName();
                weyNameText.setText(brandNameStr);
            }

            // Ownership "1" clears the plate hint, hides the arrow and engine-number row and
            // disables the plate row, so its click never reaches onClick. Any other value, null
            // included, enables them and shows the hint "please enter plate number".
            if ("1".equals(currentVehicle.getOwnership())) {
                licenseNumberText.setHint("");
                licenseNumberEnterIv.setVisibility(View.GONE);
                vehicleNumLayout.setEnabled(false);
                engineNumLayout.setVisibility(View.GONE);
            } else {
                licenseNumberText.setHint("请填写车牌号");
                licenseNumberEnterIv.setVisibility(View.VISIBLE);
                vehicleNumLayout.setEnabled(true);
                engineNumLayout.setVisibility(View.VISIBLE);
            }

            // An empty plate clears the text so a plate from a previously shown vehicle does not
            // linger and the hint can show.
            if (!StringUtils.isEmpty(lisenceNumberStr)) {
                licenseNumberText.setText(lisenceNumberStr);
            } else {
                licenseNumberText.setText("");
            }

            vinText.setText(vehicleVinStr);
            engineNumText.setText(currentVehicle.getEngineNo());

            // 体验版不需要获取服务权益设置
            if (!AppConfigParam.getInstance().isDemoUser(this)) {
                // 服务权益信息
                if (currentVehicle == null) {
                    return;
                }
                // Status mapping for this row: "6" shows renewing, "4" expired, "2" active, and
                // anything else, null included, not active. The base-service row below uses other
                // codes: "2" expired, "6" renewing, "1" active, else not active.
                if("6".equals(currentVehicle.gettServiceStatus())){
                    serviceEnjoyStatus.setText("续费中");
                }
                else if("4".equals(currentVehicle.gettServiceStatus())){
                    serviceEnjoyStatus.setText("已过期");
                }
                else if("2".equals(currentVehicle.gettServiceStatus())){
                    serviceEnjoyStatus.setText("已生效");
                }
                else{
                    serviceEnjoyStatus.setText("未生效");
                }
                // 基础服务信息
                if("2".equals(currentVehicle.geteCallServiceStatus())){
                    serviceBaseStatus.setText("已过期");
                }
                else if("6".equals(currentVehicle.geteCallServiceStatus())){
                    serviceBaseStatus.setText("续费中");
                }
                else if("1".equals(currentVehicle.geteCallServiceStatus())){
                    serviceBaseStatus.setText("已生效");
                }
                else {
                    serviceBaseStatus.setText("未生效");
                }
            }
            // Made visible again on each refresh because an earlier refresh on a type "3" vehicle
            // may have hidden it.
            serviceNumLayout.setVisibility(View.VISIBLE);

            // 隐藏行车记录仪
            recordLayout.setVisibility(View.VISIBLE);
            // Type "3" hides both the record and service rows. Both are set visible first, so
            // switching away from such a vehicle brings them back.
            if ("3".equals(currentVehicle.getType())) {
                recordLayout.setVisibility(View.GONE);
                serviceNumLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch dispatches by view id. The demo
        // checks below use return, which ends the method just as break would.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.vehicle_info_change_vehicles:
                // The popup opens only when no remote-control command is running; otherwise a
                // toast says the vehicle can't be switched now.
                if (!AppConfigParam.getInstance().isHasRemoteControlling()) {
                    changeVehicleWindow = new CustomChangeVehicleWindow();
                    changeVehicleWindow.setOnPopupItemClickListener(this);
                    changeVehicleWindow.show(getSupportFragmentManager(), "chaneVehicle");
                } else {
                    Toast.makeText(this, "有远程控制指令正在执行，无法切换车辆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vehicle_info_vehicle_num:
                // Demo users can't set the plate; others open SettingVehicleNumActivity.
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, SettingVehicleNumActivity.class);
                startActivity(intent);
                break;
            case R.id.rly_vehicle_info_vehicle_num_sevice_enjoy:
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, CarInfoServiceActivity.class);
                // The "type" extra tells CarInfoServiceActivity which row was tapped: "0" here,
                // "1" for the base-service row.
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rly_vehicle_info_sevice_base:
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, CarInfoServiceActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rly_vehicle_info_vehicle_share:
                // The demo check and password verification both happen inside
                // verifySafetyPasswordForShare.
                verifySafetyPasswordForShare();
                break;
            case R.id.rly_vehicle_info_vehicle_record:
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, CarRecordActivity.class));
                break;
            case R.id.vehicle_info_activity_safety_pwd_manage:
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SafetyPasswordManageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and cleared in onPause, so the flag is true only while this
        // screen is in the foreground.
        FloatDataMgr.getInstance().setNeedHideNoCarType(true);
        super.onResume();
        // Refreshing on every resume makes changes made on the plate, add-vehicle or other screens
        // show when the user comes back.
        getVersionCode();

        // Same two conditions that showLicenseNumberDialog checks again itself, together with the
        // password dialog not being open.
        if (!AppConfigParam.getInstance().isHasLicenseNumber() && AppConfigParam.getInstance().isFirstGotoApp()) {
            showLicenseNumberDialog();
        }
    }

    @Override
    protected void onPause() {
        FloatDataMgr.getInstance().setNeedHideNoCarType(false);
        super.onPause();
    }

    /**
     * 服务已生效且未设置安防密码时提示设置安防密码，否则检查车牌号
     */
    private void handleForceQuit() {
        // Only service status "2" leads toward the password dialog, and only when no safety
        // password is recorded. Any other status goes to the plate check. With no current vehicle
        // nothing happens.
        VehicleBo currentVehicle = new KernelDataMgr(context).getCurrentVehicle();
        if (currentVehicle != null) {
            String service_status = currentVehicle.gettServiceStatus();
            if (!StringUtils.isEmpty(service_status) && "2".equals(service_status)) {
                if (!AppConfigParam.getInstance().isHasScyPwd()) {
                    // The dialog is created once and reused. It is made non-cancellable so the
                    // user has to choose one of its two buttons.
                    if (scyPwdDialog == null)
                        scyPwdDialog = new ScyPwdDialog(VehicleInfoActivity.this, R.style.ActionSheetDialogStyle);
                    scyPwdDialog.setCanceledOnTouchOutside(false);
                    scyPwdDialog.setCancelable(false);
                    scyPwdDialog.setOnScyPwdClickListener(new ScyPwdDialog.OnScyPwdClickListener() {
                        @Override
                        public void onQuit() {
                            // Opens the SMS input screen with type "4" and a title meaning "safety
                            // password setting".
                            Intent intent = new Intent(VehicleInfoActivity.this, InputSmsActivity.class);
                            intent.putExtra("type", "4");
                            intent.putExtra("title", "安防密码设置");
                            startActivity(intent);
                        }

                        @Override
                        public void onGoSetting() {
                            // Dismissing first matters: showLicenseNumberDialog refuses to open
                            // while scyPwdDialog is showing.
                            scyPwdDialog.dismiss();
                            showLicenseNumberDialog();
                        }
                    });
                    scyPwdDialog.show();
                }
            } else {
                checkLicenseNumber();
            }
        }// currentVehicle != null
    }


    @Override
    protected int getLayoutId() {
        // Returns the id of the CustomTitleView; the content itself is inflated by setContentView
        // in onCreate.
        return R.id.ctv_title;
    }

    @Override
    public void applyTspFramework(String vin) {
        // A VIN other than the user's selected one sets the first-visit flag again so the plate
        // prompt can show for the new vehicle, and records a "selectVehicle" event. The same VIN
        // still goes through switching and refresh.
        if (!new KernelDataMgr(this).getCurrentUser().getSelectedVin().equals(vin)) {
            AppConfigParam.getInstance().setIsFirstGotoApp(true);
            trackEvent("selectVehicle");
        }
        // getVersionCode runs after the switch so the views are refilled once the switch has been
        // sent.
        switchVehicle(vin);
        getVersionCode();
    }

    /**
     * 切换车辆流程
     *
     * @param vin
     */
    public void switchVehicle(String vin) {
        // The notify carries the chosen VIN and goes out through the base class; the VIN is also
        // cached in AppContext under "vin".
        SwitchVehicleNotify notify = new SwitchVehicleNotify(2563);
        notify.setVin(vin);
        sendSwitchVehicleNotify(notify);
        AppContext.putCache("vin", vin);
        // Copies the vehicle's window-control value into ControlGeneralFragment's static fields
        // and clears its refresh flag.
        ControlGeneralFragment.windowControlState = new KernelDataMgr(this).getCurrentVehicle().getWinControl();
        ControlGeneralFragment.needsWindowRefresh = false;

        // The password check runs before the plate check. If it opens scyPwdDialog, the plate
        // dialog stays closed until the user picks the button that moves on from it.
        checkSafetyPasswordSetting();
        checkLicenseNumber();

        AppConfigParam.getInstance().enabled = true;

        // Same model-image choice as in onCreate, now for the newly selected vehicle.
        VehicleBo currentVehicle = new KernelDataMgr(context).getCurrentVehicle();
        if (currentVehicle != null) {
            if ("WEY VV5".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vehicle_information_models_vv5));
            else if ("WEY P8".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vehicle_information_models_p8));
            else if ("WEY VV6".equalsIgnoreCase(currentVehicle.getvType()))
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vehicle_information_models_vv6));
            else
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vehicle_information_models));
        }

    }

    private void checkSafetyPasswordSetting() {
        // handleForceQuit only runs when no safety password is recorded, and it checks the same
        // flag again before showing its dialog.
        if (!AppConfigParam.getInstance().isHasScyPwd()) {
            handleForceQuit();
        }
    }

    private void checkLicenseNumber() {
        // Prompts only when no plate is recorded and the first-visit flag is still set.
        if (!AppConfigParam.getInstance().isHasLicenseNumber() && AppConfigParam.getInstance().isFirstGotoApp()) {
            showLicenseNumberDialog();
        }
    }

    private void showLicenseNumberDialog() {
        // Example: no plate, first-visit flag set and the password dialog closed, so the dialog
        // opens. If the password dialog is up it does not open; onGoSetting reaches this method
        // again after dismissing it.
        if (!AppConfigParam.getInstance().isHasLicenseNumber() && AppConfigParam.getInstance().isFirstGotoApp() && !(scyPwdDialog != null && scyPwdDialog.isShowing())) {
            // Created once and reused; made non-cancellable so one of its buttons must be pressed.
            if (licenseNumberDialog == null)
                licenseNumberDialog = new LicenseNumberDialog(VehicleInfoActivity.this, R.style.ActionSheetDialogStyle);
            licenseNumberDialog.setCanceledOnTouchOutside(false);
            licenseNumberDialog.setCancelable(false);
            licenseNumberDialog.setOnLicenseNumberClickListener(new LicenseNumberDialog.OnLicenseNumberClickListener() {

                @Override
                public void onGoSettingClick() {
                    // Both buttons clear the first-visit flag and save settings, so the prompt
                    // isn't repeated; this one also opens the plate screen.
                    Intent intent = new Intent(VehicleInfoActivity.this, SettingVehicleNumActivity.class);
                    startActivity(intent);
                    AppConfigParam.getInstance().setIsFirstGotoApp(false);
                    AppConfigParam.getInstance().saveSettings(VehicleInfoActivity.this);
                }

                @Override
                public void onCancelClick() {
                    AppConfigParam.getInstance().setIsFirstGotoApp(false);
                    AppConfigParam.getInstance().saveSettings(VehicleInfoActivity.this);
                }
            });

            licenseNumberDialog.show();
        } // open dialog window
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // All three event types refresh the views; 294 also reloads the popup's vehicle list when
        // it is visible.
        super.onEventMainThread(event);
        switch (event.getEventType()) {
            case 290:
                getVersionCode();
                break;
            case 294:
                getVersionCode();
                if (changeVehicleWindow != null && changeVehicleWindow.isVisible()) {
                    changeVehicleWindow.refreshVehicles();
                }
                break;
            case 295:
                getVersionCode();
                break;
            default:
                break;
        }
    }

    private void verifySafetyPasswordForShare() {
        // Demo users get a toast and no password prompt.
        if (AppConfigParam.getInstance().isDemoUser(this)) {
            Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
            return;
        }

        // The helper collects the password, and the listener below only acts once a password is
        // confirmed.
        SafetyPasswordUtil util = new SafetyPasswordUtil(this);
        util.setActivity(VehicleInfoActivity.this);
        util.show(R.id.vehicle_info_activity_safety_pwd_manage);
        util.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String safetyPassword, int encryptMethod) {
                // encryptMethod 加密方式(0:明文 1:签名安防)
                KernelDataMgr dataMgr = new KernelDataMgr(context);
                // A fresh KernelDataMgr is read here; the local name hides the field of the same
                // name.
                VehicleBo currentVehicle = dataMgr.getCurrentVehicle();

                VehicleAutScyPwdRequest request = new VehicleAutScyPwdRequest();
                // With no current vehicle the request carries a null VIN and user type "0";
                // otherwise the VIN and the vehicle's ownership value.
                request.setVin(currentVehicle != null ? currentVehicle.getVin() : null);
                // The flag records the method: 0 sends the input as scyPwd, 1 as signStr, and any
                // other value sends neither.
                request.setFlag(encryptMethod);
                if (encryptMethod == 0)
                    request.setScyPwd(safetyPassword);
                else if (encryptMethod == 1)
                    request.setSignStr(safetyPassword);
                if (currentVehicle == null) {
                    request.setUserType("0");
                } else {
                    request.setUserType(currentVehicle.getOwnership());
                }
                VehicleAutScyPwdModel model = new VehicleAutScyPwdModel(context);
                model.verifySafetyPassword(request, VehicleInfoActivity.this, new VehicleAutScyPwdListener() {
                    @Override
                    public void onVehicleAutScyPwdResponse(VehcileAutScyPwdResponse response, NetProgressDialog updateDataDialog) {
                        // A null response shows a "verification failed" error in the progress
                        // dialog.
                        if (response == null) {
                            showDialogResult(updateDataDialog, false, "校验失败");
                        } else {
                            int errorCode = response.getErrorCode();
                            int errorCount = response.getErrorCount();
                            // A count of 5 forces the limit path whatever code came back. Example:
                            // code -51 with count 3 reads "wrong password, you can try 2 more
                            // times"; count 5 reads "limit reached, reset or try tomorrow".
                            if (errorCount == 5) {
                                errorCode = -52;
                            }

                            if (errorCode == 0) {
                                // On success ShareManagerActivity opens and the progress dialog
                                // gets no message.
                                startActivity(new Intent(VehicleInfoActivity.this, ShareManagerActivity.class));
                            } else if (errorCode == -51) {
                                showDialogResult(updateDataDialog, false, "密码错误,您还可以尝试" + String.valueOf(5 - errorCount) + "次");
                            } else if (errorCode == -52) {
                                showDialogResult(updateDataDialog, false, "密码错误已达上限,请重置或明日再试");
                            } else {
                                showDialogResult(updateDataDialog, false, "校验失败");
                            }
                        }
                    }
                });
            }
        });
    }

    // 校验结果
    private void showDialogResult(NetProgressDialog dialog, Boolean isSuccess, String message) {
        // Does nothing when dialog is null. Otherwise isSuccess picks the success or error text;
        // every caller here passes false.
        if (dialog != null && isSuccess) {
            dialog.setSuccessInfo(message);
        } else if (dialog != null) {
            dialog.setErrorInfo(message);
        }
    }
}
