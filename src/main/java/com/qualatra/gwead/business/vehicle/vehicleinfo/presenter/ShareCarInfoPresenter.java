/*
 * Drives the form that creates a new vehicle share or edits an existing one. bindShare picks the
 * mode: a non-null record switches to editing and fills the modify request and form from it, while
 * null fills the create request with the current vehicle's VIN. Form input flows through
 * setPhoneAndRemark and setShareTime into the request for the current mode. submit sends that
 * request. The callbacks either finish the screen with a result code or show an error. Both
 * requests are created once in the constructor and reused, so earlier values stay until
 * overwritten.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.DatePicker;

import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareCarInfoActivity;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.net.model.vehicle.sharemanager.createshare.CreateShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.createshare.CreateShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.createshare.CreateShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.createshare.CreateShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare.ModifyShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare.ModifyShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare.ModifyShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare.ModifyShareResponse;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ShareCarInfoPresenter implements CreateShareListener,
        ModifyShareListener {
    private ShareCarInfoActivity activity;
    private CreateShareModel createShareModel;
    private CreateShareRequest createShareRequest;
    private ModifyShareModel modifyShareModel;
    private ModifyShareRequest modifyShareRequest;
    private KernelDataMgr dataMgr;
    private ShareBean shareBean;
    private VehicleBo vehicle;
    /**
     * Set to true only in bindShare and never reset, so the mode chosen by a non-null record
     * sticks for this presenter.
     */
    private boolean isEditing = false;// 标识是否修改模式

    public ShareCarInfoPresenter(ShareCarInfoActivity args) {
        activity = args;
        createShareModel = new CreateShareModel(args);
        createShareRequest = new CreateShareRequest();
        modifyShareModel = new ModifyShareModel(args);
        modifyShareRequest = new ModifyShareRequest();
        dataMgr = new KernelDataMgr(args);
        // The current vehicle is read once here and used for the title, VIN, service type and
        // invite SMS.
        vehicle = dataMgr.getCurrentVehicle();
    }

    /**
     * Must be called before setShareTime in edit mode, because that method writes to the stored
     * record.
     */
    public void bindShare(ShareBean shareBean) {
        this.shareBean = shareBean;
        String type = "";
        if (null != shareBean) {
            isEditing = true;
        }
        String title = "分享车辆" + vehicle.getVehicleNum();
        activity.applyTspFramework(title);
        if (!isEditing) {
            createShareRequest.setVin(vehicle.getVin());
            type = vehicle.getType();
        } else {
            // This is reached when an earlier call switched to editing and this call passes null.
            // It returns before the form is filled, with editing still on.
            if (shareBean == null) {
                return;
            }
            activity.showShareInfo(shareBean.getSharedPhone(), shareBean.getShowName());
            type = shareBean.getServiceType();
            // 修改分享必填项
            activity.setModifyShareStartTime(TimeUtils
                    .formatTime(shareBean.getStarttime(), "yyyy-MM-dd HH:mm:ss"));
            activity.setModifyShareStopTime(TimeUtils.formatTime(shareBean.getStoptime(), "yyyy-MM-dd HH:mm:ss"));
            modifyShareRequest.setKeyid(shareBean.getKeyid());
            modifyShareRequest.setStarttime(shareBean.getStarttime());
            modifyShareRequest.setStoptime(shareBean.getStoptime());
            modifyShareRequest.setSharedRemark(shareBean.getSharedRemark());
            // Status "0" locks the start time. Any other status lets the user change it.
            if ("0".equals(shareBean.getStatus())) {// 未过期
                activity.setStartTimeEnable(false);
            } else {
                activity.setStartTimeEnable(true);
            }
        }
        String serviceType = "";
        // In create mode the type comes from the vehicle; in edit mode it comes from the record.
        // Unknown codes leave the label empty.
        if ((vehicle != null) && "0".equals(type)) {
            serviceType = "蓝牙钥匙";
        } else if ((vehicle != null) && "1".equals(type)) {
            serviceType = "尊享服务";
        } else if ((vehicle != null) && "2".equals(type)) {
            serviceType = "蓝牙钥匙&尊享服务";
        }
        activity.setServiceType(serviceType);
    }

    public void setPhoneAndRemark(String phone, String remark) {
        if (!StringUtils.isEmpty(phone)) {
            // Spaces are stripped, so "123 4567 8901" becomes "12345678901". An empty phone keeps
            // whatever was set before, but the remark is always overwritten.
            createShareRequest.setPhone(phone.replaceAll(" ", ""));
        }
        createShareRequest.setSharedRemark(remark);

    }

    /**
     * The picked day gets a time appended: a start becomes 00:00:00 000 and a stop becomes
     * 23:59:59 000, parsed with millisecond precision. If parsing throws, the trace is printed and
     * 0 is stored.
     */
    public void setShareTime(String timeStr, boolean startTime) {
        if (startTime) {
            timeStr = timeStr + " 00:00:00 " + "000" + "";
        } else {
            timeStr = timeStr + " 23:59:59 " + "000" + "";
        }
        String formart = "yyyy-MM-dd HH:mm:ss SSS";
        long time = 0;
        try {
            time = TimeUtils.parseTime(timeStr, formart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // In edit mode both the record and the modify request are updated, so the record returned
        // on success carries the new times.
        if (isEditing) {
            if (startTime) {
                shareBean.setStarttime(time);
                modifyShareRequest.setStarttime(time);
            } else {
                shareBean.setStoptime(time);
                modifyShareRequest.setStoptime(time);
            }
        } else {
            if (startTime) {
                createShareRequest.setStarttime(time);
            } else {
                createShareRequest.setStoptime(time);

            }

        }
    }


    /**
     * Editing sends the modify request as is. Creating first compares the phone with the current
     * user's account and shows a dialog instead of sending when they are equal.
     */
    public void submit() {
        UserBo user;
        if (isEditing && modifyShareRequest != null) {
            modifyShareModel.modifyShare(modifyShareRequest, this);
        } else if (createShareRequest != null) {
            user = dataMgr.getCurrentUser();
            if (createShareRequest.getPhone().equals(user.getAccount())) {// 不能分享给自己
                activity.showConfirmDialog("您已拥有该车辆，无法分享给自己",
                        3);
            } else {
                createShareModel.createShare(createShareRequest, this);
            }
        }
    }


    @Override
    public void onResponse(CreateShareResponse CreateShareResponse, NetProgressDialog dialog) {
        String errorMsg;
        if (null != CreateShareResponse && CreateShareResponse.getErrorCode() == 0) {
            dismissDialog(dialog);
            finishWithResult(2016);
            ToastUtil.showToast(activity, "分享成功");
        } else if (null != CreateShareResponse
                && CreateShareResponse.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (null != CreateShareResponse && CreateShareResponse.getErrorCode() == -4) {
            dismissDialog(dialog);
            notifyNotRegistered();
        } else if (null != CreateShareResponse
                && CreateShareResponse.getErrorCode() == -500) {
            errorMsg = "";
            showCreateError(errorMsg, dialog);
        } else {
            errorMsg = null != CreateShareResponse ? CreateShareResponse.getErrorMsg() : "";
            showCreateError(errorMsg, dialog);
        }
    }

    private void finishWithResult(int resultCode) {
        // The launching intent is reused as result data. In create mode the stored record is null,
        // so the "shareBean" extra is null.
        Intent intent = activity.getIntent();
        intent.putExtra("shareBean", shareBean);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    private void notifyNotRegistered() {
        TelephonyManager phoneManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE, the subscriber id cannot be read and dialog id 1 is used.
        int sim = 1;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            String imsi = phoneManager.getSubscriberId();
            if (imsi != null && imsi.length() > 0) {
                sim = 2;
            } else {
                sim = 1;
            }
        }
        activity.showConfirmDialog("对方还没有注册WEY智享互联，先去邀请他下载并注册吧", sim);
    }

    /**
     * Unlike the modify path, this shows the message in a confirm dialog and does not use the
     * progress dialog it receives.
     */
    private void showCreateError(String defaultMsg, NetProgressDialog dialog) {
        String errorMsg = defaultMsg;
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "分享失败，请重试";
        }
        activity.showConfirmDialog(errorMsg, 3);
    }

    @Override
    public void onModifyShareResult(ModifyShareResponse response, NetProgressDialog dialog) {
        // Success finishes with result code 2017. Error handling mirrors the create callback,
        // except that there is no -4 case and errors go onto the progress dialog.
        if (null != response && response.getErrorCode() == 0) {
            dismissDialog(dialog);
            finishWithResult(2017);
            ToastUtil.showToast(activity, "修改成功");
        } else if (null != response && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (null != response
                && response.getErrorCode() == -500) {
            showModifyError("", dialog);
        } else {
            showModifyError(null != response ? response.getErrorMsg() : "", dialog);
        }
    }

    private void showModifyError(String defaultMsg, NetProgressDialog dialog) {
        String errorMsg = defaultMsg;
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "修改分享失败，请重试";
        }
        if (null != dialog) {
            dialog.setErrorInfo(errorMsg);
        }
    }

    private void dismissDialog(NetProgressDialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void sendInviteSms() {
        // Uses the phone stored in the create request and opens the SMS app with the invite text
        // prefilled through the "sms_body" extra.
        Uri uri = Uri.parse("smsto:" + createShareRequest.getPhone());
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        String finalSmsInfo = "【WEY智享互联】我正在使用WEY智享互联，向你分享车辆 " + vehicle.getVehicleNum()
                + "，请下载APP注册，登录后使用。下载地址http://app.carshare.example/WEY/WEY.html";
        sendIntent.putExtra("sms_body", finalSmsInfo);
        activity.startActivity(sendIntent);
    }

    /**
     * Both pickers are capped at 12 months from now. The start picker cannot go before the current
     * time. The stop picker cannot go before the start time already in the active request, so the
     * start should be chosen first.
     */
    public void configureDatePicker(DatePicker picker, boolean start) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 12);
        Date dateMax = calendar.getTime();
        picker.setMaxDate(TimeUtils.getTimeMillis(dateMax));
        if (!start) {
            if (isEditing) {
                picker.setMinDate(modifyShareRequest.getStarttime());
            } else {
                picker.setMinDate(createShareRequest.getStarttime());
            }
        } else {
            picker.setMinDate(TimeUtils.getCurrentTimestamp());
        }
    }

}
