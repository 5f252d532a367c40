/*
 * Drives the screen for creating or editing one electronic fence: it holds the fence being edited,
 * the map centre and the point the user picked, and passes them to the view. initFromBundle has to
 * run first, because it creates the fence bean, sets the edit flag and seeds the map centre. A
 * picked map POI is stored as the fence location. submitElecfence then checks the inputs and hands
 * a save request to the model, whose callback onSaveElecfence stores the result locally and, for
 * new fences, reports credits. A separate last-point request refreshes the map centre and the
 * stored vehicle location.
 */
package com.qualatra.gwead.business.serve.elecfence.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.ElecfenceBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecFenceEditorImp;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceResponse;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;
import com.qualatra.gwead.net.listener.elecfence.ElecfenceEditorListener;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.listener.vehicle.info.GetLastPointListener;
import com.qualatra.gwead.net.model.elecfence.ElecfenceEditorModel;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;
import com.qualatra.gwead.net.model.vehicle.info.GetLastPointModel;
import com.qualatra.gwead.tools.SecurityUtil;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.listener.PoiClickListener;
import com.qualatra.nimapsdk.listener.PoiSearchListener2;
import com.qualatra.nimapsdk.listener.PoiSelectionListener;
import com.qualatra.nimapsdk.listener.StatusListener;
import com.qualatra.nimapsdk.view.MainMapView;
import com.qualatra.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 电子围栏编辑业务逻辑类
 */
