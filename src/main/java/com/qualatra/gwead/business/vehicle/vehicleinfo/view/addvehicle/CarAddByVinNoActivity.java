/*
 * Lets the user add a vehicle by typing a VIN into the shared add-car layout, with the
 * engine-number field hidden. The title-bar submit button is enabled only when the text is exactly
 * 17 characters long, and a tap hands the VIN to the presenter's queryByVin. The presenter answers
 * through showHintDialog, whose integer tag chooses between retrying the presenter, opening
 * UploadMaterialActivity with the VIN, and a plain acknowledgement. onActivityResult closes the
 * screen on request code 0 with result code 3. onResume and onPause raise and clear the
 * FloatDataMgr no-car-type flag while the screen is in front.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle;

import android.content.Context;
import android.content.Intent;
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
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.CarAddByVinNoPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * @ClassName: CarAddByVinNoActivity
 * @Fuction: 通过输入VIN码添加车辆
 */
public class CarAddByVinNoActivity extends BaseActivity {
    /** 标题栏 */
    private CustomTitleView titleView;
    private MaxLengthEditText vinEditText;
    private MaxLengthEditText engineNoEditText;
    private RelativeLayout vinLayout;
    private CarAddByVinNoPresenter presenter;
    /**
     * Built lazily by showHintDialog and kept for later calls. Each call sets its content, buttons
     * and listener afresh.
     */
    private CommonCustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.car_add_byvin_alayout);
        initViews();
        presenter=new CarAddByVinNoPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        //初始化顶部标题栏
        titleView = (CustomTitleView) findViewById(R.id.custom_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vin = vinEditText.getText().toString();
                // The button is only clickable at 17 characters, so this empty check is a second
                // guard.
                if (!StringUtils.isEmpty(vin)) {
                    presenter.queryByVin(vin);
                }
            }
        });
        vinEditText = (MaxLengthEditText) findViewById(R.id.et_activity_modify_addcar_byvin);
        engineNoEditText = (MaxLengthEditText) findViewById(R.id.et_activity_modify_addcar_byengin);
        vinLayout=(RelativeLayout)findViewById(R.id.rll_modify_addcar_byvin);

        // 默认情况下，vin码输入框是自动获取焦点的
        vinEditText.setFocusable(true);
        vinEditText.setFocusableInTouchMode(true);
        vinEditText.requestFocus();

        // The engine-number field belongs to the shared layout and is not used on this screen.
        engineNoEditText.setVisibility(View.GONE);

        // 将光标移动到文本最后面
        CommonUtils.setEdittextSelection(vinEditText);

        // The keyboard is shown after a 200 ms delay so that the focused field is ready. An
        // immediate request from onCreate can be ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) vinEditText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(vinEditText, 0);
            }
        }, 200);

        // 初始状态设置为不可点击此按钮
        titleView.setRightViewClickable(false);
        // Sets the button from the current text once during setup. Only a 17-character value
        // enables it.
        String ede = vinEditText.getText().toString();

        if(!ede.isEmpty()&&ede.length()==17){
            titleView.setRightViewClickable(true);
        }

        vinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                // 当检测内容改变时，只有当输入内容不为空，且为十七位时才可点击此按钮
                if (!str.isEmpty() && str.length() == 17) {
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
                // Hides the soft keyboard when the layout is tapped, using the tapped view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }



    /**
     * 弹出dialog
     *
     * @param string 弹出提示
     * @param errotag 错误码
     */
    public void showHintDialog(String string,final int errotag) {
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        // The dialog is not cancelable by back or an outside tap, so one of its buttons must be
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {

                // 调用重试接口
                if(errotag==4){
                    presenter.retry();
                }else if(errotag==3){
                    // The VIN is read again when the button is tapped, so the upload screen gets
                    // the field's current text under the "vin" extra.
                    String vin = vinEditText.getText().toString();
                    Intent intent = new Intent(CarAddByVinNoActivity.this,UploadMaterialActivity.class);
                    intent.putExtra("vin", vin);
                    startActivity(intent);}

            }
        });

        dialog.setContentTv(string);
        // 错误标志位为4时，显示重试按钮
        if (errotag == 4) {
            dialog.setLeftBtnVisible(true);
            dialog.setLeftBtnTv("取消");
            dialog.setRightBtnTv("重试");

        } else if(errotag == 3){
            dialog.setLeftBtnVisible(true);
            dialog.setLeftBtnTv("确定");
            dialog.setRightBtnTv("上传材料");

        } else {
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("确定");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when request code 0 comes back with result code 3 and a non-null
        // intent. Every other result leaves it open.
        if (requestCode == 0 && resultCode == 3) {
            if (data != null) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared again in onPause, so it is on only
        // while this screen is in front.
        FloatDataMgr.getInstance().setNeedHideNoCarType(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FloatDataMgr.getInstance().setNeedHideNoCarType(false);
        super.onPause();
    }


}
