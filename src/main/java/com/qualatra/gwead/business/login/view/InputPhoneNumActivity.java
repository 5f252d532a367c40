/*
 * Collects a phone number and an image captcha, then hands off to SMS verification, in
 * registration or forgot-password mode as chosen by the EXTRA_FORGET_PWD extra. A new captcha is
 * requested on each resume and when the image or the reload text is tapped; loadCaptcha stores the
 * captcha id and downloads the picture, which arrives in onBitmapLoaded. The title bar's next
 * button is enabled only when both inputs are non-empty and no resend countdown is running. The
 * countdown is kept in AppContext, so onResume can restart the timer after the user comes back. In
 * registration mode the agreement checkbox must be ticked, either directly or by agreeing on
 * AOAActivity.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
 * Enter the phone number and the picture captcha
 */
public class InputPhoneNumActivity extends BaseActivity implements GetImageCaptchaUtil.GetBitmapListener {
    /**
     * Request code: Privacy statement
     */
    public static final int REQUEST_CODE_AOA = 0x07e4;

    /**
     * Request code given to both presenters when they are created.
     */
    public static final int REQUEST_CODE_CAPTCHA = 0x1b9e;

    // Intent extra: whether the page is opened for forgetting the password
    public static final String EXTRA_FORGET_PWD = "forget_pwd";

    /**
     * Set in onCreate so AOAActivity and LoginFinalActivity can finish this page from outside it.
     */
    public static InputPhoneNumActivity instance = null;
    /**
     * Read once in onCreate; it decides whether the agreement views are shown and checked, which
     * toast texts appear and which deal type goes into the SMS code request.
     */
    private boolean isForgetPwd;

    private GetPhoneActiveCodePresenter phoneCodePresenter;
    private GetImageCaptchaPresenter captchaPresenter;

    // Id of the current captcha image
    private String captchaId;

