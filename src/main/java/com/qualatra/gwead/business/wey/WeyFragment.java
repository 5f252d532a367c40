/*
 * Shows a vehicle screen as a tab bar over a ViewPager, with a condition page, a general control
 * page, an air control page and, for vehicles whose electric type is not 0, a battery page, plus a
 * top-right button whose action depends on the page. onCreateView creates the child fragments and
 * listeners. onResume then refreshes the floating notices, registers with EventBus (onPause
 * unregisters) and rebuilds the tabs for the configured vehicle. selectedTab is shared by the tab
 * and page listeners, setupTabs and the button-state methods. The public refresh methods forward
 * data and events from the host to the child fragments, usually after a null check.
 */
package com.qualatra.gwead.business.wey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.CloseFloatEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.find.community.CommunityRidersType;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.wey.condition.view.ConditionFragment;
import com.qualatra.gwead.business.wey.telecontrol.air.view.ControlAirFragment;
import com.qualatra.gwead.business.wey.telecontrol.battery.view.ControlBatteryFragment;
import com.qualatra.gwead.business.wey.telecontrol.general.view.ControlGeneralFragment;
import com.qualatra.gwead.business.wey.telecontrol.history.TelecontrolHistoryActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.RefreshVehicleDialog;
import com.qualatra.gwead.common.widget.tablayout.SlidingTabLayout;
import com.qualatra.gwead.common.widget.tablayout.listener.OnTabSelectListener;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tab indices are fixed: 0 condition, 1 general control, 2 air control, 3 battery when present.
 */
