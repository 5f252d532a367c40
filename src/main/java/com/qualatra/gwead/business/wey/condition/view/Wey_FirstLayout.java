/*
 * Builds the vehicle status panel: a custom LinearLayout that inflates its layout, binds its child
 * views and then fills them from the current vehicle record, stored preferences and the status
 * objects its owner pushes in. The three-argument constructor does the inflating, and bindViews
 * wires the click and refresh listeners, picks the car image and sets the year-report visibility.
 * After that, the owner calls updateVehicleStatus and updateBattery with fresh data.
 * updateVehicleStatus chooses between the empty "no status" layout and the data layouts, then
 * fills the update time, fuel gauge, mileage and alert icon. All of these paths share the stored
 * context field and the diagnoseState flag.
 */
package com.qualatra.gwead.business.wey.condition.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.view.ActiveActivity;
import com.qualatra.gwead.business.serve.WebServerActivity;
import com.qualatra.gwead.business.wey.condition.widget.PullableRelativeLayout;
import com.qualatra.gwead.business.wey.condition.widget.ReznorTextView;
import com.qualatra.gwead.business.wey.diagnose.activity.DiagnoseMainActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.pulltorefresh.PullToRefreshLayout;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 车辆状态面板布局
 */
public class Wey_FirstLayout extends LinearLayout {

    private LinearLayout airOrderLayout;
    private LinearLayout batteryOrderLayout;

    private RelativeLayout vehicleDataLayout;
    private RelativeLayout airBattLayout;
    private RelativeLayout noStatusLayout;
    private RelativeLayout yearReportCloseLayout;

    private ImageView topIcon;

    private TextView updateTimeText;
    private ReznorTextView distanceText;
    private TextView battSocText;
    private TextView battStsText;
    private Button yearReportButton;

    private PullableRelativeLayout pullLayout;
    private PullToRefreshLayout refreshLayout;

    private ConditionFragment rootFragment;
    private ImageView carImage;
    private FrameLayout yearReportFrame;
    private ImageView yearReportImage;
    private ImageView diagnoseImage;
    private ImageView oilLevelImage;
    private LinearLayout oilLayout;
    private LinearLayout distanceLayout;

    private Context context;

    /**
     * Set by setDiagnoseState and checked by updateDiagnoseVisibility when it decides the diagnose
     * icon's visibility. It starts at 0 until the owner calls setDiagnoseState.
     */
    private int diagnoseState = 0;

