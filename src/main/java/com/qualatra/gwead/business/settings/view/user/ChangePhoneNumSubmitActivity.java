/*
 * Lets the user enter a new phone number and an image captcha. The captcha is requested from
 * GetImageCaptchaPresenter on every resume and when the image or the submit text is tapped. The
 * result arrives in loadCaptcha, which keeps imgId and loads the picture through
 * GetImageCaptchaUtil, reporting to onBitmapLoaded or handleForceQuit. The right view is enabled
 * only while both fields have text and no countdown runs. rightClickListener checks an
 * 11-character phone and a 4-character code and fills a GetPhoneActiveCodeRequest with the stored
 * imgId. getVersionCode starts the shared AppContext countdown and opens
 * ChangePhoneNumSureActivity with the number.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.GetImageCaptchaPresenter;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaRequset;
import com.qualatra.gwead.net.beans.user.code.GetPhoneActiveCodeRequest;
import com.qualatra.gwead.net.model.user.code.GetImageCaptchaUtil;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 修改手机号：输入新手机号及图形验证码页
 *
 */
public class ChangePhoneNumSubmitActivity extends BaseActivity implements GetImageCaptchaUtil.GetBitmapListener {

	/**
	 * Both presenters are built with this same code.
	 */
	public static final int REQUEST_CODE = 3032;
	public static ChangePhoneNumSubmitActivity instance = null;
	private CustomTitleView titleView;
	private Button getCodeButton;
	private MaxLengthEditText phoneEdit, codeEdit;
	/**
	 * imgId comes only from loadCaptcha, so a request built before a captcha has loaded carries a
	 * null image id.
	 */
	private String phoneNum, imgId;
    private ImageView captchaImage;
    private GetImageCaptchaPresenter captchaPresenter;
    private GetPhoneActiveCodePresenter activeCodePresenter;
	private TextView submitText;

    private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // The right view turns on only when both fields are non-empty; length is checked
            // later, on click.
            if(StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)){
                titleView.setRightViewClickable(false);
            }else{
                titleView.setRightViewClickable(true);
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_change_phone_num_submit_alayout);
        // The presenters must exist before onResume, which uses captchaPresenter right away.
        initPresenters();
		instance = this;
		initTitleView();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Requests a fresh captcha every time the screen resumes, including on return from the
        // confirmation screen, so an old image code is not reused.
        captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
        int nSec = AppContext.getCurrentSec();
        // Resumes the shared countdown that getVersionCode started, keeping the right view
        // disabled until it ends.
        if(nSec != 0){
            startCountDown(nSec*1000, 1000);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected int getLayoutId() {
		return R.id.setting_change_phone_submit_title;
	}

	/**
	 * Enables the right view again and fetches a new captcha, since the previous one cannot be
	 * reused.
	 */
	public void checkAppVersion() {
        titleView.setRightViewClickable(true);
        captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
	}

    private void initPresenters() {
        captchaPresenter = new GetImageCaptchaPresenter(this, REQUEST_CODE);
        activeCodePresenter = new GetPhoneActiveCodePresenter(this, REQUEST_CODE);
    }

    private void initViews() {

        getCodeButton = (Button) findViewById(R.id.setting_change_phone_get_active_code);
        captchaImage = (ImageView) findViewById(R.id.setting_change_phone_num_verification_img);
        phoneEdit = (MaxLengthEditText) findViewById(R.id.setting_change_phone_num);
        codeEdit = (MaxLengthEditText) findViewById(R.id.setting_change_phone_code);
		submitText = (TextView) findViewById(R.id.setting_change_phone_num_submit_txt);
        getCodeButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
		submitText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
            // Tapping the captcha image or the submit text falls through to the same captcha
            // reload, after the network check.
            case R.id.setting_change_phone_num_verification_img:
			case R.id.setting_change_phone_num_submit_txt:
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                    return;
                }
                ///<----- 获取图形验证码
                GetImageCaptchaRequset request = new GetImageCaptchaRequset();
                captchaPresenter.setImagecaptchaRequest(request);
                break;
            // This button runs the same handler as the title bar's right view.
            case R.id.setting_change_phone_get_active_code:
                ///<----- 下一步
                rightClickListener.onClick(v);
                break;
            default:
                break;
		}
	}

	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Back also finishes the earlier password screen through its static instance, so the
            // user does not return to the password check.
            if(ChangePhoneNumActivity.instance != null){
                ChangePhoneNumActivity.instance.finish();
            }
            finish();
		}
	};

	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();
				return;
			}
			phoneNum = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // Only lengths are checked, not characters: a 10-character number is rejected with a
            // toast, as is a captcha entry of 3 or 5 characters.
            if (phoneNum.length() != 11) {
                Toast.makeText(ChangePhoneNumSubmitActivity.this, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if(code.length() != 4) {
                Toast.makeText(ChangePhoneNumSubmitActivity.this, "请输入4位有效图形验证码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                GetPhoneActiveCodeRequest request = new GetPhoneActiveCodeRequest();
                request.setImgId(imgId);
                request.setDealType(3);
                request.setImgCode(code);
                request.setAccount(phoneNum);
                // Disabling the right view after the request is filled stops a second tap on the
                // same input.
                titleView.setRightViewClickable(false);
            }
		}
	};

	private CountDownTimer countDownTimer;


	private void initTitleView() {
		titleView = (CustomTitleView) findViewById(R.id.setting_change_phone_submit_title);
		titleView.setLeftViewClickListener(leftClickListener);
		titleView.setRightViewClickListener(rightClickListener);
		titleView.setRightViewClickable(false);
	}
    /**
     * Called with the captcha's picture URL and id; this activity is both the context and the
     * GetBitmapListener, so the result comes back in onBitmapLoaded or handleForceQuit.
     */
    public void loadCaptcha(String picUrl, String imgId) {
        this.imgId = imgId;
        new GetImageCaptchaUtil(this, this).loadImage(picUrl);

    }
    /**
     * AppContext.startCountdown makes getCurrentSec non-zero, so this screen and the password
     * screen keep their right views locked for the countdown when they resume.
     */
    public void getVersionCode() {
        AppContext.startCountdown();
        Intent intent = new Intent(ChangePhoneNumSubmitActivity.this,
                ChangePhoneNumSureActivity.class);
        intent.putExtra("userCount", phoneNum);
        startActivity(intent);
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void handleForceQuit() {
        // Callback for a failed captcha download; it only shows a toast and leaves the old image
        // in place.
        Toast.makeText(ChangePhoneNumSubmitActivity.this, "下载图形验证码失败", Toast.LENGTH_SHORT).show();
    }
    public void startCountDown(int millisInFuture, int countDownInterval) {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer seconds in the label; each tick disables the right view again, whatever
                // the field contents.
                titleView.setTvRight("下一步(" + millisUntilFinished / 1000 + ")");
                titleView.setRightViewClickable(false);
            }

            @Override
            public void onFinish() {
                // At the end the label is reset, and the right view is enabled only if both fields
                // have text, matching the watcher's rule.
                if(!StringUtils.isEmpty(phoneEdit.getText().toString())
                    && !StringUtils.isEmpty(codeEdit.getText().toString())){
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(true);
                }else{
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(false);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call before any countdown, since the timer stays null until startCountDown runs.
     */
    public void cancelCountDown() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaPresenter.refreshCaptcha();
    }

    /**
     * Empties the captcha field, which also disables the right view through the watcher.
     */
    public void clearCode() {
        codeEdit.setText("");
    }
}
