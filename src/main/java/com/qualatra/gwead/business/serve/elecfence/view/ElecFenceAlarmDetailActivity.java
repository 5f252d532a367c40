/*
 * Shows one electronic-fence alarm. onCreate reads the alarm from the intent extras, sets the
 * title from the alarm type, and fills in the name, time and position texts. All map work waits
 * until the map view reports onStart. initMap then draws the fence circle, the fence centre pin
 * and the alarm pin, and listens for POI results that update the position text. The two locate
 * buttons move the map between the fence centre and the alarm point, and the lifecycle callbacks
 * are passed on to the map view.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.listener.PoiClickListener;
import com.qualatra.nimapsdk.listener.PoiSearchListener2;
import com.qualatra.nimapsdk.listener.StatusListener;
import com.qualatra.nimapsdk.view.MainMapView;

import java.util.List;

public class ElecFenceAlarmDetailActivity extends BaseActivity {
    /**
     * 地图管理器
     */
    private MapContext mapManager;
    /**
     * 地图控件
     */
    private MainMapView mapView;
    /**
     * 电子围栏绘制DropPin TAG
     */
    public static final String DRAW_DROP_PIN_TAG = "ElecFenceDrawDropPin";
    /**
     * 电子围栏报警DropPin TAG
     */
    public static final String ALARM_DROP_PIN_TAG = "ElecFenceAlarmDropPin";
    /**
     * 地图缩放级别
     */
    private float zoomLevel = 11.0f;

    /**
     * Drag container that holds the detail panel; handleForceQuit expands it once all texts are
     * filled.
     */
    private DragLayout mapDragLayout;
    /**
     * 车辆名称TextView
     */
    private TextView vehicleNameTv;
    /**
     * 监控的车辆的名称
     */
    private String vehicleName;
    /**
     * 报警时间TextView
     */
    private TextView alarmTimeTv;
    /**
     * 报警时间
     */
    private String alarmTime;
    /**
     * 报警位置TextView
     */
    private TextView alarmPositionTv;

    /**
     * 电子围栏红色定位图标ImageView
     */
    private ImageView elecfenceLocationIv;
    /**
     * 报警位置红色定位图标ImageView
     */
    private ImageView alarmLocationIv;

    /**
     * 报警经度
     */
    private double alarmLon;
    /**
     * 报警纬度
     */
    private double alarmLat;
    /**
     * 电子围栏中心点经度
     */
    private double elecfenceLon;
    /**
     * 电子围栏中心点纬度
     */
    private double elecfenceLat;
    /**
     * 电子围栏半径
     */
    private int radius;
    /**
     * 界面传递参数
     */
    private Bundle extras;
    /**
     * 报警位置
     */
    private String address;
    /**
     * 报警类型
     */
    private String alarmType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elecfence_alarm_detail_alayout);
        extras = getIntent().getExtras();
        // The order matters: getVersionCode fills the fields from the extras, checkAppVersion
        // needs alarmType for the title, and handleForceQuit writes the time, address and name
        // into the views.
        getVersionCode();
        checkAppVersion();
        handleForceQuit();
    }
    /**
     * Copies the alarm from the extras into fields. With no extras, every field keeps its default
     * (null strings, zero coordinates and radius), and drawFenceAndAlarm then takes its
     * fallback-centre branch.
     */
    private void getVersionCode(){
        if(extras!=null){
            alarmTime = extras.getString("mAlarmTime");
            // A time that is present but not yet formatted is converted to the "yyyy-MM-dd
            // HH:mm:ss" pattern; null, empty or already formatted times are kept as they are.
            if(!TextUtils.isEmpty(alarmTime) && !TimeUtils.isFormattedTime(alarmTime)){
                alarmTime = TimeUtils.formatTime(alarmTime, "yyyy-MM-dd HH:mm:ss");
            }
            vehicleName = extras.getString("vehicleName");
            elecfenceLon = extras.getDouble("mElecfenceLon");
            elecfenceLat = extras.getDouble("mElecfenceLat");
            alarmLon = extras.getDouble("mAlarmPositionLon");
            alarmLat = extras.getDouble("mAlarmPositionLat");
            address = extras.getString("address");
            alarmType = extras.getString("alarmType");
            radius = extras.getInt("radius");
        }
    }

    /**
     * Only an alarmType of exactly "0" selects the first title; any other value, including null
     * when there are no extras, selects the second.
     */
    public void checkAppVersion(){
        CustomTitleView ct = (CustomTitleView) findViewById(R.id.elecfence_alarm_detail_custom_title_layout);
        if("0".equals(alarmType)) {
            ct.setTitleText(getResources().getString(R.string.elecfence_alarm_detail_title_rulan_strings));
        } else {
            ct.setTitleText(getResources().getString(R.string.elecfence_alarm_detail_title_chulan_strings));
        }
    }

    private void handleForceQuit() {
        mapDragLayout = (DragLayout) findViewById(R.id.elecfence_alarm_detail_map_draglayout);
        vehicleNameTv = (TextView)findViewById(R.id.elecfence_alarm_detail_vechile_name_tv);
        alarmTimeTv = (TextView) findViewById(R.id.elecfence_alarm_detail_alarm_time_tv);
        alarmPositionTv = (TextView) findViewById(R.id.elecfence_alarm_detail_alarm_position_tv);
        mapView = (MainMapView) findViewById(R.id.elecfence_alarm_detail_map_layout);
        mapView.setLayoutMarginTop(context.getResources().getDimensionPixelSize(R.dimen.dimen_common_10));
        elecfenceLocationIv = (ImageView) findViewById(R.id.elecfence_alarm_detail_elefencelocation_iv);
        alarmLocationIv = (ImageView) findViewById(R.id.elecfence_alarm_detail_alarmlocation_iv);
        elecfenceLocationIv.setOnClickListener(this);
        alarmLocationIv.setOnClickListener(this);
        // The map manager is fetched in initMap only after the map view reports onStart, so
        // mapManager stays null until then and onClick checks for that.
        mapView.setMapViewListener(new StatusListener() {
            @Override
            public void onStart() {
                initMap();

            }

            @Override
            public void onStop() {

            }
        });
        alarmTimeTv.setText(alarmTime);
        // With no address, a waiting text is shown; the POI click listener registered in initMap
        // replaces it later.
        if(StringUtils.isEmpty(address)){
            alarmPositionTv.setText("报警位置为空，正在逆地理，请等候");
        }else{
            alarmPositionTv.setText(address);
        }
        vehicleNameTv.setText(vehicleName);
        mapDragLayout.expand();
    }

    /**
     * 初始化地图数据
     */
    private void initMap() {
        mapManager = mapView.getMapManager();
        if (mapManager != null) {
            // With no address, a request is started at the alarm point; its answer is not read
            // here, and the position text changes only through the PoiClickListener below.
            if (StringUtils.isEmpty(address)) {
                mapManager.startRoutePlan(new NIPoiInfo(new NIGeoPoint(alarmLon, alarmLat)));
            }
            // init binds the manager to this activity and the underlying map before anything is
            // drawn; the listeners are registered only after the first draw.
            mapManager.init(this, mapView.getMapView());
            drawFenceAndAlarm();
            mapManager.setPoiSearchListener(new PoiSearchListener2() {
                @Override
                public void onPoiListResult(List<NIPoiInfo> list, int[] ints, int count) {

                }

                @Override
                public void onPoiDetail(NIPoiInfo info) {
                    mapManager.setCenter(info.getPoint());
                }

                @Override
                public void onPoiDismissed(NIPoiInfo info) {

                }
            });
            mapManager.setPoiClickListener(new PoiClickListener() {
                @Override
                public void onPoiSelected(NIPoiInfo info, int touchPoi) {
                    // Only a touchPoi of 2 puts the POI's address into the position text; every
                    // other value shows the lookup-failed message.
                    if(touchPoi==2){
                        alarmPositionTv.setText(info.getAddress());
                    }else{
                        alarmPositionTv.setText("报警位置逆地理失败");
                    }
                }
            });
        }
    }

    /**
     * 绘制电子围栏和报警位置
     */
    private void drawFenceAndAlarm(){
        // There are three outcomes. If either fence-centre coordinate is exactly 0, the map uses
        // the constant centre at zoom 11 and both locate buttons are hidden. Otherwise the alarm
        // pin is always drawn and centred, and a radius of at least 1 also draws the circle and
        // the fence pin.
        if(elecfenceLon!=0&&elecfenceLat!=0){
            // A zero alarm coordinate only hides the locate buttons; the alarm pin below is still
            // placed at the given coordinates.
            if(alarmLat==0||alarmLon==0){
                elecfenceLocationIv.setVisibility(View.GONE);
                alarmLocationIv.setVisibility(View.GONE);
            }
            NIPoiInfo poi = new NIPoiInfo(new NIGeoPoint(alarmLon, alarmLat));
            poi.setLayer(R.drawable.enclosure_icon_4);
            // Integer.parseInt throws NumberFormatException for a non-numeric alarmType; a null or
            // empty value leaves the pin type unset.
            if(!TextUtils.isEmpty(alarmType)){
                poi.setType(Integer.parseInt(alarmType));
            }
            poi.setAddress(address);
            poi.setName(ALARM_DROP_PIN_TAG);
            poi.setDraggable(false);
            NIPoiInfo vehiclePoi = new NIPoiInfo(new NIGeoPoint(elecfenceLon, elecfenceLat));
            // The radius from the extras is multiplied by 1000 before drawing, e.g. 15 becomes
            // 15000. The editor does the same, passing its km value times 1000 to showCircle.
            if(radius>=1){
                radius=radius*1000;
                // Any earlier circle is removed first, so only one circle stays on the map.
                mapManager.removeCircle();
                mapManager.showCircle(vehiclePoi,radius);
                vehiclePoi.setLayer(R.drawable.enclosure_icon_2);
                vehiclePoi.setName(DRAW_DROP_PIN_TAG);
                vehiclePoi.setDraggable(false);
                mapManager.addPoi(vehiclePoi);
                // Records the zoom the map reports after showCircle instead of setting one.
                zoomLevel = mapManager.getZoom();
            }else{
                // With no usable radius, only the alarm pin is shown, at a fixed zoom of 11. The
                // buttons, which switch between two points, are hidden.
                mapManager.setZoom(11.0f);
                elecfenceLocationIv.setVisibility(View.GONE);
                alarmLocationIv.setVisibility(View.GONE);
            }
            // The alarm pin is added after the fence pin, and the map is centred on the alarm, not
            // on the fence.
            mapManager.addPoi(poi);
            mapManager.setCenter(new NIGeoPoint(alarmLon, alarmLat));
            mapManager.refresh();
        }else{
            mapManager.setCenter(MapConstants.BEIJING_CENTER);
            mapManager.setZoom(11.0f);
            elecfenceLocationIv.setVisibility(View.GONE);
            alarmLocationIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.elecfence_alarm_detail_custom_title_layout;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Each button recentres on its own point and swaps which button is visible. mapManager
            // is null here if the map has not started yet, so recentring is skipped then.
            case R.id.elecfence_alarm_detail_alarmlocation_iv://报警位置红点
                elecfenceLocationIv.setVisibility(View.VISIBLE);
                alarmLocationIv.setVisibility(View.GONE);
                if(mapManager!=null){
                    mapManager.setCenter(new NIGeoPoint(alarmLon,alarmLat));
                }
                break;
            case R.id.elecfence_alarm_detail_elefencelocation_iv:
                elecfenceLocationIv.setVisibility(View.GONE);
                alarmLocationIv.setVisibility(View.VISIBLE);
                if(mapManager!=null){
                    mapManager.setCenter(new NIGeoPoint(elecfenceLon,elecfenceLat));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map rendering follows the activity lifecycle: onShow here, onHide in onPause and
        // onDestroy in onDestroy.
        mapView.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
