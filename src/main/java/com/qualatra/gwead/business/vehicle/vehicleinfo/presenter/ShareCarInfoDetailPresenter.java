/*
 * Shows one vehicle-share record on the detail screen and runs its relieve and delete actions.
 * loadFromIntent reads the record and calls showShare, which sets the texts, colours, buttons and
 * image from the share status and the current vehicle's ownership. Each action takes two calls:
 * confirmRelieve or confirmDelete builds a request from the stored record and opens a confirm
 * dialog, then performRelieve or performDelete sends the request built earlier. The network reply
 * comes back through a listener callback. On success, resultType is updated and finishWithResult
 * passes the type and the record back to the caller before closing.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareCarInfoDetailActivity;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition.ShareConditionModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for both network models, so each model calls back into this same instance.
 */
public class ShareCarInfoDetailPresenter implements DeleteShareListener,
        RelieveShareListener {
    private ShareCarInfoDetailActivity activity;
    private ShareBean shareBean;
    /**
     * resultType is "0" until loadFromIntent sets "2", a relieve sets "1" and a delete sets "3".
     * finishWithResult only sets a result when it is not "0".
     */
    private String resultType = "0";
    private KernelDataMgr dataMgr;
    /**
     * Assigned only in showShare, and only for a non-null record. confirmRelieve and confirmDelete
     * dereference it, so showShare must run first.
     */
    private VehicleBo vehicle;
    private RelieveShareModel relieveShareModel;
    private RelieveShareRequest relieveShareRequest;
    private DeleteShareModel deleteShareModel;
    private DeleteShareRequest deleteShareRequest;
    private ShareConditionModel shareConditionModel;

    /**
     * Only builds collaborators around the activity; nothing is loaded or sent until
     * loadFromIntent or an action is called.
     */
    public ShareCarInfoDetailPresenter(ShareCarInfoDetailActivity args) {
        activity = args;
        dataMgr = new KernelDataMgr(args);
        relieveShareModel = new RelieveShareModel(args);
        deleteShareModel = new DeleteShareModel(args);
        shareConditionModel = new ShareConditionModel(args);
    }

    /**
     * Builds the display from status codes "0", "1", "4", "2" and "3", with a fallback for any
     * other code. Each branch splits on ownership "0", which the existing comments mark as the
     * owner, versus any other value. A null record is stored but changes no view.
     */
    public void showShare(ShareBean shareBean) {
        // userLine/carLine are the two user-and-car lines and statusText is the status label.
        // serviceType is the service name; relieveTime is filled only for the relieved states "1"
        // and "4".
        String userLine = "", carLine = "", statusText = "", serviceType = "", relieveTime = "";
        this.shareBean = shareBean;
        String phone = "";
        String userName = "";
        if (shareBean != null) {
            // The vehicle is re-read on each call, so later actions use the one that was current
            // when the record was shown.
            vehicle=dataMgr.getCurrentVehicle();
            phone = shareBean.getShowPhone();
            userName = shareBean.getShowName();
            // A number of 1 to 3 characters makes maskPhone throw; the shown phone is the
            // recipient's account, an 11-digit number, as the share form takes no other.
            phone = maskPhone(phone);
            // The number is appended only when present, so an empty phone adds no trailing space
            // to the name.
            if (!StringUtils.isEmpty(phone)) {
                userName = userName + " " + phone;
            }
            userLine = userName;
            // For an active share, a non-owner's user line stays as the plain name and phone,
            // while the owner sees "to <name>".
            if ("0".equals(shareBean.getStatus())) {// 已分享
                activity.setShareStatusViewBg(activity.getResources().getColor(R.color.common_color_C29671));
                if ("0".equals(vehicle.getOwnership())) { // 车主
                    userLine = "向 " + userName;
                    carLine = "分享车辆 " + vehicle.getVehicleNum();
                    statusText = "已分享";
                    relieveTime = "";
                } else {
                    carLine = "向你分享车辆 " + vehicle.getVehicleNum();
                    statusText = "已分享";
                    relieveTime = "";
                }
            } else if ("1".equals(shareBean.getStatus())) {// 已解除
                // Only the two relieved states fill a relieve time. It is formatted to the second,
                // while the validity period below uses whole days.
                relieveTime = TimeUtils.formatTime(shareBean.getRelieveTime(),
                        "yyyy-MM-dd HH:mm:ss");
                activity.setShareStatusViewBg(activity.getResources().getColor(R.color.common_color_999999));
                if ("0".equals(vehicle.getOwnership())) {
                    userLine = "您解除了向 " + userName;
                    carLine = "分享的车辆 " + vehicle.getVehicleNum();
                    statusText = "已解除";
                } else {
                    carLine = "解除了车辆 " + vehicle.getVehicleNum() + "的分享";
                    statusText = "已解除";
                }
            } else if ("4".equals(shareBean.getStatus())) {// 被分享人解除
                relieveTime = TimeUtils.formatTime(shareBean.getRelieveTime(),
                        "yyyy-MM-dd HH:mm:ss");
                activity.setShareStatusViewBg(activity.getResources().getColor(R.color.common_color_999999));
                if ("0".equals(vehicle.getOwnership())) {// 车主
                    carLine = "解除了您分享的车辆 " + vehicle.getVehicleNum();
                    statusText = "已解除";
                } else {
                    carLine = "您解除了车辆 " + vehicle.getVehicleNum() + "的分享";
                    userLine = "";
                    statusText = "已解除";
                }
            } else if ("2".equals(shareBean.getStatus())) {// 已过期
                activity.setShareStatusViewBg(activity.getResources().getColor(R.color.common_color_484848));
                if ("0".equals(vehicle.getOwnership())) {
                    userLine = "您向 " + userName + "分享的";
                    carLine = "车辆 " + vehicle.getVehicleNum() + " 已过期";
                    statusText = "已过期";
                    relieveTime = "";
                } else {
                    userLine = userName + "向您分享的";
                    carLine = "车辆 " + vehicle.getVehicleNum() + "已过期";
                    statusText = "已过期";
                    relieveTime = "";
                }
            } else if ("3".equals(shareBean.getStatus())) {// 未到有效期
                activity.setShareStatusViewBg(activity.getResources().getColor(R.color.common_color_5D4B3D));
                if ("0".equals(vehicle.getOwnership())) {// 车主
                    userLine = "您向 " + userName;
                    carLine = "分享的车辆" + vehicle.getVehicleNum() + "未到有效期";
                    statusText = "未生效";
                    relieveTime = "";
                } else {
                    carLine = "分享的车辆 " + vehicle.getVehicleNum() + "未到有效期";
                    statusText = "未生效";
                    relieveTime = "";
                }
            } else {
                // An unknown status clears both lines but uses the same label as status "3", and
                // it still gets the delete button further down.
                relieveTime = "";
                statusText = "未生效";
                carLine = "";
                userLine = "";
            }
            activity.applyTspFramework(statusText);
            activity.setUserAndCar(userLine, carLine);
            // Service type codes "0", "1" and "2" map to labels. Any other code leaves the label
            // empty.
            if ("0".equals(shareBean.getServiceType())) {
                serviceType = "蓝牙钥匙";
            } else if ("1".equals(shareBean.getServiceType())) {
                serviceType = "尊享服务";
            } else if ("2".equals(shareBean.getServiceType())) {
                serviceType = "蓝牙钥匙&尊享服务";
            }
            activity.setServiceType(serviceType);
            activity.setValidTime(
                    TimeUtils.formatTime(shareBean.getStarttime(),
                            "yyyy-MM-dd"),
                    TimeUtils.formatTime(shareBean.getStoptime(),
                            "yyyy-MM-dd"));
            activity.setShareTime(TimeUtils
                    .formatTime(shareBean.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
            // Only isUpdate "0" shows a modification time. Any other value hides that row instead
            // of showing an empty time.
            if ("0".equals(shareBean.getIsUpdate())) {
                activity.setModifyTime(TimeUtils.formatTime(shareBean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                activity.setUpdateShareTimeVisible(View.GONE);
            }
            activity.setRelieveTime(relieveTime);
            // Active ("0") and not-yet-valid ("3") shares can be relieved, and only the owner can
            // modify them. Every other status offers only delete.
            if ("0".equals(shareBean.getStatus())|| "3".equals(shareBean.getStatus())) {
                activity.setBtnDeletVisibility(View.GONE);
                if ("0".equals(vehicle.getOwnership())) {// 车主
                    activity.setBtnRelieveVisibility(View.VISIBLE);
                    activity.setBtnModifyVisibility(View.VISIBLE);
                } else {
                    activity.setBtnRelieveVisibility(View.VISIBLE);
                    activity.setBtnModifyVisibility(View.GONE);
                }
            } else {
                activity.setBtnDeletVisibility(View.VISIBLE);
                activity.setBtnRelieveVisibility(View.GONE);
                activity.setBtnModifyVisibility(View.GONE);
            }


            // 图片修改
            if ("0".equals(shareBean.getStatus())) {// 已分享
                activity.showVehicleShareDialog(R.drawable.account_share_img_car_nor);
            } else {
                activity.showVehicleShareDialog(R.drawable.account_share_img_car_expired);
            }


        }
    }

    /**
     * 手机号隐藏处理：保留前3位和后4位，中间显示为****
     */
    private String maskPhone(String mobile) {
        String result = mobile;
        if (!StringUtils.isEmpty(mobile)) {
            // Empty input is returned unchanged. Numbers of 4 to 6 characters have an overlapping
            // head and tail: "12345" gives "123" + "****" + substring(1) "2345" = "123****2345".
            result = mobile.substring(0, 3) + "****"
                    + mobile.substring(mobile.length() - 4);
        }
        return result;
    }

    /**
     * 准备解除分享请求并弹出确认框
     */
    public void confirmRelieve() {
        // Builds and keeps the relieve request so that performRelieve can send it after the user
        // confirms.
        String relieveShareMsg;
        if (null != shareBean) {
            // Only the non-owner branch is blocked while the app flag says a remote-control
            // command is running. The owner can always proceed.
            if ("1".equals(vehicle.getOwnership())) {// 被分享人
                if (AppConfigParam
                        .getInstance().isRemoteControlling()) {
                    ToastUtil.showToast(activity, "有远程控制指令正在执行，请稍后重试");
                    return;
                }
            }
            relieveShareRequest = new RelieveShareRequest();
            relieveShareRequest.setKeyid(shareBean.getKeyid());
            // Request type "1" is sent for ownership "0" and "2" for any other ownership. The
            // delete request uses the same mapping.
            if ("0".equals(vehicle.getOwnership())) {
                relieveShareRequest.setType("1");
            } else {
                relieveShareRequest.setType("2");
            }
            // Only service type "1" gets a specific warning, worded for the owner or the
            // recipient. Other types get the generic question.
            if ("1".equals(shareBean.getServiceType())) {
                if ("0".equals(vehicle.getOwnership())) {
                    relieveShareMsg = "解除分享后，对方将不能继续使用尊享服务相关功能。";
                } else {
                    relieveShareMsg = "解除分享后将不能继续使用尊享服务相关功能。";
                }
            } else {
                relieveShareMsg = "确定要解除分享？";
            }
            activity.showConfirmDialog(relieveShareMsg, 3);

        }
    }

    public void performRelieve() {
        // Does nothing unless confirmRelieve has built a request. Calling it again resends the
        // same request.
        if (relieveShareRequest != null) {
            relieveShareModel.relieveShare(relieveShareRequest, this);
        }
    }

    @Override
    public void onRelieveShareResult(RelieveShareResponse response, NetProgressDialog dialog) {
        String errorMsg;
        if (null != response && response.getErrorCode() == 0) {
            markRelieved();
            dismissDialog(dialog);
        } else if (null != response && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (null != response
                && response.getErrorCode() == -500) {
            errorMsg = "";
            showRelieveError(errorMsg, dialog);
        } else {
            errorMsg = null != response ? response.getErrorMsg() : "";
            showRelieveError(errorMsg, dialog);
        }
    }

    private void markRelieved() {
        // The record's status is changed to "1" so that the caller receives the updated record
        // along with type "1".
        shareBean.setStatus("1");// 已解除
        resultType = "1";
        finishWithResult();
    }

    /**
     * The message falls back to a fixed text when it is empty. With no dialog, nothing is shown.
     */
    private void showRelieveError(String defaultMsg, NetProgressDialog dialog) {
        String errorMsg = defaultMsg;
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "解除分享失败，请重试";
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

    /**
     * 准备删除分享请求并弹出确认框
     */
    public void confirmDelete() {
        // Unlike relieve, delete has no remote-control check and always uses the same confirmation
        // text.
        String deleteShareMsg = "";
        if (null != shareBean) {
            deleteShareRequest = new DeleteShareRequest();
            deleteShareRequest.setKeyid(shareBean.getKeyid());
            if ("0".equals(vehicle.getOwnership())) {
                deleteShareRequest.setType("1");
            } else {
                deleteShareRequest.setType("2");
            }
            deleteShareMsg = "确定要删除该分享记录？";
            activity.showConfirmDialog(deleteShareMsg, 4);
        }

    }

    public void performDelete() {
        // Does nothing until confirmDelete has built a request.
        if (deleteShareRequest != null) {
            deleteShareModel.deleteShare(deleteShareRequest, this);
        }
    }

    @Override
    public void onResponse(DeleteShareResponse response, NetProgressDialog dialog) {
        if (null != response && response.getErrorCode() == 0) {
            markDeleted();
            dismissDialog(dialog);
        } else if (null != response && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (null != response
                && response.getErrorCode() == -500) {
            showDeleteError("", dialog);
        } else {
            showDeleteError(null != response ? response.getErrorMsg() : "", dialog);
        }
    }

    private void markDeleted() {
        // The record's status is not changed. The caller tells a deletion apart by type "3".
        resultType = "3";
        finishWithResult();
    }

    private void showDeleteError(String defaultMsg, NetProgressDialog dialog) {
        String errorMsg = defaultMsg;
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "删除分享失败，请重试";
        }
        if (null != dialog) {
            dialog.setErrorInfo(errorMsg);
        }
    }

    public void finishWithResult() {
        // The launching intent is reused as the result data, so its original extras go back with
        // "type" and "shareBean". With "0", the screen closes without setting any result.
        if(!"0".equals(resultType)){
            Intent intent = activity.getIntent();
            intent.putExtra("type", resultType);
            intent.putExtra("shareBean", shareBean);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    public void loadFromIntent(Intent intent) {
        // Without a "shareBean" extra nothing is shown and resultType stays "0". resultType is set
        // to "2" after showShare, so opening a record and leaving still returns RESULT_OK with
        // type "2".
        if (null != intent && intent.hasExtra("shareBean")) {
            shareBean = (ShareBean) intent.getSerializableExtra("shareBean");
            showShare(shareBean);
            resultType = "2";
        }
    }

}