public class WeyFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private List<CommunityRidersType> tabs;
    private ViewPager viewPager;
    private ImageView rightImage;
    private RelativeLayout rightLayout;
    private ConditionFragment conditionFragment;
    private ControlAirFragment airControlFragment;
    private ControlGeneralFragment generalControlFragment;

    private ControlBatteryFragment batteryControlFragment;
    /**
     * Index of the highlighted tab; it survives adapter rebuilds and is reset to 0 only when the
     * battery tab disappears while selected.
     */
    private int selectedTab = 0;
    private WeyFragmentAdapter pagerAdapter;
    /**
     * Replaced by setupTabs on each call and kept in the same order as tabs, since the adapter
     * indexes both by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private VehicleStatusBo vehicleStatus;
    private BattStatusBo batteryStatus;

    private KernelDataMgr kernelDataMgr;
    /**
     * Last non-empty VIN seen by updateTabsByConfig.
     */
    private String lastConfig;
    /**
     * Created on the first refresh click and reused after that.
     */
    private RefreshVehicleDialog refreshDialog;
    /**
     * Spins the refresh icon while a vehicle refresh is in progress; loaded in onCreateView.
     */
    private RotateAnimation rotateAnimation;

    protected CustomFloatView floatView;
    /**
     * Set in onCreateView, so it is available when onResume calls initFloatData.
     */
    private Context appContext;
    /**
     * Records the position from each page selection.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.main_wey_flayout,container,false);
        kernelDataMgr = new KernelDataMgr(getActivity());
        // The cast only succeeds if the animation resource's root element is a rotate animation.
        rotateAnimation =  (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.float_loading_anim);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_community);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        rightLayout = (RelativeLayout) view.findViewById(R.id.wey_right_lnl);
        rightImage = (ImageView) view.findViewById(R.id.wey_right_iv);
        // Must run after viewPager and tabLayout are found, because it sets the page limit and
        // listeners on them.
        initFragments();

        floatView = (CustomFloatView) view.findViewById(R.id.custom_float_view);

        // Adds the status-bar height to both bars, e.g. a 48 px bar with a 24 px status bar
        // becomes 72 px.
        tabLayout.getLayoutParams().height += getStatusBarHeight();
        rightLayout.getLayoutParams().height += getStatusBarHeight();

        appContext = getActivity();

        // On first creation selectedTab is 0, so this installs the refresh action. The tabs
        // themselves are only built later, in onResume.
        updateRightButton(selectedTab);


        return view;
    }

    /**
     * Forwards to the condition page if it exists.
     */
    public void refreshCondition() {
        if (conditionFragment != null) {
            conditionFragment.reloadGoodPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initFloatData();
        // Registered after initFloatData and unregistered in onPause, so each registration is
        // paired with one unregistration.
        EventBus.getDefault().register(this);

        // Rebuilds the adapter on every resume, so a vehicle switch made elsewhere changes the tab
        // set.
        updateTabsByConfig();
        // Runs after the tabs are set up so the icon matches the current vehicle state.
        updateRefreshButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStop() {
        super.onStop();
    }




    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Creates the four child fragments once per view creation and keeps tab styling in sync. The
     * old selected title goes back to bold off, size 16, and the new one becomes bold, size 19.
     */
    private void initFragments() {
        conditionFragment = new ConditionFragment();
        generalControlFragment = new ControlGeneralFragment();
        airControlFragment = new ControlAirFragment();
        batteryControlFragment = new ControlBatteryFragment();
        // With at most four pages, a limit of 4 keeps every page alive, so forwarded updates reach
        // pages that are off screen.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The previous tab must be un-styled before selectedTab is overwritten. Otherwise
                // its title would stay bold.
                tabLayout.getTitleView(selectedTab).getPaint().setFakeBoldText(false);
                tabLayout.getTitleView(selectedTab).setTextSize(16);
                selectedTab = position;
                tabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                tabLayout.getTitleView(position).setTextSize(19);
                // Reports the position as text, e.g. "2" for the air tab.
                Tracker.track(String.valueOf(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                tabLayout.getTitleView(selectedTab).getPaint().setFakeBoldText(false);
                tabLayout.getTitleView(selectedTab).setTextSize(16);
                selectedTab = position;
                tabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                tabLayout.getTitleView(position).setTextSize(19);
                updateRightButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * Labels: 车况 condition, 控制 control, 空调 air, 充电 charging. The tab list and fragment list are
     * built in matching order, and the same fragment instances are reused across rebuilds.
     */
    private void setupTabs(boolean noBattery) {
        if (noBattery) {
            tabs = new ArrayList<CommunityRidersType>();
            tabs.add(new CommunityRidersType(0, "车况", "recommend"));
            tabs.add(new CommunityRidersType(1, "控制", "post"));
            tabs.add(new CommunityRidersType(2, "空调", "club"));

            fragments = new ArrayList<Fragment>();
            fragments.add(conditionFragment);
            fragments.add(generalControlFragment);
            fragments.add(airControlFragment);
        }
        else {
            tabs = new ArrayList<CommunityRidersType>();
            tabs.add(new CommunityRidersType(0, "车况", "recommend"));
            tabs.add(new CommunityRidersType(1, "控制", "post"));
            tabs.add(new CommunityRidersType(2, "空调", "club"));
            tabs.add(new CommunityRidersType(3, "充电", "club"));

            fragments = new ArrayList<Fragment>();
            fragments.add(conditionFragment);
            fragments.add(generalControlFragment);
            fragments.add(airControlFragment);
            fragments.add(batteryControlFragment);
        }
        // A new adapter is built on every call, so the old lists are no longer referenced by the
        // pager.
        pagerAdapter = new WeyFragmentAdapter(getChildFragmentManager(), tabs, fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

        // Index 3 does not exist in the three-tab layout, so the selection falls back to the
        // condition tab.
        if (noBattery && selectedTab == 3) {
            selectedTab = 0;
        }
        // Restores the selection on the new adapter and styles its title as the listeners do, e.g.
        // selectedTab 2 re-selects the air tab.
        viewPager.setCurrentItem(selectedTab);
        tabLayout.setCurrentTab(selectedTab);
        tabLayout.getTitleView(selectedTab).getPaint().setFakeBoldText(true);
        tabLayout.getTitleView(selectedTab).setTextSize(19);
    }

    /**
     * Index 0 sets the refresh icon and refresh action. Any other index sets the history icon and
     * history action. Both actions pass only when there is no current vehicle, the type is empty,
     * or the type is "1" or "2"; type "0" shows the unsupported dialog.
     */
    private void updateRightButton(int index) {
        if (index == 0) {
            updateRefreshButton();

            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshClick();
                }
            });
        }
        else {
            updateRecordButton();
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
                    if (vehicleBo == null ||
                        (StringUtils.isEmpty(vehicleBo.getType()) ||
                            ("1".equals(vehicleBo.getType()) ||
                             "2".equals(vehicleBo.getType())))) {
                        Intent intent = new Intent(getContext(), TelecontrolHistoryActivity.class);
                        startActivity(intent);
                    }
                    else {
                        showUnsupportedDialog();
                    }
                }
            });
        }
    }

    /**
     * Uses the same vehicle-type gate as the history button. The dialog is created once and kept
     * non-cancelable. Its listener is reinstalled on each click.
     */
    private void onRefreshClick() {
        VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
        if (vehicleBo == null ||
            (StringUtils.isEmpty(vehicleBo.getType()) ||
                ("1".equals(vehicleBo.getType()) ||
                 "2".equals(vehicleBo.getType())))) {
            // Returns early while the dialog is showing, so repeated taps do not stack refresh
            // requests.
            if(refreshDialog != null && refreshDialog.isShowing()) {
                return;
            }else{
                if(refreshDialog == null) {
                    refreshDialog = new RefreshVehicleDialog(getActivity(), R.style.ActionSheetDialogStyle);
                }
                refreshDialog.setCanceledOnTouchOutside(false);
                refreshDialog.setCancelable(false);

                refreshDialog.setOnRefreshClickListener(new RefreshVehicleDialog.OnRefreshClickListener() {
                    @Override
                    public void onOkRefresh() {
                        // 更新车辆状态
                        recordEvent("refreshVehicleState");

                        // The condition page performs the refresh. The button is updated only in
                        // demo mode or with a network connection.
                        conditionFragment.requestVehicleRefresh();
                        if (AppConfigParam.getInstance().isDemoUser(getContext()) ||
                            AppConfigParam.getInstance().isHasNetwork()) {
                            updateRefreshButton();
                        }
                    }

                    @Override
                    public void onCancelRefresh() {
                        refreshDialog.dismiss();
                    }
                });

                refreshDialog.show();
            }
        }
        else {
            showUnsupportedDialog();
        }
    }

    /**
     * Builds a new non-cancelable notice each time, with only the right button visible. The text
     * reads "Tip: the current vehicle does not support this function" and the button reads "Got
     * it". Content and size are set after show().
     */
    private void showUnsupportedDialog() {
        final CommonCustomDialog dialog = new CommonCustomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {

            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.setLeftBtnVisible(false);
        dialog.setContentTv("温馨提示：\n当前车辆不支持该功能。");
        dialog.setRightBtnTv("知道了");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * Acts only while the condition tab is selected. Vehicle states 1 and 3 disable the button and
     * state 2 enables it. State 0 shows a spinning loading icon while a refresh is flagged as
     * running; otherwise it stops the spin and enables the button.
     */
    public void updateRefreshButton() {
        if (selectedTab == 0) {
            if (getVehicleState() == 1) {
                setRefreshButton(false, false);
            }
            else if (getVehicleState() == 2) {
                setRefreshButton(true, true);
            }
            else if (getVehicleState() == 3) {
                setRefreshButton(false, false);
            }
            else if (AppConfigParam.getInstance().isRefreshVehicle()) {
                setRefreshButton(false, false);
                // Replaces the grey icon just set by setRefreshButton with the loading icon, so
                // these two calls must stay in this order.
                rightImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_diagnose_load));
                rightImage.startAnimation(rotateAnimation);
            }
            else {
                rightImage.clearAnimation();

                setRefreshButton(true, true);
            }
        }
    }

    /**
     * Uses the same state mapping as the refresh button, but state 0 always enables the button.
     */
    private void updateRecordButton() {
        if (getVehicleState() == 1) {
            setRecordButton(false, false);
        }
        else if (getVehicleState() == 2) {
            setRecordButton(true, true);
        }
        else if (getVehicleState() == 3) {
            setRecordButton(false, false);
        }
        else {
            setRecordButton(true, true);
        }
    }

    /**
     * Without an attached activity, only the enabled flag changes and the icon is left as it is.
     */
    private void setRefreshButton(boolean enable, boolean isWhite) {
        rightImage.setEnabled(enable);
        if (getActivity() != null) {
            if (isWhite) {
                rightImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_car_refresh));
            }
            else {
                rightImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_car_refresh_disable));
            }
        }
    }

    private void setRecordButton(boolean enable, boolean isWhite) {
        // Stops any refresh spin left on the shared image view when the page moves away from the
        // condition tab.
        rightImage.clearAnimation();
        rightImage.setEnabled(enable);
        if (isWhite) {
            rightImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.top_btn_record));
        }
        else {
            rightImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.top_btn_record_disable));
        }
    }

    /**
     * Returns 1 when the user has no vehicles, and 2 when the current vehicle's type is "0" or
     * "3". Otherwise it returns 3 when tServiceStatus is empty or not "2", else 0. E.g. type "1"
     * with status "2" gives 0; type "1" with status "4" gives 3. No current vehicle also gives 0.
     */
    private int getVehicleState() {
        int state = 0;
        String userId = AppConfigParam.getInstance().getUserId(getActivity());
        List<VehicleBo> vehicles = kernelDataMgr.getVehicles(userId);
        // Equivalent to a null or empty list.
        if (vehicles== null || (vehicles != null && vehicles.size() <= 0)) {
            // 无车
            state = 1;
        }
        else {
            VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
            if (vehicle != null) {
                if ("0".equals(vehicle.getType()) ||
                    "3".equals(vehicle.getType())) {
                    state = 2;
                }
                else if (StringUtils.isEmpty(vehicle.gettServiceStatus()) ||
                        (!StringUtils.isEmpty(vehicle.gettServiceStatus()) &&
                        !"2".equals(vehicle.gettServiceStatus()))) {
                    state = 3;
                }
            }
        }

        return state;
    }

    /**
     * A non-empty VIN picks three tabs for electric type 0 and four otherwise. An empty VIN always
     * gives three. Both VIN branches rebuild the tabs; only a changed VIN is stored in lastConfig.
     */
    private void updateTabsByConfig() {
        String vin = AppConfigParam.getInstance().getVin(getContext());
        if (!StringUtils.isEmpty(vin) && !vin.equals(lastConfig)) {
            lastConfig = vin;
            if (AppConfigParam.getInstance().getVehicleEType(getContext()) == 0) {
                setupTabs(true);
            }
            else {
                setupTabs(false);
            }
        }
        else if (!StringUtils.isEmpty(vin)) {
            if (AppConfigParam.getInstance().getVehicleEType(getContext()) == 0) {
                setupTabs(true);
            }
            else {
                setupTabs(false);
            }
        }
        else {
            setupTabs(true);
        }

        // Passes the same electric type to the condition page after the tabs are rebuilt.
        if (conditionFragment != null) {
            conditionFragment.setVehicleEType(AppConfigParam.getInstance().getVehicleEType(getContext()));
        }
    }

    /**
     * Does nothing without a user id. Otherwise it loads both statuses first, then pushes them.
     * Battery data goes to the condition and battery pages only when the electric type is not 0.
     */
    public void refreshData() {
        String userId = null;
        userId = AppConfigParam.getInstance().getUserId(getContext());
        if (!StringUtils.isEmpty(userId)) {
            loadVehicleStatus();

            loadBatteryStatus();

            if (conditionFragment != null) {
                conditionFragment.updateVehicleStatus(vehicleStatus);
                if (AppConfigParam.getInstance().getVehicleEType(getContext()) != 0) {
                    conditionFragment.updateBattStatus(batteryStatus);
                }
            }
            if (AppConfigParam.getInstance().getVehicleEType(getContext()) != 0) {
                if (batteryControlFragment != null) {
                    batteryControlFragment.updateBattStatus(batteryStatus);
                }
            }

            //  电量刷新和刷新按钮
            refreshBattery();

            if (generalControlFragment != null) {
                generalControlFragment.refreshVehicleState();
            }
        }
    }

    /**
     * Replaces vehicleStatus with whatever the data manager returns for the current user id and
     * VIN.
     */
    private void loadVehicleStatus() {
        if (vehicleStatus == null) {
            vehicleStatus = new VehicleStatusBo();
        }

        String vin = AppConfigParam.getInstance().getVin(getContext());
        String userId = AppConfigParam.getInstance().getUserId(getContext());
        vehicleStatus = kernelDataMgr.getVehicleStatus(userId, vin);
    }

    /**
     * Replaces batteryStatus with whatever the data manager returns for the current user id and
     * VIN.
     */
    public void loadBatteryStatus(){

        if (batteryStatus == null) {
            batteryStatus = new BattStatusBo();
        }
        String vin = AppConfigParam.getInstance().getVin(getContext());
        String userId = AppConfigParam.getInstance().getUserId(getContext());
        batteryStatus = kernelDataMgr.getBattStatus(userId, vin);
    }

    public void setAirStatus(AirStatusBo airStatus) {
        if (conditionFragment != null) {
            conditionFragment.onAirStatus(airStatus);
        }
    }

    /**
     * Calls the battery page directly, so it must run after onCreateView has created the pages.
     */
    public void setBatteryStatus(BattStatusBo batteryStatus) {
        batteryControlFragment.updateBattStatus(batteryStatus);
    }

    public void refreshAirStatus() {
        if (airControlFragment != null) {
            airControlFragment.getNewestAir();
        }
    }

    public void refreshAirControl() {
        if(airControlFragment != null) {
            airControlFragment.onRemoteControlEnded();
        }
    }

    /**
     * Order: general and air pages get the event, the general page re-reads vehicle state, then
     * the condition page is told. The cast requires the event to be a RemoteControlSuccessEvent;
     * any other subtype throws ClassCastException.
     */
    public void handleEvent(BaseEvent event) {
        if (generalControlFragment != null) {
            generalControlFragment.onRemoteControlEvent(event);
        }
        if (airControlFragment != null) {
            airControlFragment.handleRemoteControlEvent(event);
        }
        if (generalControlFragment != null) {
            generalControlFragment.refreshVehicleState();
        }
        if (conditionFragment != null) {
            conditionFragment.onRemoteControlSuccess((RemoteControlSuccessEvent) event);
        }
    }

    /**
     * Asks the general and air pages to recompute their button states.
     */
    public void refreshControls() {
        if (generalControlFragment != null) {
            generalControlFragment.updateButtonStates();
        }
        if (airControlFragment != null) {
            airControlFragment.updateButtonsState();
        }
    }

    /**
     * Asks the general and air pages to hide their seal-screen views.
     */
    public void refreshGeneralControls() {
        if (generalControlFragment != null) {
            generalControlFragment.hideSealScreen();
        }
        if (airControlFragment != null) {
            airControlFragment.hideSealScreenButton();
        }
    }

    /**
     * Updates the right button first, then lets the battery page refresh.
     */
    public void refreshBattery() {
        updateRefreshButton();
        if (batteryControlFragment != null) {
            batteryControlFragment.refreshIfEnabled();
        }
    }

    /**
     * Hides the general page's seal screen and tells the air page that remote control has ended.
     */
    public void refreshGeneralAndAir() {
        if (generalControlFragment != null) {
            generalControlFragment.hideSealScreen();
        }
        if (airControlFragment != null) {
            airControlFragment.onRemoteControlEnded();
        }
    }

    /**
     * 悬浮窗初始化
     */
    private void initFloatData(){
        FloatDataMgr.getInstance().updateNetworkFloat(appContext);
        FloatDataMgr.getInstance().updateLoginFloat(appContext);
        FloatDataMgr.getInstance().updateNoVehicleFloat(appContext);
        KernelDataMgr mgr = new KernelDataMgr(appContext);
        UserBo mUser = mgr.getCurrentUser();
        if(mUser != null){
            if("1".equals(mUser.getIdNoConflict())) {
                FloatDataMgr.getInstance().updateFloatItem(14, 1,0,null,mUser.getIdNoConflictMsg());
            }else {
                FloatDataMgr.getInstance().removeFloatByType(14);
            }
        }
        VehicleBo currentVehicle = mgr.getCurrentVehicle();
        // Without a current vehicle, notice types 13, 9, 10 and 15 are left unchanged.
        if (null != currentVehicle) {
            // 绑定车辆存在冲突信息
            if ("1".equals(currentVehicle.getConflict())) {
                FloatDataMgr.getInstance().updateFloatItem(13, 1, 0, null, currentVehicle.getConflictMsg());
            } else {
                FloatDataMgr.getInstance().removeFloatByType(13);
            }
            if("1".equals(currentVehicle.getType()) || "2".equals(currentVehicle.getType())) {
                if ("4".equals(currentVehicle.gettServiceStatus())) {
                    FloatDataMgr mgr2 = FloatDataMgr.getInstance();
                    if ("1".equals(currentVehicle.getOwnership())) {
                        // E.g. status "4" with ownership "1" calls updateFloatItem(9, 1, ...); any
                        // other ownership passes 0.
                        mgr2.updateFloatItem(9, 1, 0, null, null);
                    } else {
                        mgr2.updateFloatItem(9, 0, 0, null, null);
                    }
                }
                else if ("6".equals(currentVehicle.gettServiceStatus())) {
                    FloatDataMgr mgr2 = FloatDataMgr.getInstance();
                    if ("1".equals(currentVehicle.getOwnership())) {
                        mgr2.updateFloatItem(10, 1, 0,null,null);
                    } else {
                        mgr2.updateFloatItem(10, 0, 0,null,null);
                    }
                }
                else if("2".equals(currentVehicle.gettServiceStatus())) {
                    FloatDataMgr mgr2 = FloatDataMgr.getInstance();
                    mgr2.removeFloatByType(9);
                    mgr2.removeFloatByType(10);
                    mgr2.removeFloatByType(15);
                }
                else {
                    FloatDataMgr mgr2 = FloatDataMgr.getInstance();
                    if ("1".equals(currentVehicle.getOwnership())) {
                        mgr2.updateFloatItem(15, 1, 0,null,null);
                    } else {
                        mgr2.updateFloatItem(15, 0, 0,null,null);
                    }
                }
            } else {
                FloatDataMgr mgr2 = FloatDataMgr.getInstance();
                mgr2.removeFloatByType(9);
                mgr2.removeFloatByType(10);
                mgr2.removeFloatByType(15);
            }
        }
        if(floatView!= null) {
            // Each notice click or expand toggle redraws and re-lays out the view. A click on type
            // 12 also opens the vehicle info screen.
            floatView.setOnFailClickListener(new CustomFloatView.OnFloatClickListener() {
                @Override
                public void onFloatItemClick(int type) {
                    floatView.refreshFloatView();
                    updateFloatView();
                    if (type == 12) {
                        startActivity(new Intent(appContext, VehicleInfoActivity.class));
                    }
                }

                @Override
                public void onExpandToggled() {
                    floatView.refreshFloatView();
                    updateFloatView();
                }
            });
            floatView.refreshFloatView();
            updateFloatView();
        }
    }

    /**
     * 更新悬浮窗
     */
    private void updateFloatView() {
        if(floatView != null) {
            floatView.bringToFront();
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            int height = FloatDataMgr.getInstance().getDisplayHeight(appContext);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            // The BELOW rule refers to the tab bar's id, so the float view must share a
            // RelativeLayout parent with it.
            mParams.addRule(RelativeLayout.BELOW, R.id.tab_community);
            mParams.setMargins(0, 30, 0, 0);
            floatView.setLayoutParams(mParams);
        }
    }

    /**
     * 接收event事件
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case 257:
                if(floatView!= null) {
                    FloatDataMgr.getInstance().updateNetworkFloat(appContext);
                    floatView.refreshFloatView();
                    updateFloatView();
                }
                break;
        }
    }

    /**
     * Expands the notice list, redraws it and updates the refresh button.
     */
    public void resetFloat() {
        if (floatView != null) {
            FloatDataMgr.getInstance().expand();
            floatView.refreshFloatView();
            updateFloatView();
            updateRefreshButton();
        }
    }

    /**
     * Posts a close request for the given notice type, then redraws the view and updates the
     * refresh button.
     */
    public void closeFloat(int floatType) {
        if (floatView != null) {
            CloseFloatEvent event = new CloseFloatEvent();
            event.setType(floatType);
            EventBus.getDefault().post(event);
            floatView.refreshFloatView();
            updateFloatView();
            updateRefreshButton();
        }
    }
}
