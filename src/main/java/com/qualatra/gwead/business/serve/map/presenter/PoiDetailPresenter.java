/*
 * Loads detail data for a point-of-interest screen: the charge standard text for a charging point,
 * and paged service evaluations for a service station. Each comes from its own model, with this
 * presenter as the callback. Evaluations build up in serviceEvaluates: applyServiceEvaluate fills
 * the list from the first response, loadMoreEvaluates asks for the entries after the last item's
 * evaluation time, and onServerStationDetailResponse appends the new page and passes the whole
 * list to the view. A -101 code in either callback posts ForceQuitEvent.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;

import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.view.PoiDetailView;
import com.qualatra.gwead.net.beans.map.PoiChargingDetailRequest;
import com.qualatra.gwead.net.beans.map.PoiChargingDetailResponse;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.net.listener.map.ChargingDetailListener;
import com.qualatra.gwead.net.listener.wuyouaide.ServerStationDetailListener;
import com.qualatra.gwead.net.model.map.ChargingDetailSearchModel;
import com.qualatra.gwead.net.model.wuyouaide.ServerStationDetailModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PoiDetailPresenter implements ChargingDetailListener, ServerStationDetailListener {
    private Context context;
    private PoiDetailView view;

    private ChargingDetailSearchModel chargingSearchModel;
    private List<ServerEvaluteBean> serviceEvaluates;
    private String poiCode;
    private ServerStationDetailModel stationDetailModel;

    public PoiDetailPresenter(Context ctx, PoiDetailView mpdView) {
        this.context = ctx;
        this.view = mpdView;
        chargingSearchModel = new ChargingDetailSearchModel(ctx);
        // Starts empty. loadMoreEvaluates reads the last element, so applyServiceEvaluate must
        // have supplied a non-empty list before it is called.
        serviceEvaluates = new ArrayList<ServerEvaluteBean>();
        stationDetailModel = new ServerStationDetailModel(context);
    }

    /* 加载充电桩详情描述 */
    public void requestChargingDetail(String poiId) {
        PoiChargingDetailRequest chargingDetailRequest = new PoiChargingDetailRequest();
        chargingDetailRequest.setPid(poiId);
        chargingSearchModel.searchChargingDetail(chargingDetailRequest, context, this);
    }

    @Override
    public void onChargingDetail(PoiChargingDetailResponse response, NetProgressDialog npDialog) {
        if (response != null && response.getErrorCode() == 0) {
            // An empty charge standard leaves the view unchanged, and error codes other than -101
            // are ignored without any message.
            if (!StringUtils.isEmpty(response.getChargeStandard())) {
                view.setChargingDesc(response.getChargeStandard());
            }
        } else if (response != null && -101 == response.getErrorCode()) {
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        }
    }

    public void loadChargingDetail() {
        // Only cancels the charging model's pending request; the view is not updated.
        chargingSearchModel.cancel(context);
    }

    //服务站相关
    public void setCode(String code) {
        poiCode = code;
    }

    public void applyServiceEvaluate(ServerStationDetailResponse response) {
        // Keeps the response's own list object, so later pages are appended into that same list.
        serviceEvaluates = response.getServiceEvaluate();
    }

    //server加载更多评价
    public void loadMoreEvaluates() {
        ServerStationDetailRequest request = new ServerStationDetailRequest();
        request.setCode(poiCode);
        // The paging cursor is the evaluation time of the last item; with 10 items loaded, the
        // time of item index 9 is sent.
        request.setEvaluateTime(serviceEvaluates.get(serviceEvaluates.size() - 1).getEvaluateTime());
        request.setSigned(1);
        stationDetailModel.requestStationDetail(request, this, false);
    }

    @Override
    public void onServerStationDetailResponse(ServerStationDetailResponse response, NetProgressDialog npDialog) {
        if (response != null && response.getErrorCode() == 0) {
            // The view receives both the raw response and the full list built up so far.
            serviceEvaluates.addAll(response.getServiceEvaluate());
            view.addEvaluates(response, serviceEvaluates);
        } else if (response != null && -101 == response.getErrorCode()) {
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else {
            // When the response is null or has an empty message, the default text is used for both
            // the view and the toast.
            String errorInfo = response == null ? null : response.getErrorMsg();
            if (StringUtils.isEmpty(errorInfo)) {
                errorInfo = "加载评价失败";
            }
            view.clearStations(errorInfo);
            ToastUtil.showToast(view.getContext(), errorInfo);
        }
    }
}
