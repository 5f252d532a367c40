/*
 * Lets the user add a vehicle by typing an engine number, using the shared add-car layout with the
 * VIN field hidden. The submit button in the title bar is enabled only while the field holds text.
 * A tap passes the engine number, together with the "vin" extra from the launching intent, to the
 * presenter's queryVehicle. The presenter answers through showHintDialog, whose type string sets
 * the dialog's buttons and what its right button does. While this screen is in front, onResume
 * sets the FloatDataMgr no-car-type flag and onPause clears it.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.CarAddByEngineNoPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

public class CarAddByEngineNoActivity extends BaseActivity{
    /** 标题栏 */
    private CustomTitleView titleView;
    private MaxLengthEditText engineNoEditText;
    private RelativeLayout vinLayout;
    private MaxLengthEditText vinEditText;
    private CarAddByEngineNoPresenter presenter;
    /**
     * Created on the first showHintDialog call and reused by later calls, each of which sets its
     * text, buttons and click listener again.
     */
    private CommonCustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.car_add_byvin_alayout);

        initViews();
        presenter=new CarAddByEngineNoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    private void initViews() {
        //初始化顶部标题栏
        titleView = (CustomTitleView) findViewById(R.id.custom_title);
        // The right-hand title text works as the submit button. It is disabled further down and
        // then toggled by the text watcher.
        titleView.setTvRight("提交");
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read at tap time, so whatever the field holds at that moment is what
                // gets queried.
                String engineNo = engineNoEditText.getText().toString();

                // An empty field sends nothing, which backs up the disabled button.
                if (!StringUtils.isEmpty(engineNo)) {
                    // The VIN comes from the launching intent's "vin" extra. If that extra is
                    // absent, getStringExtra returns null and the null is passed to the presenter.
                    presenter.queryVehicle(engineNo, getIntent().getStringExtra("vin"));
                }
            }
        });

        vinEditText = (MaxLengthEditText) findViewById(R.id.et_activity_modify_addcar_byvin);
        engineNoEditText = (MaxLengthEditText) findViewById(R.id.et_activity_modify_addcar_byengin);
        vinLayout=(RelativeLayout)findViewById(R.id.rll_modify_addcar_byvin);

        // The layout is shared with the VIN screen, so the VIN field is hidden here and only the
        // engine-number field shows.
        vinEditText.setVisibility(View.GONE);

        presenter = new CarAddByEngineNoPresenter(this);

        // 请求获取焦点
        engineNoEditText.setFocusable(true);
        engineNoEditText.setFocusableInTouchMode(true);
        engineNoEditText.requestFocus();

        // 将光标移动到文本最后面
        CommonUtils.setEdittextSelection(engineNoEditText);

        // The keyboard is shown 200 ms later so that the field has been laid out and has taken
        // focus. A showSoftInput call made straight from onCreate can have no effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) engineNoEditText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(engineNoEditText, 0);
            }
        }, 200);

        // 初始状态设置为不可点击此按钮
        titleView.setRightViewClickable(false);
        // Checks the field once during setup so that the button matches any text it already holds.
        // An empty field leaves the button disabled.
        String ede = engineNoEditText.getText().toString();

        if(!ede.isEmpty()&&ede.length()>0){
            titleView.setRightViewClickable(true);
        }

        engineNoEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                // 当检测内容改变时，只有当输入内容不为空时才可点击此按钮
                if (!str.isEmpty() && str.length() > 0) {
                    titleView.setRightViewClickable(true);
                } else {
                    titleView.setRightViewClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        vinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping this layout hides the soft keyboard, using the tapped view's window
                // token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

    }

    /**
     * 弹出dialog
     *
     * @param string 弹出提示
     * @param type 提示类型
     */
    public void showHintDialog(String string,final String type) {
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        // The dialog can't be dismissed with back or an outside tap, so the user has to press one
        // of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {


            }

            @Override
            public void onRightClick() {

                // An empty type means a retryable failure, so the right button re-runs the
                // presenter's last request. Type "2" opens the dialer instead. Any other type
                // does nothing on the right button.
                if(StringUtils.isEmpty(type)){
                    presenter.retry();

                }else if("2".equals(type)){
                    //呼叫
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in, and it needs no
                    // permission.
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);

                }
            }
        });
        dialog.setContentTv(string);
        // Worked cases. Type "1" shows a single right "确定" button, whose tap does nothing in the
        // listener. Type "2" shows "确定" and "联系客服". A null, empty or any other type shows "取消" and
        // "重试". The listener gives the left button no action of its own.
        if(StringUtils.isEmpty(type)||!"1".equals(type)){
            dialog.setLeftBtnVisible(true);
            if(StringUtils.isEmpty(type)||!"2".equals(type)){
                dialog.setLeftBtnTv("取消");
                dialog.setRightBtnTv("重试");
            }else{
                dialog.setLeftBtnTv("确定");
                dialog.setRightBtnTv("联系客服");
            }
        }else{
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("确定");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }


    @Override
    protected void onResume() {
        // The flag is raised before super.onResume. It stays set only between this screen's resume
        // and its pause.
        FloatDataMgr.getInstance().setNeedHideNoCarType(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FloatDataMgr.getInstance().setNeedHideNoCarType(false);
        super.onPause();
    }

    public void  checkAppVersion() {
        // Asks the inherited kernelService for app login info. Does nothing if that service is
        // still null.
        if (null != kernelService) {
            kernelService.getAppLoginInfo();
        }
    }
}
