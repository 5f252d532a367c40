/*
 * A main-screen title bar with menu, message, refresh and settings buttons; each click is
 * forwarded to an OnMainTitleListener callback. setCurrentTab decides which buttons are shown and
 * what the message button means. On WEY and SERVE it is a news icon that turns red for unread
 * messages. On other tabs it becomes a record icon, enabled according to the vehicle code from
 * getCurVehicleType. The refresh button is visible only on WEY; there, its enabled state and
 * spinning animation follow the vehicle code and AppConfigParam's refresh flag.
 */
package com.qualatra.gwead.business.main.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.business.main.listener.OnMainTitleListener;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class CustomTitleBarView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * 根视图
     */
    private View rootView = null;
    /**
     * 动画效果
     */
    private RotateAnimation refreshAnimation = null;

    /**
     * The refresh icon carries refreshAnimation while a vehicle refresh is in progress.
     */
    private ImageView messageIcon = null;
    private ImageView refreshIcon = null;

    private ImageView settingsIcon = null;

    private RelativeLayout messageLayout = null;
    private LinearLayout refreshLayout = null;
    private LinearLayout settingsLayout = null;

    /**
     * Mirrors the bottom bar's selection; it is WEY after construction and changes only through
     * setCurrentTab.
     */
    private CustomTabEnum currentTab = null;

    private OnMainTitleListener mainTitleListener = null;

    private Context context = null;

    /**
     * Assigned in initialize from AppConfigParam.
     */
    private Boolean chargingEnabled = true;

    private Boolean remoteControlEnabled = true;

    /**
     * Delegates to the two-argument constructor so the layout is inflated before initialize runs.
     */
    public CustomTitleBarView(Context context) {
        // Delegates with null attributes so that inflation, binding and listener setup all happen
        // in one constructor.
        this(context, null);
    }

    public CustomTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater
                .inflate(R.layout.main_title_bar_vlayout, this, true);

        // Loaded once and reused by each startAnimation call; the linear interpolator keeps the
        // rotation speed even.
        refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.float_loading_anim);
        refreshAnimation.setInterpolator(new LinearInterpolator());

        messageLayout = (RelativeLayout) rootView.findViewById(R.id.main_title_message_lnl);
        settingsLayout = (LinearLayout) rootView.findViewById(R.id.main_title_settings_lnl);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.main_title_refresh_lnl);

        messageIcon = (ImageView) rootView.findViewById(R.id.main_title_message_iv);
        refreshIcon = (ImageView) rootView.findViewById(R.id.main_title_refresh_iv);
        settingsIcon = (ImageView) rootView.findViewById(R.id.main_title_settings_iv);
        // Must follow the findViewById calls, because initialize enables messageLayout and sets
        // messageIcon.
        initialize(context);

        rootView.findViewById(R.id.main_title_menu_lnl).setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        // Paints the refresh button for the starting tab, WEY.
        updateRefreshButton();
    }

    /**
     * The title bar always starts on WEY, like the bottom bar, and callers keep the two in sync
     * through setCurrentTab; because currentTab was just set to WEY, the branch below always takes
     * updateMessageIcon.
     */
    private void initialize(Context context) {
        this.context = context;
        // The title bar always starts on WEY, like the bottom bar; callers must keep the two in
        // sync through setCurrentTab.
        currentTab = CustomTabEnum.WEY;
        // Both flags are negations of AppConfigParam state, read once at construction and not
        // recomputed later.
        chargingEnabled = !AppConfigParam.getInstance().isChargingSetting();
        remoteControlEnabled = !AppConfigParam.getInstance()
                .isRemoteControlling()
                && !AppConfigParam.getInstance().isAirSetting()
                && !AppConfigParam.getInstance().isOrderAir();
        messageLayout.setEnabled(true);
        if (currentTab == CustomTabEnum.WEY || currentTab == CustomTabEnum.SERVE) {
            updateMessageIcon();
        } else {
            updateMessageButton();
        }
    }

    public void setOnMainTitleListener(OnMainTitleListener listener) {
        this.mainTitleListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // 侧边布局
                case R.id.main_title_menu_lnl:
                    if (mainTitleListener != null) {
                        mainTitleListener.onTitleLeftClick();
                    }
                    break;
                // 消息
                case R.id.main_title_message_lnl:
                    if (mainTitleListener != null) {
                        mainTitleListener.onTitleRightClick();
                    }
                    break;
                // 车标
                case R.id.main_title_refresh_lnl:
                    if (mainTitleListener != null) {
                        mainTitleListener.onTitleExtraClick();
                    }
                    break;
                // 设置
                case R.id.main_title_settings_lnl:
                    if (mainTitleListener != null) {
                        mainTitleListener.onTitleCenterClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the bottom bar, there is no same-tab guard, so every call repaints. On WEY, the
     * refresh button is shown and updated. On other tabs it is hidden, and updateRefreshButton
     * would do nothing there anyway.
     */
    public void setCurrentTab(CustomTabEnum tab) {
        this.currentTab = tab;
        if (currentTab == CustomTabEnum.WEY) {
            updateRefreshButton();
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
        }
        if (currentTab == CustomTabEnum.WEY || currentTab == CustomTabEnum.SERVE) {
            settingsLayout.setVisibility(View.GONE);
            messageLayout.setEnabled(true);
            updateMessageIcon();
        } else {
            settingsLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.VISIBLE);
            refreshAll();
        }
    }

    public CustomTabEnum getCurrentTab() {
        return currentTab;
    }

    /**
     * Re-enables the message button first; on tabs other than WEY and SERVE, updateMessageButton
     * may then disable it again for vehicle codes 1 or 3.
     */
    public void refreshState() {
        messageLayout.setEnabled(true);
        if (currentTab == CustomTabEnum.WEY || currentTab == CustomTabEnum.SERVE) {
            updateMessageIcon();
        } else {
            updateMessageButton();
        }
    }

    // 更新消息图标
    private void updateMessageIcon() {
        // A fresh manager per call, so the icon reflects current unread state.
        MessageInfoTableMgr tableMgr = new MessageInfoTableMgr(context);
        if (tableMgr.isHasUnreadMessage()) {
            messageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_news_red));
        } else {
            messageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_news));
        }
    }

    public void refreshAll() {
        updateRefreshButton();
        // 更新消息人图标
        updateMessageButton();
        // Runs after the buttons are updated; onRefresh has an empty body here.
        onRefresh();
    }

    public void onRefresh() {
    }

    /**
     * Returns 1 when the user has no vehicles, and 2 when the current vehicle's type is "0" or
     * "3". Otherwise it returns 3 when the service status is empty or not "2", and 0 in all
     * remaining cases, including a null current vehicle. Example: type "1" with status "2" gives
     * 0; the same vehicle with status "5" gives 3. Each call reads vehicles through a new
     * KernelDataMgr.
     */
    private int getCurVehicleType() {
        List<VehicleBo> vblist;
        VehicleBo vb = null;
        int type = 0;
        KernelDataMgr kdm = new KernelDataMgr(context);
        vblist = kdm.getVehicles(AppConfigParam.getInstance().getUserId(context));
        if (vblist == null || (vblist != null && vblist.size() <= 0)) {
            // 无车辆信息
            type = 1;
        } else {
            vb = kdm.getCurrentVehicle();
            if (vb != null) {
                if ("0".equals(vb.getType()) || "3".equals(vb.getType())) {
                    type = 2;
                } else {
                    //如果车控状态为空
                    if (StringUtils.isEmpty(vb.gettServiceStatus())) {
                        type = 3;
                    } else {
                        if (StringUtils.isEmpty(vb.gettServiceStatus())
                                || !"2".equals(vb.gettServiceStatus())) {
                            type = 3;
                        }
                    }
                }
            }
        }
        return type;
    }

    /**
     * Acts only on WEY. Codes 1 and 3 give a disabled, dim button, and code 2 an enabled, lit one.
     * For code 0, the AppConfigParam refresh flag picks between the spinning loading state and an
     * enabled, lit button. Each else-if calls getCurVehicleType again.
     */
    public void updateRefreshButton() {
        // 在点击刷新后，整车图标不可点击 并播放刷新条动画
        if (currentTab == CustomTabEnum.WEY) {
            if (getCurVehicleType() == 1) {
                setRefreshButtonState(false, false);
            } else if (getCurVehicleType() == 2) {
                setRefreshButtonState(true, true);
            } else if (getCurVehicleType() == 3) {
                setRefreshButtonState(false, false);
            } else if (AppConfigParam.getInstance().isRefreshVehicle()) {
                setRefreshButtonState(false, false);
                // Set after setRefreshButtonState, because that call installs the disable icon and
                // this line must override it with the loading icon.
                refreshIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_diagnose_load));
                // 开始动画
                refreshIcon.startAnimation(refreshAnimation);
            } else {
                // Stops any running spin before the lit icon is restored.
                refreshIcon.clearAnimation();
                setRefreshButtonState(true, true);
            }
        }
    }

    private void updateMessageButton() {
        // Acts only off WEY and SERVE, because on those tabs the message button shows the news
        // icon instead. Codes 1 and 3 disable and dim it; codes 2 and 0 enable and light it.
        if (currentTab != CustomTabEnum.WEY && currentTab != CustomTabEnum.SERVE) {
            if (getCurVehicleType() == 1) {
                setMessageButtonState(false, false);
            } else if (getCurVehicleType() == 2) {
                setMessageButtonState(true, true);
            } else if (getCurVehicleType() == 3) {
                setMessageButtonState(false, false);
            } else {
                setMessageButtonState(true, true);
            }
        }
    }

    /**
     * enabled controls whether the layout accepts clicks; isLight picks the normal or the disable
     * drawable for the icon.
     */
    private void setRefreshButtonState(boolean enabled, boolean isLight) {
        refreshLayout.setEnabled(enabled);

        if (isLight) {
            refreshIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_car_refresh));
        } else {
            refreshIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_car_refresh_disable));
        }
    }

    private void setMessageButtonState(boolean enabled, boolean isLight) {
        messageLayout.setEnabled(enabled);

        if (isLight) {
            messageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_record));
        } else {
            messageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_record_disable));
        }
    }

    /**
     * Same enable-and-drawable pattern as the other two buttons, applied to the settings button.
     */
    private void setSettingsButtonState(boolean enabled, boolean isLight) {
        settingsLayout.setEnabled(enabled);

        if (isLight) {
            settingsIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_settings));
        } else {
            settingsIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.top_btn_settings_disable));
        }
    }
}
