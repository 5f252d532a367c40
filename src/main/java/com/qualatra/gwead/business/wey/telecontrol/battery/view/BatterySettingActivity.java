/*
 * Shows and edits a vehicle's remote charging settings: charge limit, current limit, charge mode,
 * a weekly per-day schedule and an off-peak (谷时) window. The screen acts as the view for
 * BatterySettingPresenter. onCreate builds it, then asks the presenter to load the stored
 * settings, which are drawn through showBattStatus. Each user edit updates the widget and passes
 * the new value to the presenter, and the title's right button submits the whole set. The global
 * charging-setting flag in AppConfigParam decides whether the seal button is shown and whether
 * submit can be clicked, and result events can close the screen.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.view;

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
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.wey.telecontrol.battery.listener.BatterySettingImp;
import com.qualatra.gwead.business.wey.telecontrol.battery.presenter.BatterySettingPresenter;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.CustomBatterySubscribeItem;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.common.widget.TimePopupWindow;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each field below is bound once in initViews, so every method other than onCreate assumes
 * onCreate has already run.
 */
public class BatterySettingActivity extends BaseActivity implements BatterySettingImp {

    // region 控件定义
    private TimePopupWindow timePopupWindow;
    // endregion

    // region 类成员变量
    private Context context;
    /**
     * Maps a charge-limit label to its setting code in insertion order; "100%" maps to 0 and "50%"
     * through "90%" map to 1 through 5.
     */
    private Map<String, Integer> socLimitMap;
    /**
     * Maps a current label to its setting code; the codes do not follow numeric order, for example
     * "10A" is 0 and "8A" is 1.
     */
    private Map<String, Integer> currentMap;
    // presenter
    private BatterySettingPresenter presenter;
    // 标记谷时时间显示后是否需要滚动到底部，谷时降费开关被点击时置为true
    private boolean scrollToBottomPending;
    // endregion

