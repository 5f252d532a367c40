/*
 * Drives the service-appointment form by collecting every field into one
 * OrderServiceAppointRequest, which the constructor restores from storage only when the VIN saved
 * with it matches the current VIN. getOrderHistoryData fetches recent appointments; if none pass
 * the status filter, loadDefaultInfo asks for a best-matching dealer and fills blank fields from
 * the current vehicle and user. handleActivityResult copies values from picker screens into the
 * request and the view, submitAppointment validates and sends it, and saveAppointState stores it
 * with the VIN for the next visit. The history, appointment and dealer callbacks branch on the
 * same error codes and dismiss the progress dialog except on -101.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import android.content.Intent;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.WuYouAideKeyCode;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakRecordActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakTimeActivity;
import com.qualatra.gwead.net.beans.maintain.DiagnoseBestDealerRequest;
import com.qualatra.gwead.net.beans.maintain.DiagnoseBestDealerResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderCommonHistoryListResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceAppointRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceAppointResponse;
import com.qualatra.gwead.net.listener.maintain.DiagnoseBestDealerListener;
import com.qualatra.gwead.net.listener.wuyouaide.OrderHistoryListener;
import com.qualatra.gwead.net.listener.wuyouaide.OrderServiceAppointListener;
import com.qualatra.gwead.net.model.maintain.DiagnoseBestDealerModel;
import com.qualatra.gwead.net.model.wuyouaide.OrderHistoryListModel;
import com.qualatra.gwead.net.model.wuyouaide.OrderServiceAppointModel;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约服务绑定model
 */
public class BesPeakMainPresenter implements DiagnoseBestDealerListener, OrderHistoryListener, OrderServiceAppointListener {
    private OrderHistoryListModel orderHistoryModel;
    private OrderServiceAppointModel appointModel;
    /**
     * The single request being assembled; picker results, loadDefaultInfo and the dealer match all
     * write into it, submitAppointment sends it and saveAppointState stores it.
     */
    private OrderServiceAppointRequest appointRequest;

    private BesPeakMainActivity activity;
    private KernelDataMgr dataMgr;
    private List<OrderHistoryListBean> orderHistoryList;
    /**
     * History entries whose status is "1", "0" or empty; rebuilt on each successful history
     * response.
     */
    private List<OrderHistoryListBean> filteredOrderList;

    //服务商最佳匹配
    private DiagnoseBestDealerModel diagnoseModel;
    private DiagnoseBestDealerRequest diagnoseRequest;
    /**
     * Last successful best-dealer match, kept so a dealer picked later can be compared against its
     * code in handleActivityResult.
     */
    private DiagnoseBestDealerResponse diagnoseResponse;

    /**
     * All models are created here with the activity, and the request starts as a fresh object
     * before the saved-state check below may replace it.
     */
    public BesPeakMainPresenter(BesPeakMainActivity activity) {
        this.activity = activity;
        dataMgr = new KernelDataMgr(activity);

        orderHistoryModel = new OrderHistoryListModel(activity);
        appointModel = new OrderServiceAppointModel(activity);

        //服务商最佳匹配
        diagnoseModel = new DiagnoseBestDealerModel(activity);

        orderHistoryList = new ArrayList<>();
        filteredOrderList = new ArrayList<>();
        appointRequest = new OrderServiceAppointRequest();

        String currentVin = AppConfigParam.getInstance().getVin(activity);
        String vin = (String) ObjectSaveUtils.getObject(activity, WuYouAideKeyCode.ORDER_SERVICE_ORDER_VIN_KEY);//获取保存的vin
        // The saved request is reused only when the VIN stored beside it equals the current VIN,
        // so switching vehicles starts a fresh form.
        if (!StringUtils.isEmpty(vin)&&vin.equals(currentVin)){
            appointRequest = (OrderServiceAppointRequest) ObjectSaveUtils.getObject(activity,"OrderServiceOrderInfo");//获取保存的预约Bean对象
        }
    }

    /**
     * 更新请求参数
     */
    public void setAppointCondition(String appoCondi) {
        // Only updates the request; submitAppointment substitutes a default condition when none
        // was set.
        appointRequest.setCondition(appoCondi);
    }

