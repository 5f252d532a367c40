/*
 * Adds a vehicle by VIN. queryByVin first scans the user's locally stored vehicles and shows a
 * type 1 hint when the VIN is already there. Otherwise it remembers the VIN and asks
 * NewGetVehicleByVinModel, whose onResult maps errcodes to hint dialogs with numeric type codes.
 * That handler opens ConflictAccountIdcardActivity on success and posts a ForceQuitEvent on 60001.
 * A second onResult handles GetVehicleByVinResponse from GetVehicleByVinModel, which retry uses
 * with the request field when it is set.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.content.Intent;

import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.conflict.view.ConflictAccountIdcardActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle.CarAddByVinNoActivity;
import com.qualatra.gwead.net.beans.vehicle.info.NewGetVehicleByVinResponse;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.GetVehicleByVinListener;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.GetVehicleByVinModel;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.GetVehicleByVinRequest;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.GetVehicleByVinResponse;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.NewGetVehicleByVinListener;
import com.qualatra.gwead.net.model.vehicle.getvehiclebyvin.NewGetVehicleByVinModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarAddByVinNoPresenter implements
        GetVehicleByVinListener, NewGetVehicleByVinListener {

    private CarAddByVinNoActivity activity;
    private KernelDataMgr dataMgr;
    private UserBo currentUser;
    private GetVehicleByVinRequest request;
    private List<VehicleBo> vehicleList;

    private String vin;
    private GetVehicleByVinModel vinModel;
    private NewGetVehicleByVinModel newVinModel;

    public CarAddByVinNoPresenter(CarAddByVinNoActivity activity) {
        this.activity = activity;
        dataMgr = new KernelDataMgr(activity);
        vehicleList = new ArrayList<VehicleBo>();
        vinModel = new GetVehicleByVinModel(activity);
        newVinModel = new NewGetVehicleByVinModel(activity);
        currentUser = dataMgr.getCurrentUser();

    }

    public void queryByVin(String vin) {
        boolean isExist = false;
        // The list is re-read on every call, so vehicles saved since the presenter was built are
        // included.
        vehicleList = dataMgr.getVehicles(currentUser.getUserId());
        for (int i = 0; i < vehicleList.size(); i++) {
            // Exact, case-sensitive match: "abc" does not match a stored "ABC".
            if (vin.equals(vehicleList.get(i).getVin())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            activity.showHintDialog("您已添加过该车辆，请在车辆管理中查看",
                    1);
        } else {
            this.vin = vin;
            newVinModel.getNewVehicleByVin(this.vin, this);
        }
    }

    @Override
    public void onResult(NewGetVehicleByVinResponse response, NetProgressDialog dialog) {
        // The dialog is dismissed up front, so no branch below needs to.
        if (dialog!=null)
        {
            dialog.dismiss();
        }
        if (response!=null) {
            // Errcode mapping: 30009 shows the server message as given with type 2, 30006 and
            // 30011 use type 3, and 30010 uses type 0. Unknown codes use type -1, and empty
            // messages on these last four get the default text.
            int errcode=response.getErrcode();
            if (errcode == 0) {
                // The id card value read here is not put into the intent.
                navigateToConflict(response.getObject().getIdCardNoc());
            }else if (errcode==30009){
                activity.showHintDialog(
                        response.getErrmsg(),
                        2);
            }else if (errcode==30006){
                showError(response.getErrmsg(),3);
            }else if (errcode==30010){
                showError(response.getErrmsg(),0);

            } else if (errcode == 60001) {
                ForceQuitEvent event = new ForceQuitEvent();
                EventBus.getDefault().post(event);
            } else if (30011 == errcode) {
                showError(response.getErrmsg(),3);
            }
            else {
                showError(response.getErrmsg(), -1);
            }
        }else {
            // A null response shows the default text with type -1.
            showError("", -1);
        }
    }

    @Override
    public void onResult(GetVehicleByVinResponse response, NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            // On success, a service type of "3" shows nothing. "1" shows the pending-service hint,
            // and any other value, including null, shows the default error with type 3.
            if (!"3".equals(response.getServiceType())) {
                if ("1".equals(response.getServiceType())) {
                    activity.showHintDialog(
                            "尊享服务暂未生效，尊享服务激活生效后，系统会自动为您添加该车辆。",
                            2);
                } else {
                    showError("",3);
                }
            }
            dismissDialog(dialog);
        } else if (response != null && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null && (response.getErrorCode() == -2
                || response.getErrorCode() == -3
                || response.getErrorCode() == -5
                || response.getErrorCode() == -6)) {
            // These four codes show the server's message with type 3.
            showError(response.getErrorMsg(), 3);
            dismissDialog(dialog);
        } else if (response != null && response.getErrorCode() == -500) {
            // The -500 message from the server is ignored in favour of the default text.
            showError("", 2);
            dismissDialog(dialog);
        } else {
            showError(response != null ? response.getErrorMsg() : "", 2);
            dismissDialog(dialog);
        }
    }

    private void dismissDialog(NetProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showError(String errorMsg, int typeCode) {
        String error = errorMsg;
        if (StringUtils.isEmpty(error)) {
            error = "添加车辆失败";
        }
        activity.showHintDialog(error, typeCode);
    }

    public void retry() {
        if (request != null) {
            vinModel.getVehicleByVin(request, this);
        }
    }

    /**
     * The intent carries only the add-vehicle flag and the VIN remembered by queryByVin; the
     * result comes back to the activity under request code 0.
     */
    private void navigateToConflict(String idCardNo) {
        Intent intent = new Intent(activity,
                ConflictAccountIdcardActivity.class);
        intent.putExtra("addVehcile",true);
        intent.putExtra("vin",vin);
        activity.startActivityForResult(intent,0);
    }

}
