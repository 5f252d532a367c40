/*
 * Lets the user choose an engine run time between 1 and 30 minutes and hands it to
 * EngineSettingPresenter. onCreate sets the layout, creates the presenter, wires the title's right
 * button and the time row, then asks the presenter to load the stored run time. The runTime field
 * holds the value that saving and sending use, and setRunTime changes it together with its label,
 * both after a wheel pick and when called from outside. The right title button saves unless the
 * device is offline and the user is not a demo user, and checkAppVersion sends runTime with a
 * confirmed safety password.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.business.wey.telecontrol.general.presenter.EngineSettingPresenter;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;

/**
 * 发动机设置activity
 *
 */
public class EngineSettingActivity extends BaseActivity {

    private CustomTitleView titleView;


    private RelativeLayout timeLayout;

    private TextView timeText;

    private EngineSettingPresenter presenter;

    /**
     * Saving and sending both read this value. Only setRunTime changes it, so it stays 15 until a
     * value is applied while timeText is bound.
     */
    private int runTime = 15;//发动机运行时长 默认15
    /*************
     * 分钟选项集合
     **************/

    private static final String[] minuteOptions = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls in handleForceQuit and getVersionCode.
        setContentView(R.layout.telecontrol_engine_setting_activity);

        presenter = new EngineSettingPresenter(this);

        handleForceQuit();

        getVersionCode();

        // Runs last, after timeText is bound, because setRunTime drops values while timeText is
        // null.
        presenter.loadRunTime();


    }

    private void getVersionCode() {
        timeLayout = (RelativeLayout) findViewById(R.id.telecontrol_engine_set_time);
        timeText = (TextView) findViewById(R.id.telecontrol_engine_set_time_tv);

        // Clicks on the time row reach this activity's onClick, which opens the minute wheel.
        timeLayout.setOnClickListener(this);
    }

    /**
     * 右边titleView部分
     */
    private View.OnClickListener titleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Save is blocked only when both conditions hold, so demo users save even without a
            // network.
            if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(EngineSettingActivity.this)) {
                //alert网断提示框
                showNetStopDialog();
            } else {
                presenter.saveRunTime(runTime);
            }
        }
    };

    private void handleForceQuit() {
        titleView = (CustomTitleView) findViewById(R.id.telecontrol_engine_setting_title);
        titleView.setRightViewClickListener(titleRightClickListener);
    }

    /**
     * Keeps the field and the label in step: 20 sets runTime to 20 and shows "20分钟". While
     * timeText is still null the value is dropped and runTime keeps its old value.
     */
    public void setRunTime(int time) {
        if (timeText != null) {
            this.runTime = time;
            timeText.setText(time + "分钟");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.id.telecontrol_engine_setting_title;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.telecontrol_engine_set_time:
                // Passes the current value with its suffix as the preselected text, e.g. "15分钟"
                // for the default.
                showMinuteDialog(minuteOptions, runTime + "分钟");

                break;
        }
    }

    /**
     * 弹出运行时长选择dialog
     *
     * @param modelOptions 分钟选项集合
     * @param selectedText 选中文字
     */
    private void showMinuteDialog(String[] modelOptions, String selectedText) {
        WheelDialog modelDialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        modelDialog.setLoopViewExtra("分钟");
        modelDialog.setItems(modelOptions, selectedText);
        modelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String time, int position) {
                // Strips 分钟 before parsing, so "7" and "7分钟" both give 7. Any other non-numeric
                // text makes Integer.valueOf throw NumberFormatException.
                setRunTime(Integer.valueOf(time.replace("分钟", "")));
            }
        });
        modelDialog.show();
    }


    // 输入安全密码后发送请求
    public void checkAppVersion() {
        final SafetyPasswordUtil safetyPasswordUtil = new SafetyPasswordUtil(this);
        safetyPasswordUtil.show(R.id.telecontrol_air_setting_activity);
        safetyPasswordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {

            @Override
            public void onPasswordConfirmed(String safetyPwd, int mType) {
                // runTime is read when the password is confirmed, not when the dialog opens.
                presenter.sendRequest(safetyPwd, mType, runTime);
            }
        });
    }


}
