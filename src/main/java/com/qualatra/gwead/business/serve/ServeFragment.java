/*
 * Builds the service screen, a grid of image buttons that each open a feature. onCreateView reads
 * the current vehicle into a field and inflates the layout. initViews binds every button to this
 * fragment as click listener and then runs refreshServeState, which enables or dims the buttons;
 * onResume runs it again. onClick sends each button id to an activity. Most entries first check
 * for a demo user, who gets a toast instead, and some also need a licence plate. When the plate is
 * missing, a dialog leads to the plate-setting screen, and onActivityResult reloads the vehicle
 * and opens a web service. Web services go through openServiceByType, which passes an int type to
 * WebServerActivity.
 */
package com.qualatra.gwead.business.serve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.business.serve.dashboard.view.DashBoardActivity;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceListActivity;
import com.qualatra.gwead.business.serve.fittingssearch.FittingsSearchActivity;
import com.qualatra.gwead.business.serve.maintenanceguide.view.NewMaintenanceGuideActivity;
import com.qualatra.gwead.business.serve.map.view.MapMainActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.MapUpdateActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordMainActivity;
import com.qualatra.gwead.business.serve.vehicledesc.view.VehicleDescActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.SettingVehicleNumActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 服务页
 */
public class ServeFragment extends BaseFragment implements View.OnClickListener {

    /** 内核数据库业务管理类 */
    private KernelDataMgr kernelDataMgr;
    /** 当前车辆信息 */
    private VehicleBo currentVehicle;


    /** 电子围栏布局 */
    private LinearLayout elecFenceLayout;
    /** 电子围栏按钮 */
    private ImageView elecFenceButton;
    /** 预约服务布局 */
    private LinearLayout orderArrivalLayout;
    /** 预约服务 */
    private ImageView orderArrivalButton;
    /** 车辆车牌号填写dialog */
    private CommonCustomDialog vehicleNumDialog;
    /** 维护手册布局 */
    private LinearLayout maintenanceLayout;
    /** 维护手册 */
    private ImageView maintenanceButton;
    /** 仪表盘解读布局 */
    private LinearLayout dashboardLayout;
    /** 仪表盘解读 */
    private ImageView dashboardButton;

    private String pendingAction;


    /** WEY商城布局 */
    private LinearLayout shopLayout;
    /** WEY商城 */
    private ImageView shopButton;


    // 车辆描述布局
    private LinearLayout modelDescriptionLayout;
    // 车辆描述按钮
    private ImageView modelDescriptionButton;

    // 汽车配件查询布局
    private LinearLayout fittingsSearchLayout;
    // 汽车配件查询按钮
    private ImageView fittingsSearchButton;


    // 违章查询布局
    private LinearLayout illegalLayout;
    // 违章查询按钮
    private ImageView illegalButton;
    // 限行查询布局
    private LinearLayout restrictionsLayout;
    // 限行查询按钮
    private ImageView restrictionsButton;
    // 停车缴费布局
    private LinearLayout parkingLayout;
    // 停车缴费按钮
    private ImageView parkingButton;
    // 车险投保布局
    private LinearLayout insuranceLayout;
    // 车险投保按钮
    private ImageView insuranceButton;


    // 地图按钮
    private ImageView mapButton;

