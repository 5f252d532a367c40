/*
 * Drives the service station picker. It fetches the dealer list for the current vehicle, sorts it
 * by distance from the user, shows it both as a list and as map markers, and returns the chosen
 * dealer to the caller. The constructor seeds the user and vehicle positions with fixed defaults.
 * initLocation then replaces them from the stored user, the navigation engine's last fix and the
 * current vehicle. mapManager is assigned only when the map view reports onStart, and most marker
 * calls skip the map while it is null. Selection indices passed between the list, the markers and
 * the callbacks are positions in the sorted dealers list.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import android.content.Intent;

import com.ellaza.map.Overlay;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.WuYouAideKeyCode;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationCityActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListResponse;
import com.qualatra.gwead.net.listener.wuyouaide.OrderDealaeListener;
import com.qualatra.gwead.net.model.wuyouaide.OrderDealaeListModel;
import com.qualatra.gwead.tools.LocationUtils;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.CoordinateConverter;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.env.LocationController;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.listener.MapEventListener;
import com.qualatra.nimapsdk.listener.PoiSearchListener2;
import com.qualatra.nimapsdk.listener.StatusListener;
import com.qualatra.nimapsdk.view.MainMapView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ServerStationPresenter implements OrderDealaeListener {
    private ServerStationActivity activity;
    private OrderDealaeListModel model;
    private LocationController mapController;
    private MapContext mapManager;

    private NIGeoPoint baseLocation;
    /**
     * Origin for distance sorting. A long press on the map can move it later.
     */
    private NIGeoPoint userLocation;
    private NIGeoPoint vehicleLocation;

    private KernelDataMgr dataManager;
    private List<OrderDealaeListBean> dealers;
    private String cityName;
    private List<NIPoiInfo> poiList;

    public ServerStationPresenter(ServerStationActivity serverStationActivity) {
        // Fixed defaults, used until initLocation finds stored or live positions.
        this.vehicleLocation = MapConstants.BEIJING_POINT_2;
        this.userLocation = MapConstants.BEIJING_POINT_3;
        this.activity = serverStationActivity;
        this.dataManager = new KernelDataMgr(serverStationActivity);
        this.model = new OrderDealaeListModel(serverStationActivity);
        this.dealers = new ArrayList();
        this.poiList = new ArrayList();
        this.mapController = AppContext.naviEngine;
        initLocation();
    }

    public void initLocation() {
        // Precedence, highest first: the engine's last fix, then the stored user coordinates, then
        // the default. The result is also written to preferences.
        String userId = AppConfigParam.getInstance().getUserId(this.activity);
        UserBo user = this.dataManager.getUser(userId);
        if (user != null) {
            this.userLocation = new NIGeoPoint(user.getLon(), user.getLat());
        }
        if (!(this.mapController == null || this.mapController.getLastLocation() == null)) {
            this.userLocation = new NIGeoPoint(this.mapController.getLastLocation().getLongitude(), this.mapController.getLastLocation().getLatitude());
        }
        // baseLocation keeps this starting position even after a long press moves userLocation.
        this.baseLocation = this.userLocation;
        VehicleBo currentVehicle = this.dataManager.getCurrentVehicle();
        if (currentVehicle != null) {
            this.vehicleLocation = new NIGeoPoint(currentVehicle.getLon(), currentVehicle.getLat());
        }
        saveLocation(this.userLocation);
    }

    private void saveLocation(NIGeoPoint nIGeoPoint) {
        // Each coordinate is stored as a decimal string under its own key in this preference file.
        PreferenceHelper preferenceHelper = new PreferenceHelper(this.activity, "GWEAD_CUR_PHONE_LOCATION_STR");
        preferenceHelper.putString("GWEAD_CUR_PHONE_LOCATION_LON", String.valueOf(nIGeoPoint.getLongitude()));
        preferenceHelper.putString("GWEAD_CUR_PHONE_LOCATION_LAT", String.valueOf(nIGeoPoint.getLatitude()));
    }

    public void setMapViewListener(final MainMapView mainMapView) {
        // mapManager is assigned only in bindMapView, so all map drawing waits for this onStart.
        mainMapView.setMapViewListener(new StatusListener() {
            @Override
            public void onStart() {
                ServerStationPresenter.this.bindMapView(mainMapView);
            }

            @Override
            public void onStop() {

            }
        });
    }


    private void bindMapView(MainMapView mainMapView) {
        this.mapManager = mainMapView.getMapManager();
        if (this.mapManager != null) {
            // Starting from an empty map means a repeated onStart redraws the markers instead of
            // stacking them.
            this.mapManager.clearAll();
            if (this.mapController != null) {
                this.mapController.bindMapContext(this.mapManager);
                this.mapController.startCompass();
                this.mapController.updatePosition(CoordinateConverter.toPoint(this.userLocation));
                this.mapController.applyFollowMode(0);
                this.mapController.setPoiListener(new MapEventListener() {
                    @Override
                    public void onPoiClick(NIPoiInfo nIPoiInfo) {

                    }

                    @Override
                    public void onPoiLongClick(NIPoiInfo nIPoiInfo) {
                        // A long press converts the pressed POI's point through the map's point
                        // type and back, stores it as userLocation and saves it. The dealer list
                        // is not re-sorted until the next list response arrives.
                        ServerStationPresenter.this.userLocation = CoordinateConverter.toGeoPoint(CoordinateConverter.toPoint(nIPoiInfo.getPoint()));
                        ServerStationPresenter.this.saveLocation(ServerStationPresenter.this.userLocation);
                    }

                    @Override
                    public void onOverlayClick(Overlay overlay) {

                    }
                });
            }
            if (this.vehicleLocation != null) {
                addVehicleMarker(this.vehicleLocation, Boolean.valueOf(false));
            }
            // No dealers yet: frame the user and vehicle together, or center on the user at zoom
            // 11 when there is no vehicle. With dealers loaded, draw their markers instead.
            if (this.dealers == null || this.dealers.size() <= 0) {
                if (this.vehicleLocation != null) {
                    NIGeoPoint gwPoint = new NIGeoPoint(formatCoordinate(this.vehicleLocation.getLongitude()), formatCoordinate(this.vehicleLocation.getLatitude()));
                    drawRoute();
                } else {
                    this.mapManager.setCenter(new NIGeoPoint(this.userLocation.longitude, this.userLocation.latitude));
                    this.mapManager.setZoom(11.0f);
                }
            } else {
                showDealerMarkers();
            }
            this.mapManager.setPoiSearchListener(new PoiSearchListener2() {
                @Override
                public void onPoiListResult(List<NIPoiInfo> list, int[] counts, int i) {

                }

                @Override
                public void onPoiDetail(NIPoiInfo nIPoiInfo) {
                    // Opening a POI's detail centers the map on it and syncs the list and the
                    // highlight to the matching dealer.
                    ServerStationPresenter.this.mapManager.setCenter(nIPoiInfo.getPoint());
                    ServerStationPresenter.this.selectDealerByPoi(nIPoiInfo);
                }

                @Override
                public void onPoiDismissed(NIPoiInfo nIPoiInfo) {

                }
            });
        }
    }

    /**
     * Frames user and vehicle when a vehicle position exists; otherwise centers on the user at
     * zoom 11.
     */
    private void focusMap() {
        if (this.vehicleLocation != null) {
            NIGeoPoint gwPoint = new NIGeoPoint(formatCoordinate(this.vehicleLocation.getLongitude()), formatCoordinate(this.vehicleLocation.getLatitude()));
            addVehicleMarker(this.vehicleLocation, Boolean.valueOf(false));
            drawRoute();
            return;
        }
        this.mapManager.setCenter(new NIGeoPoint(this.userLocation.longitude, this.userLocation.latitude));
        this.mapManager.setZoom(11.0f);
    }

    /**
     * Truncates to at most 5 decimals with a dot separator. For example, 116.123459 becomes
     * "116.12345".
     */
    private static String formatCoordinate(double d) {
        NumberFormat instance = NumberFormat.getNumberInstance(Locale.US);
        instance.setMaximumFractionDigits(5);
        instance.setRoundingMode(RoundingMode.DOWN);
        return instance.format(d);
    }

    private void drawRoute() {
        // fitBounds with both points puts user and vehicle in one view. Nothing happens if the map
        // or either point is missing.
        if (this.mapManager != null && this.userLocation != null && this.vehicleLocation != null) {
            this.mapManager.fitBounds(this.userLocation, this.vehicleLocation);
            this.mapManager.refresh();
        }
    }

    // Falls back to the first dealer when no dealer number matches the tapped POI
    private void selectDealerByPoi(NIPoiInfo nIPoiInfo) {
        int i = 0;
        while (true) {
            if (i < this.dealers.size()) {
                // The POI name is compared with the dealer number because toPoiInfo stores the
                // dealer number as the name.
                if (nIPoiInfo.getName().equals(this.dealers.get(i).getDealerNo())) {
                    break;
                }
                i++;
            } else {
                i = 0;
                break;
            }
        }
        this.activity.checkAppVersion();
        this.activity.setListViewSelection(i);
        highlightDealer(i);
    }

    private void showDealerMarkers() {
        if (this.dealers != null && this.dealers.size() > 0) {
            if (this.mapManager != null) {
                this.mapManager.setMarkerLimit(5);
            }
            // poiList is rebuilt on each call: one entry per dealer with category i + 10, index i
            // and type 5, followed by the vehicle and user points. fitPois can then frame the
            // dealers, car and user together.
            this.poiList = new ArrayList();
            for (int i = 0; i < this.dealers.size(); i++) {
                NIPoiInfo poiInfo = toPoiInfo(this.dealers.get(i));
                poiInfo.setLayer(markerIcon(i, 0));
                poiInfo.setHighlighted(false);
                poiInfo.setCategory(i + 10);
                poiInfo.setIndex(i);
                poiInfo.setType(5);
                this.poiList.add(poiInfo);
                if (this.mapManager != null) {
                    this.mapManager.addPoi(poiInfo);
                }
            }
            // A zero longitude or latitude counts as no position and is left out of the framing
            // list. These two points are only framed and are not added as markers.
            if (!(this.vehicleLocation.getLongitude() == 0.0d || this.vehicleLocation.getLatitude() == 0.0d)) {
                NIPoiInfo nIPoiInfo = new NIPoiInfo(this.vehicleLocation);
                this.poiList.add(nIPoiInfo);
            }
            if (!(this.userLocation.getLongitude() == 0.0d || this.userLocation.getLatitude() == 0.0d)) {
                NIPoiInfo nIPoiInfo2 = new NIPoiInfo(this.userLocation);
                this.poiList.add(nIPoiInfo2);
            }
            if (this.mapManager != null) {
                this.mapManager.fitPois(this.poiList);
                this.mapManager.refresh();
            }
        }
        // This runs even with no dealers: selectDealer(0, false) then highlights nothing and only
        // refreshes the map.
        selectDealer(findSelectedIndex(), false);
    }

    /**
     * The dealer at selectedIndex gets the focus icon and category 100. Every other dealer is
     * redrawn with the normal icon and category index + 1.
     */
    private void highlightDealer(int selectedIndex) {
        // index counts dealers in list order. Example with three dealers and selectedIndex 1:
        // dealer 0 gets category 1, dealer 1 gets category 100 and the focus icon, and dealer 2
        // gets category 3.
        int nextIndex = 0;
        Iterator it = this.dealers.iterator();
        while (true) {
            int index = nextIndex;
            if (it.hasNext()) {
                NIPoiInfo poiInfo = toPoiInfo((OrderDealaeListBean) it.next());
                if (index == selectedIndex) {
                    poiInfo.setLayer(markerIcon(selectedIndex, 1));
                    poiInfo.setCategory(100);
                    if (this.mapManager != null) {
                        // updatePoiIcon receives the list position, which matches the index set in
                        // showDealerMarkers.
                        this.mapManager.updatePoiIcon(poiInfo, selectedIndex);
                    }
                } else {
                    poiInfo.setLayer(markerIcon(index + 1, 0));
                    poiInfo.setCategory(index + 1);
                    if (this.mapManager != null) {
                        this.mapManager.updatePoiIcon(poiInfo, index);
                    }
                }
                nextIndex = index + 1;
            } else {
                if (this.mapManager != null) {
                    this.mapManager.refresh();
                    return;
                }
                return;
            }
        }
    }

    private NIPoiInfo toPoiInfo(OrderDealaeListBean orderDealaeListBean) {
        // Field mapping: dealer number → name, dealer name → address, address → code, telephone →
        // note. String.valueOf turns a null into the text "null".
        NIPoiInfo nIPoiInfo = new NIPoiInfo();
        nIPoiInfo.setName(String.valueOf(orderDealaeListBean.getDealerNo()));
        nIPoiInfo.setAddress(String.valueOf(orderDealaeListBean.getDealerName()));
        nIPoiInfo.setCode(String.valueOf(orderDealaeListBean.getAddress()));
        nIPoiInfo.setNote(String.valueOf(orderDealaeListBean.getTelephone()));
        Double longitude = Double.valueOf(0.0d);
        Double latitude = Double.valueOf(0.0d);
        // Missing or unparsable coordinates fall back to (0, 0). If either value fails to parse,
        // the catch resets both, so a valid latitude with a bad longitude still gives (0, 0).
        if (!StringUtils.isEmpty(orderDealaeListBean.getLon()) && !StringUtils.isEmpty(orderDealaeListBean.getLat())) {
            try {
                longitude = Double.valueOf(orderDealaeListBean.getLon());
                latitude = Double.valueOf(orderDealaeListBean.getLat());
            } catch (NumberFormatException e) {
                longitude = Double.valueOf(0.0d);
                latitude = Double.valueOf(0.0d);
            }
        }
        nIPoiInfo.setPoint(new NIGeoPoint(longitude.doubleValue(), latitude.doubleValue()));
        return nIPoiInfo;
    }

    /**
     * Only focused decides the icon: 0 gives the normal station icon and any other value the focus
     * icon. The first argument is not read.
     */
    private int markerIcon(int ignored, int focused) {
        return focused == 0 ? R.drawable.map_icon_servicestation : R.drawable.map_icon_servicestation_focus;
    }

    private void addVehicleMarker(NIGeoPoint nIGeoPoint, Boolean centerMap) {
        // The fixed name "LPP_ID" lets removePoiByName replace the previous vehicle marker instead
        // of adding a second one.
        NIPoiInfo nIPoiInfo = new NIPoiInfo(nIGeoPoint);
        MapConstants.getInstance(this.activity);
        // The label is the car location label followed by the licence number in full-width
        // parentheses.
        nIPoiInfo.setAddress(MapConstants.getCarLocationLabel() + "（" + AppConfigParam.getInstance().getLicenseNumber() + "）");
        nIPoiInfo.setLayer(R.drawable.map_icon_11);
        nIPoiInfo.setName("LPP_ID");
        nIPoiInfo.setType(3);
        nIPoiInfo.setCategory(100);
        nIPoiInfo.setLabelShown(false);
        if (this.mapManager != null) {
            this.mapManager.removePoiByName("LPP_ID");
            this.mapManager.addPoi(nIPoiInfo);
            if (centerMap.booleanValue()) {
                this.mapManager.setCenter(nIPoiInfo.getPoint());
            }
        }
    }

    /**
     * Returns the first dealer whose full name equals the intent's "serviceStation" extra. Returns
     * 0 when nothing matches, the extra is absent or the list is empty.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < this.dealers.size(); i++) {
            if (this.activity.getIntent().getExtras().containsKey("serviceStation") && this.activity.getIntent().getExtras().getString("serviceStation").equals(this.dealers.get(i).getDealerName())) {
                return i;
            }
        }
        return 0;
    }

    public void getServerStationInfo() {
        // vin is the vehicle the saved city was chosen for. vin2 is the current vehicle and is
        // always sent.
        String vin = (String) ObjectSaveUtils.getObject(this.activity, WuYouAideKeyCode.ORDER_SERVICE_CITY_VIN_KEY);
        this.cityName = (String) ObjectSaveUtils.getObject(this.activity, "OrderServiceCityName");
        String vin2 = AppConfigParam.getInstance().getVin(this.activity);
        this.activity.setRightCityName(this.cityName);
        OrderDealaeListRequest orderDealaeListRequest = new OrderDealaeListRequest();
        orderDealaeListRequest.setVin(vin2);
        // The saved city only applies to the vehicle it was chosen for
        if (!StringUtils.isEmpty(vin) && vin.equals(vin2)) {
            orderDealaeListRequest.setCity(this.cityName);
        }
        this.model.requestDealerList(orderDealaeListRequest, this);
    }

    @Override
    public void onOrderDealaeListResponse(OrderDealaeListResponse orderDealaeListResponse, NetProgressDialog netProgressDialog) {
        // A -101 code posts a ForceQuitEvent and keeps the dialog open. Other failures show the
        // server's errorMsg, or the default list message for a null reply or an empty text, and
        // then dismiss the dialog.
        if (orderDealaeListResponse == null || orderDealaeListResponse.getErrorCode() != 0) {
            if (orderDealaeListResponse != null && orderDealaeListResponse.getErrorCode() == -101) {
                EventBus.getDefault().post(new ForceQuitEvent());
            } else if (orderDealaeListResponse != null && orderDealaeListResponse.getErrorCode() == -101) {
                showError("");
                netProgressDialog.dismiss();
            } else {
                showError(orderDealaeListResponse != null ? orderDealaeListResponse.getErrorMsg() : "");
                netProgressDialog.dismiss();
            }
        } else if (StringUtils.isEmpty(orderDealaeListResponse.getRet()) || "1".equals(orderDealaeListResponse.getRet())) {
            applyResponse(orderDealaeListResponse);
            netProgressDialog.dismiss();
        } else {
            showError(orderDealaeListResponse.getMsg());
            netProgressDialog.dismiss();
        }
    }

    private void showError(String str) {
        this.activity.applyTspFramework(StringUtils.isEmpty(str) ? "获取服务站列表失败" : str);
    }

    private void sortByDistance(boolean z) {
        if (this.dealers != null && this.dealers.size() > 0) {
            // Each dealer's distance is measured from userLocation with haversineDistance. Dealers
            // with missing or unparsable coordinates are measured to (0, 0).
            for (int i = 0; i < this.dealers.size(); i++) {
                Double longitude = Double.valueOf(0.0d);
                Double latitude = Double.valueOf(0.0d);
                if (!StringUtils.isEmpty(this.dealers.get(i).getLon()) && !StringUtils.isEmpty(this.dealers.get(i).getLat())) {
                    try {
                        longitude = Double.valueOf(this.dealers.get(i).getLon());
                        latitude = Double.valueOf(this.dealers.get(i).getLat());
                    } catch (NumberFormatException e) {
                        longitude = Double.valueOf(0.0d);
                        latitude = Double.valueOf(0.0d);
                    }
                }
                this.dealers.get(i).setDistance(LocationUtils.haversineDistance(this.userLocation.getLongitude(), this.userLocation.getLatitude(), longitude.doubleValue(), latitude.doubleValue()));
            }
            // Double.compare sorts ascending, nearest first. Equal distances keep their order
            // because Collections.sort is stable.
            Collections.sort(this.dealers, new Comparator<Object>() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareDistance((OrderDealaeListBean) o, (OrderDealaeListBean) o1);
                }

                public int compareDistance(OrderDealaeListBean orderDealaeListBean, OrderDealaeListBean orderDealaeListBean2) {
                    return Double.compare(orderDealaeListBean.getDistance(), orderDealaeListBean2.getDistance());
                }
            });
            // The list and the markers are both built from this sorted order, so position i means
            // the same dealer in each.
            this.activity.showStationList(this.dealers, findSelectedIndex());
            if (z) {
                showDealerMarkers();
            }
        }
    }

    private void applyResponse(OrderDealaeListResponse orderDealaeListResponse) {
        // The reply's dealer list replaces the old one, and the server's selected city overrides
        // the city chosen in getServerStationInfo.
        this.dealers = orderDealaeListResponse.getDealersInfo();
        this.cityName = orderDealaeListResponse.getSelectedCity();
        this.activity.setRightCityName(this.cityName);
        sortByDistance(true);
    }

    public void selectDealer(int i, boolean z) {
        // The highlight always changes. The camera moves only when the map is bound and z is true;
        // it then centers on the dealer at zoom 11, or on (0, 0) if the dealer's coordinates are
        // missing or unparsable.
        highlightDealer(i);
        if (this.mapManager != null && z) {
            Double longitude = Double.valueOf(0.0d);
            Double latitude = Double.valueOf(0.0d);
            if (!StringUtils.isEmpty(this.dealers.get(i).getLon()) && !StringUtils.isEmpty(this.dealers.get(i).getLat())) {
                try {
                    longitude = Double.valueOf(this.dealers.get(i).getLon());
                    latitude = Double.valueOf(this.dealers.get(i).getLat());
                } catch (NumberFormatException e) {
                    longitude = Double.valueOf(0.0d);
                    latitude = Double.valueOf(0.0d);
                }
            }
            this.mapManager.setCenter(new NIGeoPoint(longitude.doubleValue(), latitude.doubleValue()));
            this.mapManager.setZoom(11.0f);
        }
    }

    public void confirmSelection(int i) {
        // With -1 or an empty list the screen finishes without setting a result. Otherwise result
        // code 2 carries the short name (or the full name when the short name is empty) as
        // "serviceStation" and the dealer number as "serviceStationId".
        if (!(i == -1 || this.dealers == null || this.dealers.size() <= 0)) {
            Intent intent = this.activity.getIntent();
            String dealerShortName = this.dealers.get(i).getDealerShortName();
            if (StringUtils.isEmpty(dealerShortName)) {
                dealerShortName = this.dealers.get(i).getDealerName();
            }
            intent.putExtra("serviceStation", dealerShortName);
            intent.putExtra("serviceStationId", this.dealers.get(i).getDealerNo());
            this.activity.setResult(2, intent);
        }
        this.activity.finish();
    }

    public void openCitySelector() {
        Intent intent = new Intent();
        intent.setClass(this.activity, ServerStationCityActivity.class);
        // Opens the city screen with request code 0 and passes it the current city name.
        intent.putExtra("stationCityName", this.cityName);
        this.activity.startActivityForResult(intent, 0);
    }

    public void onCityResult(int i, Intent intent) {
        // Only result code 1 with data triggers a reload, which re-reads the saved city and
        // vehicle before requesting the list again.
        if (i == 1 && intent != null) {
            getServerStationInfo();
        }
    }

    public void pauseMap() {
        if (this.mapController != null) {
            this.mapController.resumeCompass();
        }
    }

    public void saveAndRelease() {
        // Reports the final userLocation to the data manager, including any long-press change,
        // then stops the compass.
        this.dataManager.checkLocation(this.userLocation.getLongitude(), this.userLocation.getLatitude());
        if (this.mapController != null) {
            this.mapController.stopCompass();
        }
    }

    public void clearMarkers() {
        // Removes every overlay, including the vehicle and dealer markers. A later onStart redraws
        // them through bindMapView.
        if (this.mapManager != null) {
            this.mapManager.clearAll();
        }
    }
}
