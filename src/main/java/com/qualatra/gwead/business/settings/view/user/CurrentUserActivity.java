/*
 * Shows and edits the signed-in user's account page: a masked phone number, nickname, avatar,
 * emergency contact and password status, with rows that open other screens. Views are bound in
 * getVersionCode from the locally stored current user, then refreshed by a server profile response
 * in setUser, by onResume for the password status, and by onActivityResult when child screens
 * return. Changing the avatar is a chain: camera or album result, crop into photoPath, decode,
 * then a base64 upload notify to the kernel service, whose completion comes back as an event that
 * reloads the image. Demo users get a prompt instead of most edit screens and skip server calls.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.UploadIconEvent;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.UploadIconNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.settings.presenter.LogoffPresenter;
import com.qualatra.gwead.business.settings.view.ModifyEmergencyActivity;
import com.qualatra.gwead.business.settings.presenter.UserMessagePresenter;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.user.login.LogoffRequest;
import com.qualatra.gwead.net.beans.user.update.UserMessageRespose;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.ImageUtils;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.PhotoUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class CurrentUserActivity extends BaseActivity
{

	/**
	 * Assigned in onCreate to the latest created instance and never cleared in this class.
	 */
	public static CurrentUserActivity instance;
	private TextView phoneNumText;
	private RelativeLayout passwordRow;
	private Button logoffButton;
	private View dialogView;
	private Dialog logoffDialog;
	private Button dialogLogoffButton;
	private Button dialogCancelButton;
	/**
	 * 退出登陆
	 */
	private LogoffPresenter logoffPresenter;
	private RelativeLayout phoneNumRow;
	private TextView passwordStatusText;
	/**
	 * Raw account string, unmasked; the masked form only goes to the view, while this value feeds
	 * the emergency-contact check and the avatar upload notify.
	 */
	private String account;
	private KernelDataMgr kernelDataMgr;
	private LinearLayout emergencyContactLayout;
	private RelativeLayout emergencyContactRow;
	private TextView emergencyContactText;
	private ImageView emergencyContactNoIcon;
	/**
	 * Cached from the stored user by handleForceQuit so the emergency row can hand the current
	 * values to ModifyEmergencyActivity as extras.
	 */
	private String emergencyName;
	private String emergencyPhone;
	private LinearLayout relevancyLayout;
	private LinearLayout avatarLayout;
	private ImageView avatarImage;
	public UserMessagePresenter userMessagePresenter; // 用户修改个人信息
	private RelativeLayout nicknameRow;
	private TextView nicknameText;
	/**
	 * Crop output path shared across separate onActivityResult calls: it is set when a camera or
	 * album result starts a crop and read back when the crop result arrives, so it must be set
	 * before request code 3 is handled.
	 */
	private String photoPath;
	private RelativeLayout qrCodeRow;
	private TextView placeholderText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_current_user_alayout);

		// Binds the views and fills them from the stored user; it must run after setContentView or
		// every findViewById returns null.
		getVersionCode();

		instance = this;

		logoffPresenter = new LogoffPresenter(this);
		userMessagePresenter = new UserMessagePresenter(this);//用户修改个人信息
		//进入browse模式不用请求服务端
		if (!AppConfigParam.getInstance().isDemoUser(this)){
			userMessagePresenter.loadUserMessage();
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.id.ctv_title;
	}

	/**
	 * 初始化界面控件
	 */
	private void getVersionCode()
	{

		logoffButton = (Button) findViewById(R.id.setting_current_user_logoff);
		phoneNumText = (TextView) findViewById(R.id.setting_current_user_phone_num);
		logoffButton.setOnClickListener(this);

		phoneNumRow = (RelativeLayout) findViewById(R.id.setting_current_user_activity_num);
		phoneNumRow.setOnClickListener(this);
		passwordRow = (RelativeLayout) findViewById(R.id.setting_current_user_activity_change_num);
		passwordRow.setOnClickListener(this);
		relevancyLayout = findViewById(R.id.ll_relevancy);
		relevancyLayout.setOnClickListener(this);

		// 更新设置密码判断状态
		passwordStatusText = (TextView) findViewById(R.id.setting_current_user_activity_haspwd);

		kernelDataMgr = new KernelDataMgr(this);
		// The emergency, avatar, nickname and QR rows are only looked up and wired when a current
		// user exists; without one those fields stay null.
		if(kernelDataMgr.getCurrentUser() != null) {
			account = kernelDataMgr.getCurrentUser().getAccount();

			if (!StringUtils.isEmpty(account))
			{
				// Eleven-character accounts are masked keeping the first three and last four
				// characters, e.g. "13812345678" becomes "138" + "****" + "5678" (substring(7)
				// takes indexes 7 to 10).
				if (account.length() == 11)
				{
					phoneNumText.setText(account.substring(0, 3) + "****" + account.substring(7));
				}
				else
				{
					phoneNumText.setText(account);
				}
			}

			emergencyContactLayout = findViewById(
					 R.id.lly_setting_current_user_activity_emergency_contact);
			emergencyContactRow = findViewById(R.id.rly_setting_current_user_activity_emergency_contact);
			emergencyContactText = findViewById(R.id.tv_setting_current_user_activity_emergency_contact);
			emergencyContactNoIcon = findViewById(
					 R.id.iv_setting_current_user_activity_emergency_contact_no);
			emergencyContactLayout.setVisibility(View.VISIBLE);
			emergencyContactRow.setOnClickListener(this);

			handleForceQuit();

			avatarLayout = findViewById(R.id.lly_setting_current_user_activity_avatar);
			avatarImage = findViewById(R.id.iv_setting_current_user_activity_avatar);
			avatarLayout.setOnClickListener(this);

			nicknameRow = findViewById(R.id.setting_current_user_activity_nickname);
			nicknameText = findViewById(R.id.setting_current_user_nickname);
			nicknameRow.setOnClickListener(this);

			qrCodeRow = findViewById(R.id.setting_current_user_activity_qrcode);
			qrCodeRow.setOnClickListener(this);

		}

	}
	/**
	 * 个人资料回调
	 */
	public void setUser(UserMessageRespose resp) {

		// The avatar URL gets the literal suffix "@!0" before loading; the drawable is the
		// placeholder shown until or unless the image loads.
		nicknameText.setText(resp.getObject().getNick());
		GlideUtils.loadImage(this,resp.getObject().getAvatar() + "@!0",avatarImage,R.drawable.setting_current_user_head_big);

		UserTableMgr userTableMgr = null;
		userTableMgr = new UserTableMgr(context);
		// Writes the server nickname and avatar back into the stored user, setting both nick
		// fields to the same value, so later screens and checkAppVersion read the fresh data.
		UserBo userBo = kernelDataMgr.getCurrentUser();
		if(userBo != null) {
			userBo.setAvatar(resp.getObject().getAvatar());
			userBo.setNick(resp.getObject().getNick());
			userBo.setNickName(resp.getObject().getNick());
			userTableMgr.saveUser(userBo);
		}
	}

	/**
	 * Refreshes nickname and avatar from the locally stored user only, with no server call.
	 */
	public void checkAppVersion(){
		UserTableMgr userTableMgr = null;
		userTableMgr = new UserTableMgr(context);
		UserBo userBo = kernelDataMgr.getCurrentUser();
		if(userBo != null) {
			nicknameText.setText(userBo.getNick());
			GlideUtils.loadImage(this,userBo.getAvatar() + "@!0",avatarImage,R.drawable.setting_current_user_head_big);
		}
	}

	/**
	 * 判断是否设置紧急联系人
	 */
	private void handleForceQuit()
	{
		UserBo userBo = kernelDataMgr.getCurrentUser();
		if(userBo != null) {
			emergencyName = userBo.getEmergencyName();
			emergencyPhone = userBo.getEmergencyPhone();
			if (!StringUtils.isEmpty(userBo.getEmergencyName()))
			{
				emergencyContactText.setText(userBo.getEmergencyName());
			}
			else
			{
				emergencyContactText.setText("未填写");
			}

			// One fixed user id never shows the warning icon, whatever its contact data.
			if (userBo.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2"))
			{
				emergencyContactNoIcon.setVisibility(View.GONE);
			}
			else
			{
				// The icon is hidden only when name, phone and account are all non-empty and the
				// emergency phone differs from the account; e.g. account "13800000000" with the
				// same emergency phone keeps the icon visible.
				if (!StringUtils.isEmpty(emergencyName) && !StringUtils.isEmpty(emergencyPhone)
						&& !StringUtils.isEmpty(account)
						&& !account.equals(emergencyPhone))
				{
					emergencyContactNoIcon.setVisibility(View.GONE);
				}
				else
				{
					emergencyContactNoIcon.setVisibility(View.VISIBLE);
				}
			}
		} else {
			emergencyContactText.setText("未填写");
			emergencyContactNoIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{

		super.onClick(v);
		switch (v.getId())
		{
		case R.id.setting_current_user_logoff:
			// The dialog's two buttons also use this activity as their listener, so their clicks
			// return through this switch as the next two cases.
			showLogoffDialog();//展示退出登录弹窗

			break;
		case R.id.custom_dialog_logoff:

			// Only non-demo users send a server logoff request; both paths then post notify 2562
			// to the kernel service when it is bound and open the login screen.
			if (!AppConfigParam.getInstance().isDemoUser(this))
			{
				new LogoffPresenter(this).logoff(new LogoffRequest());

				if(kernelService!=null){
					kernelService.handleNotify(new BaseServiceNotify(2562));
				}
				startActivity(new Intent(this, SecondLoginActivity.class));
			}
			else
			{
				if(kernelService!=null){
					kernelService.handleNotify(new BaseServiceNotify(2562));
				}
				startActivity(new Intent(this, SecondLoginActivity.class));
			}
			// logoffDialog is only assigned by showLogoffDialog, so these dialog cases assume it
			// has been shown first.
			logoffDialog.dismiss();
			finish();

			break;
		case R.id.custom_dialog_cancel:

			logoffDialog.dismiss();

			break;
		case R.id.lly_setting_current_user_activity_avatar://头像

			// Every profile-editing row below shows the demo prompt and returns early for demo
			// users, without reaching the break.
			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
				return;
			}

			trackEvent("setAvatar");
			showAvatarDialog();

			break;
		case R.id.setting_current_user_activity_nickname://昵称
			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
				return;
			}
			Intent nicknameIntent = new Intent(this, SettingUserNickNameActivity.class);
			// Request code 4 is matched in onActivityResult, which takes the new nickname from the
			// "name" extra.
			startActivityForResult(nicknameIntent, 4);

			break;

		case R.id.setting_current_user_activity_num:
			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent nt = new Intent();
			nt.setClass(this, InputSmsActivity.class);
			nt.putExtra("type", "1");
			nt.putExtra("title", "手机号更改");
			startActivity(nt);
			break;

		case R.id.setting_current_user_activity_qrcode://二维码

			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
				return;
			}
			Intent qrCodeIntent = new Intent(this, QRCodeInfoActivity.class);
			startActivity(qrCodeIntent);
			break;

		case R.id.rly_setting_current_user_activity_emergency_contact:

			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),
						Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(this, ModifyEmergencyActivity.class);
			intent.putExtra("name", emergencyName);
			intent.putExtra("phone", emergencyPhone);

			// Request code 0 pairs with result code 1 in onActivityResult to refresh the emergency
			// row.
			startActivityForResult(intent, 0);

			break;

		case R.id.setting_current_user_activity_change_num:

			// 用demo测试账号演示时
			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent pwd_nt = new Intent(this, InputSmsActivity.class);
			pwd_nt.putExtra("type", "3");
			pwd_nt.putExtra("title", "登录密码设置");
			startActivity(pwd_nt);

			break;
		case R.id.ll_relevancy:

			if (AppConfigParam.getInstance().isDemoUser(this))
			{
				ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
				return;
			}
			Intent relevancyIntent = new Intent(this, RelevancyNumberActivity.class);
			startActivity(relevancyIntent);
			break;
		default:
			break;
		}

	}


	private void showAvatarDialog()
	{
		CustomActionSheetDialog customActionSheetDialog = new CustomActionSheetDialog(this).build();
		customActionSheetDialog.addSheetItem("拍照", CustomActionSheetDialog.SheetItemColor.Blue,
				new CustomActionSheetDialog.OnSheetItemClickListener()
				{
					@Override
					public void onItemClick(int which)
					{
						// Request code 16 ties this check to onRequestPermissionsResult; when
						// permission is missing, the camera only opens from that callback.
						boolean hasPermission = PermissionUtils.checkPermissions(CurrentUserActivity.this,
								new String[]{Manifest.permission.CAMERA},16);
						if (hasPermission){
							//具有相机权限
							openCamera();
						}
					}
				});
		customActionSheetDialog.addSheetItem("从手机相册选择", CustomActionSheetDialog.SheetItemColor.Blue,
				new CustomActionSheetDialog.OnSheetItemClickListener()
				{
					@Override
					public void onItemClick(int which)
					{
						trackEvent("useAlbum4Avatar");
						PhotoUtil.openAlbum(CurrentUserActivity.this);
					}
				});
		customActionSheetDialog.show();
	}

	private void openCamera()
	{

		trackEvent("useCamera4Avatar");
		PhotoUtil.openCamera(this);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults)
	{
		switch (requestCode)
		{
			// If any permission is denied, a non-cancelable dialog offers the app settings or a
			// cancel button that only closes it; the camera is not opened.
			case 16:{
				boolean hasAllGranted = PermissionUtils.isAllGranted(grantResults);

				if (hasAllGranted){
					//已经拿到静态权限
					openCamera();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(CurrentUserActivity.this);
					builder.setMessage("拍照功能需要开启相机权限，是否去设置");
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openAppSettings();
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	/**
	 * 打开该app的设置界面
	 */
	private void openAppSettings(){
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Gingerbread on, opens the system app-details screen for this package; the activity
		// then finishes, so returning from settings does not land back here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(localIntent);
		finish();
	}


	/**
	 * 退出登录弹框
	 */
	private void showLogoffDialog()
	{

		// Builds a fresh dialog on each call, replacing the previous dialog and button references.
		logoffDialog = new Dialog(this,R.style.ActionSheetDialogStyle);
		//获取界面
		dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_vlayout,
				null);
		//初始化界面控件
		dialogLogoffButton = (Button) dialogView.findViewById(R.id.custom_dialog_logoff);
		dialogCancelButton = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
		dialogLogoffButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		logoffDialog.setContentView(dialogView);
		Window dialogWindow = logoffDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams local = dialogWindow.getAttributes();
		// Pinned to the bottom edge with the full display width, so it appears as a bottom sheet.
		local.y = 0;

		local.width = display.getWidth();
		dialogWindow.setAttributes(local);
		logoffDialog.show();
		logoffDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Password status is stored per user, in a preference file whose name ends with the user
		// id; only the exact string "true" counts as set, and a missing key defaults to "" and
		// reads as not set.
		PreferenceHelper pref = new PreferenceHelper(this, "IS_LOGIN_PASSWORD_KEY_" + AppConfigParam.getInstance().getUserId(context));
		String isLoginPassword = pref.getStringWithDefault("IS_LOGIN_PASSWORD", "");
		if (isLoginPassword.equals("true"))
		{
			passwordStatusText.setText("已设置");
		}
		else
		{
			passwordStatusText.setText("未设置");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// The nickname result is checked first, then the emergency-contact result; every other
		// result, including canceled ones, goes on to the photo handler.
		if (requestCode == 4 && resultCode == RESULT_OK && data != null)
		{
			String extra = data.getStringExtra("name");
			// An empty returned nickname leaves the current text unchanged.
			if (!StringUtils.isEmpty(extra))
			{
				nicknameText.setText(extra);
			}

		}
		else if (resultCode == 1 && requestCode == 0)
		{
			handleForceQuit();
		}else{
			handlePhotoResult(requestCode,resultCode,data);
		}
	}

	private void handlePhotoResult(int requestCode, int resultCode, Intent data){
		if (resultCode != RESULT_CANCELED)
		{
			// Request code 1 is handled as the camera result; this branch does not need data,
			// unlike the album and crop branches below.
			if (requestCode == 1)
			{ // 拍照
				File tempFile = null;
				// The photo is read from the temporary path under external storage when it is
				// mounted, otherwise under the app's private files directory.
				if ("mounted".equals(Environment.getExternalStorageState())
				)
				{ // SD卡是否可用
					tempFile = new File(Environment.getExternalStorageDirectory()
							+ PhotoUtil.TEMP_PHOTO_PATH);
					if (!tempFile.exists())
					{
						tempFile = new File(Environment.getExternalStorageDirectory()
								+ PhotoUtil.TEMP_PHOTO_PATH);
					}
				}
				else
				{
					tempFile = new File(getFilesDir()
							+ PhotoUtil.TEMP_PHOTO_PATH);
					if (!tempFile.exists())
					{
						tempFile = new File(getFilesDir()
								+ PhotoUtil.TEMP_PHOTO_PATH);
					}
				}
				photoPath = PhotoUtil.createCropPath(this);
				if (TextUtils.isEmpty(photoPath))
				{
					ToastUtil.showToast(this,"随机生成的用于存放剪辑后的图片的地址失败");
					return;
				}

				Uri ouptuiUri = PhotoUtil.getUriForPath(this, photoPath);
				// Crops to 100 by 100 into a newly created path; the crop result comes back later
				// as request code 3 and reads photoPath.
				PhotoUtil.cropImage(this, Uri.fromFile(tempFile), 100, 100, ouptuiUri);

			}

			if (data != null)
			{
				if (requestCode == 2)
				{// 直接从相册获取
					photoPath = PhotoUtil.createCropPath(this);
					if (TextUtils.isEmpty(photoPath))
					{
						ToastUtil.showToast(this,"随机生成的用于存放剪辑后的图片的地址失败");
						return;
					}
					Uri ouptuiUri = PhotoUtil.getUriForPath(this, photoPath);

					// For the album, the picked image URI in data is cropped to the same 100 by
					// 100 target.
					PhotoUtil.cropImage(this, data.getData(), 100, 100, ouptuiUri);
				}

				if (requestCode == 3)
				{// 取得裁剪后的图片
					// Decodes the crop from the photoPath set by the preceding camera or album
					// step; a null bitmap means the crop failed.
					Bitmap bt = PhotoUtil.decodeBitmap(photoPath, 100, 100);

					if (bt == null)
					{
						ToastUtil.showToast(context,"图片剪辑失败");
					}
					else
					{
						// Demo users only see the new avatar locally; nothing is uploaded.
						if (AppConfigParam.getInstance().isDemoUser(this))
						{

							avatarImage.setImageBitmap(bt);
						}
						else
						{
							String base64Code = ImageUtils.bitmapToBase64(bt);

							// 发送消息给kernel 上传头像
							if (kernelService != null)
							{
								// The upload runs through the kernel service and is skipped
								// silently when it is not bound; its outcome arrives as event type
								// 291.
								UploadIconNotify notify = new UploadIconNotify(2580);
								notify.setBase64Code(base64Code);
								notify.setPhone(account);
								kernelService.handleNotify(notify);
							}
						}
					}

				}
			}
		}
	}

	@Override
	@Subscribe
	public void onEventMainThread(BaseEvent event)
	{

		// Event type 291 is cast to UploadIconEvent; every other type goes to the base class.
		if (event.getEventType() == 291)
		{
			UploadIconEvent uploadIconEvent = (UploadIconEvent) event;
			if (!uploadIconEvent.isSuccess())
			{
				ToastUtil.showToast(context,"上传头像失败");
			}
			else
			{

				// On success the avatar is reloaded from the stored user rather than from the
				// local bitmap.
				UserBo bo = kernelDataMgr.getCurrentUser();
				if(bo != null) {
					GlideUtils.loadImage(this,bo.getAvatar() + "@!0",avatarImage,R.drawable.setting_current_user_head_big);
				}
			}
		}
		else
		{
			super.onEventMainThread(event);
		}
	}
}