    // Text to reload the captcha
    private TextView resetCaptchaView;
    // Captcha image
    private ImageView captchaImageView;
    // Accept Privacy Statement text
    private TextView aoaTextView;
    // "I agree" text
    private TextView agreeTextView;
    // Accept Privacy Statement checkbox
    private CheckBox agreeCheckBox;
    // Phone number input box
    private MaxLengthEditText phoneEditText;
    // Picture verification code input box
    private MaxLengthEditText captchaEditText;
    //Verify Code Countdown
    private CountDownTimer countDownTimer;
    // Title bar with the next step button
    private CustomTitleView titleView;

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start,
                                  int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start,
                                      int count, int after) {

        }

        // Re-evaluates the next button after each edit of either field, but only when no countdown
        // is running; while AppContext still reports seconds left, the timer's onTick keeps the
        // button disabled and onFinish repeats this same check.
        @Override
        public void afterTextChanged(Editable s) {
            // Verify Code Count Down, control gets the next step button is not triggered
            if (AppContext.getCurrentSec() == 0) {
                String phoneNum = phoneEditText.getText().toString();
                String imaeCode = captchaEditText.getText().toString();
                // Only emptiness is checked here; the exact lengths are validated when next is
                // tapped.
                if (StringUtils.isEmpty(phoneNum)
                        || StringUtils.isEmpty(imaeCode)) {
                    titleView.setRightViewClickable(false);
                } else {
                    titleView.setRightViewClickable(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_phone_num_alayout);

        instance = this;
        isForgetPwd = getIntent().getBooleanExtra(EXTRA_FORGET_PWD, false);

        initPresenters();
        initViews();
    }

    /**
     * Initialize the presenters
     */
    private void initPresenters() {
        captchaPresenter = new GetImageCaptchaPresenter(this, REQUEST_CODE_CAPTCHA);
        phoneCodePresenter = new GetPhoneActiveCodePresenter(this, REQUEST_CODE_CAPTCHA);
        phoneCodePresenter.setViewType(isForgetPwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so each return to the page shows a fresh
        // image with a new captcha id.
        captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
        // Resumes the resend countdown from AppContext's remaining seconds; for example, 42
        // seconds left gives a 42000 ms timer with 1000 ms ticks.
        if (AppContext.getCurrentSec() != 0) {
            startCountDown(AppContext.getCurrentSec() * 1000, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaPresenter.refreshCaptcha();
    }

    @Override
    protected int getLayoutId() {
        return R.id.login_input_phone_num_title;
    }

    public void checkAppVersion() {
        // Requests a new captcha image, the same request that onResume makes.
        captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
    }

    private void initViews() {
        aoaTextView = (TextView) findViewById(R.id.login_input_phone_num_aoa);

        agreeCheckBox = (CheckBox) findViewById(R.id.login_input_phone_deal);

        captchaImageView = (ImageView) findViewById(R.id.login_input_num_verification_img);

        phoneEditText = (MaxLengthEditText) findViewById(R.id.login_input_phone_number);
        captchaEditText = (MaxLengthEditText) findViewById(R.id.login_input_phone_imgcode);
        resetCaptchaView = (TextView) findViewById(R.id.reset_verification_img);
        agreeTextView = (TextView) findViewById(R.id.i_agree);
        titleView = (CustomTitleView) findViewById(R.id.login_input_phone_num_title);

        // The next button is wired once here; whether it can be tapped is driven by inputWatcher
        // and the countdown.
        titleView.setRightViewClickListener(createNextClickListener());

        phoneEditText.addTextChangedListener(inputWatcher);
        captchaEditText.addTextChangedListener(inputWatcher);

        captchaImageView.setOnClickListener(this);
        resetCaptchaView.setOnClickListener(this);
        aoaTextView.setOnClickListener(this);

        // Forgot-password mode needs no agreement, so all three agreement views are hidden and the
        // next click handler never reads the checkbox.
        if (isForgetPwd) {
            // Hide service agreement on forgetting password pages
            agreeCheckBox.setVisibility(View.GONE);
            aoaTextView.setVisibility(View.GONE);
            agreeTextView.setVisibility(View.GONE);
        } else {
            agreeCheckBox.setVisibility(View.VISIBLE);
            aoaTextView.setVisibility(View.VISIBLE);
            agreeTextView.setVisibility(View.VISIBLE);
        }

        // Next step stays disabled until both inputs are filled
        titleView.setRightViewClickable(false);
    }

    @NonNull
    private View.OnClickListener createNextClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Determine if the network connection has...
                if (!AppConfigParam.getInstance().isHasNetwork()) {
                    showNetStopDialog();
                } else {
                    // The checkbox only matters in registration mode; the forgot-password branch
                    // ignores it.
                    boolean isAgree = agreeCheckBox.isChecked();
                    if (isForgetPwd) {
                        int phoneLength = phoneEditText.getText().toString().length();
                        int verifyImageCodeLength = captchaEditText.getText().toString().length();

                        // Lengths are exact character counts: a 10- or 12-character number shows
                        // the 11-digit toast, and the captcha must be exactly 4 characters before
                        // the request is built.
                        if (phoneLength != 11) {
                            Toast.makeText(instance, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                        } else if (verifyImageCodeLength != 4) {
                            Toast.makeText(instance, "请输入4位有效验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            requestActiveCode();
                        }
                    } else {
                        if (isAgree) {
                            int phoneLength = phoneEditText.getText().toString().length();
                            int verifyImageCodeLength = captchaEditText.getText().toString().length();

                            if (phoneLength != 11) {
                                Toast.makeText(instance, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                            } else if (verifyImageCodeLength != 4) {
                                Toast.makeText(instance, "请输入4位有效图形验证码", Toast.LENGTH_SHORT).show();
                            } else {
                                requestActiveCode();
                            }
                        } else {
                            // Shown when the agreement is not ticked, before any length check
                            // runs.
                            Toast.makeText(instance, "请同意协议条款", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.login_input_num_verification_img:
            case R.id.reset_verification_img:
                // Both the image and the reload text fetch a new captcha; captchaId is replaced
                // when loadCaptcha later receives the new id.
                captchaPresenter.setImagecaptchaRequest(new GetImageCaptchaRequset());
                break;
            case R.id.login_input_phone_num_aoa:
                Intent intent = new Intent(this, AOAActivity.class);
                // AOAActivity answers with RESULT_OK and an "agree" extra only when the user
                // agrees.
                startActivityForResult(intent, REQUEST_CODE_AOA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AOA) {
            // Only an OK result carries the extra; declining in AOAActivity finishes this page as
            // well, so there is nothing else to handle.
            if (resultCode == RESULT_OK) {
                boolean agree = data.getBooleanExtra("agree", false);
                agreeCheckBox.setChecked(agree);
            }
        }
    }

    /**
     * Builds the request for a short message
     */
    private void requestActiveCode() {
        // Copies the current inputs and the id of the captcha they answer into the request.
        GetPhoneActiveCodeRequest codeRequest = new GetPhoneActiveCodeRequest();

        String account = phoneEditText.getText().toString();
        String imgCode = captchaEditText.getText().toString();

        codeRequest.setAccount(account);
        codeRequest.setImgCode(imgCode);

        // Decide whether to register or reset your password
        if (isForgetPwd) {
            codeRequest.setDealType(2);
        } else {
            codeRequest.setDealType(1);
        }

        // captchaId is the sid from the latest loadCaptcha call and stays null if none has arrived
        // yet.
        codeRequest.setImgId(captchaId);

    }

    /**
     * The id is kept for the SMS code request, and the image download reports back through
     * onBitmapLoaded on this listener.
     */
    public void loadCaptcha(String path, String sid) {
        captchaId = sid;
        new GetImageCaptchaUtil(this, this).loadImage(path);
    }

    /**
     * Opens the phone verification page
     */
    public void getVersionCode() {
        // Starts the shared countdown before leaving, so when the user comes back, onResume finds
        // seconds left and keeps next disabled until the countdown ends.
        AppContext.startCountdown();

        Intent intent = new Intent(this, VerifyPhoneActivity.class);
        // VerifyPhoneActivity receives the phone number and the mode under the keys "phone" and
        // "isForget".
        intent.putExtra("phone", phoneEditText.getText().toString());
        intent.putExtra("isForget", isForgetPwd);

        startActivity(intent);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        captchaImageView.setImageBitmap(bitmap);
    }

    @Override
    public void handleForceQuit() {
        //Prompt to download picture captcha failed
        Toast.makeText(this, "下载图形验证码失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Verify Code Count Down Timer
     *
     * @param millisUntilFinished Milliseconds left to count down
     * @param countDownInterval   Count Down Interval
     */
    public void startCountDown(int millisUntilFinished, int countDownInterval) {
        // Each tick disables next and shows the whole seconds left, for example 41999 ms shows
        // "(41)"; on finish the plain label returns and the button is enabled only if both fields
        // hold text.
        countDownTimer = new CountDownTimer(millisUntilFinished, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                //Set not to be finishable during countdown
                titleView.setRightViewClickable(false);
                titleView.setTvRight("下一步" + "(" + millisUntilFinished / 1000
                        + ")");
            }

            @Override
            public void onFinish() {
                if (StringUtils.isEmpty(phoneEditText.getText().toString())
                        || StringUtils.isEmpty(captchaEditText.getText().toString())) {
                    titleView.setRightViewClickable(false);
                } else {
                    titleView.setRightViewClickable(true);
                }

                titleView.setTvRight("下一步");
            }
        };
        countDownTimer.start();
    }

    /**
     * Reopen this page in forgot-password mode
     */
    public void restartForForgetPwd() {
        // Opens a new instance in forgot-password mode and finishes this one, because the mode is
        // read only in onCreate.
        Intent intent = new Intent(this, InputPhoneNumActivity.class);
        intent.putExtra(EXTRA_FORGET_PWD, true);
        startActivity(intent);
        finish();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Clear the captcha input box
     */
    public void clearCaptchaInput() {
        // Emptying the field triggers inputWatcher, which disables next when no countdown is
        // running.
        captchaEditText.setText("");
    }
}
