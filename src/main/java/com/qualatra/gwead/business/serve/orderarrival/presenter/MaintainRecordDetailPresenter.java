/*
 * Loads and shows the details of one maintenance record. showRecordInfo reads the
 * MaintainRecordBean extra from the activity's intent, fills the header fields on the activity,
 * and then requests the part list through MaintainRecordDetailModel with this presenter as the
 * listener. The result arrives in one of the two response callbacks. Each callback either hands
 * the parts to the activity or shows a retry dialog, and a -101 code posts a ForceQuitEvent
 * instead. recordBean is set only by showRecordInfo, so that method must run before the request or
 * any open method, all of which read it.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.message.evaluate.EvaluateInfoActivity;
import com.qualatra.gwead.business.serve.map.view.MapMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.DetectionReportActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordDetailActivity;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordDetailResponse;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordPartBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordDetailResponse;
import com.qualatra.gwead.net.listener.wuyouaide.MaintainRecordDetailListener;
import com.qualatra.gwead.net.model.wuyouaide.MaintainRecordDetailModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 维保记录详情页业务逻辑类
 *
 */
public class MaintainRecordDetailPresenter implements
        MaintainRecordDetailListener {

    private MaintainRecordDetailActivity activity; // 维保服务详情主界面界面
    private MaintainRecordDetailModel model; // 维保记录详情数据请求逻辑
    private List<MaintainRecordPartBean> partList; // 配件列表
    private MaintainRecordBean recordBean; // 维保服务记录
    private KernelDataMgr dataMgr;
    /**
     * Type of the current vehicle, or "0" when there is none or its VIN is empty; the value "3"
     * switches requests to the parameter-map form.
     */
    private String vehicleType;

    /**
     * 维保记录详情页构造
     *
     * @param activity 维保服务详情主界面界面
     */
    public MaintainRecordDetailPresenter(MaintainRecordDetailActivity activity) {
        this.activity = activity;
        model = new MaintainRecordDetailModel(activity);
        partList = new ArrayList<>();
        dataMgr = new KernelDataMgr(activity);
        VehicleBo vehicleVo = dataMgr.getCurrentVehicle();
        // A vehicle with an empty VIN is handled like no vehicle, so its own type is ignored and
        // "0" is used.
        if (vehicleVo != null && !StringUtils.isEmpty(vehicleVo.getVin())) {
            vehicleType = vehicleVo.getType();
        } else {
            vehicleType = "0";
        }
    }

    /**
     * 显示维保服务详情界面
     */
    public void showRecordInfo() {
        // The cast assumes the launching intent stored a MaintainRecordBean under this key; every
        // later step reads fields from it.
        recordBean = (MaintainRecordBean) activity.getIntent()
                .getSerializableExtra("MaintainRecordBean"); // 维保服务记录
        activity.logoutAndGoToLogin(false);
        // Evaluate status "1" passes false to updateNetworkState, and any other value passes true;
        // calling "1".equals keeps a null status from throwing.
        if ("1".equals(recordBean.getEvaluateStatus())) {
            activity.updateNetworkState(false);
        } else {
            activity.updateNetworkState(true);
        }
        // Only a detection-report flag of "1" passes true to trackActivityPage; null or any other
        // value passes false.
        if ("1".equals(recordBean.getHasDetectionReport())) {
            activity.trackActivityPage(true);
        } else {
            activity.trackActivityPage(false);
        }
        activity.applyTspFramework(recordBean.getMileage());
        activity.setServiceContent(recordBean.getConsumeType());
        activity.setServiceTime(recordBean.getCreateService());
        activity.setServiceStation(recordBean.getSiteName());
        activity.setPrice(recordBean.getPrice());
        // The request goes out after the header is filled, so the fields taken from the intent are
        // already set while the part list loads.
        getMaintainRecordDetailData();
    }

    /**
     * 获取维保服务记录请求数据
     */
    public void getMaintainRecordDetailData() {
        // 获取Vin码
        String vin = AppConfigParam.getInstance().getVin(activity);
        // Type "3" sends a map holding the cached ptToken plus the record keys. Every other type
        // sends a MaintainRecordDetailRequest with the same VIN, wtsNo, fc and siteCode but no
        // token.
        if (vehicleType.equals("3")) {
            Map<String, String> params = new HashMap<>();
            params.put("ptToken", AppContext.getCache("ptToken_id"));
            params.put("wtsNo", recordBean.getWtsNo());
            params.put("fc", recordBean.getFc());
            params.put("siteCode", recordBean.getSiteCode());
            params.put("vin", vin);
            model.loadMaintainRecordDetailByParams(params, this);
        } else {
            // 维保服务记录请求
            MaintainRecordDetailRequest request = new MaintainRecordDetailRequest();
            request.setVin(vin);
            request.setWtsNo(recordBean.getWtsNo());
            request.setSiteCode(recordBean.getSiteCode());
            request.setFc(recordBean.getFc());
            model.loadMaintainRecordDetail(request, this);
        }
    }

    @Override
    public void onMaintainRecordDetailResponse(
            MaintainRecordDetailResponse response, NetProgressDialog dialog) {
        // Success needs error code 0 and a ret that is empty or "1". For example, errorCode 0 with
        // ret "0" and an empty msg goes to showError, which falls back to the default failure
        // text.
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                partList = response.getData();
                activity.showParts(partList);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                showError(response.getMsg(), dialog);
            }

        } else if (response != null && response.getErrorCode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            // This branch only posts the event; it neither dismisses the dialog nor shows a
            // message.
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            // For -500 any server text is dropped, so the fixed failure text is shown.
            showError("", dialog);
        } else {
            // Any other code shows errorMsg; a null response passes "" and so also gets the
            // default text.
            showError(response != null ? response.getErrorMsg() : "", dialog);
        }
    }

    @Override
    public void onMaintainCommonRecordDetailResponse(
            MaintainCommonRecordDetailResponse response, NetProgressDialog dialog) {
        // The common response reports status through errcode and errmsg, and it has no ret check.
        if (response != null && response.getErrcode() == 0) {
            // The list is emptied and refilled, so parts from an earlier response do not remain.
            partList.clear();
            for (int i = 0; i < response.getList().size(); i++) {
                MaintainCommonRecordDetailResponse.ListBean bean = response.getList().get(i);
                // Each part is given the site name from the response's object, not from its list
                // item.
                String siteName = response.getObject().getSiteName();
                MaintainRecordPartBean mmBean = new MaintainRecordPartBean();
                mmBean.setCountNum(bean.getCountNum());
                mmBean.setPartName(bean.getPartName());
                mmBean.setPartNo(bean.getPartNo());
                mmBean.setUnit(bean.getUnit());
                mmBean.setSiteName(siteName);

                partList.add(mmBean);
            }
            activity.showParts(partList);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (response != null && response.getErrcode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else {
            showError(response != null ? response.getErrmsg() : "", dialog);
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
     * @param msg    错误描述
     * @param dialog 请求成功提示框
     */
    private void showError(String msg, NetProgressDialog dialog) {
        // A null or empty msg is replaced by a fixed failure text before the retry dialog opens;
        // after that the progress dialog is dismissed if present.
        if (StringUtils.isEmpty(msg)) {
            msg = "维保记录详情查询失败";
        }
        activity.showRetryDialog(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 打开检测报告
     */
    public void openDetectionReport() {
        // The record's wtsNo, fc, siteCode and service time are passed, so the report screen can
        // look up the same record.
        Intent intent = new Intent(activity, DetectionReportActivity.class);
        intent.putExtra("wtsNo", recordBean.getWtsNo());
        intent.putExtra("fc", recordBean.getFc());
        intent.putExtra("siteCode", recordBean.getSiteCode());
        intent.putExtra("time", recordBean.getCreateService());
        activity.startActivity(intent);
    }

    /**
     * 打开经销商地图
     */
    public void openDealerMap() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Site code and name travel in a Bundle under DealerCode and DealerName.
        bundle.putString("DealerCode", recordBean.getSiteCode());
        bundle.putString("DealerName", recordBean.getSiteName());
        intent.setClass(activity, MapMainActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开评价界面
     */
    public void openEvaluate(int requestCode) {
        // The vehicle is read here through VehicleTableMgr, separately from the constructor's
        // KernelDataMgr lookup.
        VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(activity);
        VehicleBo currentBoX = vehicleTableMgr.getCurrentVehicle();

        Intent intent = new Intent(activity, EvaluateInfoActivity.class);
        intent.putExtra("wtsNo", recordBean.getWtsNo());
        intent.putExtra("fc", recordBean.getFc());
        intent.putExtra("siteCode", recordBean.getSiteCode());
        intent.putExtra("consumeType", recordBean.getConsumeType());
        // vtype carries the brand name, or the VIN when no current vehicle is found.
        if (currentBoX != null) {
            intent.putExtra("vtype", currentBoX.getBrandName());
        } else {
            intent.putExtra("vtype", AppConfigParam.getInstance().getVin(activity));
        }
        intent.putExtra("createService", recordBean.getCreateService());
        // requestCode is passed through, so the activity's onActivityResult can recognise the
        // evaluate screen's result.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 取消该界面网络请求
     */
    public void cancelRequest() {
        // Cancels the model's pending detail request.
        model.cancel();
    }
}
