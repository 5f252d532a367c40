/*
 * Connects the phone-number relevancy screen to RelevancyNumberModel: the screen calls
 * getRelevancyMessage, bindPhoneNumber or bindThirdParty, and the model reports back through the
 * OnRelevancyListener callbacks. Successful results go to activity setters, and failures go to the
 * progress dialog's error text. bindThirdParty keeps the built request in a field so that the
 * rebind confirmation dialog can resend the same request with "1" instead of "0". bindNumber is
 * shared by the bind calls, the callbacks and the dialog buttons, so each of them reads whatever
 * value the most recent call stored.
 */
package com.qualatra.gwead.business.settings.presenter;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.RelevancyNumberActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.user.login.LoginBindThirdRequest;
import com.qualatra.gwead.net.beans.user.login.RelevancyNumberRespose;
import com.qualatra.gwead.net.beans.user.login.UnbindRespose;
import com.qualatra.gwead.net.listener.user.login.OnRelevancyListener;
import com.qualatra.gwead.net.model.user.login.RelevancyNumberModel;

import java.util.Map;

public class RelevancyNumberPresenter implements OnRelevancyListener{
	
	/**
	 * Null until bindThirdParty runs; the rebind dialog's right button resends this same object.
	 */
	private LoginBindThirdRequest loginBindRequest;
	/**
	 * Set by both bind methods and read later by callbacks and dialog buttons;
	 * showRebindConfirmDialog compares it against "wechat" and "weibo", so on the third-party path
	 * it holds a platform type.
	 */
	private String bindNumber;
	private String phoneNumber;
	private RelevancyNumberActivity activity;
	private RelevancyNumberModel relevancyModel;

	public RelevancyNumberPresenter(RelevancyNumberActivity activity) {
		this.activity = activity;
		this.relevancyModel = new RelevancyNumberModel(activity);
	}
	public void getRelevancyMessage(){
		relevancyModel.getRelevancyNumber(this);
	}
	public void bindPhoneNumber(String bindNumber,String phoneNumber){
		this.bindNumber = bindNumber;
		this.phoneNumber = phoneNumber;
		// Only phoneNumber is sent to the model; bindNumber is stored for later use by
		// onUnbindSecond and the unbind success dialog.
		relevancyModel.unbindOpen(phoneNumber,this);
	}
	
	/**
	 * 绑定第三方登录
	 * @param userInfo
	 * @param type
	 */
	public void bindThirdParty(Map<String, String> userInfo,String type,String bindNumber){
		this.bindNumber = bindNumber;
		loginBindRequest = new LoginBindThirdRequest();
		LoginBindThirdRequest.OpenLoginBean openBean = new LoginBindThirdRequest.OpenLoginBean();
		// The map must supply the keys accessToken, uid, gender, iconurl and name.
		openBean.setAccessToken(userInfo.get("accessToken"));
		openBean.setOpenId(userInfo.get("uid"));
		openBean.setAppId(type);
		// The "gender" key must be present, because equals is called on its value; "男" maps to
		// MALE, "女" to FEMALE, and any other text maps to NONE.
		if(userInfo.get("gender").equals("男")){
			openBean.setGender("MALE");
		}else if(userInfo.get("gender").equals("女")){
			openBean.setGender("FEMALE");
		}else{
			openBean.setGender("NONE");
		}
		// The same uid value fills both openId and unionId.
		openBean.setUnionId(userInfo.get("uid"));
		openBean.setAvatar(userInfo.get("iconurl"));
		openBean.setNick(userInfo.get("name"));
		loginBindRequest.setOpenLogin(openBean);
		
		// The first attempt sends "0"; the rebind confirmation sends "1" with the unchanged
		// request.
		relevancyModel.bindOpen("0",loginBindRequest,this);
	}
	