    /**
     * 加载最近预约记录表
     */
    public void getOrderHistoryData() {
        // The history query is keyed only by the current VIN; the answer is handled in
        // onOrderHistoryListResponse.
        OrderHistoryListRequest historyRequest = new OrderHistoryListRequest();
        historyRequest.setVin(AppConfigParam.getInstance().getVin(activity));
        orderHistoryModel.requestHistoryList(historyRequest, this);
    }

    /**
     * handle预约记录表返回
     */
    @Override
    public void onOrderHistoryListResponse(OrderHistoryListResponse orderHistoryListResponse, NetProgressDialog netProgressDialog) {

        // Success means error code 0 with ret empty or "1"; any other non-empty ret, e.g. "0",
        // shows the server's getMsg text instead of the list.
        if (orderHistoryListResponse != null && orderHistoryListResponse.getErrorCode() == 0) {
            String ret = orderHistoryListResponse.getRet();
            if (!StringUtils.isEmpty(ret) && !"1".equals(ret)) { // ret==0失败
                showOrderHistoryError(orderHistoryListResponse.getMsg());
                netProgressDialog.dismiss();
                return;
            }
            // The unfiltered list goes into ServeCache; only the filtered copy below is shown
            // here.
            orderHistoryList = orderHistoryListResponse.getData();
            ServeCache.getInstance().setOrderAppointRecorder(orderHistoryList);

            filteredOrderList = new ArrayList<>();
            // Keeps entries with status "1", "0" or empty and drops any other; e.g. statuses "1",
            // "2", "" keep the first and third.
            if (orderHistoryList != null && orderHistoryList.size() > 0) {
                for (int i = 0; i < orderHistoryList.size(); i++) {
                    if ("1".equals(orderHistoryList.get(i).getStatus())) {
                        filteredOrderList.add(orderHistoryList.get(i));
                    } else if ("0".equals(orderHistoryList.get(i).getStatus())) {
                        filteredOrderList.add(orderHistoryList.get(i));
                    } else if (StringUtils.isEmpty(orderHistoryList.get(i).getStatus())) {
                        filteredOrderList.add(orderHistoryList.get(i));
                    }
                }
            }
            showOrderList(filteredOrderList);
            // 请求成功
            netProgressDialog.dismiss();
        } else if (orderHistoryListResponse != null && orderHistoryListResponse.getErrorCode() == -101) {
            //如果未授权
            ForceQuitEvent quitEvent = new ForceQuitEvent();
            // Posts a ForceQuitEvent on the default EventBus and, unlike the other branches, does
            // not dismiss the progress dialog.
            EventBus.getDefault().post(quitEvent);
        } else if (orderHistoryListResponse != null && orderHistoryListResponse.getErrorCode() == -500) { // 服务端没有返回有价值的信息，所以不做提示无用信息
            // An empty message makes showOrderHistoryError fall back to its default text.
            showOrderHistoryError("");
            netProgressDialog.dismiss();
        } else {
            // Also reached with a null response, which leaves the description empty and shows the
            // default text.
            String errorDescription = "";
            if (orderHistoryListResponse != null) {
                errorDescription = orderHistoryListResponse.getErrorMsg();
            }
            showOrderHistoryError(errorDescription);
            netProgressDialog.dismiss();
        }
    }

    @Override
    public void onOrderCommonHistoryListResponse(OrderCommonHistoryListResponse orderCommonHistoryListResponse, NetProgressDialog netProgressDialog) {
    }

    private void showOrderHistoryError(String msg) {
        String tipsMsg = "获取预约历史记录失败";
        // Server text replaces the default message only when it is non-empty.
        if (!StringUtils.isEmpty(msg)) {
            tipsMsg = msg;
        }
        activity.showErrorDialog(tipsMsg, true);
    }

    private void showOrderList(List<OrderHistoryListBean> historyList) {
        // With no matching records the form is prepared instead: the activity checks the app
        // version and loadDefaultInfo fills defaults; otherwise only the history list is shown and
        // defaults are not loaded.
        if (historyList == null || historyList.size() <= 0) {
            activity.checkAppVersion();
            loadDefaultInfo();
            return;
        }
        activity.showOrderHistory(historyList);
    }

