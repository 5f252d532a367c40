/*
 * Fetches the maintenance guide for the current vehicle, can request it again with a mileage the
 * user corrects, and pushes each reply into NewMaintenanceGuideActivity. Both requests carry the
 * vehicle's brand name as car type and the VIN from AppConfigParam, and both replies are handled
 * the same way. Success fills the diagnosis report, its detail list and the guide; -101 posts a
 * ForceQuitEvent; anything else switches to the error view. getMainGuideInfo must run before
 * correctMileage, since only it sets vehicle, and retry prefers the mileage request once one
 * exists.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.presenter;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.maintenanceguide.view.NewMaintenanceGuideActivity;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.maintain.MaintainCorrectMileagelRequest;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideBean;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideRequest;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideResponse;
import com.qualatra.gwead.net.listener.maintain.MaintainCorrectMileagelListener;
import com.qualatra.gwead.net.listener.maintain.MaintainGuideListener;
import com.qualatra.gwead.net.model.maintain.MaintainCorrectMileagelModel;
import com.qualatra.gwead.net.model.maintain.MaintainGuideModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewMaintenanceGuidePresenter implements MaintainCorrectMileagelListener, MaintainGuideListener {
    /**
     * Set only by getMainGuideInfo and reused by correctMileage.
     */
    private VehicleBo vehicle;
    private NewMaintenanceGuideActivity activity;
    private MaintainGuideModel guideModel;
    /**
     * Kept so retry can send the same guide request again.
     */
    private MaintainGuideRequest guideRequest;
    private MaintainCorrectMileagelModel mileageModel;
    /**
     * Once set it is never cleared, so every later retry resends the mileage request instead of
     * the guide request.
     */
    private MaintainCorrectMileagelRequest mileageRequest;
    private KernelDataMgr dataMgr;

    public NewMaintenanceGuidePresenter(NewMaintenanceGuideActivity activity) {
        this.activity = activity;
        this.guideModel = new MaintainGuideModel(activity);
        this.mileageModel = new MaintainCorrectMileagelModel(activity);
        dataMgr = new KernelDataMgr(activity);

    }

    public void getMainGuideInfo() {
        // The brand name, not the vehicle type name, is sent as the car type.
        vehicle = dataMgr.getCurrentVehicle();
        requestGuide(vehicle.getBrandName());
    }

    private void requestGuide(String carType) {
        guideRequest = new MaintainGuideRequest();
        guideRequest.setCarType(carType);
        // The VIN is read from app config each time a request is built.
        String vin = AppConfigParam.getInstance().getVin(this.activity);
        guideRequest.setVin(vin);
        guideModel.requestMaintainGuide(guideRequest, this);
    }

    @Override
    public void onMaintainGuide(MaintainGuideResponse baseResponse, NetProgressDialog progressDialog) {
        // Success shows view state 1 and hands the report, the detail list and the guide to the
        // activity in that order.
        if (baseResponse != null && baseResponse.getErrorCode() == 0) {
            activity.setViewVisible(1);
            DiagnosisReportBean report = baseResponse.getDiagnosisReport();
            activity.setDiagnosisView(report);
            List<DiagnosisReportDetailBean> detailBeanList = baseResponse.getDiagnosisReportDetail();
            activity.setDiagnosisReportDetail(detailBeanList);
            MaintainGuideBean maintainGuide = baseResponse.getMaintainGuide();
            activity.setMaintainGuide(maintainGuide);
            return;
        }
        // Code -101 posts a ForceQuitEvent on the default EventBus and shows nothing else.
        if (baseResponse != null && baseResponse.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
            return;
        }
        // Code -500 ends in the same error view as other failures, with an empty message.
        if (baseResponse != null && baseResponse.getErrorCode() == -500) {
            showError("");
            return;
        }

        // A null response also ends here, with an empty message.
        showError(baseResponse != null ? baseResponse.getErrorMsg() : "");
    }

    private void showError(String msg) {
        if (StringUtils.isEmpty(msg)) {
        }
        // Switches the activity to view state 2.
        activity.setViewVisible(2);
    }

    public void correctMileage(String mileage) {
        mileageRequest = new MaintainCorrectMileagelRequest();
        // Uses the vehicle set by the last getMainGuideInfo call, so the corrected request targets
        // the same car.
        mileageRequest.setCarType(vehicle.getBrandName());
        String vin = AppConfigParam.getInstance().getVin(this.activity);
        mileageRequest.setVin(vin);
        // The mileage is sent as the string the caller passes, with no checking here.
        mileageRequest.setMileage(mileage);
        mileageModel.requestCorrectMileage(mileageRequest, this);
    }

    @Override
    public void onMaintainCorrectMileage(MaintainGuideResponse baseResponse, NetProgressDialog progressDialog) {
        // Handled exactly like onMaintainGuide, with the same success, -101, -500 and fallback
        // branches.
        if (baseResponse != null && baseResponse.getErrorCode() == 0) {
            activity.setViewVisible(1);
            DiagnosisReportBean report = baseResponse.getDiagnosisReport();
            activity.setDiagnosisView(report);
            List<DiagnosisReportDetailBean> detailBeanList = baseResponse.getDiagnosisReportDetail();
            activity.setDiagnosisReportDetail(detailBeanList);
            MaintainGuideBean maintainGuide = baseResponse.getMaintainGuide();
            activity.setMaintainGuide(maintainGuide);
            return;
        }
        if (baseResponse != null && baseResponse.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
            return;
        }
        if (baseResponse != null && baseResponse.getErrorCode() == -500) {
            showError("");
            return;
        }

        showError(baseResponse != null ? baseResponse.getErrorMsg() : "");
    }

    public void retry() {
        // The last mileage request is resent if one was ever built; otherwise the guide request is
        // resent.
        if (mileageRequest != null) {
            mileageModel.requestCorrectMileage(mileageRequest, this);
        } else {
            guideModel.requestMaintainGuide(guideRequest, this);
        }
    }

    public void release() {
        // Each model is asked to cancel its outstanding request.
        if (guideModel != null) {
            guideModel.cancelRequest();
        }
        if (mileageModel != null) {
            mileageModel.cancelRequest();
        }
    }

}
