/*
 * Drives the car-sharing management screen. It fetches the current vehicle's share list in pages
 * of ten, lets the user revoke or delete a share after a confirmation dialog, and checks whether
 * sharing is allowed before opening the share-creation screen. Each network call goes through its
 * own model with this presenter as listener. The callbacks branch on error code 0 (success), -101
 * (posts ForceQuitEvent), -500 (default message) and anything else. State shared across calls is
 * the vehicle from loadVehicle, the last list request, the cached list and loadMode, which tells
 * updateShareList whether to replace, prepend or append. Revoke and delete are two-step: the
 * confirm method stores the request, and relieveShare or deleteShare sends it.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.presenter;

import android.content.Intent;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.record.DropDownListBean;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareCarInfoActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareManagerActivity;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare.DeleteShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.getshare.GetShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.getshare.GetShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.getshare.GetShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.getshare.GetShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare.RelieveShareResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition.ShareConditionListener;
import com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition.ShareConditionModel;
import com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition.ShareConditionRequest;
import com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition.ShareConditionResponse;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareManagerPresenter
		implements
        DeleteShareListener,
        GetShareListener,
        RelieveShareListener,
        ShareConditionListener{

	private ShareManagerActivity activity;
	private KernelDataMgr dataMgr;
	private GetShareModel getShareModel;
	private GetShareRequest getShareRequest;
	private RelieveShareModel relieveShareModel;
	private DeleteShareModel deleteShareModel;
	private ShareConditionModel shareConditionModel;
	
	/**
	 * Set only by loadVehicle; the methods that read its VIN or ownership without a null check,
	 * such as requestShareCondition and confirmRelieveShare, need loadVehicle to have run first.
	 */
	private VehicleBo vehicle;
	/**
	 * On a fresh load this is replaced by the list object the response returned, not copied into.
	 */
	private List<ShareBean> shareList;
	private int loadMode = 0; // 0-加载列表 1-刷新列表 2-加载更多
	/**
	 * Last status passed to loadShareList, reused when the list is reloaded after a revoke, a
	 * delete or a return from the share screen.
	 */
	private String status = "0";
	
	private List<DropDownListBean> dropDownList; 
	/**
	 * Built by confirmRelieveShare and kept until relieveShare sends it once the user confirms;
	 * deleteRequest works the same way for deletes.
	 */
	private RelieveShareRequest relieveRequest;
	private DeleteShareRequest deleteRequest;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	public ShareManagerPresenter(ShareManagerActivity activity){
		this.activity = activity;
		dataMgr = new KernelDataMgr(activity);
		shareList = new ArrayList<ShareBean>();
		getShareModel = new GetShareModel(activity);
		getShareRequest = new GetShareRequest();
		relieveShareModel = new RelieveShareModel(activity);
		deleteShareModel = new DeleteShareModel(activity);
		shareConditionModel = new ShareConditionModel(activity);
		dropDownList = new ArrayList<DropDownListBean>();
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * 加载车辆信息
	 */
	public void loadVehicle(){
		// With no current vehicle, nothing is applied to the screen and no list is requested.
		vehicle = dataMgr.getCurrentVehicle();
		if(vehicle != null){
			activity.applyTspFramework((vehicle.getOwnership()));
			// The empty status is stored as is, but loadShareList sends "0" for it, so getStatus
			// returns "" afterwards.
			loadShareList("");
		}
	}
	
	public void loadShareList(String _status){
		status = _status;
        UserBo userBo = new KernelDataMgr(activity).getCurrentUser();
		// Both a logged-in user and a loaded vehicle are required; otherwise the status is still
		// updated but no request is made.
		if (userBo == null || vehicle == null) {
			return;
		}
		// A fresh request resets paging: loadMode 0 makes updateShareList replace the list, and
		// any signed or sinceTime values from earlier paging are dropped with the old request.
		loadMode = 0;
		getShareRequest = new GetShareRequest();
		// Page size ten; updateShareList treats a page shorter than this as the end of the list.
		getShareRequest.setCount(10);
		getShareRequest.setVin(vehicle.getVin());
		String ownership = vehicle.getOwnership();
		// An empty ownership is sent as user type "0".
		getShareRequest.setUserType(StringUtils.isEmpty(ownership)?"0":ownership);
		getShareRequest.setUserId(userBo.getUserId());
		if(StringUtils.isEmpty(_status)){
			_status = "0";
		}
		if(!StringUtils.isEmpty(ownership) && "1".equals(ownership)){
			getShareRequest.setStatus("4");
		}else{
			getShareRequest.setStatus(_status);
		}
		getShareRequest.setStatus(_status);
		// Full loads and reloads pass true as the last flag, while the paging calls pass false.
		getShareModel.getShare(getShareRequest, this,true);
	}
	
	@Override
	public void onResponse(GetShareResponse response,NetProgressDialog netProgressDialog) {
		// Error code -101 only posts a ForceQuitEvent and leaves the dialog open. -500 shows the
		// default message. Any other code, including a null response, reaches the last branch and
		// calls getErrorMsg on the response when there is one.
		if (response != null && response.getErrorCode() == 0) {
			updateShareList(response,netProgressDialog);
			dismissDialog(netProgressDialog);
		} else if (response != null && response.getErrorCode() == -101) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);
		} else if(response!=null && response.getErrorCode() == -500){
			showGetShareError("");
			dismissDialog(netProgressDialog);
		}else{
			showGetShareError(response != null ? response.getErrorMsg() : "");
			dismissDialog(netProgressDialog);
		}
		// This runs after every branch, including the -101 branch.
		activity.getVersionCode();
	}

	/**
	 * 刷新分享列表
	 * @param response
	 * @param netProgressDialog
	 */
	private void updateShareList(GetShareResponse response,NetProgressDialog netProgressDialog){
		// Example: a refresh that returns 2 newer shares in front of 10 cached ones gives 12, with
		// the new ones first; a load-more puts them at the end instead.
		if (loadMode == 0) {
			shareList.clear();
			shareList = response.getShareList();
		} else if(loadMode == 1){
			shareList.addAll(0, response.getShareList());
		} else {
			shareList.addAll(response.getShareList());
		}
		// Only full loads and load-more decide whether more pages exist: a page of 7, which is
		// below the request count of 10, disables loading, and a page of exactly 10 enables it.
		if(loadMode == 1){
			// Newer shares say nothing about whether older ones remain.
		}else if(response.getShareList().size() < 10){
			activity.setOnLoadEnable(false);
		}else{
			activity.setOnLoadEnable(true);
		}
		activity.showShareList(shareList);
	}
	
	/**
	 * 关闭进度框
	 * @param netProgressDialog
	 */
	private void dismissDialog(NetProgressDialog netProgressDialog) {
		if(netProgressDialog!=null){
			netProgressDialog.dismiss();
		}
	}

	/**
	 * 判断分享列表获取失败信息
	 * @param error
	 */
	private void showGetShareError(String error){
		if(StringUtils.isEmpty(error)){
			error = "分享信息获取失败，请重试";
		}
		// Tag 1 marks a list-load failure. This class also uses tag 2 for a share-condition
		// failure, 3 for the revoke confirmation and 4 for the delete confirmation.
		activity.showConfirmDialog(error, 1);
	}
	
	/**
	 * 重新加载分享列表
	 */
	public void reloadShareList(){
		// Resends the last request unchanged, including any signed and sinceTime left by paging.
		// loadMode is kept, so the result is merged the way the last paging call chose.
		if(getShareRequest!=null){
			getShareModel.getShare(getShareRequest, this, true);
		}
	}
	
	/**
	 * 加载新分享
	 */
	public void loadNewerShares(){
		if(getShareRequest!=null){
			loadMode = 1;
			// With cached items, it asks for shares updated after the newest one (signed 0); with
			// an empty list, the request goes out as last built.
			if(shareList!=null && shareList.size()>0){
				getShareRequest.setSigned(0);
				getShareRequest.setSinceTime(shareList.get(0).getUpdateTime());
				getShareModel.getShare(getShareRequest, this, false);
			}else{
				getShareModel.getShare(getShareRequest, this, false);
			}
		}
	}

	/**
	 * 加载旧分享
	 */
	public void loadOlderShares(){
		if(getShareRequest!=null && shareList!=null){
			loadMode = 2;
			getShareRequest.setSigned(1);
			// signed 1 with the creation time of the oldest cached item asks for the next older
			// page, which updateShareList appends.
			getShareRequest.setSinceTime(shareList.get(shareList.size()-1).getCreatetime());
			getShareModel.getShare(getShareRequest, this, false);
		}
	}
	
	/**
	 * 请求分享车辆
	 */
	public void requestShareCondition(){
		ShareConditionRequest request = new ShareConditionRequest();
		request.setVin(vehicle.getVin());
		shareConditionModel.verifyShareCondition(request, this);
	}
	
	@Override
	public void onShareConditionResult(ShareConditionResponse response,NetProgressDialog netProgressDialog) {
		if (response != null && response.getErrorCode() == 0) {
			// On success the progress dialog is closed only after the share screen has been
			// started.
			startShareCarInfoActivity();
			dismissDialog(netProgressDialog);
		} else if (response != null && response.getErrorCode() == -101) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);
		} else if(response!=null && response.getErrorCode() == -500){
			showShareConditionError("");
			dismissDialog(netProgressDialog);
		}else{
			showShareConditionError(response != null ? response.getErrorMsg() : "");
			dismissDialog(netProgressDialog);
		}
	}

	private void startShareCarInfoActivity() {
		Intent intent = new Intent(activity, ShareCarInfoActivity.class);
		// Request code 0; the screen that opens also receives the current activity as its caller.
		activity.startActivityForResult(intent, 0);
	}
	
	private void showShareConditionError(String error){
		if(StringUtils.isEmpty(error)){
			error = "加载失败";
		}
		activity.showConfirmDialog(error, 2);
	}
	/**
	 * 二次确认取消分享
	 * @param shareBean
	 */
	public void confirmRelieveShare(ShareBean shareBean){
		if(shareBean == null){
			return;
		}
		// A car with ownership "1" can't be revoked while a remote command runs. The toast is
		// shown, no new request is built and no confirmation dialog appears.
		if("1".equals(vehicle.getOwnership()) && AppConfigParam.getInstance().isRemoteControlling()){
			ToastUtil.showToast(activity, "有远程控制指令正在执行，请稍后重试");
		}else{
			relieveRequest = new RelieveShareRequest();
			relieveRequest.setKeyid(shareBean.getKeyid());
			// Type "1" when the user's ownership is "0" and "2" for any other ownership;
			// confirmDeleteShare uses the same mapping.
			if("0".equals(vehicle.getOwnership())){
				relieveRequest.setType("1");
			}else {
				relieveRequest.setType("2");
			}
			String msg = "确定要解除分享？";
			// Service type "1" replaces the generic prompt with one whose wording depends on
			// whether the ownership is "0".
			if("1".equals(shareBean.getServiceType())){
				if("0".equals(vehicle.getOwnership())){
					msg = "解除分享后，对方将不能继续使用尊享服务相关功能。";
				}else{
					msg = "解除分享后将不能继续使用尊享服务相关功能。";
				}
			}
			activity.showConfirmDialog(msg, 3);
		}
	}
	
	public void relieveShare(){
		// Does nothing until confirmRelieveShare has built a request.
		if(relieveRequest!=null){
			relieveShareModel.relieveShare(relieveRequest, this);
		}
	}
	
	@Override
	public void onRelieveShareResult(RelieveShareResponse response,NetProgressDialog netProgressDialog) {
		if (response != null && response.getErrorCode() == 0) {
			dismissDialog(netProgressDialog);
			// With ownership "0", the list is reloaded with the stored status; any other ownership
			// leads to switchToFirstVehicle, which ends in handleForceQuit.
			if("0".equals(vehicle.getOwnership())){
				loadShareList(status);
			}else{
				switchToFirstVehicle();
			}
		} else if (response != null && response.getErrorCode() == -101) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);
		} else if(response!=null && response.getErrorCode() == -500){
			// Revoke and delete failures are written into the progress dialog itself rather than
			// into a confirm dialog.
			showRelieveError("",netProgressDialog);
		}else{
			showRelieveError(response != null ? response.getErrorMsg() : "", netProgressDialog);
		}
	}

	/**
	 * Calls updateUserPassword with the current VIN, then selects the first stored vehicle, saves
	 * it on the user and caches its VIN under "vin". handleForceQuit is called even when no
	 * vehicles remain.
	 */
	private void switchToFirstVehicle(){
		KernelDataMgr dataMgr = new KernelDataMgr(activity);
		UserBo userBo = dataMgr.getCurrentUser();
		if (userBo == null || vehicle == null) {
			return;
		}
		dataMgr.updateUserPassword(userBo.getUserId(), vehicle.getVin());
		List<VehicleBo> vehicleList = dataMgr.getVehicles(userBo.getUserId());
		if(vehicleList!=null && vehicleList.size()>0){
			VehicleBo bo = vehicleList.get(0);
			String vin = bo.getVin();
			userBo.setSelectedVin(vin);
			dataMgr.saveUser(userBo);
    		AppContext.putCache("vin", vin);
		}
		activity.handleForceQuit();
	}

	/**
	 * 取消分享成功，更新分享状态
	 * @param keyId
	 */
	private void updateShareStatus(String keyId) {
		for(int i=0;i<shareList.size();i++){
			if(shareList.get(i).getKeyid().equals(keyId)){
				shareList.get(i).setStatus("1");
				break;
			}
		}
		activity.showShareList(shareList);
	}
	
	private void showRelieveError(String error,NetProgressDialog netProgressDialog){
		if(StringUtils.isEmpty(error)){
			error = "解除分享失败，请重试";
		}
		if(netProgressDialog!=null){
			netProgressDialog.setErrorInfo(error);
		}
	}
	
	/**
	 * 二次确认删除分享
	 * @param shareBean
	 */
	public void confirmDeleteShare(ShareBean shareBean){
		if(shareBean == null){
			return;
		}
		deleteRequest = new DeleteShareRequest();
		deleteRequest.setKeyid(shareBean.getKeyid());
		if("0".equals(vehicle.getOwnership())){
			deleteRequest.setType("1");
		}else {
			deleteRequest.setType("2");
		}
		// Tag 4 lets the activity tell this confirmation apart from the revoke prompt (3) and the
		// error dialogs (1, 2).
		activity.showConfirmDialog("确定要删除该分享记录？", 4);
	}
	
	public void deleteShare(){
		if(deleteRequest!=null){
			deleteShareModel.deleteShare(deleteRequest, this);
		}
	}
	
	@Override
	public void onResponse(DeleteShareResponse response,NetProgressDialog netProgressDialog) {
		if (response != null && response.getErrorCode() == 0) {
			dismissDialog(netProgressDialog);
			// The whole list is fetched again with the stored status, rather than the deleted item
			// being removed locally.
			loadShareList(status);
		} else if (response != null && response.getErrorCode() == -101) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);
		} else if(response!=null && response.getErrorCode() == -500){
			showDeleteError("",netProgressDialog);
		}else{
			showDeleteError(response != null ? response.getErrorMsg() : "", netProgressDialog);
		}
	}
	
	/**
	 * 删除分享成功
	 * @param keyId
	 */
	private void removeShareByKeyid(String keyId){
		for(int i=0;i<shareList.size();i++){
			if(shareList.get(i).getKeyid().equals(keyId)){
				shareList.remove(i);
				break;
			}
		}
		activity.showShareList(shareList);
	}
	
	private void showDeleteError(String error,NetProgressDialog netProgressDialog){
		if(StringUtils.isEmpty(error)){
			error = "删除分享失败，请重试";
		}
		if(netProgressDialog!=null){
			netProgressDialog.setErrorInfo(error);
		}
	}
	
	/**
	 * 分享页面返回
	 */
	public void handleShareIntent(Intent data){
		if(data!=null){
			String type = "";
			if(data.hasExtra("type")){
				type = data.getStringExtra("type");
			}
			ShareBean shareBean = null;
			if(data.hasExtra("shareBean")){
				shareBean = (ShareBean) data.getSerializableExtra("shareBean");
			}
			// Both the "type" and "shareBean" extras must be present; if either is missing, the
			// returned intent is ignored.
			if(!StringUtils.isEmpty(type) && shareBean!=null){
				// Type "1" for a user whose ownership isn't "0" switches to the first stored
				// vehicle and force-quits; every other combination reloads the list.
				if("1".equals(type) && !"0".equals(vehicle.getOwnership())){
					switchToFirstVehicle();
				}else{
					loadShareList(status);
				}
			}
		}
	}

}
