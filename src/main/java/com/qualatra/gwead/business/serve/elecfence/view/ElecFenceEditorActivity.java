/*
 * Creates or edits one electronic fence on a map. The activity implements ElecFenceEditorImp,
 * whose methods fill the form, set up the map, place the chosen centre and its address, and close
 * the screen. ElecfenceEditorPresenter is given this activity and fed the intent extras. Pins are
 * tracked by name, so there is one vehicle pin and one centre pin, with a circle around the centre
 * whose radius is the km value times 1000. The save button sends the name, the address text, the
 * radius and validFlag, and it is enabled only once an address is present.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecFenceEditorImp;
import com.qualatra.gwead.business.serve.elecfence.presenter.ElecfenceEditorPresenter;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.business.serve.elecfence.widget.AlignLeftEditText;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.view.MainMapView;

public class ElecFenceEditorActivity extends BaseActivity implements ElecFenceEditorImp {
    /**
     * 编辑电子围栏Presenter
     */
    private ElecfenceEditorPresenter presenter;
    /**
     * 车辆位置DropPin标签
     */
    private static final String VEHICLE_DROP_PIN_TAG = "ELECFENCE_VEHICLE_DROPPIN";
    /**
     * 显示长按PoiDropPin标签
     */
    private static final String LONG_DROP_PIN_TAG = "ELECFENCE_LONG_DROPPIN";
    /**
     * 电子围栏编辑器标题
     */
    private CustomTitleView titleView;
    /**
     * 电子围栏名称Et
     */
    private AlignLeftEditText nameEt;
    /**
     * 围栏中心点Tv
     */
    private TextView addressTv;
    /**
     * 半径Tv
     */
    private TextView radiusTv;
    /**
     * 是否激活Tv
     */
    private TextView activeTv;
    /**
     * 地图控件
     */
    private MainMapView mapView;
    /**
     * 地图管理器
     */
    private MapContext mapManager = null;
    /**
     * 是否激活
     */
    private String validFlag = "0";

    /**
     * 选择的点的位置
     */
    private NIPoiInfo poiInfo;
    /**
     * 车辆位置
     */
    private NIGeoPoint vehiclePoint;

    /**
     * 电子圈栏半径
     */
    private int radius = 15;
    /**
     * 定位图标ImageView
     */
    private ImageView vehicleLocationIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elecfence_editor_alayout);
        presenter = new ElecfenceEditorPresenter(this,this);
        getVersionCode();
        handleForceQuit();
        // Views are bound before the presenter receives the extras and is asked for the last
        // point, so any view callback it makes finds them set.
        presenter.initFromBundle(getIntent().getExtras());
        presenter.requestLastPoint(false);
    }
    /**
     * The save button starts disabled. showFence enables it when the fence already has an address,
     * showPoiAt enables it when a point is resolved, and setPoiCenterHint disables it again.
     */
    private void getVersionCode(){
        titleView = (CustomTitleView) findViewById(R.id.elecfence_editor_custom_title_layout);
        setRightClickable(Boolean.valueOf(false));
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickUtil drops rapid repeat taps, so one press submits once. The address sent
                // is whatever addressTv shows, which is empty while a hint is displayed.
                if (!ClickUtil.isFastDoubleClick()) {
                    String name =nameEt.getText().toString();
                    String address = addressTv.getText().toString();
                    presenter.submitElecfence(name,address,radius,validFlag);
                }
            }
        });
    }
    private void handleForceQuit(){
        nameEt = (AlignLeftEditText) findViewById(R.id.elecfence_editor_name_et);
        addressTv = (TextView) findViewById(R.id.elecfence_editor_center_point_tv);
        radiusTv = (TextView) findViewById(R.id.elecfence_editor_radius_tv);
        activeTv = (TextView) findViewById(R.id.elecfence_editor_active_tv);
        vehicleLocationIv = (ImageView) findViewById(R.id.elecfence_editor_vehicle_location_iv);
        vehicleLocationIv.setOnClickListener(this);
        radiusTv.setOnClickListener(this);
        activeTv.setOnClickListener(this);
        nameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the name field moves the cursor to the end; returning false lets normal
                // touch handling such as focus and the keyboard go on.
                nameEt.setSelection(nameEt.getText().toString().length());
                return false;
            }
        });
        mapView = (MainMapView) findViewById(R.id.elecfence_editor_map_layout);
        mapView.setLayoutMarginTop(context.getResources().getDimensionPixelSize(R.dimen.dimen_common_10));
        // The presenter sets up the map view's listener. mapManager stays null until
        // showFenceOnMap, so every map helper below checks it.
        presenter.setMapViewListener(mapView);
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only real key events with the Enter code are consumed; IME action callbacks with a
            // null event return false and keep their default handling.
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 拦截回车键，名称不换行
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
            });
    }

    /**
     * Removing by name first keeps one pin per name, so a new centre or vehicle pin replaces the
     * old one. The map is not re-centred while presenter.getIsEditorAndFirstLastLpp() is true.
     */
    private void showPoiOnMap(NIPoiInfo poi) {
        if (mapManager != null) {
            mapManager.removePoiByName(poi.getName());
            mapManager.addPoi(poi);
            if(!presenter.getIsEditorAndFirstLastLpp()) {
                mapManager.setCenter(poi.getPoint());
            }
            mapManager.refresh();
        }
    }
    private void drawRadiusFence(NIPoiInfo poi) {
        if(mapManager!=null){
            mapManager.removeCircle();
            // radius is the value shown with "km" in radiusTv and is multiplied by 1000, e.g. 50
            // becomes 50000. The old circle is removed first, so only one remains.
            mapManager.showCircle(poi,radius*1000);
        }
    }
    /**
     * The pin becomes the current centre in poiInfo, which the radius picker later centres on;
     * only isOriginalCenter decides whether it can be dragged.
     */
    private void showLongPressPin(Boolean isOriginalCenter, NIGeoPoint geoPoint) {
        poiInfo = new NIPoiInfo(geoPoint);
        poiInfo.setLayer(R.drawable.enclosure_icon_2);
        poiInfo.setDraggable(isOriginalCenter);
        poiInfo.setName(LONG_DROP_PIN_TAG);
        poiInfo.setType(1);
        poiInfo.setCategory(100);
        poiInfo.setSelected(false);
        showPoiOnMap(poiInfo);
        drawRadiusFence(poiInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.id.elecfence_editor_custom_title_layout;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending last-point request is cancelled before the map view is destroyed.
        presenter.cancelLastPoint();
        mapView.onDestroy();
    }
    @Override
    public void applyTspFramework(String errorMessage) {
        ToastUtil.showToast(this,errorMessage);
    }
    @Override
    public void showFence(ElecfenceBean fence, Boolean isEdit, int size) {
        if(isEdit){
            titleView.setTitleText(getResources().getString(R.string.elecfence_editor_update_title_strings));
        } else {
            titleView.setTitleText(getResources().getString(R.string.elecfence_editor_add_title_strings));
        }
        nameEt.setText(fence.getName());
        if(!StringUtils.isEmpty(fence.getAddress())){
            addressTv.setText(fence.getAddress());
            setRightClickable(Boolean.valueOf(true));
        }
        radius = fence.getRadius();
        // e.g. a radius of 15 displays "15km", the form that showRadiusPicker parses back.
        radiusTv.setText(radius+"km");
        validFlag = fence.getValid();
        if("1".equals(validFlag)) {
            activeTv.setText(getString(R.string.elecfence_editor_active_true_strings));
        } else {
            activeTv.setText(getString(R.string.elecfence_editor_active_false_strings));
        }
        CommonUtils.setEdittextSelection(nameEt);
    }

    @Override
    public void showFenceOnMap(Boolean isEdit, NIGeoPoint geoPoint, ElecfenceBean fence) {
        // mapManager is set only here; if the view returns null, nothing is drawn and the map
        // helpers do nothing.
        mapManager = mapView.getMapManager();
        if (mapManager != null) {
            mapManager.init(this, mapView.getMapView());
            presenter.setMapListener(mapManager);
            // A null point or one with longitude 0 falls back to the constant centre; either way
            // showMapCenter places the vehicle pin there.
            if(geoPoint!=null&&geoPoint.longitude!=0){
                showMapCenter(geoPoint);
            }else{
                showMapCenter(MapConstants.BEIJING_CENTER);
            }
            // When editing, the saved centre gets a non-draggable pin and a circle, and the map is
            // centred on it last, after the vehicle pin's own centring.
            if(isEdit){
                mapManager.setZoom(11.0f);//设置固定缩放级别
                showLongPressPin(Boolean.valueOf(false),new NIGeoPoint(fence.getLon(),fence.getLat()));
                mapManager.setCenter(new NIGeoPoint(fence.getLon(),fence.getLat()));
            }
        }
    }

    @Override
    public void showPoi(NIPoiInfo poiInfo) {
        // The incoming POI is renamed to the long-press name, so it replaces any earlier centre
        // pin. The address becomes a loading hint, which also disables save until showPoiAt runs.
        poiInfo.setName(LONG_DROP_PIN_TAG);
        poiInfo.setLayer(R.drawable.enclosure_icon_2);
        this.poiInfo = poiInfo;
        showPoiOnMap(this.poiInfo);
        drawRadiusFence(this.poiInfo);
        setPoiCenterHint(getResources().getString(R.string.elecfence_editor_address_loding_string));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.elecfence_editor_radius_tv:
                showRadiusPicker();
                break;
            case R.id.elecfence_editor_active_tv:
                showValidPicker();
                break;
            case R.id.elecfence_editor_vehicle_location_iv:
                presenter.moveToCenter();
                break;
        }
    }
    private void showRadiusPicker(){
        final WheelDialog wheelDialog = new WheelDialog(this,R.style.ActionSheetDialogStyle);
        wheelDialog.setLoopViewExtra("km");
        // The current text, such as "15km", is passed as the preselected item.
        wheelDialog.setItems(new String[]{"1", "15", "50", "100","200","500"},radiusTv.getText().toString());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String s, int i) {
                radiusTv.setText(s);
                // split removes the suffix whether or not the picked string carries it: "15km" and
                // "15" both give 15.
                radius = Integer.valueOf(s.split("km")[0]);
                if(mapManager!=null){
                    drawRadiusFence(poiInfo);
                    // Centres on the chosen centre if there is one, otherwise on the last vehicle
                    // point, otherwise on the constant centre.
                    if(poiInfo!=null&&poiInfo.getPoint()!=null){
                        mapManager.setCenter(poiInfo.getPoint());
                    }else if(vehiclePoint!=null){
                        mapManager.setCenter(vehiclePoint);
                    }else{
                        mapManager.setCenter(MapConstants.BEIJING_CENTER);
                    }
                }
            }
        });
        wheelDialog.show();
    }
    private void showValidPicker(){
        final WheelDialog wheelDialog = new WheelDialog(this,R.style.ActionSheetDialogStyle);
        wheelDialog.setItems(new String[]{getString(R.string.elecfence_editor_active_true_strings), getString(R.string.elecfence_editor_active_false_strings)},activeTv.getText().toString());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String s, int i) {
                activeTv.setText(s);
                // Index 0 is the active item and is stored as "1"; the other item stores "0".
                if(i==0){
                    validFlag="1";
                }else{
                    validFlag="0";
                }
            }
        });
        wheelDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking depends on presenter.getEdit(), so edit mode and create mode are counted
        // as different pages.
        if(presenter.getEdit()){
            trackPage(true,"电子围栏详情页");
        }else{
            trackPage(true,"新建围栏页面");
        }
        mapView.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(presenter.getEdit()){
            trackPage(false,"电子围栏详情页");
        }else{
            trackPage(false,"新建围栏页面");
        }
        mapView.onHide();
        // Hides the soft keyboard from the name field when leaving the screen.
        updateNetworkState(false);
    }
    @Override
    public void showMapCenter(NIGeoPoint center) {
        // vehiclePoint keeps this centre as the radius picker's second fallback.
        vehiclePoint = center;
        NIPoiInfo poi = new NIPoiInfo(center);
        poi.setLayer(R.drawable.map_icon_11);
        poi.setDraggable(false);
        poi.setName(VEHICLE_DROP_PIN_TAG);
        poi.setType(1);
        poi.setCategory(100);
        poi.setSelected(false);
        showPoiOnMap(poi);
    }

    @Override
    public void checkAppVersion() {
        // Returns result code 4097 to the starting screen and closes the editor.
        setResult(4097);
        finish();
    }

    @Override
    public void showPoiAt(NIPoiInfo poi, int touchPoi) {
        // Only a touchPoi of 2 shows the POI's address. Otherwise setPoiCenterHint clears the text
        // and disables save, and the next line enables it again, so save ends up enabled in both
        // branches.
        if (touchPoi == 2) {
            addressTv.setText(poi.getAddress());
            setRightClickable(Boolean.valueOf(true));
        } else {
            setPoiCenterHint(getResources().getString(R.string.map_poi_address_null_string));
            setRightClickable(Boolean.valueOf(true));
        }
    }

    @Override
    public void setPoiCenterHint(String errorInfo) {
        // The message goes into the hint, and the text is cleared so that the hint shows.
        setRightClickable(Boolean.valueOf(false));
        addressTv.setHint(errorInfo);
        addressTv.setText("");
    }

    @Override
    public void setPoiMapCenter(NIGeoPoint location) {
        if(mapManager != null){
            // Same fallback as showFenceOnMap: a null point or longitude 0 centres on the
            // constant.
            if(location!=null&&location.longitude!=0){
                mapManager.setCenter(location);
            }else{
                mapManager.setCenter(MapConstants.BEIJING_CENTER);
            }
            mapManager.refresh();
        }
    }

    private void setRightClickable(Boolean canClick){
        if(canClick){
            titleView.setRightViewClickable(true);
        }else{
            titleView.setRightViewClickable(false);
        }
    }
    private void updateNetworkState(boolean isShow){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // true toggles the keyboard; false hides it from nameEt's window.
        if(isShow){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
        }
    }
}
