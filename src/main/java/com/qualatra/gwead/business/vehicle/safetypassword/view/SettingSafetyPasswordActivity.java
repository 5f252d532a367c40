/*
 * First step of setting the safety password: the user enters an id string and a four-character
 * image captcha, which are sent through SettingSafetyPwdPresenter. The captcha presenter fetches a
 * new captcha on each resume and on taps. loadCaptcha stores the image id, and onBitmapLoaded
 * shows the image. A shared AppContext countdown gates the "next" title button: while seconds
 * remain, the watcher leaves the button alone and the local timer keeps it disabled.
 * goToSecondStep starts that countdown and opens the second screen with the id string. A static
 * instance field lets the second screen close this one.
 */
package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.GetImageCaptchaPresenter;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.presenter.SettingSafetyPwdPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaRequset;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdRequest;
import com.qualatra.gwead.net.model.user.code.GetImageCaptchaUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 第一步设置安全密码
 */
public class SettingSafetyPasswordActivity extends BaseActivity implements
GetImageCaptchaUtil.GetBitmapListener {
	/**
	 * Set in onCreate; other screens call finish() on it.
	 */
	public static SettingSafetyPasswordActivity instance = null;
	private CustomTitleView titleView;
	private MaxLengthEditText idEdit;
	private MaxLengthEditText codeEdit;

	private ImageView captchaImage;
	
	private String imgId;
	
	private CountDownTimer countDownTimer;

	public static final int REQUEST_CODE = 2029;
	private GetImageCaptchaPresenter captchaPresenter;
	private SettingSafetyPwdPresenter safetyPwdPresenter;
	private TextView resetImgView;
	private String captchaSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_setting_safety_password_alayout);
		// Must run before initViews, because the text watcher attached there uses titleView.
		checkAppVersion();
		initViews();
		instance = this;

		captchaPresenter = new GetImageCaptchaPresenter(this, REQUEST_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
		
		// Resumes a pending wait. For example, 45 seconds left gives a 45000 ms timer with 1000 ms
		// ticks.
		if(AppContext.getCurrentSec() != 0){
			startCountDown(AppContext.getCurrentSec()*1000, 1000);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.id.vehicle_setting_safety_password_title;
	}

	/**
	 * Both edit fields share the watcher, and both the captcha image and the reset text request a
	 * new captcha through onClick.
	 */
	private void initViews() {
		idEdit = (MaxLengthEditText) findViewById(R.id.vehicle_setting_safety_password_id_et);
		codeEdit = (MaxLengthEditText) findViewById(R.id.vehicle_setting_safety_password_code_et);
		resetImgView = (TextView) findViewById(R.id.setting_safety_pwd_reset_img);
		idEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);

		captchaImage = (ImageView) findViewById(R.id.setting_vehicle_num_verification_img);
		captchaImage.setOnClickListener(this);
		resetImgView.setOnClickListener(this);

	}

	/**
	 * 初始化标题栏
	 */
	public void checkAppVersion() {
		titleView = (CustomTitleView) findViewById(R.id.vehicle_setting_safety_password_title);
		titleView.setRightViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!AppConfigParam.getInstance().isHasNetwork()) {
					showNetStopDialog();
				} else {
					String idStr = idEdit.getText().toString();
					String realString = codeEdit.getText().toString();
					// When either field is empty, the tap does nothing and shows no message.
					if (StringUtils.isEmpty(idStr)
							|| StringUtils.isEmpty(realString)) {
						
					}else {

						if (realString.length() != 4) {
							ToastUtil.showToast(SettingSafetyPasswordActivity.this,
									"请输入4位有效图形验证码");
						} else {
							//点击完成，首先执行第一个接口
							safetyPwdPresenter = new SettingSafetyPwdPresenter(SettingSafetyPasswordActivity.this,REQUEST_CODE);
							SettingSafetyPwdRequest settingSafetyPwdRequest = new SettingSafetyPwdRequest();
							settingSafetyPwdRequest.setVin(new KernelDataMgr(SettingSafetyPasswordActivity.this).getCurrentVehicle().getVin());
							settingSafetyPwdRequest.setIdCard(idStr);
							settingSafetyPwdRequest.setImgCode(realString);
							settingSafetyPwdRequest.setImgId(imgId);
							VehicleBo vehicleBo = new KernelDataMgr(SettingSafetyPasswordActivity.this).getCurrentVehicle();
							// A missing vehicle falls back to user type "0"; otherwise the
							// vehicle's ownership value is sent.
							if (vehicleBo == null) {
								settingSafetyPwdRequest.setUserType("0");
							} else {
								settingSafetyPwdRequest.setUserType(vehicleBo.getOwnership());	
							}
							safetyPwdPresenter.setSafetyPwdFirst(settingSafetyPwdRequest);
						}
					}
				}
			}
		});
		titleView.setRightViewClickable(false);
		titleView.setLeftViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ChangePhoneNumActivity.instance != null) {
					ChangePhoneNumActivity.instance.finish();
				}
				SettingSafetyPasswordActivity.this.finish();

			}
		});
	}
	
	/**
	 * 加载图形验证码
	 * @param captchaSource	图形验证码图片来源
	 * @param imageId	图形验证码id
	 */
	public void loadCaptcha(String captchaSource, String imageId) {
		GetImageCaptchaUtil imageCaptchaUtil = new GetImageCaptchaUtil(this,this);
		imageCaptchaUtil.loadImage(captchaSource);
		this.imgId = imageId;
		this.captchaSource = captchaSource;
	}
	
	/**
	 * 清空图形验证码输入，重新加载图形验证码
	 */
	public void getVersionCode() {
		codeEdit.setText("");
		captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
	}
	
	/**
	 *进入第二步验证手机短信验证码
	 */
	public void goToSecondStep() {
		// Starts the shared countdown that onResume reads back through getCurrentSec.
		AppContext.startCountdown();
		Intent intent = new Intent(this,SecondSettingSafetyPasswordActivity.class);
		// The second screen reads this "idStr" extra and re-sends the first step if it is empty.
		intent.putExtra("idStr", idEdit.getText().toString());
		startActivity(intent);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 判断安全密码重试的时间限制是否已经过
			// 时间到了之后再判断，其他的已经全部填好了，直接激活安全密码按钮
			if (AppContext.getCurrentSec() == 0) {
				String idStr = idEdit.getText().toString();
				String realString = codeEdit.getText().toString();
				if (idStr == null || realString == null
						|| "".equals(idStr) || "".equals(realString)) {
					titleView.setRightViewClickable(false);
				} else {
					// 可以点击下一步
					titleView.setRightViewClickable(true);
				}
			}
		}
	};


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_vehicle_num_verification_img:
		case R.id.setting_safety_pwd_reset_img:
			captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
			break;
		}
	}


	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		captchaImage.setImageBitmap(bitmap);
	}

	@Override
	public void handleForceQuit() {
		Toast.makeText(SettingSafetyPasswordActivity.this, "下载图形验证码失败",
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 启动倒计时，更新下一步按钮上的秒数
	 * @param totelTime		需要更新的时间长度
	 * @param countTime		倒计时累加单位
	 */
	public void startCountDown(int totelTime, int countTime) {
		//该方法的第一个参数:总时间,第二个参数:步长
		countDownTimer= new CountDownTimer(totelTime, countTime) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The label shows whole seconds from integer division; for example, 44999 ms shows
				// 44. Each tick also disables the button again.
				titleView.setTvRight("下一步("+millisUntilFinished/1000+")");
				titleView.setRightViewClickable(false);
			}
			
			@Override
			public void onFinish() {
				//看两个输入框是否都有值
				String verPhoneNum = idEdit.getText().toString();
				String msgVerCode = codeEdit.getText().toString();
				// When the wait ends, the button becomes clickable only if both fields have text;
				// the label loses its seconds in either case.
				if(StringUtils.isEmpty(verPhoneNum) || StringUtils.isEmpty(msgVerCode)){
					titleView.setTvRight("下一步");
					//不能点击
					titleView.setRightViewClickable(false);
				}else{
					//可以点击
					titleView.setTvRight("下一步");
					titleView.setRightViewClickable(true);
				}
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * 清除倒计时
	 */
	public void cancelCountDown() {
		// The timer exists only after startCountDown has run, hence the null check.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls the captcha presenter's refreshCaptcha after the base class teardown.
		captchaPresenter.refreshCaptcha();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