    /**
     * 处理活性返回结果
     */
    public void handleActivityResult(int requestCode, Intent data) {
        // Request codes map to fields: 0 name, 1 phone, 2 service station, 3 date and time, 2018
        // mileage; each branch writes both the request and the visible field, and a null data
        // intent changes nothing.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String userName = data.getStringExtra("userName");
                    appointRequest.setCustomerName(userName);
                    activity.setUserName(userName);
                }
                break;
            case 1:
                if (data != null) {
                    String phone = data.getStringExtra("userPhone");
                    appointRequest.setTelephone(phone);
                    activity.setUserPhone(phone);
                }
                break;
            case 2:
                if (data != null) {
                    String stationName = data.getStringExtra("serviceStation");
                    String dealerId = data.getStringExtra("serviceStationId");
                    // Picking a different dealer clears the chosen date and time so a slot chosen
                    // for another dealer is not submitted with the new one.
                    if (!dealerId.equals(appointRequest.getDealerId())) {
                        activity.setReservationTime("");
                        appointRequest.setDate("");
                        appointRequest.setTime("");
                    }
                    appointRequest.setDealerId(dealerId);

                    activity.setServiceStation(stationName);

                    activity.getVersionCode();

                    //判断code是否与当前相同
                    if (diagnoseResponse != null && dealerId.equals(diagnoseResponse.getCode())) {
                        activity.showStationTip(diagnoseResponse.getDealerName(), diagnoseResponse.getType());
                    }
                }
                break;
            case 2018:
                // Mileage is applied only when the extra is present, while the other branches only
                // check that the intent is not null.
                if (data != null && data.hasExtra("vehicleMileage")) {
                    String mile = data.getStringExtra("vehicleMileage");
                    appointRequest.setMile(mile);
                    activity.setMileage(mile);
                }
                break;
            case 3:
                if (data != null) {
                    String date = data.getStringExtra("orderDate");
                    String time = data.getStringExtra("orderTime");
                    appointRequest.setDate(date);
                    appointRequest.setTime(time);
                    activity.setReservationTime(date + " " + time);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动选择预约时间页面
     */
    public void startTimeSelection() {
        Intent intent = new Intent();
        intent.setClass(activity, BesPeakTimeActivity.class);
        // The dealer id is put under the key "delaerId", which BesPeakTimePresenter.getServiceDate
        // reads back, so both sides must keep the same key.
        intent.putExtra("delaerId", appointRequest.getDealerId());
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 预约服务
     */
    public void submitAppointment() {
        // Demo users only get a toast; nothing is validated or sent.
        if (AppConfigParam.getInstance().isDemoUser(activity)){
            //是测试用户
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.prompt_common_demo_string));
        }else {//真实用户
            // Validation stops at the first missing field and toasts it, in the order plate,
            // mileage, name, phone, dealer, arrival time.
            if (StringUtils.isEmpty(appointRequest.getPlateNumber())) {
                ToastUtil.showToast(activity, "请填写车牌号");
            } else if (StringUtils.isEmpty(appointRequest.getMile())) {
                ToastUtil.showToast(activity, "请填写当前里程");
            } else if (StringUtils.isEmpty(appointRequest.getCustomerName())) {
                ToastUtil.showToast(activity, "请输入预约人");
            } else if (StringUtils.isEmpty(appointRequest.getTelephone())) {
                ToastUtil.showToast(activity, "请输入预约电话");
            } else if (StringUtils.isEmpty(appointRequest.getDealerId())) {
                ToastUtil.showToast(activity, "请选择服务商");
            } else if (StringUtils.isEmpty(appointRequest.getDate()) && StringUtils.isEmpty(appointRequest.getTime())) {
                ToastUtil.showToast(activity, "请选择到店时间");
            } else {
                // An empty condition defaults to the maintenance label, and the condition is then
                // copied into the order type.
                if (StringUtils.isEmpty(appointRequest.getCondition())) {
                    appointRequest.setCondition("保养");
                }
                appointRequest.setOrderType(appointRequest.getCondition());
                // The VIN is set at submit time so the current vehicle's VIN is sent even for a
                // restored request.
                String vin = AppConfigParam.getInstance().getVin(activity);
                appointRequest.setVin(vin);
                appointModel.requestServiceAppoint(appointRequest, this);
            }
        }
    }

