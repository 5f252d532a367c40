/*
 * Loads two lists for the maintenance history screen: maintenance records through
 * MaintainRecordListModel and appointment history through OrderHistoryListModel. Each list has its
 * own get method and its own pair of listener callbacks. Demo users get a vehicle share dialog and
 * no request. vehicleType is fixed once in the constructor and chooses between a parameter-map
 * request carrying the cached ptToken (type "3") and a request bean. Each result is either passed
 * to the activity or turned into a retry dialog flagged with the list that failed.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordMainActivity;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderCommonHistoryListResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListResponse;
import com.qualatra.gwead.net.listener.wuyouaide.MaintainRecordListListener;
import com.qualatra.gwead.net.listener.wuyouaide.OrderHistoryListener;
import com.qualatra.gwead.net.model.wuyouaide.MaintainRecordListModel;
import com.qualatra.gwead.net.model.wuyouaide.OrderHistoryListModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 维保记录主界面业务逻辑类
 *
 */
public class MaintainRecordPresenter implements MaintainRecordListListener,
        OrderHistoryListener {

    private MaintainRecordMainActivity activity; // 保养历史记录主界面
    private MaintainRecordListModel recordListModel; // 维保记录列表请求数据逻辑类
    private OrderHistoryListModel orderHistoryModel; // 上门保养预约历史记录列表请求逻辑类
    private List<MaintainRecordBean> recordList; // 维保记录列表
    private List<OrderHistoryListBean> orderHistoryList; // 上门保养预约历史记录列表
    /**
     * Type of the current vehicle, or "0" when there is none or its VIN is empty; both get methods
     * read it to choose the request form.
     */
    private String vehicleType;

    /**
     * 保养历史记录主界面业务逻辑构造
     *
     * @param activity 保养历史记录主界面
     */
    public MaintainRecordPresenter(MaintainRecordMainActivity activity) {
        this.activity = activity;
        orderHistoryModel = new OrderHistoryListModel(activity);
        recordListModel = new MaintainRecordListModel(activity);
        recordList = new ArrayList<>();
        orderHistoryList = new ArrayList<>();
        VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(activity);
        VehicleBo vehicle = vehicleTableMgr.getCurrentVehicle();
        // A vehicle with an empty VIN counts as no vehicle, so type "0" is used.
        if (vehicle != null && !StringUtils.isEmpty(vehicle.getVin())) {
            vehicleType = vehicle.getType();
        } else {
            vehicleType = "0";
        }
    }

    /**
     * 获取维保记录列表请求数据
     */
    public void getMaintainRecordListData() {
        // The demo check runs first, so demo users never reach the network; both get methods call
        // showVehicleShareDialog with 0.
        if (AppConfigParam.getInstance().isDemoUser(activity)) {
            activity.showVehicleShareDialog(0);
        } else {
            // 获取Vin码
            String vin = AppConfigParam.getInstance().getVin(activity);
            // Type "3" sends only the cached ptToken and the VIN. The refreshMaintainData event is
            // tracked only on the other path.
            if (vehicleType.equals("3")) {
                Map<String, String> params = new HashMap<>();
                params.put("ptToken", AppContext.getCache("ptToken_id"));
                params.put("vin", vin);
                recordListModel.loadMaintainRecordListByParams(params, this);
            } else {
                activity.trackEvent("refreshMaintainData");
                // 维保记录列表请求
                MaintainRecordRequest request = new MaintainRecordRequest();
                request.setVin(vin);
                recordListModel.loadMaintainRecordList(request, this);
            }
        }
    }

    /**
     * 获取预约报修历史记录列表请求数据
     */
    public void getOrderHistoryListData() {
        if (AppConfigParam.getInstance().isDemoUser(activity)) {
            activity.showVehicleShareDialog(0);
        } else {
            // 获取Vin码
            String vin = AppConfigParam.getInstance().getVin(activity);
            // Same split as for maintenance records; refreshReservationData is tracked only when
            // the request bean is used.
            if (vehicleType.equals("3")) {
                Map<String, String> params = new HashMap<>();
                params.put("ptToken", AppContext.getCache("ptToken_id"));
                params.put("vin", vin);
                orderHistoryModel.requestHistoryListByParams(params,
                        this);
            } else {
                activity.trackEvent("refreshReservationData");
                // 预约历史记录列表请求
                OrderHistoryListRequest request = new OrderHistoryListRequest();
                request.setVin(vin);
                orderHistoryModel.requestHistoryList(request, this);
            }
        }
    }

    @Override
    public void onMaintainRecordResponse(MaintainRecordResponse response,
                                         NetProgressDialog dialog) {
        // Success needs code 0 and a ret that is empty or "1"; the data then replaces recordList
        // and goes to showRecords.
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                recordList = response.getData();
                activity.showRecords(recordList);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                showError(response.getMsg(), true, dialog);
            }
        } else if (response != null && response.getErrorCode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            // This branch only posts the event; the dialog and the view are not touched.
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            // For -500 an empty message is passed, so showError picks the maintenance-record
            // default text.
            showError("", true, dialog);
        } else {
            // A null response passes "", which also falls back to the default text.
            showError(response != null ? response.getErrorMsg() : "", true, dialog);
        }
    }

    @Override
    public void onMaintainCommonRecordResponse(MaintainCommonRecordResponse response, NetProgressDialog dialog) {
        // The common response has no ret check; errcode 0 alone replaces recordList.
        if (response != null && response.getErrcode() == 0) {
            recordList = response.getList();
            activity.showRecords(recordList);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (response != null && response.getErrcode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else {
            showError(response != null ? response.getErrmsg() : "", true, dialog);
        }
    }

    @Override
    public void onOrderHistoryListResponse(OrderHistoryListResponse response, NetProgressDialog dialog) {
        // Same rules as the maintenance callback, but errors pass false, so the retry dialog
        // targets the appointment list.
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                orderHistoryList = response.getData();
                activity.showHistory(orderHistoryList);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                showError(response.getMsg(), false, dialog);
            }

        } else if (response != null && response.getErrorCode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            showError("", false, dialog);
        } else {
            showError(response != null ? response.getErrorMsg() : "", false, dialog);
        }
    }

    @Override
    public void onOrderCommonHistoryListResponse(OrderCommonHistoryListResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrcode() == 0) {
            // Like the common maintenance callback, errcode 0 alone replaces orderHistoryList.
            orderHistoryList = response.getList();
            activity.showHistory(orderHistoryList);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (response != null && response.getErrcode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else {
            showError(response != null ? response.getErrmsg() : "", false, dialog);
        }
    }

    /**
     * 设置弹出框请求结果
     *
     * @param dialog  请求成功提示框
     * @param success 弹出框请求结果
     * @param result  结果信息
     */
    private void setDialogResult(NetProgressDialog dialog, Boolean success,
                                 String result) {

        if (dialog != null) {
            if (success) {
                dialog.setSuccessInfo(result);
            } else {
                dialog.setErrorInfo(result);
            }
        }
    }

    /**
     * 显示错误提示
     *
     * @param msg           错误描述
     * @param isMaintenance 记录类型是否为：维保记录
     * @param dialog        请求成功提示框
     */
    private void showError(String msg, boolean isMaintenance,
                           NetProgressDialog dialog) {
        // An empty msg picks a default by list type: true gives the maintenance-record text and
        // false the appointment text. A non-empty msg is shown as it is; for example,
        // showError("", false, d) shows the appointment failure text.
        String notifyMsg = "";
        if (StringUtils.isEmpty(msg)) {
            if (isMaintenance) {
                notifyMsg = "获取维保记录失败";
            } else {
                notifyMsg = "获取预约记录失败";
            }

        } else {
            notifyMsg = msg;
        }
        // The flag is also passed to the view, so a retry can reload the list that failed.
        activity.showRetryDialog(notifyMsg, isMaintenance);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        // Both models are stopped; they expose different method names, cancel and cancelRequest.
        recordListModel.cancel();
        orderHistoryModel.cancelRequest();
    }
}