	/**
	 * 查询关联手机号的回掉事件
	 * @param response 返回参数
	 */
	@Override
	public void onRelevancyNumber(RelevancyNumberRespose response,NetProgressDialog progressDialog) {
		if(response != null && response.getErrcode() == 0){
			activity.setText(response);
		}else{
			// When response is null the error is shown without a message.
			showDialogInfo(progressDialog,false,response == null ? null : response.getErrmsg());
		}
	}
	
	/**
	 * 解除绑定的回掉
	 */
	@Override
	public void onUnbind(UnbindRespose response,NetProgressDialog progressDialog) {
		if(response != null && response.getErrcode() == 0){
			showUnbindSuccessDialog();
		}else{
			showDialogInfo(progressDialog,false,response == null ? null : response.getErrmsg());
		}
	}
	
	
	/**
	 * 绑定第三方账号的回掉
	 */
	@Override
	public void onUnbindSecond(UnbindRespose response,NetProgressDialog progressDialog) {
		// A null response falls through to the error branch below.
		if(response != null && response.getErrcode() == 0){
			activity.setBindText(bindNumber);
		}else if(response != null && response.getErrcode() == 40002) {
			showRebindConfirmDialog(bindNumber);
		}else{
			showDialogInfo(progressDialog,false,response == null ? null : response.getErrmsg());
		}
	}
	
	/**
	 * Does nothing when dialog is null; every caller in this class passes false.
	 */
	private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
		if (dialog != null && isSuccess) {
			dialog.setSuccessInfo(msg);
		} else if (dialog != null && !isSuccess) {
			dialog.setErrorInfo(msg);
		}
	}
	
	/**
	   * 弹出解除关联成功的对话框
	   */
	  public void showUnbindSuccessDialog() {
	    // Back and outside taps are disabled, so the user has to use the right button, which calls
	    // setUnbindText with the stored bindNumber.
	    CommonCustomDialog errorDialog = new CommonCustomDialog(activity,R.style.ActionSheetDialogStyle);
	    errorDialog.setCanceledOnTouchOutside(false);
	    errorDialog.setCancelable(false);
	    errorDialog.show();
	    errorDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
	    
	      @Override
	      public void onLeftClick() {
	      }
	    
	      @Override
	      public void onRightClick() {
	    	  	activity.setUnbindText(bindNumber);
	    	  
	      }
	    });
	
	    errorDialog.setImageview(activity.getResources().getDrawable(R.drawable.right_num));
	    errorDialog.setContentTv("解除关联成功");
	    errorDialog.setLeftBtnVisible(false);
	    errorDialog.setRightBtnTv("知道了");
	    errorDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
	  }
	  
	  
	  /**
	   * type must be non-null; "wechat" gives 微信, "weibo" gives 微博, and anything else gives QQ.
	   */
	  public void showRebindConfirmDialog(String type) {
		  	String loginType = "QQ";
		  	if(type.equals("wechat")){
		  		loginType = "微信";
		  	}else if(type.equals("weibo")){
		  		loginType = "微博";
		  	}else{
		  		loginType = "QQ";
		  	}
		    CommonCustomDialog errorDialog = new CommonCustomDialog(activity,R.style.ActionSheetDialogStyle);
		    errorDialog.setCanceledOnTouchOutside(false);
		    errorDialog.setCancelable(false);
		    errorDialog.show();
		    errorDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
		    
		      @Override
		      public void onLeftClick() {
		      }
		    
		      @Override
		      public void onRightClick() {
		    	  // Uses the presenter as the listener, so the result of the rebind comes back
		    	  // through the same callbacks.
		    	  relevancyModel.bindOpen("1",loginBindRequest,RelevancyNumberPresenter.this);
		      }
			});
			
			errorDialog.setImageview(activity.getResources().getDrawable(R.drawable.right_num));
			errorDialog.setContentTv("该"+loginType+"号已与其他手机号关联，是否解除之前关联并对现有手机号进行关联");
			errorDialog.setLeftBtnVisible(true);
			errorDialog.setLeftBtnTv("取消");
			errorDialog.setRightBtnTv("确认并关联");
			errorDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_200);
	  }
}