    /**
     * 预约提交返回
     */
    @Override
    public void onOrderServiceAppointResponse(OrderServiceAppointResponse orderServiceAppointResponse, NetProgressDialog netProgressDialog) {
        if (orderServiceAppointResponse != null && orderServiceAppointResponse.getErrorCode() == 0) {
            String ret = orderServiceAppointResponse.getRet();
            // Same success rule as the history response: error code 0 and ret empty or "1".
            if (!StringUtils.isEmpty(ret) && !"1".equals(ret)) { // ret==0失败
                showAppointError(orderServiceAppointResponse.getMsg());
                netProgressDialog.dismiss();
                return;
            }
            // On success the activity returns result code 1 with its own launch intent and
            // finishes.
            Intent intent = activity.getIntent();
            activity.setResult(1, intent);
            activity.finish();
            // 请求成功
            netProgressDialog.dismiss();
        } else if (orderServiceAppointResponse != null && orderServiceAppointResponse.getErrorCode() == -101) {
            //如果未授权
            ForceQuitEvent quitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(quitEvent);
        } else if (orderServiceAppointResponse != null && orderServiceAppointResponse.getErrorCode() == -500) { // 服务端没有返回有价值的信息，所以不做提示无用信息
            showAppointError("");
            netProgressDialog.dismiss();
        } else {
            String errorDescription = "";
            if (orderServiceAppointResponse != null) {
                errorDescription = orderServiceAppointResponse.getErrorMsg();
            }
            showAppointError(errorDescription);
            netProgressDialog.dismiss();
        }
    }

    private void showAppointError(String msg) {
        String tipsMsg = "提交预约信息失败，请稍后再试";
        if (!StringUtils.isEmpty(msg)) {
            tipsMsg = msg;
        }
        activity.showErrorDialog(tipsMsg, false);
    }

    /**
     * 打开预约服务记录
     */
    public void openRecordActivity() {
        Intent recordIntent = new Intent(activity, BesPeakRecordActivity.class);
        activity.startActivity(recordIntent);
    }

    /**
     * 请求填充默认信息
     */
    public void loadDefaultInfo() {
        //服务商最佳匹配
        requestDiagnoseBestDealer();

        // The dealer request above answers through onDiagnoseBestDealer, which sets the request's
        // dealer id.
        if (appointRequest == null) {
            appointRequest = new OrderServiceAppointRequest();
        }

        // getCurrentVehicle may return null; the series name then starts empty, like the
        // plate-number lookup below.
        VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
        String seriesName = currentVehicle != null ? currentVehicle.getBrandName() : "";
        // Each field here follows one rule: a value already in the request, restored or picked,
        // wins; otherwise a default from the current vehicle or user is written into the request,
        // and the result is pushed to the view.
        if (!StringUtils.isEmpty(appointRequest.getCarSeries())) {
            seriesName = appointRequest.getCarSeries();
        } else {
            appointRequest.setCarSeries(seriesName);
        }

        activity.applyTspFramework(seriesName);

        KernelDataMgr kernelDataMgr = new KernelDataMgr(activity);
        //填充车牌号
        String licenseNum = "";
        VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
        if (vehicle != null) {
            licenseNum = vehicle.getLicenseNumber();
        }
        if (!StringUtils.isEmpty(appointRequest.getPlateNumber())) {
            licenseNum = appointRequest.getPlateNumber();
        } else {
            appointRequest.setPlateNumber(licenseNum);
        }
        activity.setVehicleNum(licenseNum);

        //填充里程
        String mileage = "";
        if (!StringUtils.isEmpty(appointRequest.getMile())) {
            mileage = appointRequest.getMile();
        } else {
            // Default mileage is the vehicle status's getVehTotDis value, else empty.
            if (kernelDataMgr.getCurrentVehicleStatus() != null &&
                    !StringUtils.isEmpty(kernelDataMgr.getCurrentVehicleStatus().getVehTotDis())) {
                mileage = kernelDataMgr.getCurrentVehicleStatus().getVehTotDis();
            }
            appointRequest.setMile(mileage);
        }
        activity.setMileage(mileage);

        //填充预约人
        String customerName = "";
        if (!StringUtils.isEmpty(appointRequest.getCustomerName())) {
            customerName = appointRequest.getCustomerName();
        } else {
            // Default name is the current user's name; the default phone below is the user's
            // account.
            if (kernelDataMgr.getCurrentUser() != null && !StringUtils.isEmpty(kernelDataMgr.getCurrentUser().getName())) {
                customerName = kernelDataMgr.getCurrentUser().getName();
            }
            appointRequest.setCustomerName(customerName);
        }
        activity.setUserName(customerName);
        //填充预约号码
        String telephone = "";
        if (!StringUtils.isEmpty(appointRequest.getTelephone())) {
            telephone = appointRequest.getTelephone();
        } else {
            if (kernelDataMgr.getCurrentUser() != null && !StringUtils.isEmpty(kernelDataMgr.getCurrentUser().getAccount())) {
                telephone = kernelDataMgr.getCurrentUser().getAccount();
            }
            appointRequest.setTelephone(telephone);
        }
        activity.setUserPhone(telephone);

        // Condition has no default here; the view is updated only when a condition was already
        // set.
        if (!StringUtils.isEmpty(appointRequest.getCondition())) {
            activity.setServiceAbout(appointRequest.getCondition());
        }

    }