public class ElecfenceEditorPresenter implements ElecfenceEditorListener,
        GetLastPointListener {
    /**
     * Used for resource strings, configuration lookups and building the models; the same context
     * is passed to each request.
     */
    private Context context;
    //电子围栏编辑视图接口
    private ElecFenceEditorImp editorView;
    //电子围栏数据模型
    private ElecfenceEditorModel editorModel;
    //地图中心点车辆模型
    private GetLastPointModel lastPointModel;
    //封装数据操作请求类
    private KernelDataMgr dataMgr;

    /**
     * Created by initFromBundle, refilled by submitElecfence before each save, and passed to the
     * view whenever the map starts.
     */
    private ElecfenceBean elecfence;
    /**
     * Set by requestLastPoint to true when the request skips the cache; it is null until
     * requestLastPoint has run.
     */
    private Boolean firstLastLpp;
    //地图中心点
    private NIGeoPoint mapCenter;
    //选择的地理位置点
    private NIGeoPoint poiLocation;
    //编辑状态
    private Boolean edit = false;

    /**
     * Sequence number read from the bundle on the new-fence path and used in the default name; it
     * stays 0 in edit mode.
     */
    private int count = 0;

    /**
     * Only builds the models and the data manager here; no request is sent until one of the
     * request methods is called.
     */
    public ElecfenceEditorPresenter(Context context, ElecFenceEditorImp editorView) {
        this.context = context;
        this.editorView = editorView;
        editorModel = new ElecfenceEditorModel(context);
        lastPointModel = new GetLastPointModel(context);
        dataMgr = new KernelDataMgr(context);
    }

    public Boolean getEdit() {
        return edit;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    /**
     * 地图中心点监听事件
     *
     * @param mapView
     */
    public void setMapViewListener(MainMapView mapView) {
        mapView.setMapViewListener(new StatusListener() {

            @Override
            public void onStop() {

            }

            // Redraws the fence each time the map starts, using whatever edit, mapCenter and
            // elecfence hold at that moment.
            @Override
            public void onStart() {
                //显示电子围栏
                editorView.showFenceOnMap(edit, mapCenter, elecfence);
            }
        });
    }

    /**
     * poi选择时地图监听事件
     *
     * @param mapContext
     */
    public void setMapListener(final MapContext mapContext) {
        mapContext.setPoiSelectionListener(new PoiSelectionListener() {
            @Override
            public void onPoiChosen(NIPoiInfo info) {
                // Clears earlier markers and shows a loading hint while the chosen POI is
                // relabelled as a highlighted custom-location marker.
                mapContext.clearAll();
                editorView.setPoiCenterHint(context.getResources().getString(R.string.map_poi_address_loading_string));

                info.setAddress(MapConstants.getCustomLocationLabel());
                info.setHighlighted(true);
                info.setCategory(100);
                info.setType(1);
                info.setLabelShown(true);

                // This point is what submitElecfence later copies into the fence longitude and
                // latitude; the address itself comes from the view's text.
                poiLocation = info.getPoint();
                //取得要搜索的地理位置点名称
                editorView.showPoi(info);
            }

            @Override
            public void onPointChosen(NIGeoPoint point) {

            }

            @Override
            public void onPoiCleared() {

            }
        });


        mapContext.setPoiSearchListener(new PoiSearchListener2() {
            @Override
            public void onPoiDetail(NIPoiInfo nipoiInfo) {
                // Opening a search result's detail recentres the map on it; the other search
                // callbacks do nothing.
                mapContext.setCenter(nipoiInfo.getPoint());
            }

            @Override
            public void onPoiDismissed(NIPoiInfo nipoiInfo) {

            }

            @Override
            public void onPoiListResult(List<NIPoiInfo> list, int[] ints, int i) {

            }
        });

        mapContext.setPoiClickListener(new PoiClickListener() {
            @Override
            public void onPoiSelected(NIPoiInfo nipoiInfo, int poiOnIconType) {
                // Forwards a tapped POI and its icon type to the view unchanged.
                editorView.showPoiAt(nipoiInfo, poiOnIconType);
            }
        });

    }

    /**
     * 初始化电子围栏数据
     *
     * @param bundle
     */
    public void initFromBundle(Bundle bundle) {
        // A fresh bean on every call, so any earlier fence state is discarded.
        elecfence = new ElecfenceBean();
        // Only the exact value "editor" selects edit mode; any other value, or a missing key,
        // takes the new-fence path.
        if ("editor".equals(bundle.getString("src"))) {

            edit = true;
            elecfence.setName(bundle.getString("name"));
            elecfence.setAddress(bundle.getString("address"));
            elecfence.setId(bundle.getString("dataId"));
            elecfence.setValid(bundle.getString("valid"));
            elecfence.setLon(bundle.getDouble("lon"));
            elecfence.setLat(bundle.getDouble("lat"));
            // The radius arrives as a string, so a missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            elecfence.setRadius(Integer.valueOf(bundle.getString("radius")));

            // Seeding poiLocation from the stored coordinates lets an edited fence be saved
            // without picking a point again.
            poiLocation = new NIGeoPoint(elecfence.getLon(), elecfence.getLat());
        } else {
            edit = false;
            // "count" must be a numeric string; for example "3" gives the default name "电子围栏3", an
            // inactive fence ("0") and radius 15.
            count = Integer.valueOf(bundle.getString("count"));
            elecfence.setName("电子围栏" + count);// 电子围栏默认名称
            elecfence.setValid("0");
            elecfence.setRadius(15);// 电子围栏半径默认值
        }

        // The map opens on the current vehicle's stored position, or on the fixed default when
        // there is no current vehicle.
        VehicleBo bo = dataMgr.getCurrentVehicle();
        if (null != bo) {
            mapCenter = new NIGeoPoint(bo.getLon(), bo.getLat());
        } else {
            mapCenter = MapConstants.BEIJING_CENTER;// 默认中心点
        }

        editorView.showFence(elecfence, edit, count);
    }


    /**
     * 保存电子围栏，请求电子围栏数据
     *
     * @param name     围栏名称
     * @param address  围栏地址
     * @param radius   围栏半径
     * @param isActive 围栏状态
     */
    public void submitElecfence(String name, String address, int radius,
                                String isActive) {
        // The save only proceeds for demo users or when the network is up; otherwise the view
        // shows the no-network dialog.
        if (AppConfigParam.getInstance().isDemoUser(context)
                || AppConfigParam.getInstance().isHasNetwork()) {
            // 新增围栏时按是否为demo用户统计事件
            if (!edit) {
                // The analytics event is sent only for new fences, under a separate event name for
                // demo users.
                if (AppConfigParam.getInstance().isDemoUser(context)) {
                    MobclickAgent.onEvent(context, "demo_createElecFence");

                } else {
                    MobclickAgent.onEvent(context, "createElecFence");
                }

            }

            // 名称为空弹出提示
            if (TextUtils.isEmpty(name)) {
                // The name is checked first, so an empty name is reported even when the address is
                // also missing.
                editorView.applyTspFramework(context.getResources().getString(
                        R.string.map_poi_name_null_toast));
            } else if (TextUtils.isEmpty(address) || poiLocation == null) { // 地址为空或未选择位置点弹出提示
                editorView.applyTspFramework(context.getResources().getString(
                        R.string.map_poi_address_null_toast));
            } else {
                // Guards against a save before initFromBundle has created the bean.
                if (elecfence == null) {
                    elecfence = new ElecfenceBean();
                }
                elecfence.setName(name);
                elecfence.setAddress(address);
                // The timestamp is taken at submit time, and the coordinates always come from
                // poiLocation rather than from the bean's earlier values.
                elecfence.setLastUpdate(TimeUtils.getCurrentTimestamp());
                elecfence.setLon(poiLocation.getLongitude());
                elecfence.setLat(poiLocation.getLatitude());

                elecfence.setRadius(radius);
                elecfence.setValid(isActive);
                // 保存电子围栏，请求数据
                requestSave(elecfence, edit);
            }
        } else {
            editorView.showNetStopDialog();
        }
    }

    /**
     * 电子围栏数据请求
     *
     * @param elecfence
     * @param edit
     */
    public void requestSave(ElecfenceBean elecfence, Boolean edit) {
        SaveElecfenceRequest request = new SaveElecfenceRequest();
        request.setElecFence(elecfence);
        request.setVin(AppConfigParam.getInstance().getVin(context));
        // The model receives the edit flag and reports back through onSaveElecfence on this
        // presenter.
        editorModel.saveElecfence(request, context, edit, this);
    }

    /**
     * 电子围栏数据返回
     */
    @Override
    public void onSaveElecfence(SaveElecfenceResponse response,
                                NetProgressDialog dialogP) {
        // Error code 0 counts as success only if the response also carries the saved fence;
        // without it the failure message is shown.
        if (response != null && response.getErrorCode() == 0) {
            if (response.getElecFence() != null) {
                showResult(dialogP, true, context.getResources().getString(
                        R.string.prompt_elecfence_save_sucess_string));
                // 将电子围栏数据保存到数据库中
                saveToDatabase(response.getElecFence());

                // 新增围栏时上报积分
                if (!edit) {
                    // New fences also trigger a credit report: the JSON holds suserId, the flag
                    // "enclosure" and the vin, plus a signature.
                    InformationRequest infoRequest = new InformationRequest();
                    JSONObject json = new JSONObject();
                    json.put("suserId", AppConfigParam.getInstance()
                            .getSuserId(context));
                    json.put("flag", "enclosure");
                    json.put("vin", AppConfigParam.getInstance().getVin(context));
                    // The signature is the digest of suserId, "enclosure", vin and the constant
                    // suffix joined in that order, so the parts must match the JSON values
                    // exactly.
                    String paramStr = AppConfigParam.getInstance().getSuserId(
                            context)
                            + "enclosure"
                            + AppConfigParam.getInstance().getVin(context)
                            + "SIGN_SALT_PLACEHOLDER";
                    // If digesting throws, only a stack trace is printed and no credit request is
                    // sent; the fence has already been saved by then.
                    try {
                        json.put("sign", SecurityUtil.digest(paramStr));
                        infoRequest.setRequest(json.toString());
                        infoRequest.setType("0");
                        infoRequest.setR("api/add-credits");
                        GradeDetailModel detailModel = new GradeDetailModel(
                                context);
                        detailModel
                                .requestGradeDetail(
                                        infoRequest,
                                        new IGradeDetailListener() {

                                            @Override
                                            public void onGradeDetail(
                                                    InformationResponse response,
                                                    NetProgressDialog pro) {
                                                // The credit response is only logged and has no
                                                // effect on the screen.
                                                LogUtils.logError("NIJsonSyncTask",
                                                        "点赞获取积分----"
                                                                + response.getResponse());

                                            }
                                        });
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showResult(dialogP, false, context.getResources().getString(
                        R.string.prompt_elecfence_save_fail_string));
            }
        } else if (response != null && response.getErrorCode() == 501) {
            // Error 501 shows the network error; -101 below posts a force-quit event without
            // updating the dialog.
            showResult(dialogP, false, context.getResources().getString(
                    R.string.prompt_common_net_error_string));

        } else if (response != null && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -1) {
            // Error -1 shows the fence-count-limit message, -116 the service timeout, and a null
            // response or any other code the generic failure.
            showResult(dialogP, false, context.getResources().getString(
                    R.string.prompt_elecfence_save_count_over_string));
        } else if (response != null && response.getErrorCode() == -116) {
            showResult(dialogP, false, context.getResources().getString(
                    R.string.prompt_common_tservice_overtime_string));
        } else {
            showResult(dialogP, false, context.getResources().getString(
                    R.string.prompt_elecfence_save_fail_string));
        }
    }

    /**
     * 电子围栏保存结果显示
     *
     * @param dialogP
     * @param flag    电子围栏请求结果
     * @param hint    要显示的提示
     */
    private void showResult(NetProgressDialog dialogP, Boolean flag,
                            String hint) {

        // With a null dialog nothing is shown at all.
        if (dialogP != null && flag) {
            dialogP.setSuccessInfo(hint);
        } else if (dialogP != null && !flag) {
            dialogP.setErrorInfo(hint);
        }

    }


    /**
     * 将电子围栏数据保存到数据库中
     *
     * @param elecFence
     */
    private void saveToDatabase(ElecfenceBean elecFence) {
        ElecfenceBo elecfenceBo = new ElecfenceBo();
        // valid is parsed as an int, so a non-numeric value from the server throws here; vin and
        // userId come from the current configuration, not the response.
        elecfenceBo.setValid(Integer.parseInt(elecFence.getValid()));
        elecfenceBo.setRadius(elecFence.getRadius());
        elecfenceBo.setName(elecFence.getName());
        elecfenceBo.setVin(AppConfigParam.getInstance().getVin(context));
        elecfenceBo.setAddress(elecFence.getAddress());
        elecfenceBo.setId(elecFence.getId());
        elecfenceBo.setLastUpdate(elecFence.getLastUpdate());
        elecfenceBo.setLat(elecFence.getLat());
        elecfenceBo.setLon(elecFence.getLon());
        elecfenceBo.setUserId(AppConfigParam.getInstance().getUserId(context));
        dataMgr.saveElecfence(elecfenceBo);

        // new Handler() binds to the calling thread's Looper; the view's version check runs 1010
        // ms after the local save.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editorView.checkAppVersion();
            }
        }, 1010);
    }

    /**
     * 请求地图中心点
     *
     * @param isFromCache
     */
    public void requestLastPoint(boolean isFromCache) {
        VinRequest request = new VinRequest();
        request.setVin(AppConfigParam.getInstance().getVin(context));
        // The request goes out before firstLastLpp is set; the flag records whether this fetch
        // bypassed the cache.
        lastPointModel.getLastPoint(request, isFromCache, context, this);
        firstLastLpp = !isFromCache;
    }

    /**
     * 存储地图中心点到数据库
     */
    @Override
    public void onGetLastPointResponse(GetLastPointResponse response,
                                       NetProgressDialog netProgressDialog) {
        if (response != null && response.getErrorCode() == 0) {
            // A latitude or longitude of exactly 0 is treated as no position, and the map centre
            // is left unchanged.
            if (response.getLat() != 0 && response.getLon() != 0) {

                // Keeps at most six decimals with a dot separator, e.g. 116.3974281 becomes
                // "116.397428"; values below 1 lose the leading zero (".5").
                DecimalFormat decimalFormat = new DecimalFormat(".######",
                        new DecimalFormatSymbols(Locale.US));
                mapCenter = new NIGeoPoint(decimalFormat.format(response.getLon()),
                        decimalFormat.format(response.getLat()));
                String lastPointTime = "";
                // A missing upload time is stored as an empty string rather than a formatted time.
                if (response.getUploadTime() == null) {
                    lastPointTime = "";
                } else {
                    lastPointTime = TimeUtils.formatTimestamp(
                            response.getUploadTime(),
                            "yyyy-MM-dd HH:mm:ss");
                }

                String vin = AppConfigParam.getInstance().getVin(context);
                // The stored vehicle location is updated before the view moves, so later reads of
                // the current vehicle see the new point.
                dataMgr.updateVehicleLocation(vin, mapCenter.longitude,
                        mapCenter.latitude, lastPointTime);

                //显示地图中心点
                editorView.showMapCenter(mapCenter);
            }
        } else if (response != null
                && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        }
    }

    public Boolean getIsEditorAndFirstLastLpp() {
        // True only in edit mode and only when the latest last-point request went to the network
        // rather than the cache.
        if (edit && firstLastLpp) {
            return true;
        }
        return false;
    }

    /**
     * 地图中心点设置
     */
    public void moveToCenter() {
        // mapCenter may be the vehicle's stored position, the default point or the latest last
        // point, depending on which step ran last.
        editorView.setPoiMapCenter(mapCenter);
    }

    public void cancelLastPoint() {
        // Cancels a last-point request still in flight so that its callback does not arrive later.
        lastPointModel.cancel();
    }
}
