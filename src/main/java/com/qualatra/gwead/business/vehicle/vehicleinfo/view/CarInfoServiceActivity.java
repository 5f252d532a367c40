/*
 * Shows the status of one of two vehicle service packages for the current vehicle, chosen by the
 * "type" intent extra: "0" selects the premium service and any other value, including a missing
 * extra, selects the basic service. initViews binds the views and calls refreshServiceInfo, which
 * reads the current vehicle from VehicleTableMgr and fills in the status label and its color, the
 * validity period, a remaining-days hint and a fixed description. refreshServiceInfo runs again
 * whenever an event of type 290 arrives. showServiceViews decides whether the renewal entry
 * appears, and tapping that entry opens the store page through openWeyStore with a signed URL.
 * onResume and onPause report page start and end under a page name that follows the same type
 * split.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

public class CarInfoServiceActivity extends BaseActivity {

    private LinearLayout renewLayout;
    private TextView statusText;
    private TextView statusText1, statusText2, timeText, contentText, freeDaysText;
    private ScrollView scrollView;

    /**
     * Read once from the intent in initViews; "0" means the premium package and every other value
     * means the basic package.
     */
    private String type;

    private VehicleTableMgr vehicleMgr;

    private CustomTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vehicle_info_service_alayout);
        initViews();

    }

    private void initViews() {
        // Created before refreshServiceInfo runs at the end of initViews, because that method
        // loads the current vehicle through it.
        vehicleMgr = new VehicleTableMgr(this);
        scrollView = (ScrollView) findViewById(R.id.sv_e_con);
        freeDaysText = (TextView) findViewById(R.id.tv_free_days);
        titleView = (CustomTitleView) findViewById(R.id.ctv_vehicle_info_service_title);
        statusText = (TextView) findViewById(R.id.tv_vehicle_info_service_surstatus);
        renewLayout = (LinearLayout) findViewById(R.id.lly_vehicle_info_service_weystore);
        statusText1 = (TextView) findViewById(R.id.tv_vehicle_info_service_surstatus_1);
        statusText2 = (TextView) findViewById(R.id.tv_vehicle_info_service_surstatus_2);
        timeText = (TextView) findViewById(R.id.tv_vehicle_info_service_time);
        contentText = (TextView) findViewById(R.id.tv_vehicle_info_service_content);

        // Taps reach onClick, which routes this view's id to openWeyStore.
        renewLayout.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        refreshServiceInfo();
    }

    /**
     * 续订按钮文字显示隐藏控制
     */
    private void showServiceViews(boolean b) {
        // The renewal layout and both extra status lines show only when b is true and the
        // vehicle's ownership is not "1", so an ownership of "1" hides them even for expired
        // services. The vehicle is fetched again here rather than passed in.
        VehicleBo vehicle = vehicleMgr.getCurrentVehicle();
        if (b && !"1".equals(vehicle.getOwnership())) {
            renewLayout.setVisibility(View.VISIBLE);
            statusText1.setVisibility(View.VISIBLE);
            statusText2.setVisibility(View.VISIBLE);
        } else {
            renewLayout.setVisibility(View.GONE);
            statusText1.setVisibility(View.GONE);
            statusText2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lly_vehicle_info_service_weystore:
                // 打开商城
                trackEvent("clickRenewButton");
                openWeyStore();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same type test as refreshServiceInfo, so the tracked page name matches the
        // package on screen; the start reported here pairs with the end reported in onPause.
        if ("0".equals(type)) {
            trackPage(true, "尊享服务状态页面");
        } else {
            trackPage(true, "基础服务状态页面");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("0".equals(type)) {
            trackPage(false, "尊享服务状态页面");
        } else {
            trackPage(false, "基础服务状态页面");
        }
    }

    /**
     * Rebuilds all status views from the stored vehicle. With no current vehicle nothing changes
     * and the layout defaults stay. Each branch sets the status text and color, the renewal views,
     * the remaining-days hint, the period line and the description.
     */
    private void refreshServiceInfo() {
        VehicleBo vehicle = vehicleMgr.getCurrentVehicle();
        if (vehicle != null) {
            // Premium branch: the scroll view is hidden and the status comes from
            // gettServiceStatus, where "6" shows renewing, "4" expired, "2" active and any other
            // value inactive.
            if ("0".equals(type)) {
                scrollView.setVisibility(View.GONE);
                titleView.setTitleText(getResources().getString(R.string.vehicle_info_license_num_sevice_enjoy));
                if ("6".equals(vehicle.gettServiceStatus())) {
                    statusText.setText("续费中");
                    statusText.setTextColor(Color.parseColor("#1B7E1B"));
                    showServiceViews(false);
                    freeDaysText.setVisibility(View.GONE);
                } else if ("4".equals(vehicle.gettServiceStatus())) {
                    statusText.setText("已过期");
                    statusText.setTextColor(Color.RED);
                    // Expired and inactive premium states offer renewal; renewing and active
                    // states do not.
                    showServiceViews(true);
                    freeDaysText.setVisibility(View.GONE);
                } else if ("2".equals(vehicle.gettServiceStatus())) {
                    statusText.setText("已生效");
                    statusText.setTextColor(Color.parseColor("#C29673"));
                    showServiceViews(false);
                    String remainDays = vehicle.gettRemainDays();
                    // The hint shows only for a numeric value of 30 or less. "12" shows it, "45"
                    // hides it, and a non-numeric value such as "abc" throws a
                    // NumberFormatException that is caught and hides it.
                    if (StringUtils.isEmpty(remainDays)) {
                        freeDaysText.setVisibility(View.GONE);
                    } else {
                        try {
                            if (Integer.parseInt(remainDays) > 30) {
                                freeDaysText.setVisibility(View.GONE);
                            } else {
                                freeDaysText.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            freeDaysText.setVisibility(View.GONE);
                        }
                    }
                    // The text is set whenever the value is non-empty, even when the hint stays
                    // hidden, so "45" still writes "服务剩余45天" into a gone view.
                    if (!StringUtils.isEmpty(vehicle.gettRemainDays())) {
                        freeDaysText.setText("服务剩余" + vehicle.gettRemainDays() + "天");
                    }
                } else {
                    statusText.setText("未生效");
                    statusText.setTextColor(Color.RED);
                    showServiceViews(true);
                    freeDaysText.setVisibility(View.GONE);
                }
                String serviceEnd = vehicle.gettServiceEnd();
                // An end date of exactly "2099/12/31" is shown as lifetime service. Any other
                // value prints start and end joined by a dash, and a null field appears as the
                // text "null" through string concatenation.
                if (!StringUtils.isEmpty(serviceEnd) && "2099/12/31".equals(serviceEnd)) {
                    timeText.setText("终身服务");
                } else {
                    timeText.setText(vehicle.gettServiceStart() + " 一 " + vehicle.gettServiceEnd());
                }

                contentText.setText("救援服务（一键道路救援）、安防监控、车况信息、远程智控助理、专属人工坐席、养车无忧系统等；");
            } else {
                titleView.setTitleText(getResources().getString(R.string.vehicle_info_license_num_sevice_base));
                scrollView.setVisibility(View.VISIBLE);
                if ("2".equals(vehicle.geteCallServiceStatus())) {
                    statusText.setText("已过期");
                    statusText.setTextColor(Color.RED);
                    freeDaysText.setVisibility(View.GONE);
                    showServiceViews(true);
                } else if ("6".equals(vehicle.geteCallServiceStatus())) {
                    statusText.setText("续费中");
                    statusText.setTextColor(Color.parseColor("#1B7E1B"));
                    showServiceViews(false);
                    freeDaysText.setVisibility(View.GONE);
                } else if ("1".equals(vehicle.geteCallServiceStatus())) {
                    statusText.setText("已生效");
                    statusText.setTextColor(Color.parseColor("#C29673"));
                    showServiceViews(false);
                    String remainDays = vehicle.geteCallRemainDays();
                    if (StringUtils.isEmpty(remainDays)) {
                        freeDaysText.setVisibility(View.GONE);
                    } else {
                        try {
                            if (Integer.parseInt(remainDays) > 30) {
                                freeDaysText.setVisibility(View.GONE);
                            } else {
                                freeDaysText.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            freeDaysText.setVisibility(View.GONE);
                        }
                    }
                    if (!StringUtils.isEmpty(vehicle.geteCallRemainDays())) {
                        freeDaysText.setText("服务剩余" + vehicle.geteCallRemainDays() + "天");
                    }
                } else {
                    statusText.setText("未生效");
                    statusText.setTextColor(Color.RED);
                    // Unlike the premium branch, an inactive basic service does not offer renewal.
                    showServiceViews(false);
                    freeDaysText.setVisibility(View.GONE);
                }

                String serviceEnd = vehicle.geteCallServiceEnd();
                if (!StringUtils.isEmpty(serviceEnd) && "2099/12/31".equals(serviceEnd)) {
                    timeText.setText("终身服务");
                } else {
                    timeText.setText(vehicle.geteCallServiceStart() + " 一 " + vehicle.geteCallServiceEnd());
                }

                contentText.setText("紧急救援（365*24实时救援协助、白金10分钟专业救援指导、1000元救护车费用使用额度)");
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getEventType()) {
            // Only event type 290 triggers a redraw from the stored vehicle; all other events go
            // only to the base handler.
            case 290:

                refreshServiceInfo();

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns the title view's id, not a layout resource, to BaseActivity through this
        // override.
        return R.id.ctv_vehicle_info_service_title;
    }

    private void openWeyStore() {
        trackEvent("useWEYStore");
        // Only the account is checked below; the VIN and token id go into the URL exactly as they
        // are read.
        String vin = AppConfigParam.getInstance().getVin(context);
        // 配置好商城参数:Vin,TimeStamp,Sign,TokenId,Account
        String tokenId = AppContext.getCache("token_id");
        UserBo user = new KernelDataMgr(context).getCurrentUser();
        // With no current user or an empty account, the method ends after the tracking event and
        // no page opens.
        if (user != null && !StringUtils.isEmpty(user.getAccount())) {
            String account = user.getAccount();

            String timeStamp = String.valueOf(System.currentTimeMillis());// 时间戳由客户端传入
            String appKey = "APP_KEY_PLACEHOLDER";
            // The sign input is the plain concatenation of tokenId, account, timeStamp and appKey,
            // in that order. With token "t", account "a" and time "100", the input is "ta100"
            // followed by the app key. The same timeStamp is sent in the URL as time, so both
            // values come from this single call.
            String signKey = tokenId + account + timeStamp + appKey;
            String sign = SecurityUtils.encrypt(signKey);
            // 构造商城URL

            String url = AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/mall_wey.html?CLWCHannel=WEYConnectApp&Vin="
                    + vin + "&TokenId=" + tokenId + "&Account=" + account + "&sign=" + sign + "&time=" + timeStamp;
            // CommonWebActivity receives the full URL and the store title 商城 as extras.
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "商城");
            startActivity(intent);
        }
    }
}
