/*
 * Keeps one point of interest shown in a map popup (coordinates, name, address, ids) in a
 * PoiFavoritesBo and carries out the popup's actions on it: adding or removing it as a favorite,
 * navigation, route planning, sending it to the vehicle and opening a nearby search. The favorite
 * state is cached in isFavorited. applyPoiFavorite sets it through queryFavorite, add and remove
 * change it only when kernelDataMgr reports success, and setName reads it to decide whether to
 * write a rename through. Results go to the view through MapPopImp calls or to other screens as
 * EventBus events. Sending to the vehicle is asynchronous: SendToCarModel calls back onSendToCar
 * with this presenter as listener.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;
import android.os.Bundle;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.gwead.business.serve.map.event.JumpToPoiSearchEvent;
import com.qualatra.gwead.business.serve.map.event.NotNetEvent;
import com.qualatra.gwead.business.serve.map.event.PoiChargingDetailResponseEvent;
import com.qualatra.gwead.business.serve.map.event.PoiNameChangeEvent;
import com.qualatra.gwead.business.serve.map.event.RefreshPoiFavoritesViewEvent;
import com.qualatra.gwead.business.serve.map.imp.MapPopImp;
import com.qualatra.gwead.business.serve.map.tools.APPUtil;
import com.qualatra.gwead.business.serve.map.tools.Location;
import com.qualatra.gwead.business.serve.map.view.MapPopView;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.map.SendToCarRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.net.listener.map.SendToCarListener;
import com.qualatra.gwead.net.model.map.SendToCarModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MapPopPresenter implements SendToCarListener {
    private Context context;
    private MapPopImp view;
    private PreferenceHelper preferenceHelper;

    /**
     * Both locations are rebuilt by initLocations before each navigation or route request, so they
     * are never stale.
     */
    private Location startLocation;
    private Location poiLocation;
    private PoiFavoritesBo poiFavorite;
    /**
     * Starts false in the constructor; later set by queryFavorite and by each successful or failed
     * add or remove.
     */
    private Boolean isFavorited;
    private KernelDataMgr kernelDataMgr;
    private SendToCarModel sendToCarModel;

    private static final String PHONE_CUR_LOCATION_LON = "GWEAD_CUR_PHONE_LOCATION_LON";
    private static final String PHONE_CUR_LOCATION_LAT = "GWEAD_CUR_PHONE_LOCATION_LAT";
    /**
     * This one is passed as the PreferenceHelper constructor argument, while the LON and LAT keys
     * are read through that helper in initLocations.
     */
    private static final String PHONE_CUR_LCOATION_STR = "GWEAD_CUR_PHONE_LOCATION_STR";

    public MapPopPresenter(Context ctx, MapPopView mpView) {
        poiFavorite = new PoiFavoritesBo();
        isFavorited = false;
        this.context = ctx;
        this.view = mpView;
        sendToCarModel = new SendToCarModel(context);

        kernelDataMgr = new KernelDataMgr(context);
        preferenceHelper = new PreferenceHelper(context, PHONE_CUR_LCOATION_STR);
    }

    /**
     * Copies only longitude, latitude and address; the name and both ids are left as they were.
     */
    public void setStationDetail(ServerStationDetailResponse stationDetail) {
        poiFavorite.setLon(stationDetail.getLon());
        poiFavorite.setLat(stationDetail.getLat());
        poiFavorite.setAddress(stationDetail.getAddress());
    }

    public void setAddress(String address) {
        poiFavorite.setAddress(address);
    }

    public void setName(String poiName) {
        poiFavorite.setName(poiName);
        // When the point is not a favorite, only the local name changes. When it is, the updated
        // bo is passed to favoriteToJson: a result of "2" saves it, and any other result deletes
        // the favorite.
        if (isFavorited) {
            if("2".equals(kernelDataMgr
                    .favoriteToJson(poiFavorite))){
                // 更新收藏点
                kernelDataMgr.saveFavorite(poiFavorite);
            }else{
                kernelDataMgr.deleteFavorite(poiFavorite);
            }
        }
    }

    public void setPoiId(String poiId) {
        poiFavorite.setPoiId(poiId);
    }

    public String getPoiId() {
        return poiFavorite.getPoiId();
    }


    public void applyPoiFavorite(PoiFavoritesBo poiFav, boolean isListSearch) {
        // The caller's object is kept by reference, so later changes made here, such as the new
        // fPoiId and name, are also seen by the caller. It must be assigned before queryFavorite,
        // which reads poiFavorite.
        poiFavorite = poiFav;
        if (queryFavorite()) {
            // Only for favorites: fPoiId is replaced by buildSignature over the old fPoiId, poiId,
            // lon and lat as strings, and that new value is passed to reverseGeocode.
            poiFav.setfPoiId(kernelDataMgr.buildSignature(poiFav.getfPoiId(),
                    poiFav.getPoiId(), String.valueOf(poiFav.getLon()),
                    String.valueOf(poiFav.getLat())));
            String nameResult = kernelDataMgr.reverseGeocode(poiFav.getLon(),
                    poiFav.getLat(), poiFav.getPoiId(), poiFav.getfPoiId(),
                    AppConfigParam.getInstance().getUserId(context));

            // 拿到名称后 判断是否执行 更新POI显示名称 操作
            boolean isFromCollectPage = "LPP_ID".equals(poiFav.getPoiId())
                    || "CDP_ID".equals(poiFav.getPoiId())
                    || "CUSTOM_ID".equals(poiFav.getPoiId());

            // Example: with isListSearch true, poiId "CDP_ID" and a non-empty nameResult, the name
            // is replaced and a type 0 PoiNameChangeEvent is posted. With any other poiId, only
            // the collect state is shown.
            boolean needSetCollectPoiName = !StringUtils.isEmpty(nameResult)
                    && isListSearch && isFromCollectPage;
            if (needSetCollectPoiName) {
                poiFav.setName(nameResult);

                // 发出POI名称变更事件
                PoiNameChangeEvent poiChangeEvent = new PoiNameChangeEvent();
                poiChangeEvent.setPoiName(nameResult);
                poiChangeEvent
                        .setPoiNameChangeType(0);
                EventBus.getDefault().post(poiChangeEvent);
            }

            // 地址收藏状态
            view.setCollectState(true);
        } else {
            view.setCollectState(false);
        }
    }

    /**
     * Has a side effect: it overwrites isFavorited with registerUser's answer, so toggleFavorite
     * and setName then act on this result.
     */
    private Boolean queryFavorite() {
        isFavorited = kernelDataMgr.registerUser(poiFavorite.getfPoiId(),
                poiFavorite.getPoiId(), String.valueOf(poiFavorite.getLon()),
                String.valueOf(poiFavorite.getLat()));

        return isFavorited;
    }

    private void initLocations() {
        String lonValue = preferenceHelper.getString(PHONE_CUR_LOCATION_LON);
        String latValue = preferenceHelper.getString(PHONE_CUR_LOCATION_LAT);
        // Location takes latitude first, then longitude. A stored string that Double.valueOf
        // cannot parse makes it throw before any navigation app is opened.
        startLocation = new Location(Double.valueOf(latValue),
                Double.valueOf(lonValue), "我的位置");
        poiLocation = new Location(poiFavorite.getLat(), poiFavorite.getLon(),
                poiFavorite.getName());
    }

    /* 导航 */
    public void navigateTo() {
        initLocations();
        APPUtil.openNavigation(context, startLocation, poiLocation);
    }

    /* 路径规划 */
    public void planRoute() {
        initLocations();
        APPUtil.openRoutePlan(context, startLocation, poiLocation);
    }

    /* 添加或移除收藏点 */
    public void toggleFavorite() {
        // Uses the cached state, not a fresh query, so it relies on applyPoiFavorite or an earlier
        // add or remove having set it.
        if (isFavorited) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    private void postRefreshFavorites() {
        RefreshPoiFavoritesViewEvent refreshFavoriteEvent = new RefreshPoiFavoritesViewEvent();
        EventBus.getDefault().post(refreshFavoriteEvent);
    }

    private void addFavorite() {
        // Each add creates a new random fPoiId and flag 2, so adding the same point twice produces
        // two different ids.
        poiFavorite.setfPoiId(UUID.randomUUID().toString());
        poiFavorite.setLastUpdate(TimeUtils.getCurrentTimestamp());
        poiFavorite.setFlag(2);
        List<PoiFavoritesBo> newFavoriteList = new ArrayList<PoiFavoritesBo>();
        poiFavorite.setUserId(AppConfigParam.getInstance().getUserId(context));
        // The loading and no-address placeholder texts are cleared to null so that they are not
        // stored as the address.
        if (context.getResources().getString(R.string.map_poi_address_loading_string)
                .equals(poiFavorite.getAddress())
                || context.getResources()
                .getString(R.string.map_poi_address_null_string)
                .equals(poiFavorite.getAddress())) {
            poiFavorite.setAddress(null);
        }
        newFavoriteList.add(poiFavorite);
        // On failure isFavorited stays false and the view is left unchanged; the refresh event is
        // only posted after a successful save.
        if (kernelDataMgr.saveFavorites(newFavoriteList)) {
            isFavorited = true;
            // 地址收藏状态
            view.setCollectState(isFavorited);
            postRefreshFavorites();
        } else {
            isFavorited = false;
        }
    }

    private void removeFavorite() {
        ArrayList<String> deletePoiIds = new ArrayList<String>();
        deletePoiIds.add(poiFavorite.getfPoiId());
        // The result of deleteMessages is ignored; only deleteElecfences decides whether the point
        // counts as removed. On failure the state stays true.
        kernelDataMgr.deleteMessages(deletePoiIds);
        if (kernelDataMgr.deleteElecfences(deletePoiIds)) {
            isFavorited = false;
            // 地址收藏状态
            view.setCollectState(isFavorited);
            postRefreshFavorites();
        } else {
            isFavorited = true;
        }
    }

    // 分享到车机
    public void sendToVehicle() {
        view.setPoiAddressText("sendToVehicle");
        SendToCarRequest sendReq = new SendToCarRequest();
        sendReq.setSource(0);
        sendReq.setLon(poiFavorite.getLon());
        sendReq.setLat(poiFavorite.getLat());
        sendReq.setPoiId(poiFavorite.getPoiId());
        sendReq.setPoiName(poiFavorite.getName());

        // The address is set on the request only when it is real text; when one of the placeholder
        // strings is shown, the address is left unset.
        if (!(context.getResources().getString(R.string.map_poi_address_loading_string)
                .equals(poiFavorite.getAddress())
                || context.getResources()
                .getString(R.string.map_poi_address_null_string)
                .equals(poiFavorite.getAddress()))) {
            sendReq.setPoiAddress(poiFavorite.getAddress());
        }
        sendReq.setVin(AppConfigParam.getInstance().getVin(context));
        // Returns at once; the outcome arrives later in onSendToCar.
        sendToCarModel.sendToCar(sendReq, context, this);
    }

    public void notifyNoNet() {
        NotNetEvent notNetEvent = new NotNetEvent();
        EventBus.getDefault().post(notNetEvent);
    }

    @Override
    public void onSendToCar(NothingResponse resp, NetProgressDialog npDialog) {
        // Code 0 shows success and hides the popup. -101 posts ForceQuitEvent and leaves the
        // dialog unchanged. 501 shows the network error and -116 the service time-out. A null
        // response or any other code shows the generic send failure.
        if (resp != null && resp.getErrorCode() == 0) {
            showDialogResult(npDialog, true,
                    context.getResources().getString(R.string.prompt_sendtocar_success_string));
            view.hidePopup();
        } else if (resp != null && resp.getErrorCode() == -101) {
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (resp != null && 501 == resp.getErrorCode()) {
            showDialogResult(npDialog, false,
                    context.getResources().getString(R.string.prompt_common_net_error_string));
        } else if (resp != null && resp.getErrorCode() == -116) {
            showDialogResult(npDialog, false,
                    context.getResources().getString(R.string.prompt_common_tservice_overtime_string));
        } else {
            showDialogResult(npDialog, false,
                    context.getResources().getString(R.string.prompt_sendtocar_fail_string));
        }
    }

    private void showDialogResult(NetProgressDialog npDialog, Boolean isSuccess, String result) {
        // With a null dialog no result is shown at all.
        if (npDialog != null) {
            if (isSuccess) {
                npDialog.setSuccessInfo(result);
            } else {
                npDialog.setErrorInfo(result);
            }
        }
    }


    /* 常规详情请求计算附近信息 */
    public void jumpToPoiSearch() {
        Bundle bundle = new Bundle();
        // The receiver reads the coordinates under the keys "poi_lon" and "poi_lat"; search type 0
        // is sent with them.
        bundle.putDouble("poi_lon", poiFavorite.getLon());
        bundle.putDouble("poi_lat", poiFavorite.getLat());

        JumpToPoiSearchEvent jumpToSearchEvent = new JumpToPoiSearchEvent();
        jumpToSearchEvent.setBundle(bundle);
        jumpToSearchEvent.setSearchType(0);
        EventBus.getDefault().post(jumpToSearchEvent);
    }


    public void setPoiChargingDetail(BaseMapEvent event) {
        // The event must be a PoiChargingDetailResponseEvent, otherwise the cast throws
        // ClassCastException.
        PoiChargingDetailResponseEvent responseEvent = (PoiChargingDetailResponseEvent) event;
        poiFavorite.setExplain(responseEvent.getPoiDetailChargingDesc());
    }

    public String getTserviceHasOverTime() {
        VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
        // An empty string means there is no current vehicle; otherwise the vehicle's stored status
        // is returned unchanged.
        if (vehicleBo == null) {
            return "";
        } else {
            return vehicleBo.gettServiceStatus();
        }
    }
}