    // 加油服务按钮
    private ImageView refuelingButton;
    // 地图更新按钮
    private ImageView mapSpikeButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The vehicle is read only here and in onActivityResult. refreshServeState and the
        // electronic-fence click both use this stored value, not a fresh read, so a vehicle change
        // shows up only after one of those two paths runs again.
        kernelDataMgr = new KernelDataMgr(getActivity());
        currentVehicle = kernelDataMgr.getCurrentVehicle();
        View view = inflater.inflate(R.layout.main_serve_flayout, container, false);
        // Views must be bound before the view is returned, because initViews also calls
        // refreshServeState, which dereferences every button and layout field.
        initViews(view);
        return view;
    }

    /**
     * Looks up each view by id and attaches the click listener. Four buttons have no layout looked
     * up for dimming: map, map update, refuelling and store. refreshServeState never disables
     * them, so they stay usable even with no vehicle.
     */
    private void initViews(final View view) {

        mapButton = (ImageView) view.findViewById(R.id.main_serve_map_btn);
        elecFenceLayout = (LinearLayout) view.findViewById(R.id.main_serve_elecfence_lly);
        elecFenceButton = (ImageView) view.findViewById(R.id.main_serve_elecfence_btn);
        orderArrivalLayout = (LinearLayout) view.findViewById(R.id.main_serve_orderarrival_lly);
        orderArrivalButton = (ImageView) view.findViewById(R.id.orderarrival);
        // 维护保养
        maintenanceLayout = (LinearLayout) view.findViewById(R.id.main_serve_maintenance_lly);
        maintenanceButton = (ImageView) view.findViewById(R.id.service_menu_btn_maintenance);
        // 仪表盘
        dashboardLayout = (LinearLayout) view.findViewById(R.id.main_service_dashboard_lly);
        dashboardButton = (ImageView) view.findViewById(R.id.service_menu_btn_dashboard);
        // 车辆描述
        modelDescriptionLayout = (LinearLayout) view.findViewById(R.id.main_service_modeldescription_lly);
        modelDescriptionButton = (ImageView) view.findViewById(R.id.service_menu_btn_modeldescription);
        // 地图更新
        mapSpikeButton = (ImageView) view.findViewById(R.id.service_menu_btn_mapspike);
        // WEY商城
        shopLayout = (LinearLayout) view.findViewById(R.id.main_service_shop_lly);
        shopButton = (ImageView) view.findViewById(R.id.service_menu_btn_shop);
        // 汽车配件查询
        fittingsSearchLayout = (LinearLayout) view.findViewById(R.id.main_service_fittings_search_lly);
        fittingsSearchButton = (ImageView) view.findViewById(R.id.service_menu_btn_fittings_search);

        // 限行查询
        restrictionsLayout = (LinearLayout) view.findViewById(R.id.service_menu_btn_restrictions_lly);
        restrictionsButton = (ImageView) view.findViewById(R.id.service_menu_btn_restrictions);
        // 停车缴费
        parkingLayout = (LinearLayout) view.findViewById(R.id.service_menu_btn_parking_lly);
        parkingButton = (ImageView) view.findViewById(R.id.service_menu_btn_parking);
        insuranceLayout = (LinearLayout) view.findViewById(R.id.service_menu_btn_insurance_lly);
        insuranceButton = (ImageView) view.findViewById(R.id.service_menu_btn_insurance);
        illegalLayout = (LinearLayout) view.findViewById(R.id.service_menu_btn_lllegal_lly);
        illegalButton = (ImageView) view.findViewById(R.id.service_menu_btn_lllegal);
        refuelingButton = (ImageView) view.findViewById(R.id.service_menu_btn_refueling);


        // All buttons share one listener and onClick tells them apart by view id. A new button
        // needs both a setOnClickListener call here and a matching case there, or its clicks are
        // ignored.
        mapButton.setOnClickListener(this);
        elecFenceButton.setOnClickListener(this);
        orderArrivalButton.setOnClickListener(this);
        maintenanceButton.setOnClickListener(this);
        dashboardButton.setOnClickListener(this);
        modelDescriptionButton.setOnClickListener(this);
        mapSpikeButton.setOnClickListener(this);
        fittingsSearchButton.setOnClickListener(this);
        restrictionsButton.setOnClickListener(this);
        parkingButton.setOnClickListener(this);
        insuranceButton.setOnClickListener(this);
        illegalButton.setOnClickListener(this);
        refuelingButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);

        // Applies the enabled and dimmed state straight after binding, so the first frame already
        // shows which features are unavailable.
        refreshServeState();
    }

    @Override
    public void onClick(final View v) {
        // Buttons disabled in refreshServeState do not fire click events. The checks below still
        // run for every button that is enabled.
        switch (v.getId()) {
            case R.id.main_serve_map_btn:
                recordEvent("useMap");
                getActivity().startActivity(new Intent(getActivity(), MapMainActivity.class));
                break;
            case R.id.main_serve_elecfence_btn:
                // The fence list opens when there is no vehicle, the type is empty, or the type is
                // "1" or "2". Any other type, for example "3", falls through to the
                // unsupported-feature dialog. The break inside the if is what keeps the dialog
                // from showing after the activity starts.
                if (currentVehicle == null || StringUtils.isEmpty(currentVehicle.getType())
                        || "1".equals(currentVehicle.getType()) || "2".equals(currentVehicle.getType())) {
                    recordEvent("showElecFenceList");
                    getActivity().startActivity(new Intent(getActivity(), ElecFenceListActivity.class));
                    break;
                }
                showUnsupportedDialog();
                break;
            case R.id.orderarrival:
                recordEvent("useReservation");
                getActivity().startActivity(new Intent(getActivity(), MaintainRecordMainActivity.class));
                break;
            case R.id.service_menu_btn_maintenance:
                // A demo user only gets the toast, and no event is recorded. The same pattern
                // repeats for fittings, store, violations, parking, restrictions, refuelling and
                // insurance.
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    recordEvent("useMaintain");
                    getActivity().startActivity(new Intent(getActivity(), NewMaintenanceGuideActivity.class));
                }
                break;
            case R.id.service_menu_btn_dashboard:
                recordEvent("useDashboard");
                getActivity().startActivity(new Intent(getActivity(), DashBoardActivity.class));
                break;
            case R.id.service_menu_btn_modeldescription:
                recordEvent("useInstructions");
                getActivity().startActivity(new Intent(getActivity(), VehicleDescActivity.class));
                break;
            case R.id.service_menu_btn_fittings_search:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike most entries, fittings search records no event.
                    startActivity(new Intent(getActivity(), FittingsSearchActivity.class));
                }
                break;
            case R.id.service_menu_btn_shop:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    openWeyStore();
                }
                break;
            case R.id.service_menu_btn_mapspike:
                // Map update has neither a demo-user check nor an event record.
                startActivity(new Intent(getActivity(), MapUpdateActivity.class));
                break;
            case R.id.service_menu_btn_lllegal:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // When checkVehicleLicense returns false it has already shown the plate
                    // dialog, so the service is not opened and no event is recorded. The flow
                    // continues through onActivityResult once a plate is set.
                    if (checkVehicleLicense()) {
                        recordEvent("useIllegal");
                        openServiceByType(4);
                    }
                }
                break;
            case R.id.service_menu_btn_parking:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (checkVehicleLicense()) {
                        recordEvent("useParking");
                        openServiceByType(1);
                    }
                }

                break;
            case R.id.service_menu_btn_restrictions:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (checkVehicleLicense()) {
                        recordEvent("useRestrictions");
                        openServiceByType(2);
                    }
                }
                break;
            case R.id.service_menu_btn_refueling:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Refuelling and insurance open their web service without the plate check.
                    recordEvent("useRefueling");
                    openServiceByType(5);
                }
                break;
            case R.id.service_menu_btn_insurance:
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string),
                            Toast.LENGTH_SHORT).show();
                } else {
                    recordEvent("useTicket");
                    openServiceByType(3);
                }

                break;
            default:
                break;
        }
    }

    // 弹出不支持该功能dialog
    private void showUnsupportedDialog() {

        // A new dialog is built on every call. It cannot be dismissed by touching outside or by
        // Back, so the visible right button is its only action. Both click callbacks add no
        // behaviour of their own.
        CommonCustomDialog dialog = new CommonCustomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        // The content, button text and size are set after show(), so they are applied to a dialog
        // that is already displayed.
        dialog.setLeftBtnVisible(false);
        dialog.setContentTv("温馨提示：\n当前车辆不支持该功能。");
        dialog.setRightBtnTv("知道了");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    // 弹出车辆牌号dialog
    private void showLicenseNumberDialog(final String content) {
        // Unlike the unsupported-feature dialog, this one is created once and reused. Each call
        // replaces its listener and content, so repeated calls do not stack up several dialogs.
        if (vehicleNumDialog == null) {
            vehicleNumDialog = new CommonCustomDialog(getContext(), R.style.ActionSheetDialogStyle);
        }
        vehicleNumDialog.setCanceledOnTouchOutside(false);
        vehicleNumDialog.setCancelable(false);
        vehicleNumDialog.show();
        vehicleNumDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Starts the plate screen with request code 0. Its result comes back to
                // onActivityResult in this fragment because the call goes through the fragment's
                // startActivityForResult.
                Intent intent = new Intent(getContext(), SettingVehicleNumActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        vehicleNumDialog.setContentTv(content);
        vehicleNumDialog.setLeftBtnVisible(true);
        vehicleNumDialog.setLeftBtnTv("取消");
        vehicleNumDialog.setRightBtnTv("确定");
        vehicleNumDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * 处理设置车牌号回调.如果车牌号设置完毕回调
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2015 is acted on, and requestCode is not checked. Any other result
        // leaves currentVehicle unchanged.
        if (resultCode == 2015) {
            KernelDataMgr dataFactory = new KernelDataMgr(getActivity());
            // Reloading updates the shared field, so the electronic-fence click and the next
            // refreshServeState see the new vehicle.
            currentVehicle = dataFactory.getCurrentVehicle();
            if (currentVehicle == null || StringUtils.isEmpty(currentVehicle.getLicenseNumber())) {
                return;
            }
            // Once a plate exists, this always opens type 2, the type the restrictions button
            // uses, whichever plate-checked button led to the dialog.
            openServiceByType(2);
        }


    }

    /**
     * 检查车牌号 , 未设置 return false;设置 return true;
     *
     * @return 车牌号未设置时为false
     */
    private boolean checkVehicleLicense() {
        KernelDataMgr dataFactory = new KernelDataMgr(getActivity());
        VehicleBo vehicle = dataFactory.getCurrentVehicle();
        // 无当前车辆时不检查
        if (vehicle == null) {
            return true;
        }
        if (StringUtils.isEmpty(vehicle.getLicenseNumber())) {
            String content = "建议您完善车牌号，方便后续使用";
            showLicenseNumberDialog(content);
            return false;
        }
        return true;
    }

    private void openWeyStore() {
        // The event is recorded before the account check, so it is counted even when the method
        // returns early without opening the page.
        recordEvent("useWEYStore");
        // 车辆vin码
        String vin = AppConfigParam.getInstance().getVin(getActivity());
        String tokenId = AppContext.getValue("token_id");

        // 用户账号
        KernelDataMgr kernelMgr = new KernelDataMgr(getActivity());
        UserBo userBo = kernelMgr.getCurrentUser();
        // With no logged-in user or an empty account, nothing opens and no message is shown.
        if (userBo == null || StringUtils.isEmpty(userBo.getAccount())) {
            return;
        }
        String account = userBo.getAccount();
        // 时间戳
        String time = String.valueOf(System.currentTimeMillis());
        // 加密的拼接字符串
        String origin = tokenId + account + time + "SIGN_SALT_PLACEHOLDER";
        // 加密str
        String sign = SecurityUtils.encrypt(origin);
        // The URL is the environment's base address plus a fixed path, with vin, token, account,
        // sign and time appended as query parameters without URL-encoding.
        String url = AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/mall_wey.html?CLWCHannel=WEYConnectApp&Vin="
                + vin
                + "&TokenId=" + tokenId + "&Account=" + account + "&sign=" + sign + "&time=" + time;
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "WEY续费");
        this.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies button state each time the fragment is shown. It uses the stored
        // currentVehicle, which is not reloaded here.
        refreshServeState();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 根据当前车辆刷新各功能按钮的可用状态
     */
    public void refreshServeState() {
        // Every button is first reset to enabled and fully opaque, so a state dimmed earlier is
        // undone before the rules below run again.
        KernelDataMgr kdb = new KernelDataMgr(getActivity());

        elecFenceButton.setEnabled(true);
        elecFenceLayout.setAlpha(1);

        orderArrivalButton.setEnabled(true);
        orderArrivalLayout.setAlpha(1);
        dashboardButton.setEnabled(true);
        dashboardLayout.setAlpha(1);
        modelDescriptionButton.setEnabled(true);
        modelDescriptionLayout.setAlpha(1);
        fittingsSearchButton.setEnabled(true);
        fittingsSearchLayout.setAlpha(1);
        restrictionsLayout.setAlpha(1);
        restrictionsButton.setEnabled(true);
        insuranceLayout.setAlpha(1);
        insuranceButton.setEnabled(true);
        parkingLayout.setAlpha(1);
        parkingButton.setEnabled(true);
        illegalLayout.setAlpha(1);
        illegalButton.setEnabled(true);
        maintenanceButton.setEnabled(true);
        maintenanceLayout.setAlpha(1);
        // With no vehicle, every button that has a layout is disabled and set to 0.4 alpha. Map,
        // map update, refuelling and store are left as they are.
        if (currentVehicle == null) {
            // 无当前车辆时功能均不可用
            elecFenceButton.setEnabled(false);
            elecFenceLayout.setAlpha(Float.valueOf("0.4"));
            orderArrivalButton.setEnabled(false);
            orderArrivalLayout.setAlpha(Float.valueOf("0.4"));
            maintenanceButton.setEnabled(false);
            maintenanceLayout.setAlpha(Float.valueOf("0.4"));
            dashboardButton.setEnabled(false);
            dashboardLayout.setAlpha(Float.valueOf("0.4"));
            modelDescriptionButton.setEnabled(false);
            modelDescriptionLayout.setAlpha(Float.valueOf("0.4"));
            fittingsSearchButton.setEnabled(false);
            fittingsSearchLayout.setAlpha(Float.valueOf("0.4"));
            restrictionsLayout.setAlpha(Float.valueOf("0.4"));
            restrictionsButton.setEnabled(false);
            insuranceLayout.setAlpha(Float.valueOf("0.4"));
            insuranceButton.setEnabled(false);
            parkingLayout.setAlpha(Float.valueOf("0.4"));
            parkingButton.setEnabled(false);
            illegalLayout.setAlpha(Float.valueOf("0.4"));
            illegalButton.setEnabled(false);
            return;
        }
        // 根据车辆T服状态设置是否可用
        String tServiceStatus = currentVehicle.gettServiceStatus();


        // 车辆类型为1或2
        if (!StringUtils.isEmpty(currentVehicle.getType())
                && (("1".equals(currentVehicle.getType())) || ("2".equals(currentVehicle.getType())))) {
            // 电子围栏仅在T服状态为2时可用
            if (StringUtils.isEmpty(tServiceStatus) || (!StringUtils.isEmpty(tServiceStatus) && !("2".equals(tServiceStatus)))) {
                // 状态为空 或 状态不为空 且状态不为2
                elecFenceButton.setEnabled(false);
                elecFenceLayout.setAlpha(Float.valueOf("0.4"));
            }
        }
    }

    /**
     * The int goes to WebServerActivity under the extra "type". onClick uses 1 for parking, 2 for
     * restrictions, 3 for insurance, 4 for violations and 5 for refuelling.
     */
    private void openServiceByType(final int type) {
        Intent intent = new Intent(getActivity(), WebServerActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Asks VehicleTableMgr on every call and switches to the red drawable when maintenance is
     * abnormal, otherwise to the normal one. It must run only after onCreateView has bound
     * maintenanceButton.
     */
    public void refreshMaintenanceIcon() {

        boolean maintainError = new VehicleTableMgr(getActivity()).isMaintainAbnormal();
        if (maintainError) {
            maintenanceButton.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.service_menu_btn_maintenance_red));
        } else {
            maintenanceButton.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.service_menu_btn_maintenance));
        }

    }

}
