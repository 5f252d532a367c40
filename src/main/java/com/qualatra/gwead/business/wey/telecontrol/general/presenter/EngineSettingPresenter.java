/*
 * Keeps an engine run time for each vehicle in preferences and sends engine-parameter settings for
 * the current vehicle. Stored values are keyed by "ENGINE_RUNTIME" plus the vehicle's VIN.
 * loadRunTime and saveRunTime read and write that key. sendRequest builds a request and hands it
 * to the model with this presenter as the callback. onSetEnginePrmResponse then reports the result
 * on the progress dialog. It closes the activity on success and posts a force-quit event on error
 * code -101.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.presenter;

import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.wey.telecontrol.general.view.EngineSettingActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.vehicle.control.SetEnginePrmResponse;
import com.qualatra.gwead.net.beans.vehicle.control.SetEnginePrmResquest;
import com.qualatra.gwead.net.listener.vehicle.control.SetEnginePrmListener;
import com.qualatra.gwead.net.model.vehicle.control.SetEnginePrmModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EngineSettingPresenter implements SetEnginePrmListener {
    private EngineSettingActivity activity;
    private KernelDataMgr dataMgr;
    private SetEnginePrmModel model;
    private PreferenceHelper preferenceHelper;
    private SetEnginePrmResquest request;

    public EngineSettingPresenter(EngineSettingActivity activity){
        this.activity = activity;
        dataMgr = new KernelDataMgr(activity);
        model = new SetEnginePrmModel(activity);
        preferenceHelper = new PreferenceHelper(this.activity,"ENGINE_RUNTIME_KEY");

    }

    public void loadRunTime() {
        // With no current vehicle, nothing is read, and the default of 15 is still passed to the
        // activity.
        int defaultTime = 15;
        int valueTime = defaultTime;
        VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
        String valueString = null;
        if (currentVehicle != null){
            // 当前车辆不为空 ，加载车辆控制时长
            valueString = preferenceHelper.getString("ENGINE_RUNTIME"+currentVehicle.getVin());
            if(!StringUtils.isEmpty(valueString)){
                // The stored text must parse as an integer. Integer.valueOf throws on non-numeric
                // text, and nothing here catches it.
                valueTime = Integer.valueOf(valueString);
            }
        }
        // Only values from 1 to 30 are kept. For example, a stored "45" or "0" falls back to 15,
        // while "20" is used as is.
        if (valueTime < 1 || valueTime > 30){
            // 防止有非法数据，为了安全起见，防止数据有非法值
            valueTime = defaultTime;
        }
        activity.setRunTime(valueTime);
    }

    public void saveRunTime(int time ){
        VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
        // Needs a current vehicle; with none, nothing is saved, as in sendRequest.
        if (currentVehicle == null) return;
        // The time is stored as decimal text, so 20 becomes "20". loadRunTime reads it back under
        // the same VIN key.
        preferenceHelper.putString("ENGINE_RUNTIME"+currentVehicle.getVin() ,time+"" );
        ToastUtil.showToast(activity.getApplicationContext(), "设置成功");
        activity.finish();
    }

    /**
     *
     * @param upCmd  : 供电安全密码或签名
     * @param flag : 有加密算法标志：0：供电安全密码，1：签名
     */
    public void sendRequest(String upCmd , int flag ,int time ){
        VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
        if (currentVehicle == null) return;
        // A new request replaces the field on each call, so only the latest request is kept.
        request = new SetEnginePrmResquest();
            request.setVin(currentVehicle.getVin());
            request.setFlag(flag);
            // A flag of 0 fills the password and a flag of 1 fills the signature. Any other flag
            // sets neither, but the request is still sent.
            if (flag == 0) request.setScyPwd(upCmd);
            else if ( flag == 1)request.setSignStr(upCmd);
            request.setRunTime(time);
            // The user type is always sent as "0".
            request.setUserType("0");
            model.sendEnginePrmRequest(request,activity,this);
    }

    @Override
    public void onSetEnginePrmResponse(SetEnginePrmResponse response, NetProgressDialog mNetProgressDialog) {
        // A null response is reported as a failure, the same as a nonzero error code.
        if(response==null){
            showResult(mNetProgressDialog,false,"设置引擎参数失败");
            return;
        }
        int errorCode = response.getErrorCode();
        if(errorCode == 0){// 提交OK了
            showResult(mNetProgressDialog,true,"设置引擎参数成功");
            activity.finish();
        }else if (errorCode == -101){
            ForceQuitEvent fquitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(fquitEvent);
        }else {
            showResult(mNetProgressDialog,false,"设置引擎参数失败");
        }
    }

    /**
     * With a null dialog, nothing is shown. Otherwise the success flag chooses between success
     * text and error text.
     */
    private void showResult(NetProgressDialog progressDialog,Boolean success,String msg){
        if(progressDialog!=null&&success){
            progressDialog.setSuccessInfo(msg);
        }else if(progressDialog!=null){
            progressDialog.setErrorInfo(msg);
        }
    }
}