    /**
     * Chains through the two-argument constructor to the three-argument one, so the layout is
     * already inflated and bound before this body runs.
     */
    public Wey_FirstLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Passes -1 as the default style to the three-argument constructor, which does the actual
     * inflating.
     */
    public Wey_FirstLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    /**
     * The context must be stored before bindViews runs, because the listeners, KernelDataMgr and
     * PreferenceHelper inside it all use this field.
     */
    public Wey_FirstLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot set to true, inflate adds the layout's children to this view and
        // returns this view, so the findViewById calls in bindViews search those children.
        View view =
                LayoutInflater.from(context).inflate(R.layout.wey_vehicle_first_vlayout, this, true);
        bindViews(view);
    }

    /**
     * Runs once, from the constructor. It looks up every child view, installs the listeners and
     * applies the first values read from stored data. Views used by later update calls must be
     * bound here, or those calls fail on null fields.
     */
    private void bindViews(View view) {
        airOrderLayout = (LinearLayout) view.findViewById(R.id.air_order_lln);
        batteryOrderLayout = (LinearLayout) view.findViewById(R.id.batter_order_lln_2);

        battSocText = (TextView) view.findViewById(R.id.wey_battsoc);
        battStsText = (TextView) view.findViewById(R.id.wey_battsts);
        diagnoseImage = (ImageView) view.findViewById(R.id.iv_diagnose);

        vehicleDataLayout = (RelativeLayout) view.findViewById(R.id.rll_v_data);
        airBattLayout = (RelativeLayout) view.findViewById(R.id.rll_air_batt);
        noStatusLayout = (RelativeLayout) view.findViewById(R.id.rll_no_status_bg);
        carImage = (ImageView) view.findViewById(R.id.iv_car);
        yearReportButton = (Button) view.findViewById(R.id.btn_year_report);
        yearReportFrame = (FrameLayout) view.findViewById(R.id.fly_year_report);
        yearReportImage = (ImageView) view.findViewById(R.id.iv_year_report);
        yearReportCloseLayout = (RelativeLayout) view.findViewById(R.id.rll_year_report_close);
        // Raises the diagnose icon above its siblings in the same parent, so overlapping views
        // don't cover it.
        diagnoseImage.bringToFront();
        // Only diagnoseImage has to be bound before this call. diagnoseState is still 0 at this
        // point.
        updateDiagnoseVisibility();

        updateTimeText = (TextView) view.findViewById(R.id.vehicle_state_update_time_tv);
        oilLevelImage = (ImageView) view.findViewById(R.id.oil_level_iv);
        distanceText = (ReznorTextView) view.findViewById(R.id.wey_veh_tot_distance_tv);

        oilLayout = (LinearLayout) view.findViewById(R.id.wey1_oil_ll);
        distanceLayout = (LinearLayout) view.findViewById(R.id.wey1_distance_ll);
        topIcon = (ImageView) view.findViewById(R.id.wey_top_icon_new);


        pullLayout = (PullableRelativeLayout) view.findViewById(R.id.wey_refresh_pull_layout);
        // Turns off pull-down on the inner pullable content, while the refresh listener below is
        // still installed on the outer layout.
        pullLayout.setCanPullDown(false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.wey_refresh_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh reloads no data. It only ends the refresh animation through
                // refreshData.
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}
        });


        // Records an analytics event, with the demo prefix applied by trackEvent, and then opens
        // the diagnosis screen.
        diagnoseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("useDetection");
                Intent intent = new Intent(context, DiagnoseMainActivity.class);
                context.startActivity(intent);
            }
        });

        // 根据不同车型显示不同图片
        KernelDataMgr kernelMgr = new KernelDataMgr(context);
        // The car picture is chosen by comparing vType case-insensitively with three known type
        // strings, and any other type gets the generic picture. With no current vehicle, the
        // picture set in the layout file stays. updateCarImage repeats this choice later.
        VehicleBo vehicle = kernelMgr.getCurrentVehicle();
        if (vehicle != null) {
            if ("WEY VV5".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_vv5));
            } else if ("WEY P8".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_vv6));
            } else {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car));
            }
        }

        // 加载年度报告按钮点击事件
        String phone = AppConfigParam.getInstance().getUserId(context);
        // The flag key is the user id followed by "YearReport", in the preference file
        // GWEAD_YEAR_REPORT. A missing key reads as "0", so only a stored value of exactly "1"
        // shows the button. An empty user id hides the button without reading preferences.
        if (!StringUtils.isEmpty(phone)) {
            phone += "YearReport";
            String isOpen =
                    new PreferenceHelper(context, "GWEAD_YEAR_REPORT").getStringWithDefault(phone,
                            "0");
            if (!StringUtils.isEmpty(isOpen) && "1".equals(isOpen)) {
                yearReportButton.setVisibility(View.VISIBLE);
            } else {
                yearReportButton.setVisibility(View.GONE);
            }
        } else {
            yearReportButton.setVisibility(View.GONE);
        }
        // Opens ActiveActivity and passes the page address and title as the "url" and "title"
        // extras.
        yearReportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActiveActivity.class);
                String url = "https://www.baidu.com/";
                intent.putExtra("url", url);
                intent.putExtra("title", "年度报告");
                context.startActivity(intent);
            }
        });

        // Repeats the same preference check, this time for the year-report banner frame rather
        // than the button.
        initYearReport();
    }

    /**
     * 初始化年报
     *
     */
    public void initYearReport() {
        // 加载年度报告按钮点击事件
        String phone = AppConfigParam.getInstance().getUserId(context);
        if (!StringUtils.isEmpty(phone)) {
            phone += "YearReport";
            String isOpen =
                    new PreferenceHelper(context, "GWEAD_YEAR_REPORT").getStringWithDefault(phone,
                            "0");
            if (!StringUtils.isEmpty(isOpen) && "1".equals(isOpen)) {
                yearReportFrame.setVisibility(View.VISIBLE);
            } else {
                yearReportFrame.setVisibility(View.GONE);
            }
        } else {
            yearReportFrame.setVisibility(View.GONE);
        }
        yearReportImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report URL is the environment's base address, then a fixed page path, then
                // the current user id as the userId query value. The id is appended exactly as
                // returned.
                trackEvent("showYearReport");
                Intent intent = new Intent(context, WebServerActivity.class);
                // WebServerActivity receives type 6 alongside the URL and title extras.
                intent.putExtra("type", 6);
                intent.putExtra("url", AppNetEnvironment.getHttpNetUrl()
                        + "tsp/pages/h5/wey/index.html?userId="
                        + AppConfigParam.getInstance().getUserId(context));
                intent.putExtra("title", "我的2017年爱车之旅");
                context.startActivity(intent);
            }
        });
        yearReportCloseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the frame in this view and writes nothing to preferences, so
                // a later initYearReport shows it again while the flag is still "1".
                yearReportFrame.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 友盟事件统计
     *
     */
    private void trackEvent(String funsName) {
        // Demo users' events go under the same name with a "demo_" prefix, for example
        // "useDetection" becomes "demo_useDetection", so they are counted apart from real users'
        // events.
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            MobclickAgent.onEvent(context, "demo_" + funsName);
        } else {
            MobclickAgent.onEvent(context, funsName);
        }
    }

    /**
     * 根据是否第一次更新诊断显示
     *
     */
    public void updateDiagnoseVisibility() {
        // The first-run flag is a string in the preference file isFirst_diagnose_KEY. When it is
        // unset, it reads as "TRUE", so the first-run branch is taken.
        if ("TRUE".equals(new PreferenceHelper(context, "isFirst_diagnose_KEY")
                .getStringWithDefault("isFirst_diagnose", "TRUE"))) {
            diagnoseImage.setVisibility(View.GONE);
        } else {
            if (diagnoseState == 0) {
                diagnoseImage.setVisibility(View.GONE);
            } else {
                diagnoseImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 结束下拉刷新
     */
    public void refreshData() {
        // The null check keeps this from failing if it is called before bindViews has assigned
        // refreshLayout. Passing 0 to refreshFinish ends the current refresh.
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(0);
        }
    }

    /**
     * 设置Fragment
     * 
     * @param rootFragment
     */
    public void setRootFragment(Fragment rootFragment) {
        // The cast throws ClassCastException if the fragment passed in is not a ConditionFragment.
        this.rootFragment = (ConditionFragment) rootFragment;
    }

    /**
     * 更新电池状态
     * 
     * @param battStatus 电池状态
     */
    public void updateBattery(BattStatusBo battStatus) {
        // A vehicle e-type of 0 skips the whole battery update. updateVehicleStatus uses the same
        // test to hide the battery panel.
        if (AppConfigParam.getInstance().getVehicleEType(this.getContext()) == 0) {
            return;
        }

        if (null == battStatus) {
            return;
        }

        String battSoc = battStatus.getBattSoc();
        // Shows a placeholder when no charge value exists. Otherwise parseInt needs a whole-number
        // string: "45.5" or "abc" throw NumberFormatException.
        if (StringUtils.isEmpty(battSoc)) {
            battSocText.setText("--% ");
        } else {
            int battSocInt = Integer.parseInt(battSoc);
            // Values 16 to 89 show as a percentage, 15 or below shows "Low" and 90 or above shows
            // "High". For example, "15" gives "Low ", "16" gives "16% " and "90" gives "High ".
            if (battSocInt > 15 && battSocInt < 90) {
                battSocText.setText(battSoc + "% "); // 当电量超过90的时候改成 “high”
            } else if (battSocInt <= 15) {
                battSocText.setText("Low ");
            } else {
                battSocText.setText("High ");
            }
        }
        // The charge-state code is used directly as an index into the string array for codes 1, 3
        // and 6, and every other code shows entry 0. The array therefore needs at least seven
        // entries.
        String[] status = getResources().getStringArray(R.array.moudle_battery_charg_states);
        switch (battStatus.getChgSts()) {
            case 1:
                battStsText.setText(status[1]);
                break;
            case 3:
                battStsText.setText(status[3]);
                break;
            case 6:
                battStsText.setText(status[6]);
                break;
            default:
                battStsText.setText(status[0]);
                break;
        }
    }

    /**
     * 更新车辆状态
     * 
     * @param vehicleStatus 状态
     */
    public void updateVehicleStatus(VehicleStatusBo vehicleStatus) {
        {
            // Data is shown only when there is a current vehicle whose type is "1" or "2". A
            // missing vehicle or any other type falls to the else branch, which shows the empty
            // layout.
            KernelDataMgr kernelMgr = new KernelDataMgr(context);
            VehicleBo vehicle = kernelMgr.getCurrentVehicle();
            if (null != vehicle && (null == vehicle || "1".equals(vehicle.getType())
                    || "2".equals(vehicle.getType()))) {
                // A null status shows the empty layout and returns before any status field is
                // read, so the code after this block can dereference vehicleStatus.
                if (vehicleStatus == null) {
                    diagnoseImage.setVisibility(View.GONE);
                    updateTimeText.setVisibility(View.GONE);
                    vehicleDataLayout.setVisibility(View.GONE);
                    airBattLayout.setVisibility(View.GONE);
                    noStatusLayout.setVisibility(View.VISIBLE);
                    topIcon.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    // 根据消息体更新是否能显示诊断
                    updateDiagnoseVisibility();
                    // A value of 0 means the report carries no vehicle state, so the panel shows
                    // the same empty layout as a null status.
                    if (vehicleStatus.getHasVehicleState() == 0) {
                        diagnoseImage.setVisibility(View.GONE);
                        updateTimeText.setVisibility(View.GONE);
                        vehicleDataLayout.setVisibility(View.GONE);
                        airBattLayout.setVisibility(View.GONE);
                        noStatusLayout.setVisibility(View.VISIBLE);
                        topIcon.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        // Any nonzero hasVehicleState shows the data layouts and the top icon. The
                        // alert check at the end of this method then decides whether that icon
                        // stays visible.
                        updateTimeText.setVisibility(View.VISIBLE);
                        vehicleDataLayout.setVisibility(View.VISIBLE);
                        airBattLayout.setVisibility(View.VISIBLE);
                        topIcon.setVisibility(View.VISIBLE);
                        noStatusLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                diagnoseImage.setVisibility(View.GONE);
                updateTimeText.setVisibility(View.GONE);
                vehicleDataLayout.setVisibility(View.GONE);
                airBattLayout.setVisibility(View.GONE);
                noStatusLayout.setVisibility(View.VISIBLE);
                topIcon.setVisibility(View.INVISIBLE);
                diagnoseImage.bringToFront();
                return;
            }
        }
        // 更新时间
        if (vehicleStatus.getUploadTime() == 0) {
            updateTimeText.setText("车况更新于  [--]");
        } else {
            updateTimeText.setText("车况更新于  [" + TimeUtils.formatTime(vehicleStatus.getUploadTime(), "yyyy-MM-dd HH:mm") + "]");
        }

        // 判断车辆类型
        if (AppConfigParam.getInstance().getVehicleEType(this.getContext()) == 0) {
            // Vehicles with e-type 0 have no battery panel, which matches the early return in
            // updateBattery.
            batteryOrderLayout.setVisibility(View.GONE);

        } else {
            batteryOrderLayout.setVisibility(View.VISIBLE);
        }

        // The fuel value is used only when remainFuelSts is 1. Otherwise the empty-gauge image is
        // shown.
        if (vehicleStatus.getRemainFuelSts() == 1) {
            setOilLevelImg(vehicleStatus);
        } else {
            oilLevelImage.setImageResource(R.drawable.home_oil_bg);
        }

        if (vehicleStatus.getVehTotDisSts() == 1) {
            // When the mileage status is 1, formatDistance groups the digits, so "12345" shows as
            // "12,345".
            distanceText.setText(formatDistance(vehicleStatus.getVehTotDis()));
        } else {
            distanceText.setText("--");
        }

        oilLayout.setVisibility(View.VISIBLE);
        // The oil block is made visible, and the distance block is aligned to the right.
        distanceLayout.setGravity(Gravity.RIGHT);
        // 更新车门数据 判断是否有状态异常 >  门窗尾箱->胎压->胎温
        int door = 0;
        if (vehicleStatus.getDrvDoorSts() == 1 || vehicleStatus.getPassDoorSts() == 1
                || vehicleStatus.getRlDoorSts() == 1 || vehicleStatus.getRrDoorSts() == 1
                || vehicleStatus.getDrvWinSts() == 1 || vehicleStatus.getPassWinSts() == 1
                || vehicleStatus.getRlWinSts() == 1 || vehicleStatus.getRrWinSts() == 1
                || vehicleStatus.getSrSts() == 1 || vehicleStatus.getTrunkSts() == 1) {
            door = 1;
        } else {
            // Each tire check passes in the current flag, and doorAbnormal returns true once the
            // flag is 1, so the flag never goes back to 0. For example, pressure states "0" then
            // "2" set the flag on the second check, and it stays set through all remaining checks.
            if (doorAbnormal(vehicleStatus.getDrvTirePressState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getPassTirePressState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getRlTirePressState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getRrTirePressState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getDrvTireTempState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getPassTireTempState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getRlTireTempState(), door)) {
                door = 1;
            }
            if (doorAbnormal(vehicleStatus.getRrTireTempState(), door)) {
                door = 1;
            }
        }
        // The top icon is the alert marker. INVISIBLE is used rather than GONE, so its space in
        // the layout is kept when it is hidden.
        if (door == 1) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true for a non-empty state that parses to a nonzero integer, or when the flag passed
     * in is already 1. A non-numeric state throws NumberFormatException.
     */
    private boolean doorAbnormal(String state, int door) {
        if (!StringUtils.isEmpty(state) && Integer.parseInt(state) != 0) {
            return true;
        }
        if (door == 1) {
            return true;
        }
        return false;
    }

    /**
     * 根据剩余油量多少，显示对应的图片
     * 
     * @param vehicleStatus
     */
    private void setOilLevelImg(VehicleStatusBo vehicleStatus) {
        // A value that cannot be parsed as a number makes this throw before any image is chosen.
        Double remainFuel = Double.valueOf(vehicleStatus.getRemainFuel());
        VehicleBo vehicleBo = new KernelDataMgr(getContext()).getCurrentVehicle();
        // Each branch maps fuel to one of six gauge images through five ascending thresholds, with
        // each bound exclusive. Types matching the first two strings, and any unmatched type, use
        // 9/14/26/38/50. The third string uses 7/15/26/41/55, and the fourth uses 5/10/17/27/35.
        // For example, 20 under the first thresholds fails 9 and 14 but is below 26, so home_oil_2
        // is shown.
        if ("WEY VV5".equalsIgnoreCase(vehicleBo.getvType())) {
            if (remainFuel < 9) {
                oilLevelImage.setImageResource(R.drawable.home_oil_bg);
            } else if (remainFuel < 14) {
                oilLevelImage.setImageResource(R.drawable.home_oil_1);
            } else if (remainFuel < 26) {
                oilLevelImage.setImageResource(R.drawable.home_oil_2);
            } else if (remainFuel < 38) {
                oilLevelImage.setImageResource(R.drawable.home_oil_4);
            } else if (remainFuel < 50) {
                oilLevelImage.setImageResource(R.drawable.home_oil_6);
            } else {
                oilLevelImage.setImageResource(R.drawable.home_oil_8);
            }
        } else if ("WEY VV6".equalsIgnoreCase(vehicleBo.getvType())) {
            if (remainFuel < 9) {
                oilLevelImage.setImageResource(R.drawable.home_oil_bg);
            } else if (remainFuel < 14) {
                oilLevelImage.setImageResource(R.drawable.home_oil_1);
            } else if (remainFuel < 26) {
                oilLevelImage.setImageResource(R.drawable.home_oil_2);
            } else if (remainFuel < 38) {
                oilLevelImage.setImageResource(R.drawable.home_oil_4);
            } else if (remainFuel < 50) {
                oilLevelImage.setImageResource(R.drawable.home_oil_6);
            } else {
                oilLevelImage.setImageResource(R.drawable.home_oil_8);
            }
        } else if ("WEY VV7".equalsIgnoreCase(vehicleBo.getvType())) {
            if (remainFuel < 7) {
                oilLevelImage.setImageResource(R.drawable.home_oil_bg);
            } else if (remainFuel < 15) {
                oilLevelImage.setImageResource(R.drawable.home_oil_1);
            } else if (remainFuel < 26) {
                oilLevelImage.setImageResource(R.drawable.home_oil_2);
            } else if (remainFuel < 41) {
                oilLevelImage.setImageResource(R.drawable.home_oil_4);
            } else if (remainFuel < 55) {
                oilLevelImage.setImageResource(R.drawable.home_oil_6);
            } else {
                oilLevelImage.setImageResource(R.drawable.home_oil_8);
            }
        } else if ("WEY P8".equalsIgnoreCase(vehicleBo.getvType())) {
            if (remainFuel < 5) {
                oilLevelImage.setImageResource(R.drawable.home_oil_bg);
            } else if (remainFuel < 10) {
                oilLevelImage.setImageResource(R.drawable.home_oil_1);
            } else if (remainFuel < 17) {
                oilLevelImage.setImageResource(R.drawable.home_oil_2);
            } else if (remainFuel < 27) {
                oilLevelImage.setImageResource(R.drawable.home_oil_4);
            } else if (remainFuel < 35) {
                oilLevelImage.setImageResource(R.drawable.home_oil_6);
            } else {
                oilLevelImage.setImageResource(R.drawable.home_oil_8);
            }
        } else {
            if (remainFuel < 9) {
                oilLevelImage.setImageResource(R.drawable.home_oil_bg);
            } else if (remainFuel < 14) {
                oilLevelImage.setImageResource(R.drawable.home_oil_1);
            } else if (remainFuel < 26) {
                oilLevelImage.setImageResource(R.drawable.home_oil_2);
            } else if (remainFuel < 38) {
                oilLevelImage.setImageResource(R.drawable.home_oil_4);
            } else if (remainFuel < 50) {
                oilLevelImage.setImageResource(R.drawable.home_oil_6);
            } else {
                oilLevelImage.setImageResource(R.drawable.home_oil_8);
            }
        }
    }

    /**
     * 格式化距离
     * 
     * @param s
     * @return
     */
    public static String formatDistance(String s) {
        // The ",###" pattern groups thousands and shows no fraction digits. DecimalFormat rounds
        // half-even by default, so "1234.6" becomes "1,235". The separator follows the default
        // locale. Passing null or a non-number to parseDouble throws.
        String str = ",###";
        DecimalFormat set = new DecimalFormat(str);
        double ss = Double.parseDouble(s);
        return set.format(ss);
    }

    /**
     * 更新Update的显示
     */
    public void updateTimeNow() {
        if (updateTimeText != null) {
            // Writes only the current time in brackets, without the "车况更新于" prefix that
            // updateVehicleStatus adds.
            updateTimeText.setText("[" + TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm") + "]");
        }
    }

    /**
     * Shows or hides the battery panel.
     */
    public void setBatteryVisible(boolean visible) {
        // Uses GONE, so a hidden battery panel takes no space in the layout.
        batteryOrderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置远程空调显示
     * 
     * @param state
     */
    public void setAirOrderVisible(int state) {
        // Only a state of 1 shows the remote air-conditioning block, and every other value hides
        // it. The null check allows this to be called before the view is bound.
        if (airOrderLayout != null) {
            if (state == 1) {
                airOrderLayout.setVisibility(View.VISIBLE);
            } else {
                airOrderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新车型图片
     */
    public void updateCarImage() {
        // Makes the same choice as bindViews, so it can be called after the current vehicle
        // changes. Without a current vehicle, the picture is left unchanged.
        KernelDataMgr kernelMgr = new KernelDataMgr(context);
        VehicleBo vehicle = kernelMgr.getCurrentVehicle();
        if (vehicle != null) {
            if ("WEY VV5".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_vv5));
            } else if ("WEY P8".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car_vv6));
            } else {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_car));
            }
        }
    }

    /**
     * 设置诊断显示状态
     * 
     * @param state
     */
    public void setDiagnoseState(int state) {
        // Stores the state for later updateDiagnoseVisibility calls as well as applying the icon's
        // visibility now.
        this.diagnoseState = state;
        if (diagnoseState == 0) {
            diagnoseImage.setVisibility(View.GONE);
        } else {
            diagnoseImage.setVisibility(View.GONE);
        }
    }
}
