/*
 * Second step of changing the phone number: the user enters the new number and an image captcha to
 * request a phone verification code. loadCaptcha stores the captcha id and downloads the image
 * through GetImageCaptchaUtil, which reports back through onCaptchaLoaded or onCaptchaLoadFailed.
 * On submit, the number must have 11 characters and the code 4. A GetPhoneActiveCodeRequest
 * carrying the stored captcha id then goes to GetPhoneActiveCodePresenter. gotoSureActivity starts
 * the shared AppContext countdown and opens ChangePhoneNumSureActivity with the phone number. A
 * fresh captcha is requested on every onResume, and the captcha presenter is released in
 * onDestroy.
 */
package com.qualatra.gwead.business.settings.view;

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
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.GetImageCaptchaPresenter;
import com.qualatra.gwead.business.settings.presenter.GetPhoneActiveCodePresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaRequset;
import com.qualatra.gwead.net.beans.user.code.GetPhoneActiveCodeRequest;
import com.qualatra.gwead.net.model.user.code.GetImageCaptchaUtil;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 
 * @title 功能：修改手机提交手机号页面
 * @description
 */
public class ChangePhoneNumSubmitActivity extends BaseActivity implements GetImageCaptchaUtil.GetBitmapListener
{
    
    // 手机号输入框
    private MaxLengthEditText phoneEdit;
    
    // 验证码输入框
    private MaxLengthEditText codeEdit;
    
    // 标题栏控件
    private CustomTitleView titleView;
    
    // ChangePhoneNumSubmitActivity实例
    public static ChangePhoneNumSubmitActivity instance = null;
    
    // 图形验证码显示框
    private ImageView captchaImage;
    
    // 获取手机验证码控件
    private Button activeCodeButton;
    
    // 图形验证码控件
    private TextView submitText;
    
    // 图形验证码id
    private String imgId;
    
    // 手机号
    private String phone;
    
    private CountDownTimer countDownTimer;
    
    /**
     * 获取验证码Presenter
     */
    private GetPhoneActiveCodePresenter activeCodePresenter;
    