    /**
     * 保存页面信息
     */
    public void saveAppointState() {
        //保存vin
        String currentVin = AppConfigParam.getInstance().getVin(activity);
        // Storing the VIN next to the request lets the constructor discard the saved request after
        // a vehicle switch.
        ObjectSaveUtils.saveObject(activity, WuYouAideKeyCode.ORDER_SERVICE_ORDER_VIN_KEY, currentVin);
        //保存预约Bean对象
        ObjectSaveUtils.saveObject(activity,"OrderServiceOrderInfo",appointRequest);
    }

    /**
     * 刷新车牌号
     */
    public void refreshPlateNumber() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(activity);
        String licenseNum = "";
        // Unlike loadDefaultInfo, this always overwrites the plate with the current vehicle's
        // number, or an empty one when there is no vehicle.
        VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
        if (vehicle != null) {
            licenseNum = vehicle.getLicenseNumber();
        }
        appointRequest.setPlateNumber(licenseNum);
        activity.setVehicleNum(licenseNum);
    }


    /**
     * 服务商最佳匹配
     */
    private void requestDiagnoseBestDealer() {
        //测试用户
        if (AppConfigParam.getInstance().isDemoUser(activity)) {
            // Demo users get no dealer match, so no dealer id is preset and no tip is shown.
            return;
        }
        
        diagnoseRequest = new DiagnoseBestDealerRequest();
        String vin = AppConfigParam.getInstance().getVin(activity);
        diagnoseRequest.setVin(vin);
        diagnoseModel.requestBestDealer(diagnoseRequest, this);
    }

    /**
     * 服务商最佳匹配返回
     */
    @Override
    public void onDiagnoseBestDealer(DiagnoseBestDealerResponse response, NetProgressDialog netProgressDialog) {
        
        if (response != null && response.getErrorCode() == 0) {
            // save info
            String vin = AppConfigParam.getInstance().getVin(activity);
            // The VIN and city name are stored by key, and the dealer code becomes the request's
            // dealer id, replacing any restored one.
            ObjectSaveUtils.saveObject(activity, WuYouAideKeyCode.ORDER_SERVICE_CITY_VIN_KEY, vin);
            ObjectSaveUtils.saveObject(activity, "OrderServiceCityName", response.getCityName());
            
            activity.showStationTip(response.getDealerName(), response.getType());
            appointRequest.setDealerId(response.getCode());//设置服务商id
            // Kept so handleActivityResult can show the tip again when the user picks this same
            // dealer.
            diagnoseResponse = response;
            netProgressDialog.dismiss();
        } else if (response != null && response.getErrorCode() == -101) {
            // 如果未授权
            ForceQuitEvent quitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(quitEvent);
        } else if (response != null && response.getErrorCode() == -500) { // 服务端没有返回有价值的信息，所以不做提示无用信息
            // For -500 and other failures only the dialog is dismissed; no message is shown and no
            // dealer is preset.
            netProgressDialog.dismiss();
        } else {
            netProgressDialog.dismiss();
        }
        
    }

}