    // region 生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the presenter must exist before any listener can call it, and
        // initTitle must run before initViews because updateSealScreenState uses titleView.
        super.onCreate(savedInstanceState);
        /** 设置layout */
        setContentView(R.layout.telecontrol_battery_setting_alayout);
        context = this;
        /** presenter初始化 */
        presenter = new BatterySettingPresenter(context, this);
        /** 初始化标题 */
        initTitle();
        /** 初始化map */
        initMaps();
        /** 初始化控件 */
        initViews();
        /** set 监听 */
        bindListeners();
        // Loading runs last so that any callback into this view finds every widget already bound
        // and every listener attached.
        presenter.loadSettings();
    }


    // endregion

    // region set监听
    private void initTitle() {
        titleView = (CustomTitleView) findViewById(R.id.battery_setting_title_layout);
        if (AppConfigParam.getInstance().isChargingSetting()) {
            // While a charging setting is pending, submit is disabled from the start;
            // updateSealScreenState and onResume later set it both ways.
            titleView.setRightViewClickable(false);
        }
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is blocked only when both network checks fail; if either one reports a
                // connection, the settings go to the presenter.
                if (!AppConfigParam.getInstance().isNetworkConnected(BatterySettingActivity.this)
                        && !AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    presenter.submitSettings();
                }
            }
        });
    }

    /**
     * 初始化界面map
     */
    private void initMaps() {
        // LinkedHashMap keeps the insertion order of the labels, so iterating the map follows the
        // order listed here.
        socLimitMap = new LinkedHashMap<String, Integer>();
        socLimitMap.put("50%", 1);
        socLimitMap.put("60%", 2);
        socLimitMap.put("70%", 3);
        socLimitMap.put("80%", 4);
        socLimitMap.put("90%", 5);
        socLimitMap.put("100%", 0);
        currentMap = new LinkedHashMap<String, Integer>();
        currentMap.put("10A", 0);
        currentMap.put("8A", 1);
        currentMap.put("13A", 2);
        currentMap.put("16A", 3);
    }

    /**
     * 初始化onCreate中View对象
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.battery_setting_sv);
        sealScreenButton = (Button) findViewById(R.id.battery_setting_seal_screen_btn);
        // This call needs titleView, which initTitle has already bound, and sealScreenButton,
        // which was bound on the line above.
        updateSealScreenState();
        socLimitItem = (CustomLayoutItem) findViewById(R.id.soc_cli);
        electricityItem = (CustomLayoutItem) findViewById(R.id.electricity_cli);
        batteryModeItem = (CustomLayoutItem) findViewById(R.id.battery_mode);
        // 灰化提示
        invalidTextView = (TextView) findViewById(R.id.batt_setting_invalid_tv);
        // 预约充电
        subscribeLayout = (LinearLayout) findViewById(R.id.battery_subscribe_lnl);
        mondaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.monday_use_time);
        tuesdaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.tuesday_use_time);
        wednesdaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.wednesday_use_time);
        thursdaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.thurday_use_time);
        fridaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.friday_use_time);
        saturdaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.saturday_use_time);
        sundaySubscribeItem = (CustomBatterySubscribeItem) findViewById(R.id.sunday_use_time);
        // Monday gets no assist text here, while the other six days each get their weekday label.
        tuesdaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_tuesday));
        wednesdaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_wednesday));
        thursdaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_thursday));
        fridaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_friday));
        saturdaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_saturday));
        sundaySubscribeItem.setAssist(getResources().getString(R.string.moudle_battery_subscribe_sunday));

        // 谷时降费设置
        subscribeRateItem = (CustomLayoutItem) findViewById(R.id.subscribe_rate);
        subscribeStartItem = (CustomLayoutItem) findViewById(R.id.subscribe_start);
        subscribeEndItem = (CustomLayoutItem) findViewById(R.id.subscribe_end);
        // 谷时开始、谷时结束父布局
        subscribeItemLayout = (LinearLayout) findViewById(R.id.battsetting_subscribe_item_lnl);

        // 不显示开关
        socLimitItem.setShowToggle(false);
        electricityItem.setShowToggle(false);
        batteryModeItem.setShowToggle(false);
        // The off-peak item is the only one given a working toggle; the three items above show
        // only a value and open a dialog when clicked.
        subscribeRateItem.enableToggle();
    }

    /**
     * 根据当前充电状态刷新‘启封按钮’以及‘标题栏右按钮’
     */
    private void updateSealScreenState() {
        // With a setting pending, the seal button shows and submit is locked; otherwise the button
        // is removed from the layout and submit is open again.
        if (AppConfigParam.getInstance().isChargingSetting()) {
            sealScreenButton.setVisibility(View.VISIBLE);
            titleView.setRightViewClickable(false);
        } else {
            sealScreenButton.setVisibility(View.GONE);
            titleView.setRightViewClickable(true);
        }
    }

    /**
     * 显示充电设置状态
     *
     * @param battStatus 充电设置状态
     */
    @Override
    public void showBattStatus(BattStatusBo battStatus) {
        // A null status leaves every widget exactly as it was, so the screen keeps its layout
        // defaults.
        if (null != battStatus) {
            // 先根据是否有效设置灰化
            updateEnableState(battStatus.getIsValid());
            // 充电上限
            String socLimitTvContent = getResources().getStringArray(R.array.moudle_battery_soc_limit)[battStatus.getSocLimit()] + "%";
            socLimitItem.setContent(socLimitTvContent);
            // 电流上限
            String electricityTvContent = getResources().getStringArray(R.array.moudle_battery_current)[battStatus.getCurrent()] + "A";
            electricityItem.setContent(electricityTvContent);
            // 充电模式
            if (battStatus.getModel() == 0) {
                setElectricModeUi(false);
            } else {
                setElectricModeUi(true);
            }
            // 星期（一）至（日）预约充电
            setSubscribeItem(mondaySubscribeItem, battStatus.getMonTime(), battStatus.getMonFlag());
            setSubscribeItem(tuesdaySubscribeItem, battStatus.getTueTime(), battStatus.getTueFlag());
            setSubscribeItem(wednesdaySubscribeItem, battStatus.getWedTime(), battStatus.getWedFlag());
            setSubscribeItem(thursdaySubscribeItem, battStatus.getThuTime(), battStatus.getThuFlag());
            setSubscribeItem(fridaySubscribeItem, battStatus.getFriTime(), battStatus.getFriFlag());
            setSubscribeItem(saturdaySubscribeItem, battStatus.getSatTime(), battStatus.getSatFlag());
            setSubscribeItem(sundaySubscribeItem, battStatus.getSunTime(), battStatus.getSunFlag());

            // A touFlag of 0 unchecks and hides the off-peak window, and any other value checks
            // and shows it. Loading does not set scrollToBottomPending, so showing it here scrolls
            // only if a toggle click has left that flag set.
            if (battStatus.getTouFlag() == 0) {
                subscribeRateItem.setToggleBtnChecked(false);
                // 隐藏谷时时间
                setSubscribeTouTimeVisiable(false);
            } else {
                subscribeRateItem.setToggleBtnChecked(true);
                setSubscribeTouTimeVisiable(true);
            }
            // Empty off-peak times fall back to 23:00 and 05:00, so the time picker always finds
            // an "HH:mm" string to split once the status has loaded.
            if (StringUtils.isEmpty(battStatus.getTouStartTime())) {
                subscribeStartItem.setContent("23:00");
            } else {
                subscribeStartItem.setContent(battStatus.getTouStartTime());
            }
            if (StringUtils.isEmpty(battStatus.getTouEndTime())) {
                subscribeEndItem.setContent("05:00");
            } else {
                subscribeEndItem.setContent(battStatus.getTouEndTime());
            }
        }
    }

    /**
     * 根据是否当前设置变亮或灰化相关UI
     * <p>
     * 0-无效，其余-有效
     */
    private void updateEnableState(int isValid) {
        boolean isValidFlag;
        // 0 means not valid; any other value counts as valid. INVISIBLE keeps the notice's space
        // in the layout, so the rows below do not shift when validity changes.
        if (isValid == 0) {
            isValidFlag = false;
            invalidTextView.setVisibility(View.VISIBLE);
        } else {
            isValidFlag = true;
            invalidTextView.setVisibility(View.INVISIBLE);
        }
        // 充电模式 -> 立即 | 预约
        batteryModeItem.setBattSettingEnable(isValidFlag);
        // 星期（一）至（日）预约充电
        mondaySubscribeItem.setBattSettingEnable(isValidFlag);
        tuesdaySubscribeItem.setBattSettingEnable(isValidFlag);
        wednesdaySubscribeItem.setBattSettingEnable(isValidFlag);
        thursdaySubscribeItem.setBattSettingEnable(isValidFlag);
        fridaySubscribeItem.setBattSettingEnable(isValidFlag);
        saturdaySubscribeItem.setBattSettingEnable(isValidFlag);
        sundaySubscribeItem.setBattSettingEnable(isValidFlag);
        // 谷时降费设置
        subscribeRateItem.setBattSettingEnable(isValidFlag);
        subscribeStartItem.setBattSettingEnable(isValidFlag);
        subscribeEndItem.setBattSettingEnable(isValidFlag);
    }

    /**
     * 设置‘充电模式’ui显示
     */
    @Override
    public void setElectricModeUi(boolean isElectric) {
        // true means immediate charging and hides the weekly schedule; false shows the scheduled
        // label and the schedule rows.
        if (isElectric) { // 立即充电
            batteryModeItem.setContent(getResources().getString(R.string.moudle_battery_chag_model_tv_immediately_string));
            subscribeLayout.setVisibility(View.GONE);
        } else { // 预约充电
            batteryModeItem.setContent(getResources().getString(R.string.moudle_battery_chag_model_tv_order_string));
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one weekday row: an empty time falls back to "08:00" so the row's picker can later
     * split it on ':'. A flag of 0 turns the switch off, and any other value turns it on.
     */
    private void setSubscribeItem(CustomBatterySubscribeItem subscribeItem, String desc, int isToggleBtnOpen) {
        // 设置描述
        if (!StringUtils.isEmpty(desc)) {
            subscribeItem.setDescription(desc);
        } else {
            subscribeItem.setDescription("08:00");
        }
        if (isToggleBtnOpen == 0) { // close
            subscribeItem.setToggleBtnChecked(false);
        } else {
            subscribeItem.setToggleBtnChecked(true);
        }
    }

    /**
     * 设置谷时时间可见性
     */
    @Override
    public void setSubscribeTouTimeVisiable(boolean isVisiable) {
        // The scroll is posted rather than run at once so that it happens after the newly visible
        // rows have been laid out; otherwise fullScroll would stop at the old bottom. The pending
        // flag is cleared only once that posted scroll runs.
        if (isVisiable) {
            subscribeItemLayout.setVisibility(View.VISIBLE);
            // 滚到底部
            if(scrollToBottomPending){
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        scrollToBottomPending = false;
                    }
                });
            }
        } else {
            subscribeItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示谷时开始、结束时间选择
     *
     * @param layoutItem 被点击的时间项
     */
    @Override
    public void showTouTimePicker(final CustomLayoutItem layoutItem) {
        // A new popup replaces the shared timePopupWindow field each time, and the confirm
        // listener dismisses the popup through that field.
        timePopupWindow = new TimePopupWindow(context);
        String content = layoutItem.getContent();
        // The item content must read "HH:mm"; if there is no ':' then time[1] throws. For example
        // "05:00" gives setTime("05", "00").
        String[] time = content.split(":");
        timePopupWindow.setTime(time[0], time[1]);
        // Half-hour mode applies only to the off-peak pickers; the weekday pickers below do not
        // enable it.
        timePopupWindow.enableHalfHourMode();
        timePopupWindow.setOnPopupRightBtnClickListener(new TimePopupWindow.OnPopupRightBtnClickListener() {
            @Override
            public void onRightBtnClick(String time) {
                layoutItem.setContent(time);
                // The clicked item is identified by comparing it with the start item, so
                // confirming "06:30" on the end item calls setTouTime(false, "06:30").
                Boolean isStart = subscribeStartItem.equals(layoutItem);
                presenter.setTouTime(isStart, time);
                timePopupWindow.dismiss();
            }
        });
        timePopupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // region 设置项

    /**
     * soc最大上限
     */
    private CustomLayoutItem socLimitItem;
    /**
     * 电流上限
     */
    private CustomLayoutItem electricityItem;
    /**
     * 充电模式
     */
    private CustomLayoutItem batteryModeItem;
    /**
     * 灰化时候需要显示的tv
     */
    private TextView invalidTextView;
    /**
     * 预约充电需要显示的layout
     */
    private LinearLayout subscribeLayout;
    // (*/* 星期一   */*)
    private CustomBatterySubscribeItem mondaySubscribeItem;
    // (*/* 星期二   */*)
    private CustomBatterySubscribeItem tuesdaySubscribeItem;
    // (*/* 星期三   */*)
    private CustomBatterySubscribeItem wednesdaySubscribeItem;
    // (*/* 星期四   */*)
    private CustomBatterySubscribeItem thursdaySubscribeItem;
    // (*/* 星期五   */*)
    private CustomBatterySubscribeItem fridaySubscribeItem;
    // (*/* 星期六   */*)
    private CustomBatterySubscribeItem saturdaySubscribeItem;
    // (*/* 星期日   */*)
    private CustomBatterySubscribeItem sundaySubscribeItem;
    /**
     * 谷时降费开关
     */
    private CustomLayoutItem subscribeRateItem;
    /**
     * 谷时降费-开始时间
     */
    private CustomLayoutItem subscribeStartItem;
    /**
     * 谷时降费-结束时间
     */
    private CustomLayoutItem subscribeEndItem;
    /**
     * 谷时降费（包含：开始时间、结束时间）
     */
    private LinearLayout subscribeItemLayout;
    // endregion

    // region title相关
    private CustomTitleView titleView;
    private Button sealScreenButton;
    private ScrollView scrollView;

    // endregion

    // region 安全密码

    /**
     * 弹出安全密码输入框
     */
    @Override
    public void checkAppVersion() {
        // The password dialog is anchored to the scroll view's id. The confirm callback receives
        // the entered password and a type, and both are passed on unchanged.
        SafetyPasswordUtil safetyPassword = new SafetyPasswordUtil(this);
        safetyPassword.show(R.id.battery_setting_sv);
        // 确认按钮点击后的回调函数
        safetyPassword.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {

            @Override
            public void onPasswordConfirmed(String pass, int type) {
                // The request is always sent, but the settings are saved locally only when the
                // device reports a network connection at that moment.
                presenter.sendChargingRequest(type, pass);
                if (AppConfigParam.getInstance().isNetworkConnected(BatterySettingActivity.this)) {
                    presenter.saveLocalSettings();
                }
            }
        });
    }
    // endregion

    // region 内部点击监听事件

    /**
     * 内部监听
     */
    private void bindListeners() {
        socLimitItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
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
        batteryModeItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                showChargeModeDialog();
            }
        });
        // Every weekday row shares the same handler code, and bindSubscribeItem works out which
        // day it is by comparing the row with each of the seven fields.
        bindSubscribeItem(mondaySubscribeItem);
        bindSubscribeItem(tuesdaySubscribeItem);
        bindSubscribeItem(wednesdaySubscribeItem);
        bindSubscribeItem(thursdaySubscribeItem);
        bindSubscribeItem(fridaySubscribeItem);
        bindSubscribeItem(saturdaySubscribeItem);
        bindSubscribeItem(sundaySubscribeItem);
        subscribeRateItem.setOnToggleBtnClick(new CustomLayoutItem.OnToggleBtnClickListener() {
            @Override
            public void onToggleBtnClick(boolean checked) {
                // 谷时时间显示后滚到最底部
                scrollToBottomPending = true;
                presenter.setTouEnabled(checked);
            }
        });
        subscribeStartItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                // Off-peak time clicks go through the presenter, which can call showTouTimePicker
                // back with the same item.
                presenter.onTouTimeClick(subscribeStartItem);
            }
        });
        subscribeEndItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                presenter.onTouTimeClick(subscribeEndItem);
            }
        });
    }

    /**
     * 充电上限
     */
    private void showSocLimitDialog() {
        WheelDialog wheelDialog = new WheelDialog(this,R.style.ActionSheetDialogStyle);
        // Items are given without the unit and the wheel displays "%" separately. The current
        // content is passed so the wheel can preselect it.
        wheelDialog.setLoopViewExtra("%");
        wheelDialog.setItems(new String[]{"50", "60", "70", "80", "90", "100"},socLimitItem.getContent());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String item, int selectedIndex) {
                socLimitItem.setContent(item);
                // The presenter receives the wheel position, not the label, so picking "70" sends
                // index 2 from the 50..100 list.
                presenter.setSocLimitToBo(selectedIndex);
            }
        });
        wheelDialog.show();
    }

    /**
     * 电流上限
     */
    private void showCurrentDialog() {
        WheelDialog wheelDialog = new WheelDialog(this,R.style.ActionSheetDialogStyle);
        // The wheel shows "A" after each value, and the item's current content is passed as the
        // preselection.
        wheelDialog.setLoopViewExtra("A");
        wheelDialog.setItems(new String[]{"8", "10", "13", "16"},electricityItem.getContent());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String item, int selectedIndex) {
                electricityItem.setContent(item);
                presenter.setElectricityCliToBo(currentMap.get(item));
            }
        });
        wheelDialog.show();
    }

    /**
     * 充电模式 - 预约、立即
     */
    private void showChargeModeDialog() {
        WheelDialog wheelDialog = new WheelDialog(this,R.style.ActionSheetDialogStyle);
        wheelDialog.setItems(new String[]{"预约充电", "立即充电"},batteryModeItem.getContent());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String item, int selectedIndex) {
                // toggleElectricMode takes no argument, so comparing labels is what keeps a
                // re-pick of the mode already shown from reaching the presenter. For example,
                // content "预约充电" with "立即充电" picked gives changed = true.
                boolean changed = !item.equals(batteryModeItem.getContent());
                batteryModeItem.setContent(item);
                // The presenter is told only when a different mode label was picked.
                if (changed) {
                    presenter.toggleElectricMode();
                }
            }
        });
        wheelDialog.show();
    }

    /**
     * Wires one weekday row. Picking a time always turns that day on with flag 1, while the switch
     * sends the row's current time with flag 1 for on or 0 for off.
     */
    private void bindSubscribeItem(final CustomBatterySubscribeItem subscribeItem) {
        subscribeItem.setOnSubscribeItemClick(new CustomBatterySubscribeItem.OnSubscribeItemClickListener() {
            @Override
            public void onSubscribeItemClick() {
                // 预约时间点击
                timePopupWindow = new TimePopupWindow(context);
                String subscribeTime = subscribeItem.getDescription();
                // The row's description must read "HH:mm"; setSubscribeItem's "08:00" fallback
                // ensures this once the status has loaded.
                String[] time = subscribeTime.split(":");
                timePopupWindow.setTime(time[0], time[1]);
                timePopupWindow.setOnPopupRightBtnClickListener(new TimePopupWindow.OnPopupRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(String time) {
                        subscribeItem.setDescription(time);
                        // Confirming a time also turns the switch on, so the widget matches the
                        // flag of 1 sent to the presenter below.
                        subscribeItem.setToggleBtnChecked(true);
                        // Rows are matched by comparing them with each field; a row that matches
                        // none of the seven sends nothing to the presenter but still shows the new
                        // time.
                        if (mondaySubscribeItem.equals(subscribeItem)) {
                            presenter.setMonSchedule(time, 1);
                        } else if (tuesdaySubscribeItem.equals(subscribeItem)) {
                            presenter.setTueSchedule(time, 1);
                        } else if (wednesdaySubscribeItem.equals(subscribeItem)) {
                            presenter.setWedSchedule(time, 1);
                        } else if (thursdaySubscribeItem.equals(subscribeItem)) {
                            presenter.setThuSchedule(time, 1);
                        } else if (fridaySubscribeItem.equals(subscribeItem)) {
                            presenter.setFriSchedule(time, 1);
                        } else if (saturdaySubscribeItem.equals(subscribeItem)) {
                            presenter.setSatSchedule(time, 1);
                        } else if (sundaySubscribeItem.equals(subscribeItem)) {
                            presenter.setSunSchedule(time, 1);
                        }
                        timePopupWindow.dismiss();
                    }
                });
                timePopupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        subscribeItem.setOnToggleBtnClick(new CustomBatterySubscribeItem.OnToggleBtnClickListener() {
            @Override
            public void onToggleBtnClick(boolean checked) {
                // The flag is sent with the row's stored time, so turning a day off keeps its time
                // for the next time it is turned on.
                int flag = checked ? 1 : 0;
                if (mondaySubscribeItem.equals(subscribeItem)) {
                    presenter.setMonSchedule(mondaySubscribeItem.getDescription(), flag);
                } else if (tuesdaySubscribeItem.equals(subscribeItem)) {
                    presenter.setTueSchedule(tuesdaySubscribeItem.getDescription(), flag);
                } else if (wednesdaySubscribeItem.equals(subscribeItem)) {
                    presenter.setWedSchedule(wednesdaySubscribeItem.getDescription(), flag);
                } else if (thursdaySubscribeItem.equals(subscribeItem)) {
                    presenter.setThuSchedule(thursdaySubscribeItem.getDescription(), flag);
                } else if (fridaySubscribeItem.equals(subscribeItem)) {
                    presenter.setFriSchedule(fridaySubscribeItem.getDescription(), flag);
                } else if (saturdaySubscribeItem.equals(subscribeItem)) {
                    presenter.setSatSchedule(saturdaySubscribeItem.getDescription(), flag);
                } else if (sundaySubscribeItem.equals(subscribeItem)) {
                    presenter.setSunSchedule(sundaySubscribeItem.getDescription(), flag);
                }
            }
        });
    }
    // endregion

    // region 提示框回调
    @Override
    public void dismissProgress() {
        // Closes the whole screen; the success result event calls this.
        finish();
    }

    // endregion


    /**
     * 下发充电设置通知
     *
     * @param notify 充电设置通知
     */
    @Override
    public void sendChargingSetting(ChargingSettingNotify notify) {
        // kernelService is inherited. When it is null the notify is dropped, but the seal state
        // below is still refreshed.
        if (null != kernelService) {
            kernelService.handleNotify(notify);
        }
        // The charging-setting flag is read again afterwards, so the seal button and submit state
        // follow whatever that flag now says.
        updateSealScreenState();
    }

    // region 被订阅事件
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // The base class handles the event first, and only then are this screen's event types
        // checked.
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getEventType()) {
            // 充电设置结果
            case 261:
                // Only a result code of 0 closes the screen; any other code leaves it open for
                // another attempt.
                if (((ChargingSettingResultEvent) baseEvent).getResultCode() == 0) {
                    dismissProgress();
                }
                break;
            // 关闭浮窗
            case 274:
                // Type 3 refreshes the seal button and submit state. The network check below does
                // not depend on the type, so any event of this kind closes the screen while
                // connected.
                if (((CloseFloatEvent) baseEvent).getType() == 3) {
                    updateSealScreenState();
                }
                if (AppConfigParam.getInstance().isNetworkConnected(this)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    // endregion

    private void refreshTitleClickable(){
        // Uses the same rule as updateSealScreenState but leaves the seal button untouched, so
        // resuming only brings submit back in line with the global flag.
        titleView.setRightViewClickable(!AppConfigParam.getInstance().isChargingSetting());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a charging-setting flag changed elsewhere is
        // reflected before the user can submit.
        refreshTitleClickable();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // region 其他

    @Override
    protected int getLayoutId() {
        return R.id.battery_setting_title_layout;
    }

    @Override
    public void applyTspFramework(String description) {
        // Messages from the presenter are shown as a short toast using this activity as the
        // context.
        ToastUtil.show(BatterySettingActivity.this, description);
    }

    // endregion

}