    private GetImageCaptchaPresenter captchaPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_change_phone_num_submit_alayout);
        // 初始化网络请求操作类
        initPresenters();
        instance = this;
        // 初始化标题栏
        initTitleView();
        // 初始化控件
        initViews();
    }
    
    private void initPresenters()
    {
        // Both presenters get this activity and the same 3032 argument.
        captchaPresenter = new GetImageCaptchaPresenter(this, 3032);
        activeCodePresenter = new GetPhoneActiveCodePresenter(this, 3032);
    }
    
    /**
     * 初始化所有控件
     */
    private void initViews()
    {
        activeCodeButton = (Button)findViewById(R.id.setting_change_phone_get_active_code);
        captchaImage = (ImageView)findViewById(R.id.setting_change_phone_num_verification_img);
        phoneEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_phone_num);
        codeEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_phone_code);
        submitText = (TextView)findViewById(R.id.setting_change_phone_num_submit_txt);
        floatView = (CustomFloatView)this.findViewById(R.id.custom_float_view);
        // These three views are handled by this activity's onClick switch rather than by their own
        // listeners.
        activeCodeButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleView()
    {
        titleView = (CustomTitleView)findViewById(R.id.setting_change_phone_submit_title);
        // Back uses a custom listener so that it can close the first step too.
        titleView.setLeftViewClickListener(backClickListener);
        titleView.setRightViewClickListener(submitClickListener);
        titleView.setRightViewClickable(false);
    }
    
    /**
     * 开始倒计时
     * 
     * @param millis
     *            开始时间
     * @param interval
     *            计时间隔
     */
    public void startCountDown(int millis, int interval)
    {
        // Works like the first page's countdown, but onFinish re-enables the button only when both
        // the phone and code fields hold text.
        countDownTimer = new CountDownTimer(millis, interval)
        {
            
            public void onTick(long millisUntilFinished)
            {
                titleView.setTvRight("下一步" + "(" + millisUntilFinished / 1000 + ")");
                titleView.setRightViewClickable(false);
            }
            
            public void onFinish()
            {
                if (!StringUtils.isEmpty(phoneEdit.getText().toString())
                        && !StringUtils.isEmpty(codeEdit.getText().toString()))
                {
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(true);
                }
                else
                {
                    titleView.setTvRight("下一步");
                    titleView.setRightViewClickable(false);
                }
            }
        };
        countDownTimer.start();
    }
    
    /**
     * 手机号和验证码的文本监听器
     */
    private TextWatcher inputWatcher = new TextWatcher()
    {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code))
            {
                titleView.setRightViewClickable(false);
            }
            else
            {
                titleView.setRightViewClickable(true);
            }
            
        }
    };
    
    /**
     * 返回按钮事件
     */
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            // Finishing the first page as well means back leaves the whole flow instead of
            // returning to step one. The null check covers the case where the first page never set
            // its instance.
            if (ChangePhoneNumActivity.instance != null)
            {
                
                ChangePhoneNumActivity.instance.finish();
            }
            ChangePhoneNumSubmitActivity.this.finish();
        }
    };
    
    /**
     * 提交按钮点击事件
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (!AppConfigParam.getInstance().isHasNetwork())
            {
                showNoNetworkTip();
                return;
                
            }
            
            phone = phoneEdit.getText().toString();
            
            String code = codeEdit.getText().toString();
            // Only the length is checked: a 10- or 12-character entry is rejected, and any
            // 11-character text passes on to the code check.
            if (phone.length() != 11)
            {
                Toast.makeText(ChangePhoneNumSubmitActivity.this, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
            }
            else if (code.length() != 4)
            {
                Toast.makeText(ChangePhoneNumSubmitActivity.this, "请输入4位有效图形验证码", Toast.LENGTH_SHORT).show();
            }
            else
            {
                GetPhoneActiveCodeRequest request = new GetPhoneActiveCodeRequest();
                // imgId is whatever the last loadCaptcha call stored, so the typed code is paired
                // with the captcha id the activity received most recently.
                request.setImgId(imgId);
                request.setDealType(3);
                request.setImgCode(code);
                request.setAccount(phone);
                activeCodePresenter.getActiveCode(request, phone);
                // Disabled after sending, so repeated taps do not send more requests.
                // refreshCaptcha, the watcher or the countdown's onFinish enables it again.
                titleView.setRightViewClickable(false);
                
            }
        }
    };
    

    /**
     * 开启手机号更改验证
     */
    public void gotoSureActivity()
    {
        // Starts the shared countdown that both step pages read in onResume through
        // AppContext.getCurrentSec.
        AppContext.startCountdown();
        Intent intent = new Intent(ChangePhoneNumSubmitActivity.this, ChangePhoneNumSureActivity.class);
        intent.putExtra("userCount", phone);
        startActivity(intent);
    }
    
    /**
     * 
     * @title
     * @description 刷新图形验证码
     */
    public void refreshCaptcha()
    {
        // Re-enables submit and requests a new captcha, so the next attempt needs the code from
        // the new image.
        titleView.setRightViewClickable(true);
        GetImageCaptchaRequset request = new GetImageCaptchaRequset();
        captchaPresenter.setImagecaptchaRequest(request);
    }
    
    /**
     * 重写父类获取标题栏id方法
     */
    @Override
    protected int getTitleId()
    {
        return R.id.setting_change_phone_submit_title;
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.setting_change_phone_num_verification_img:
            case R.id.setting_change_phone_num_submit_txt:
                
                // The captcha image and the text next to it both refresh the captcha, but only
                // when a network is available.
                if (!AppConfigParam.getInstance().isHasNetwork())
                {
                    showNoNetworkTip();
                    return;
                }
                GetImageCaptchaRequset requset = new GetImageCaptchaRequset();
                captchaPresenter.setImagecaptchaRequest(requset);
                break;
            case R.id.setting_change_phone_get_active_code:
                // 校验输入并获取手机验证码
                submitClickListener.onClick(v);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // A new captcha is requested on every resume before the countdown is restored, so a
        // returning user sees a fresh image.
        GetImageCaptchaRequset requset = new GetImageCaptchaRequset();
        captchaPresenter.setImagecaptchaRequest(requset);
        if (AppContext.getCurrentSec() != 0)
        {
            startCountDown(AppContext.getCurrentSec() * 1000, 1000);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the captcha presenter after BaseActivity's own teardown has run.
        captchaPresenter.release();
    }
    
    @Override
    public void onCaptchaLoaded(Bitmap bitmap)
    {
        // Called through GetImageCaptchaUtil.GetBitmapListener, with this activity passed in as
        // the listener.
        captchaImage.setImageBitmap(bitmap);
    }
    
    @Override
    public void onCaptchaLoadFailed()
    {
        Toast.makeText(this, "下载图形验证码失败", Toast.LENGTH_SHORT).show();
    }
    
    public void loadCaptcha(String url, String imgId)
    {
        // The id is stored before the download starts, so it is already replaced even if the image
        // then fails to load.
        this.imgId = imgId;
        // A new GetImageCaptchaUtil is made for each load, with this activity as both its context
        // and its result listener.
        GetImageCaptchaUtil imageCaptchaUtil = new GetImageCaptchaUtil(
                ChangePhoneNumSubmitActivity.this, this);
        imageCaptchaUtil.loadBitmap(url);
    }
}
