/*
 * Lets the user change the login password from three fields: old, new and confirmation. The title
 * bar's right button is enabled only while all three fields are non-empty. When it is clicked, the
 * new password is checked for length, spaces, StringUtils.isValidPassword and a match with the
 * confirmation, and only then is an encrypted request passed to ChangePasswordPresenter. The
 * presenter gets this activity in its constructor. The public helpers showEmptyPwdToast,
 * showPwdMismatch and closeActivity can be called from outside the class.
 */
package com.qualatra.gwead.business.settings.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.ChangePasswordPresenter;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 修改登录密码页面
 */
public class ChangeLoginPwdActivity extends BaseActivity
{
    // 原密码编辑框
    private MaxLengthEditText oldPwdEdit;
    
    // 新密码编辑框
    private MaxLengthEditText newPwdEdit;
    
    // 确认密码编辑框
    private MaxLengthEditText confirmPwdEdit;
    
    // title
    private CustomTitleView titleView;
    
    // 原密码
    private String oldPwd;
    
    // 新密码
    private String newPwd;
    
    /**
     * Created in onCreate only after initViews, so the view fields are already set when the
     * presenter is built.
     */
    private ChangePasswordPresenter presenter;// 修改Presenter
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.setting_change_login_pwd_alayout);
        initViews();
        presenter = new ChangePasswordPresenter(this, this);
    }
    
    private void initViews()
    {
        oldPwdEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_login_pwd_et_old);
        newPwdEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_login_pwd_et_new);
        confirmPwdEdit = (MaxLengthEditText)this.findViewById(R.id.setting_change_login_pwd_et_sure);
        // floatView is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        floatView = (CustomFloatView)this.findViewById(R.id.custom_float_view);
        // All three fields share one watcher, so an edit in any of them re-checks all three.
        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
        
        // 设置标题栏
        initTitleView();
        
    }
    
    private void initTitleView()
    {
        titleView = (CustomTitleView)this.findViewById(R.id.setting_change_login_pwd_title);
        titleView.setRightViewClickListener(clickListener);
        // Starts disabled because the fields start empty, and the watcher only runs once some text
        // changes.
        titleView.setRightViewClickable(false);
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
    }
    
    @Override
    protected int getTitleId()
    {
        // Returns the same id that initTitleView uses to find the title view, so BaseActivity's
        // hook and this class refer to one view.
        return R.id.setting_change_login_pwd_title;
    }
    
    /**
     * 
     * @title 输入框文本变化监听器
     * @description
     */
    private TextWatcher textWatcher = new TextWatcher()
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
            
            // Reads all three fields instead of using the changed Editable s, because the button
            // state depends on all of them. This local oldPwd hides the field of the same name.
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String confirmPwd = confirmPwdEdit.getText().toString();
            if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(confirmPwd))
            {
                titleView.setRightViewClickable(false);
            } else
            {
                titleView.setRightViewClickable(true);
            }
            
        }
    };
    
    /**
     * 标题栏保存按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (ClickUtil.isFastDoubleClick())
            {
                // 防止用户短时间内重复点击
                return;
            }
            
            if (!AppConfigParam.getInstance().isHasNetwork())
            {
                showNoNetworkTip();
                return;
            }
            
            // Only the new and confirmation fields are checked here. An empty old password is
            // covered by the watcher, which keeps this button disabled while any field is empty.
            String confirmPwd = confirmPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            if (StringUtils.isEmpty(confirmPwd) || StringUtils.isEmpty(newPwd))
            {
                showEmptyPwdToast();
                return;
            }
            
            // The length range is 6 to 20 inclusive: a 5-character password is rejected and a
            // 20-character one passes.
            if (newPwd.length() < 6 || newPwd.length() > 20)
            {
                String promptMsg = getResources().getString(R.string.prompt_invalid_login_pwd);
                Toast.makeText(ChangeLoginPwdActivity.this, promptMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            
            // A space anywhere in the password, even as its last character, is rejected with the
            // same message as a bad length.
            if(newPwd.indexOf(" ") > -1)
            {
                String promptMsg = getResources().getString(R.string.prompt_invalid_login_pwd);
                Toast.makeText(ChangeLoginPwdActivity.this, promptMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            
            // StringUtils.isValidPassword is consulted only after the length and space checks
            // pass, and its failure shows the same prompt.
            if (StringUtils.isValidPassword(newPwd))
            {
                // 新密码和确认密码一致
                if (confirmPwd.equals(newPwd))
                {
                    // The request is built only when every check has passed, so getRequest always
                    // reads a new password that met these rules.
                    ChangePasswordRequest request = getRequest();
                    presenter.changePassword(request);
                }
                else
                {
                    showPwdMismatch();
                }
            }
            else
            {
                String promptMsg = getResources().getString(R.string.prompt_invalid_login_pwd);
                Toast.makeText(ChangeLoginPwdActivity.this, promptMsg, Toast.LENGTH_SHORT).show();
            }
            
        }
    };
    
    /**
     * 构建修改密码请求（原密码和新密码均已加密）
     * 
     * @return
     */
    public ChangePasswordRequest getRequest()
    {
        // The plain text is read again from the fields, and the oldPwd and newPwd fields are then
        // overwritten with their encrypted values.
        oldPwd = oldPwdEdit.getText().toString();
        newPwd = newPwdEdit.getText().toString();
        oldPwd = SecurityUtils.encrypt(oldPwd);
        newPwd = SecurityUtils.encrypt(newPwd);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setOldPwd(oldPwd);
        request.setPwd(newPwd);
        return request;
    }
    
    /**
     * 
     * @title
     * @description 密码为空显示toast
     */
    public void showEmptyPwdToast()
    {
        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 
     * @title
     * @description 在确认密码时显示两次输入密码不一致
     */
    public void showPwdMismatch()
    {
        if (confirmPwdEdit != null)
        {
            // Clearing the confirmation field triggers the watcher, which disables the save button
            // until the user types the confirmation again.
            confirmPwdEdit.setText("");
        }
        Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 
     * @title
     * @description 关闭当前activity
     */
    public void closeActivity()
    {
        // Public so it can be called from outside this class.
        this.finish();
    }
}
