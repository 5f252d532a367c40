/*
 * Loads maintenance-guide entries for the current vehicle's brand and hands them to the activity
 * for display. getMainGuideInfo is the entry point. It reads the current vehicle and shows its
 * brand. It then either reuses the list held in ServeCache or requests one through the model, with
 * this presenter as the listener. onResponse stores a successful list and its brand back into
 * ServeCache, so a later visit with the same brand skips the request. guideBeans is shared by the
 * response, the picker titles and the picker callback, so its order ties a wheel index to an
 * entry.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.presenter;

import android.text.TextUtils;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.maintenanceguide.view.MaintenanceGuideActivity;
import com.qualatra.gwead.business.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideResponse;
import com.qualatra.gwead.net.listener.wuyouaide.MaintenanceGuideListener;
import com.qualatra.gwead.net.model.wuyouaide.MaintenanceGuideModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaintenanceGuidePresenter implements MaintenanceGuideListener {

    private MaintenanceGuideActivity activity;

    private MaintenanceGuideModel model;

    private VehicleBo currentVehicle;

    private List<MaintenanceGuideBean> guideBeans;

    private KernelDataMgr dataMgr;

    public MaintenanceGuidePresenter(MaintenanceGuideActivity activity) {
        this.activity = activity;
        this.guideBeans = new ArrayList<MaintenanceGuideBean>();
        this.model = new MaintenanceGuideModel(this.activity);
        dataMgr = new KernelDataMgr(this.activity);
    }

    /**
     * Builds one title per entry in guideBeans order: mile, then "km", a space and the name, so a
     * mile of 5000 gives "5000km " followed by the name. This is the same text showGuide puts in
     * the project item, which lets showItemPicker preselect the current row.
     */
    private String[] getItemTitles() {
        String[] titles = new String[guideBeans.size()];
        for (int i = 0; i < guideBeans.size(); i++) {
            titles[i] = guideBeans.get(i).getMile() + "km" + " " + guideBeans.get(i).getName();
        }
        return  titles;
    }

    /**
     * Sends the brand name as the car type; the answer arrives asynchronously in onResponse.
     */
    private void loadGuide(String vehicleType) {
        MaintenanceGuideRequest request = new MaintenanceGuideRequest();
        request.setCarType(vehicleType);
        model.requestMaintenanceGuide(request, this);
    }

    /**
     * A null response or a non-zero error code counts as a failure. Code -101 posts a
     * ForceQuitEvent on the default EventBus, and any other failure shows the common network
     * error. On success, an empty or "1" ret accepts the data, and any other ret shows the
     * server's message.
     */
    @Override
    public void onResponse(MaintenanceGuideResponse response, NetProgressDialog dialog) {
        if (null ==response || response.getErrorCode()!=0) {
            if (null!=response && (response.getErrorCode()==-101)) {
                ForceQuitEvent event=new ForceQuitEvent();
                EventBus.getDefault().post(event);
            } else {
                activity.showError(activity.getResources().getString(R.string.prompt_common_net_error_string));
                dialog.dismiss();
            }
        } else {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                guideBeans = response.getData();
                // currentVehicle was set in getMainGuideInfo before the request, so the brand
                // cached here is the one the request was made for.
                ServeCache.getInstance().setMaintenanceGuideBrandName(currentVehicle.getBrandName());
                ServeCache.getInstance().setMaintenanceGuideBeanList(guideBeans);
                // An empty list is still cached, but nothing is shown.
                if (!guideBeans.isEmpty()) {
                    activity.showGuide(guideBeans.get(0));
                }
                dialog.dismiss();
            } else {
                activity.showError(response.getMsg());
                dialog.dismiss();
            }
        }

    }

    /**
     * curItem is the text now in the project item. Because the titles are built in guideBeans
     * order, the wheel's selIndex indexes guideBeans directly.
     */
    public void showItemPicker(String curItem) {
        WheelDialog dialog = new WheelDialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setItemsWithSelection(getItemTitles(), curItem);
        dialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener(){
            @Override
            public void onWheelSelected(String selItem, int selIndex) {
                activity.showGuide(guideBeans.get(selIndex));
            }});
        dialog.show();
        dialog.setContextTextSize(15.0f);



        dialog.setContentEllipSize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Calls setVehicleType and may call showGuide at once, so the activity's views must exist
     * first. The error dialog's retry calls this again, and each call re-reads the current
     * vehicle.
     */
    public void getMainGuideInfo() {
        currentVehicle = this.dataMgr.getCurrentVehicle();
        String vehicleType = this.currentVehicle.getBrandName();
        activity.setVehicleType(vehicleType);
        guideBeans = ServeCache.getInstance().getMaintenanceGuideBeanList();
        // The cache is used only when it holds a non-empty list and its brand equals the current
        // vehicle's brand.
        if (null != guideBeans && !guideBeans.isEmpty() && this.currentVehicle.getBrandName().equals(
                ServeCache.getInstance().getMaintenanceGuideBrandName())) {
            activity.showGuide(guideBeans.get(0));
        } else {
            loadGuide(vehicleType);
        }

    }
}
