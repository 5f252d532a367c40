/*
 * Shows a vehicle battery's charging settings and lets the user edit them: state-of-charge limit,
 * current limit, charge mode, a weekly per-day schedule and a time-of-use window.
 * BatterySettingPresenter loads the status and hands it back through updateStatusUi. Each edit is
 * passed straight to a presenter setter, so the presenter holds the pending settings and the views
 * only mirror them. The title's right button starts a save through the presenter. The password
 * callback in showConfirmDialog sends the charging request, and an event of type 261 with result
 * code 0 closes the screen.
 */
package com.qualatra.gwead.business.telecontrol.battery.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.ChargingSettingResultEvent;
import com.qualatra.gwead.base.service.eventbus.CloseFloatEvent;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.telecontrol.battery.listener.BatterySettingImp;
import com.qualatra.gwead.business.telecontrol.battery.presenter.BatterySettingPresenter;
import com.qualatra.gwead.business.telecontrol.battery.widget.CustomBatterySubscribeItem;
import com.qualatra.gwead.business.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.common.widget.TimePopupWindow;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class BatterySettingActivity extends BaseActivity implements BatterySettingImp{
    private ScrollView scrollView;
    private Button sealScreenBtn;
    private CustomLayoutItem socItem;
    private CustomLayoutItem electricityItem;
    private CustomLayoutItem modeItem;
    private CustomLayoutItem rateItem;
    private CustomLayoutItem startItem;
    private CustomLayoutItem endItem;
    private LinearLayout subscribeLayout;
    private CustomBatterySubscribeItem mondayItem;
    private CustomBatterySubscribeItem tuesdayItem;
    private CustomBatterySubscribeItem wednesdayItem;
    private CustomBatterySubscribeItem thursdayItem;
    private CustomBatterySubscribeItem fridayItem;
    private CustomBatterySubscribeItem saturdayItem;
    private CustomBatterySubscribeItem sundayItem;
    private LinearLayout subscribeItemLayout;
    private boolean needScroll; // 是否需要滑动到底部

    private Context context;
    private TimePopupWindow timePopupWindow;
    private CustomTitleView titleView;
    private TextView invalidTextView;
    /**
     * Maps the current labels shown on screen to the codes the presenter stores, for example "13A"
     * to 2.
     */
    private Map<String, Integer> currentLimitMap;
    /**
     * Maps the SOC labels to their codes; "50%" through "90%" take 1 to 5 and "100%" takes 0.
     */
    private Map<String, Integer> socLimitMap;

    /**
     * Created in onCreate before any listener is bound, so every callback below can use it without
     * a null check.
     */
    private BatterySettingPresenter presenter;

    /**
     * Wires one weekday item to two actions: picking a time from a popup, and switching the day on
     * or off. In both cases the matching presenter setter receives the item's time string and a
     * flag of 1 or 0.
     */
    private void bindSubscribeItem(final CustomBatterySubscribeItem item) {
        item.setOnSubscribeItemClick(new CustomBatterySubscribeItem.OnSubscribeItemClickListener() {

            @Override
            public void onItemClick() {
                // The popup is stored in the shared field, so only the most recently opened popup,
                // from either a weekday or a time-of-use item, is held.
                timePopupWindow = new TimePopupWindow(context);
                String timeStr = item.getDescription();
                // The description must have the form "HH:mm"; without a colon, time[1] does not
                // exist. setSubscribeItem's "08:00" default keeps that true for empty data.
                String[] time = timeStr.split(":");
                timePopupWindow.setTime(time[0], time[1]);
                timePopupWindow
                        .setOnPopupRightBtnClickListener(new TimePopupWindow.OnPopupRightBtnClickListener() {

                            @Override
                            public void onRightBtnClick(String str) {
                                item.setDescription(str);
                                // Choosing a time also switches the day on, which is why the
                                // presenter below always gets flag 1.
                                item.setToggleBtnChecked(true);
                                // Each item is one of the seven fields, so exactly one branch
                                // matches; an item outside them would send nothing.
                                if (mondayItem.equals(item)) {
                                    presenter.setMonSchedule(str, 1);
                                } else if (tuesdayItem.equals(item)) {
                                    presenter.setTueSchedule(str, 1);
                                } else if (wednesdayItem.equals(item)) {
                                    presenter.setWedSchedule(str, 1);
                                } else if (thursdayItem.equals(item)) {
                                    presenter.setThuSchedule(str, 1);
                                } else if (fridayItem.equals(item)) {
                                    presenter.setFriSchedule(str, 1);
                                } else if (saturdayItem.equals(item)) {
                                    presenter.setSatSchedule(str, 1);
                                } else if (sundayItem.equals(item)) {
                                    presenter.setSunSchedule(str, 1);
                                }
                                timePopupWindow.dismiss();
                            }
                        });
                timePopupWindow
                        .showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        });
        item.setOnToggleBtnClick(new CustomBatterySubscribeItem.OnToggleBtnClickListener() {

            @Override
            public void onToggle(boolean isOn) {
		// Turns the toggle state into the 0/1 flag used by the presenter, for example off gives 0.
		int flag = 0;
		if (isOn){
			flag = 1;
		}
                if (mondayItem.equals(item)) {
                    // The day's current time text is sent back unchanged, so toggling keeps the
                    // chosen time and changes only the flag.
                    presenter.setMonSchedule(mondayItem.getDescription(), flag);
                } else if (tuesdayItem.equals(item)) {
                    presenter.setTueSchedule(tuesdayItem.getDescription(), flag);
                } else if (wednesdayItem.equals(item)) {
                    presenter.setWedSchedule(wednesdayItem.getDescription(), flag);
                } else if (thursdayItem.equals(item)) {
                    presenter.setThuSchedule(thursdayItem.getDescription(), flag);
                } else if (fridayItem.equals(item)) {
                    presenter.setFriSchedule(fridayItem.getDescription(), flag);
                } else if (saturdayItem.equals(item)) {
                    presenter.setSatSchedule(saturdayItem.getDescription(), flag);
                } else if (sundayItem.equals(item)) {
                    presenter.setSunSchedule(sundayItem.getDescription(), flag);
                }
            }

        });
    }

    /**
     * 初始化预约item
     */
    private void setSubscribeItem(CustomBatterySubscribeItem item, String time, int state) {
        // An empty time from the status falls back to "08:00", so the popup's "HH:mm" split still
        // works.
        if (!StringUtils.isEmpty(time)) {
            item.setDescription(time);
        } else {
            item.setDescription("08:00");
        }
        // Only 0 means off; any other state value, not just 1, checks the toggle.
        if (state == 0) {
            item.setToggleBtnChecked(false);
        } else {
            item.setToggleBtnChecked(true);
        }
    }

    /**
     * Only 0 counts as invalid; it shows the invalid hint and disables the mode, weekday and
     * time-of-use controls. Any other value hides the hint with INVISIBLE, so its space stays, and
     * enables them.
     */
    private void setBatteryControlsEnabled(int isValid) {
        boolean enable = false;
        if (isValid == 0) {// 无效，控件不可用
            invalidTextView.setVisibility(View.VISIBLE);
        } else {
            invalidTextView.setVisibility(View.INVISIBLE);
            enable = true;
        }
        modeItem.setBattSettingEnable(enable);
        mondayItem.setBattSettingEnable(enable);
        tuesdayItem.setBattSettingEnable(enable);
        wednesdayItem.setBattSettingEnable(enable);
        thursdayItem.setBattSettingEnable(enable);
        fridayItem.setBattSettingEnable(enable);
        saturdayItem.setBattSettingEnable(enable);
        sundayItem.setBattSettingEnable(enable);
        rateItem.setBattSettingEnable(enable);
        startItem.setBattSettingEnable(enable);
        endItem.setBattSettingEnable(enable);
    }

    @Override
    protected int getTitleLayoutId() {
        // Returns the same view id that initTitle looks up, so the base class and this class refer
        // to one title view.
        return R.id.battery_setting_title_layout;
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the title comes first because updateSealScreenButton in initViews
        // uses titleView. The maps must exist before a current selection can be looked up. Views
        // are found before listeners are bound. loadStatus runs last, so every view exists by the
        // time updateStatusUi fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telecontrol_battery_setting_alayout);
        floatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        this.context = this;

        presenter = new BatterySettingPresenter(this.context, this);

        initTitle();
        initLimitMaps();
        initViews();
        bindListeners();
        presenter.loadStatus();
    }

    @Override
    public void onEventMainThread(BaseEvent be) {
        super.onEventMainThread(be);
        // Event types are matched by number, and the event is cast to the class that goes with
        // each number.
        switch (be.getEventType()) {
            case 261:
                // Only result code 0 closes the screen; any other code leaves it open for another
                // attempt.
                if (((ChargingSettingResultEvent) be).getResultCode() == 0) {
                    closeActivity();
                }
                break;
            case 274:
                CloseFloatEvent closeFloatEvent = (CloseFloatEvent) be;
                int eventType = closeFloatEvent.getType();
                // Type 3 refreshes the seal button and the title's clickability. The
                // safety-password check below runs for every event of type 274, whatever its type
                // value.
                if (eventType == 3) {
                    updateSealScreenButton();
                }
                boolean isSafety = AppConfigParam.getInstance().isSafetyPwdRequired(this);
                if (isSafety) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the title button follows the charging-setting
        // state even if it changed elsewhere.
        refreshRightClickable();
    }

    private void initTitle() {
        titleView = (CustomTitleView) this.findViewById(R.id.battery_setting_title_layout);
        // While AppConfigParam reports isChargingSetting, the save button starts disabled.
        if (AppConfigParam.getInstance().isChargingSetting()) {
            titleView.setRightViewClickable(false);
        }
        titleView.setRightViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saving goes ahead when a safety password is required or a network is present;
                // only when neither holds is the hint shown.
                if (AppConfigParam.getInstance().isSafetyPwdRequired(BatterySettingActivity.this) || AppConfigParam.getInstance().isHasNetwork()) {
                    presenter.saveSettings();
                } else {
                    // 没有网络时提示
                    showNoNetworkHint();
                }
            }
        });
    }

    private void initLimitMaps() {
        // LinkedHashMap keeps insertion order, so iterating the maps gives the labels in the order
        // they are put here.
        socLimitMap = new LinkedHashMap<String, Integer>();
        socLimitMap.put("50%", 1);
        socLimitMap.put("60%", 2);
        socLimitMap.put("70%", 3);
        socLimitMap.put("80%", 4);
        socLimitMap.put("90%", 5);
        socLimitMap.put("100%", 0);
        currentLimitMap = new LinkedHashMap<String, Integer>();
        // A label read back from the current wheel must equal one of these keys exactly, for
        // example "8A" gives 1.
        currentLimitMap.put("10A", 0);
        currentLimitMap.put("8A", 1);
        currentLimitMap.put("13A", 2);
        currentLimitMap.put("16A", 3);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.battery_setting_sv);
        sealScreenBtn = (Button) findViewById(R.id.battery_setting_seal_screen_btn);
        // This call reads titleView, so initTitle must already have run, as onCreate ensures.
        updateSealScreenButton();
        socItem = (CustomLayoutItem) findViewById(R.id.soc_cli);
        electricityItem = (CustomLayoutItem) findViewById(R.id.electricity_cli);
        modeItem = (CustomLayoutItem) findViewById(R.id.battery_mode);
        invalidTextView = (TextView) findViewById(R.id.batt_setting_invalid_tv);
        // 预约时间相关
        subscribeLayout = (LinearLayout) findViewById(R.id.battery_subscribe_lnl);
        mondayItem = (CustomBatterySubscribeItem) findViewById(R.id.monday_use_time);
        tuesdayItem = (CustomBatterySubscribeItem) findViewById(R.id.tuesday_use_time);
        wednesdayItem = (CustomBatterySubscribeItem) findViewById(R.id.wednesday_use_time);
        thursdayItem = (CustomBatterySubscribeItem) findViewById(R.id.thurday_use_time);
        fridayItem = (CustomBatterySubscribeItem) findViewById(R.id.friday_use_time);
        saturdayItem = (CustomBatterySubscribeItem) findViewById(R.id.saturday_use_time);
        sundayItem = (CustomBatterySubscribeItem) findViewById(R.id.sunday_use_time);
        // Tuesday to Sunday get their day labels from string resources here.
        tuesdayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_tuesday));
        wednesdayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_wednesday));
        thursdayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_thursday));
        fridayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_friday));
        saturdayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_saturday));
        sundayItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_sunday));
        // 分时段
        rateItem = (CustomLayoutItem) findViewById(R.id.subscribe_rate);
        startItem = (CustomLayoutItem) findViewById(R.id.subscribe_start);
        endItem = (CustomLayoutItem) findViewById(R.id.subscribe_end);

        subscribeItemLayout = (LinearLayout) findViewById(R.id.battsetting_subscribe_item_lnl);

        // These three items only open a picker when tapped, so their toggle switch is hidden.
        socItem.setShowToggle(false);
        electricityItem.setShowToggle(false);
        modeItem.setShowToggle(false);

        // Only the time-of-use item is set up with its toggle. Its state then controls whether the
        // start and end rows are shown.
        rateItem.setupView();
    }

    /**
     * 设置密封屏幕按钮的： 1. 显示/隐藏 2. 显示/隐藏时更新标题右侧View的可用性
     */
    private void updateSealScreenButton() {
        // The seal button and the save button switch together: while isChargingSetting holds, the
        // seal button shows and saving is blocked, and otherwise the reverse.
        if (AppConfigParam.getInstance().isChargingSetting()) {
            sealScreenBtn.setVisibility(View.VISIBLE);
            titleView.setRightViewClickable(false);
        } else {
            sealScreenBtn.setVisibility(View.GONE);
            titleView.setRightViewClickable(true);
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        socItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {

            @Override
            public void onLayoutItemClick() {
                showSocLimitDialog();
            }
        });
        electricityItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {

            @Override
            public void onLayoutItemClick() {
                showCurrentDialog();
            }
        });
        modeItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {

            @Override
            public void onLayoutItemClick() {
                showChargeModeDialog();
            }
        });
        bindSubscribeItem(mondayItem);
        bindSubscribeItem(tuesdayItem);
        bindSubscribeItem(wednesdayItem);
        bindSubscribeItem(thursdayItem);
        bindSubscribeItem(fridayItem);
        bindSubscribeItem(saturdayItem);
        bindSubscribeItem(sundayItem);

        rateItem.setOnToggleBtnClick(new CustomLayoutItem.OnToggleBtnClickListener() {

            @Override
            public void onToggle(boolean isChecked) {
                // Set before the presenter call, so a visibility change that follows scrolls the
                // newly shown time-of-use rows into view once.
                needScroll = true;
                presenter.setTouEnabled(isChecked);
            }
        });

        startItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {

            @Override
            public void onLayoutItemClick() {
                // Both rows go through the presenter, which is expected to call back into
                // showLayoutItem with the same item.
                presenter.showTouLayout(startItem);
            }
        });

        endItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {

            @Override
            public void onLayoutItemClick() {
                presenter.showTouLayout(endItem);
            }
        });
    }

    private void showSocLimitDialog() {
        WheelDialog dialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setLoopViewExtra("%");
        // The current content, such as "80%", is passed as the preselection; the wheel adds the
        // "%" suffix to the bare numbers.
        dialog.setItemsWithSelection(new String[] { "50", "60", "70", "80",
                "90", "100" }, socItem.getContent());
        dialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {

            @Override
            public void onWheelSelected(String text, int position) {
                socItem.setContent(text);
                // This passes the wheel position (0 for "50" up to 5 for "100"), and
                // setSocLimitToBo maps it to the code of socLimitMap, where "50%" is 1 and "100%"
                // is 0.
                presenter.setSocLimitToBo(position);
            }
        });
        dialog.show();

    }

    private void showCurrentDialog() {
        WheelDialog dialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setLoopViewExtra("A");
        // The wheel lists "8" before "10", while currentLimitMap starts with "10A". The order of
        // the two does not have to match, because the code is looked up by label.
        dialog.setItemsWithSelection(new String[] { "8", "10", "13", "16" },
                                    electricityItem.getContent());
        dialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {

            @Override
            public void onWheelSelected(String text, int position) {
                electricityItem.setContent(text);
                // The selected text is used as the map key, so it must match a key such as "16A";
                // that key gives code 3.
                presenter.setElectricityCliToBo(currentLimitMap.get(text));
            }
        });
        dialog.show();
    }

    private void showChargeModeDialog() {
        WheelDialog dialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        // These labels are compared with modeItem's content below, so they must equal the strings
        // setElectricModeUi puts there. Otherwise each pick would count as a change.
        dialog.setItemsWithSelection(new String[] { "预约充电", "立即充电", },
                                    modeItem.getContent());
        dialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {

            @Override
            public void onWheelSelected(String text, int position) {
                // The presenter toggles the mode instead of being given the chosen one, so it is
                // only toggled when the selected mode differs from the one already shown.
                if (!text.equals(modeItem.getContent())) {
                    presenter.toggleModel();
                }
                // The content is set after the comparison; setting it first would make the
                // selection always equal the shown mode.
                modeItem.setContent(text);
            }
        });
        dialog.show();
    }

    private void refreshRightClickable() {
        // Uses the same rule as updateSealScreenButton for the title, without touching the seal
        // button.
        titleView.setRightViewClickable(!AppConfigParam.getInstance().isChargingSetting());
    }

    @Override
    public void showConfirmDialog() {
        // Built on demand each time; the security view is the scroll view, and the listener takes
        // over once the password is verified.
        SafetyPasswordUtil utill = new SafetyPasswordUtil(this);
        utill.setSecurityViewId(R.id.battery_setting_sv);
        utill.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {

            @Override
            public void onVerified(String password, int closeType) {
                // Sends the request with the verified password and close type. When a safety
                // password is required, it also saves to the kernel through the presenter.
                presenter.sendChargingRequest(closeType, password);
		if (AppConfigParam.getInstance().isSafetyPwdRequired(BatterySettingActivity.this)) {
			presenter.saveToKernel();
		}
            }
        });
    }

    /**
     * 将电池数据显示到界面上
     *
     * @param battStatusBo
     */
    @Override
    public void updateStatusUi(BattStatusBo battStatusBo) {
        // A null status leaves every control as it was.
        if (battStatusBo != null) {
            // 设置控件有效性
            setBatteryControlsEnabled(battStatusBo.getIsValid());
            // 设置充电限制
            String[] socLimitStrings = getResources().getStringArray(
                    R.array.moudle_battery_soc_limit);
            // The SOC limit and current codes are used directly as indexes into the resource
            // arrays. The codes must therefore lie within each array's range, and each entry's
            // position must match the code the presenter uses.
            socItem.setContent(socLimitStrings[battStatusBo.getSocLimit()] + "%");
            String[] currentStrings = getResources().getStringArray(R.array.moudle_battery_current);
            electricityItem.setContent(currentStrings[battStatusBo.getCurrent()] + "A");
            // 设置充电模式
            // 0 预约充电
            if (battStatusBo.getModel() == 0) {
                // Model 0 shows scheduled charging with the weekly list; any other model shows
                // immediate charging and hides it.
                setElectricModeUi(false);
            } else {

                setElectricModeUi(true);
            }
            // 设置周一到周日的电池预约信息
            setSubscribeItem(mondayItem, battStatusBo.getMonTime(), battStatusBo.getMonFlag());
            setSubscribeItem(tuesdayItem, battStatusBo.getTueTime(), battStatusBo.getTueFlag());
            setSubscribeItem(wednesdayItem, battStatusBo.getWedTime(), battStatusBo.getWedFlag());
            setSubscribeItem(thursdayItem, battStatusBo.getThuTime(), battStatusBo.getThuFlag());
            setSubscribeItem(fridayItem, battStatusBo.getFriTime(), battStatusBo.getFriFlag());
            setSubscribeItem(saturdayItem, battStatusBo.getSatTime(), battStatusBo.getSatFlag());
            setSubscribeItem(sundayItem, battStatusBo.getSunTime(), battStatusBo.getSunFlag());
            // 分时段
            if (battStatusBo.getTouFlag() == 0) {// 关闭分时段
                rateItem.setToggleBtnChecked(false);
                // Turning the rows visible also sends startItem's and endItem's current contents
                // to the presenter. Here those are the contents from before the two branches below
                // fill them.
                setSubscribeTouTimeVisiable(false);
            } else {
                rateItem.setToggleBtnChecked(true);
                setSubscribeTouTimeVisiable(true);
            }

            if (StringUtils.isEmpty(battStatusBo.getTouStartTime())) {
                // Missing time-of-use times default to a 23:00 to 05:00 window, which crosses
                // midnight.
                startItem.setContent("23:00");
            } else {
                startItem.setContent(battStatusBo.getTouStartTime());
            }

            if (StringUtils.isEmpty(battStatusBo.getTouEndTime())) {
                endItem.setContent("05:00");
            } else {
                endItem.setContent(battStatusBo.getTouEndTime());
            }
        }
    }

    @Override
    public void sendChargingSetting(ChargingSettingNotify notify) {
        // The inherited notifier may be null, in which case the notify is dropped and only the
        // button state is refreshed.
        if (notifier != null) {
            notifier.onChargingSettingNotify(notify);
        }
        // Refreshed after forwarding, so the seal button and title reflect the charging-setting
        // state the notify may have changed.
        updateSealScreenButton();
    }

    @Override
    public void showLayoutItem(final CustomLayoutItem item) {
        timePopupWindow = new TimePopupWindow(context);
        // Item content must be "HH:mm" so the split gives hour and minute; for example "23:00"
        // gives "23" and "00".
        String[] time = item.getContent().split(":");
        timePopupWindow.setTime(time[0], time[1]);
        // Unlike the weekday popup, this one calls init() after setTime and before the listener
        // and show.
        timePopupWindow.init();
        timePopupWindow.setOnPopupRightBtnClickListener(new TimePopupWindow.OnPopupRightBtnClickListener() {

            @Override
            public void onRightBtnClick(String str) {
                item.setContent(str);
                // Any item other than startItem is treated as the end time.
                boolean isStart = startItem.equals(item);
                presenter.setTouTime(isStart, str);
                timePopupWindow.dismiss();
            }
        });
        timePopupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void setElectricModeUi(boolean isChargeNow) {
        if (isChargeNow) {
            modeItem.setContent(getResources().getString(R.string.moudle_battery_chag_model_tv_immediately_string));
            // Immediate charging needs no schedule, so the weekday list is hidden with GONE and
            // takes no space.
            subscribeLayout.setVisibility(View.GONE);
        } else {
            modeItem.setContent(getResources().getString(R.string.moudle_battery_chag_model_tv_order_string));
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubscribeTouTimeVisiable(boolean isVisable) {
        if (isVisable) {
            subscribeItemLayout.setVisibility(View.VISIBLE);
            if (needScroll) {
                // The scroll is posted so it runs after the layout pass that measures the newly
                // visible rows; scrolling at once would stop short of the new bottom.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 让scrollView滑动到最底层
                        // Cleared after one scroll, so later calls, such as those from
                        // updateStatusUi, do not jump the view.
                        needScroll = false;
                    }
                });
            }
            presenter.setTouTime(true, startItem.getContent());
            presenter.setTouTime(false, endItem.getContent());
        } else {
            // GONE removes the rows from the layout, so they take no space while time-of-use is
            // off.
            subscribeItemLayout.setVisibility(View.GONE);
        }
    }
}
