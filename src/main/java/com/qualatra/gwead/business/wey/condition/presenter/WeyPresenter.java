/*
 * Builds a refresh request for the configured VIN and hands it straight back to the fragment it
 * was created with. The presenter keeps only that fragment and the fragment's activity, used as
 * context to read the VIN.
 */
package com.qualatra.gwead.business.wey.condition.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.business.wey.condition.view.ConditionFragment;
import com.qualatra.gwead.net.beans.VinRequest;

public class WeyPresenter {

    private Context context;
    private ConditionFragment fragment;

    public WeyPresenter(ConditionFragment fragment) {
        // getActivity() is read once here, so the presenter must be built while the fragment is
        // attached, as onCreateView does.
        context = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * 请求刷新车辆数据
     */
    public void sendRefreshRequest() {
        VinRequest vinRequest = new VinRequest();
        vinRequest.setVin(AppConfigParam.getInstance().getVin(context));

        RefreshVehicleNotify notify = new RefreshVehicleNotify(2576);
        notify.setVinRequest(vinRequest);
        // Nothing is sent here; the fragment's onRefreshVehicle passes the notify on to the kernel
        // service.
        fragment.onRefreshVehicle(notify);
    }
}
