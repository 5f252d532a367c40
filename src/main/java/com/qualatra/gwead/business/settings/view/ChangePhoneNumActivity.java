/*
 * First step of changing the registered phone number: the user enters an ID card number and a
 * password, and the next action sends them for identity verification through
 * UpdatePhoneAutPresener. startSubmitActivity then opens ChangePhoneNumSubmitActivity with the
 * plain values kept from the last click. A shared countdown held in AppContext (getCurrentSec)
 * locks the next action: onResume starts a local timer for the remaining seconds, and the text
 * watcher changes the button only when that count is zero. The static instance field lets the
 * submit page finish this page.
 */
package com.qualatra.gwead.business.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.UpdatePhoneAutPresener;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.update.UpdatePhoneAutRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 
 * @title 功能：修改登记手机号码第一步页面
 * @description
 */
public class ChangePhoneNumActivity extends BaseActivity
{
    
    // 修改手机号第一步页面标题栏
    private CustomTitleView titleView;
    
    // 下一步显示时间
    private CountDownTimer countDownTimer;
    
    // 下一步
    private Button nextButton;
    
    // 身份证控件
    private MaxLengthEditText idEdit;
    
    // 密码控件
    private MaxLengthEditText pwdEdit;
    
    // 身份证
    private String idCard;
    
    // 密码
    private String pwd;
    
    // ChangePhoneNumActivity实例，让ChangePhoneNumSubmitActivity可以finish掉ChangePhoneNumActivity
    public static ChangePhoneNumActivity instance = null;
    
    private UpdatePhoneAutPresener presenter; // 身份验证Presenter
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this call has to stay
        // above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_change_phone_num_alayout);
        // Set on every onCreate. ChangePhoneNumSubmitActivity's back listener reads it to finish
        // this page as well.
        instance = this;
        initViews();
        presenter = new UpdatePhoneAutPresener(this);
    }
    
    /**
     * 页面初始化
     */
    private void initViews()
    {
        // 初始化标题栏
        initTitleView();
        idEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_phone_id);
        pwdEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_phone_pwd);
        nextButton = (Button)findViewById(R.id.setting_change_phone_next_btn);
        floatView = (CustomFloatView)this.findViewById(R.id.custom_float_view);
        // The bottom button uses this activity's onClick, which forwards to the same
        // nextClickListener that the title button uses.
        nextButton.setOnClickListener(this);
        addWatchers();
    }
    
    /**
     * 给身份证和密码添加监听
     */
    private void addWatchers()
    {
        idEdit.addTextChangedListener(inputWatcher);
        pwdEdit.addTextChangedListener(inputWatcher);
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleView()
    {
        titleView = (CustomTitleView)findViewById(R.id.setting_change_phone_title);
        titleView.setRightViewClickListener(nextClickListener);
        // Disabled at start. Afterwards the watcher or the countdown's onFinish decides whether it
        // is enabled.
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
        // Each call assigns a new timer to the field. For example, 45 remaining seconds gives
        // millis 45000 and interval 1000, and the first tick shows about (44) because 44990 / 1000
        // is 44 in long division.
        countDownTimer = new CountDownTimer(millis, interval)
        {
            
            public void onTick(long millisUntilFinished)
            {
                titleView.setTvRight("下一步" + "(" + millisUntilFinished / 1000 + ")");
                titleView.setRightViewClickable(false);
            }
            
            public void onFinish()
            {
                // When the count ends, the label is reset, and the button is enabled only if both
                // fields already hold text.
                if (!StringUtils.isEmpty(idEdit.getText().toString())
                        && !StringUtils.isEmpty(pwdEdit.getText().toString()))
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
     * 
     * @title 身份证和密码控件的文本监听器
     * @description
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
            // While the shared countdown is running, the watcher does nothing, so typing cannot
            // enable the button before the timer's onFinish.
            if (AppContext.getCurrentSec() == 0)
            {
                
                String idCard = idEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (idCard == null || pwd == null || "".equals(idCard) || "".equals(pwd))
                {
                    titleView.setRightViewClickable(false);
                }
                else
                {
                    titleView.setRightViewClickable(true);
                }
            }
        }
    };
    
    /**
     * 下一步按钮点击事件
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (!AppConfigParam.getInstance().isHasNetwork())
            {
                showNoNetworkTip();
                return;
            }
            
            // The plain ID and password are stored in fields for startSubmitActivity. Only the
            // copy placed in the request is encrypted.
            idCard = idEdit.getText().toString();
            pwd = pwdEdit.getText().toString();
            UpdatePhoneAutRequest request = new UpdatePhoneAutRequest();
            request.setIdCard(idCard);
            request.setPwd(SecurityUtils.encrypt(pwd));
            presenter.updatePhoneAut(request);
            
        }
    };
    
    /**
     * 启动提交页
     * 
     * @param index
     *            验证类别
     */
    public void startSubmitActivity(int index)
    {
        Intent intent = new Intent(this, ChangePhoneNumSubmitActivity.class);
        // The extras carry the values stored at the last click of the next action, not the fields'
        // current text.
        intent.putExtra("idStr", idCard);
        intent.putExtra("pwdStr", pwd);
        startActivity(intent);
    }
    
    @Override
    protected int getTitleId()
    {
        return R.id.setting_change_phone_title;
    }
    
    @Override
    public void onClick(View v)
    {
        // BaseActivity's onClick runs first, then the switch below handles this page's own button.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.setting_change_phone_next_btn:
                // This button runs the same identity verification as the title button; the submit
                // page is opened through startSubmitActivity, which passes the id and password.
                nextClickListener.onClick(v);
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
        // Restarts the timer from whatever AppContext reports as remaining. This includes
        // returning after ChangePhoneNumSubmitActivity.gotoSureActivity has started the shared
        // countdown.
        if (AppContext.getCurrentSec() != 0)
        {
            startCountDown(AppContext.getCurrentSec() * 1000, 1000);
        }
    }
    
}
