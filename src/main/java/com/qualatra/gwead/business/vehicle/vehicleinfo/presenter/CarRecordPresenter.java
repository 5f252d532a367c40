/*
 * Loads and pages the current vehicle's usage records through CarRecordModel. loadVehicle must run
 * first: it sets currentVehicle, lets the activity adapt to the vehicle's ownership and starts a
 * reset load of type "2". loadNewer and loadOlder reuse the same request, setting signed to 0 or 1
 * and sinceTime from the first or last held record. loadMode tells onRecords whether to replace,
 * prepend to or append to the shared records list, which goes to the activity after each
 * successful response.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.record.CarRecordActivity;
import com.qualatra.gwead.net.model.vehicle.carrecord.CarRecordListener;
import com.qualatra.gwead.net.model.vehicle.carrecord.CarRecordModel;
import com.qualatra.gwead.net.model.vehicle.carrecord.CarRecordRequest;
import com.qualatra.gwead.net.model.vehicle.carrecord.CarRecordResponse;
import com.qualatra.gwead.net.model.vehicle.carrecord.RecordBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarRecordPresenter implements
        CarRecordListener {

    private CarRecordActivity activity;
    private CarRecordModel model;
    private CarRecordRequest request;
    private List<RecordBean> records;
    private VehicleBo currentVehicle;

    private KernelDataMgr dataMgr;

    /**
     * Set by each load call before sending; the response is handled with whatever mode the most
     * recent call left.
     */
    private int loadMode = 0; // 0 for reset, 1 for syncNew, 2 for syncMore
    private String type = "2";

    public CarRecordPresenter(CarRecordActivity activity) {
        this.activity = activity;
        model = new CarRecordModel(activity);
        request = new CarRecordRequest();
        records = new ArrayList<RecordBean>();
        dataMgr = new KernelDataMgr(activity);
    }

    // 根据车辆主次类型展示UI
    public void loadVehicle() {
        currentVehicle = dataMgr.getCurrentVehicle();
        if (null != currentVehicle) {
            new ArrayList<>();
            // The activity gets the ownership before the first load so it can lay itself out for
            // it.
            activity.applyTspFramework(currentVehicle.getOwnership());
            loadRecords("2");
        }
    }

    // 根据用车记录类型分类刷新
    public void loadRecords(String type) {
        // The argument is stored as given; the "2" fallback below applies only to the request, so
        // getType can still return null or empty.
        this.type = type;
        loadMode = 0; // reset
        request = new CarRecordRequest();
        request.setVin(currentVehicle.getVin());
        // The type is sent only for ownership "0"; any other ownership sends no type.
        if ("0"
                .equals(currentVehicle.getOwnership())) {
            if (StringUtils.isEmpty(type)) {
                type = "2";
            }
            request.setType(type);
        }
        // Page size 20 is the same threshold appendRecords uses to decide whether more pages
        // exist.
        request.setCount(20);
        model.queryRecords(request, this, true);
    }

    // 下拉刷新
    public void loadNewer() {
        if (request != null) {
            loadMode = 1; // syncNew
            if (records != null && records.size() > 0) {
                // signed 0 with the first record's createtime; with no records the request goes
                // out as it stands.
                request.setSigned(0);
                request.setSinceTime(records.get(0).getCreatetime());
                model.queryRecords(request, this, false);
            } else {
                model.queryRecords(request, this, false);
            }
        }
    }

    // 上拉刷新
    public void loadOlder() {
        if (request != null && records != null) {
            loadMode = 2; // syncMore
            request.setSigned(1);
            // signed 1 with the last record's createtime, i.e. the tail of the list.
            request.setSinceTime(records.get(records.size() - 1).getCreatetime());
            model.queryRecords(request, this, false);
        }
    }

    @Override
    public void onRecords(CarRecordResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            appendRecords(response, dialog);
            dismissDialog(dialog);
        } else if (response != null && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            showError("", dialog);
        } else {
            showError(response != null ? response.getErrorMsg() : "", dialog);
        }
        // Called after every response, successful or not.
        activity.getVersionCode();
    }

    private void appendRecords(CarRecordResponse response, NetProgressDialog dialog) {
        // Reset takes the response's list itself, newer prepends at index 0, older appends. For
        // example, holding 20 and getting 15 from loadOlder leaves 35 and turns load-more off,
        // since 15 < 20.
        if (loadMode == 0) {
            records.clear();
            records = response.getRecords();
        } else if (loadMode == 1) {
            records.addAll(0, response.getRecords());
        } else {
            records.addAll(response.getRecords());
        }

        // This checks the page just received after a reset or load-more; a pull-to-refresh keeps
        // the current load-more state.
        if (loadMode == 1) {
            // Newer records say nothing about whether older ones remain.
        } else if (response.getRecords().size() < 20) {
            activity.setOnLoadEnable(false);
        } else {
            activity.setOnLoadEnable(true);
        }
        activity.showRecords(records);
    }

    private void dismissDialog(NetProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showError(String errorMsg, NetProgressDialog dialog) {
        String error = errorMsg;
        if (StringUtils.isEmpty(errorMsg)) {
            error = "获取用车记录失败，请重试";
        }
        // With a dialog the error goes into it; without one only a reset load shows an error
        // dialog, so failed newer or older loads stay silent.
        if (dialog != null) {
            dialog.setErrorInfo(error);
        } else if (loadMode == 0) {
            activity.showErrorDialog(error);
        }
    }

    // 重试刷新
    public void refresh() {
        // Resends the request as last modified, including any signed and sinceTime from a pull,
        // and the response is applied under the loadMode the last load left.
        if (request != null) {
            model.queryRecords(request, this, true);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
