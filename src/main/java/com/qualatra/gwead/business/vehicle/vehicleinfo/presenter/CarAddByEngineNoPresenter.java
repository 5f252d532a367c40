/*
 * Adds a vehicle by engine number. queryVehicle checks the typed engine number against a pattern,
 * builds a GetVehicleByEngineNoRequest from the user's account and the VIN, and sends it through
 * GetVehicleByEngineNoModel with this presenter as listener. onResult branches on the error code.
 * 0 saves a VehicleBo built from the response and closes the activity with result 3, and -101
 * posts a ForceQuitEvent. -4 and every other failure show hint dialogs. The typed VIN and engine
 * number are kept as fallbacks for empty response fields, and the last request is kept so retry
 * can resend it.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.content.Intent;

import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle.CarAddByEngineNoActivity;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno.GetVehicleByEngineNoListener;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno.GetVehicleByEngineNoModel;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno.GetVehicleByEngineNoRequest;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno.GetVehicleByEngineNoResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarAddByEngineNoPresenter implements GetVehicleByEngineNoListener {

    private CarAddByEngineNoActivity activity;
    private KernelDataMgr dataMgr;
    private UserBo currentUser;
    private GetVehicleByEngineNoRequest request;
    private List<VehicleBo> vehicleList;

    private String vin;
    private String enginNo;
    private GetVehicleByEngineNoModel vinModel;

    public CarAddByEngineNoPresenter(CarAddByEngineNoActivity activity) {
        this.activity = activity;
        dataMgr = new KernelDataMgr(activity);
        vehicleList = new ArrayList<VehicleBo>();
        vinModel = new GetVehicleByEngineNoModel(activity);
        // Read once at construction; when it is null, queryVehicle returns without doing anything.
        currentUser = dataMgr.getCurrentUser();

    }

    public void queryVehicle(String engineNo, String vin) {
        if (currentUser == null) {
            return;
        }
        this.vin = vin;
        this.enginNo = engineNo;
        // One or more letters, digits, underscores or hyphens: "AB12-3" passes, while "AB 12" or
        // "" shows the hint with type "1" and sends nothing.
        if (!engineNo.matches("^[a-zA-Z0-9_-]+$")) {
            activity.showHintDialog("请输入正确的发动机号",  "1");
        } else {
            // Stored in the field so retry can send the same request again.
            request = new GetVehicleByEngineNoRequest();
            request.setPhone(currentUser.getAccount());
            request.setVin(vin);
            request.setEngineNo(engineNo);
            vinModel.getVehicleByEngineNo(request, this);
        }

    }

    @Override
    public void onResult(GetVehicleByEngineNoResponse response, NetProgressDialog dialog) {
        // The dialog is dismissed before saving because saveVehicle finishes the activity.
        if (response != null && response.getErrorCode() == 0) {
            dismissDialog(dialog);
            saveVehicle(response);
        } else if (response != null && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            // The server message is dropped, so showError falls back to its default text.
            showError("");
            dismissDialog(dialog);
        } else if (response != null && response.getErrorCode() == -4) {
            String errorText = response.getErrorMsg();
            // An empty message on -4 is replaced by the fixed text, shown with type "2".
            if (StringUtils.isEmpty(errorText)) {
                errorText = "其他人已添加该车，如果您是车主请联系客服进行修改，如果您不是车主，可联系车主向您分享车辆";
            }
            activity.showHintDialog(errorText,  "2");
            dismissDialog(dialog);
        } else {
            // A null response also lands here with empty text, giving the default message.
            showError(response != null ? response.getErrorMsg() : "");
            dismissDialog(dialog);
        }

    }

    private void dismissDialog(NetProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showError(String errorMsg) {
        String error = errorMsg;
        if (StringUtils.isEmpty(error)) {
            error = "车辆添加失败，请重试";
        }
        // Generic errors are shown with an empty type string, unlike the "1" and "2" used
        // elsewhere.
        activity.showHintDialog(error, "");
    }

    private void saveVehicle(GetVehicleByEngineNoResponse response) {

        // The activity is notified first, then the vehicle is built and stored.
        activity.checkAppVersion();

        VehicleBo vehicle = new VehicleBo();

        String vin = response.getVin();
        // The server's VIN wins; only when it is empty is the VIN passed to queryVehicle used.
        if (StringUtils.isEmpty(vin)) {
            vin = this.vin;
        }
        vehicle.setVin(vin);
        String engineNo = response.getEngineNo();
        if (StringUtils.isEmpty(engineNo)) {
            engineNo = this.enginNo;
        }
        vehicle.setEngineNo(engineNo);
        vehicle.setvType(response.getVtype());
        vehicle.setModelName(response.getModelName());
        vehicle.setLicenseNumber(response.getLicenseNumber());
        vehicle.setBrandName(response.getBrandName());
        vehicle.setLon(response.getLon());
        vehicle.setLat(response.getLat());
        vehicle.setLastUpdate(response.getLastUpdate());
        vehicle.setUserId(currentUser.getUserId());
        vehicle.setStyleName(response.getStyleName());
        vehicle.setHasScyPwd(response.getHasScyPwd());
        vehicle.settServiceStatus(response.gettServiceStatus());
        vehicle.settServiceStart(response.gettServiceStartDate());
        vehicle.settServiceEnd(response.gettServiceEndDate());
        vehicle.seteCallServiceStatus(response.geteCallServiceStatus());
        vehicle.seteCallServiceStart(response.geteCallServiceStartDate());
        vehicle.seteCallServiceEnd(response.geteCallServiceEndDate());
        // This sets the engine number again with the value chosen above, so the fallback to the
        // typed value is kept here.
        vehicle.setEngineNo(engineNo);
        vehicle.setvTypeName(response.getvTypeName());
        vehicle.settRemainDays(response.gettServiceRemainDays());
        vehicle.seteCallRemainDays(response.geteCallServiceRemainDays());

        vehicle.setShareId(response.getShareId());
        vehicle.setAirConditionModel(response.getAirConditionModel());
        String ownerShip = response.getOwnership();
        // An empty ownership is stored as "0".
        if (StringUtils.isEmpty(ownerShip)) {
            ownerShip = "0";
        }
        vehicle.setOwnership(ownerShip);
        String type = response.getType();
        // An empty type is stored as "3".
        if (StringUtils.isEmpty(type)) {
            type = "3";
        }
        vehicle.setType(type);
        // After saving, the activity returns its own intent with result code 3 and closes.
        dataMgr.saveVehicle(vehicle);
        Intent intent = activity.getIntent();
        activity.setResult(3, intent);
        activity.finish();

    }


    /**
     * Does nothing until one query has passed validation; afterwards it resends the last sent
     * request, even if a later input failed the pattern check.
     */
    public void retry() {
        if (request != null) {
            vinModel.getVehicleByEngineNo(request, this);
        }
    }


}
