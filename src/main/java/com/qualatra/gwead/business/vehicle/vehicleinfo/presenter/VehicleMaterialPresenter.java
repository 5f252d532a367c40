/*
 * Uploads the certification image for a car being added and reports the result. uploadMaterial
 * builds the request from the screen's "vin" extra and its Base64 image, then hands it to
 * VehicleMaterialModel. The result arrives in onVehicleMaterialResponse, which writes success or
 * failure into the progress dialog and shows a toast. On error code 0 it also finishes the screen
 * with a result.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle.UploadMaterialActivity;
import com.qualatra.gwead.net.beans.vehicle.VehicleMaterialRequest;
import com.qualatra.gwead.net.beans.vehicle.VehicleMaterialResponse;
import com.qualatra.gwead.net.listener.vehicle.VehicleMaterialListener;
import com.qualatra.gwead.net.model.vehicle.VehicleMaterialModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.io.UnsupportedEncodingException;

public class VehicleMaterialPresenter implements VehicleMaterialListener{

	private UploadMaterialActivity  activity;
	private Context context;
	private VehicleMaterialModel materialModel;
	public VehicleMaterialPresenter(UploadMaterialActivity activity,Context context){
		this.activity = activity;
		// The model gets the passed-in context rather than the activity, and the toasts use that
		// same context.
		materialModel = new VehicleMaterialModel(context);
		this.context = context;
	}
	
	/**
	 * 上传认证材料
	 */
	public void uploadMaterial(){
		VehicleMaterialRequest materialRequest = new VehicleMaterialRequest();
		// The car being added, as the add-by-VIN screen passed it on, not the current car.
		materialRequest.setVin(activity.getIntent().getStringExtra("vin"));
		try {
			materialRequest.setImg(activity.getImgBase64());
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		materialModel.certifyVehicle(materialRequest, this);
	}


    /**
     * Used only for a null response; without a dialog it shows nothing.
     */
    private void showDialogInfo(NetProgressDialog netProgressDialog, Boolean isSuccess, String msg) {

        if (netProgressDialog != null && isSuccess == true) {
            netProgressDialog.setSuccessInfo(msg);
        } else if (netProgressDialog != null && isSuccess != true) {
            netProgressDialog.setErrorInfo(msg);
        }

    }


	@Override
	public void onVehicleMaterialResponse(VehicleMaterialResponse response,
                                          NetProgressDialog netProgressDialog) {
		if (response == null) {
			showDialogInfo(netProgressDialog, false, "上传材料失败");
		} else {
			int error = response.getErrorCode();
			String errorMsg = response.getErrorMsg();
			// The server message, or this default when it is empty, is the text both branches
			// display.
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = "上传材料失败";
			}

			if (error == 0) {
                netProgressDialog.setSuccessInfo(errorMsg);
				// On success the screen is finished first, and the toast then goes through the
				// separately held context.
				activity.finishWithResult();
                ToastUtil.showToast(context, errorMsg);
			} else {

                netProgressDialog.setErrorInfo(errorMsg);
				ToastUtil.showToast(context, errorMsg);
			}
		}
	}
}
