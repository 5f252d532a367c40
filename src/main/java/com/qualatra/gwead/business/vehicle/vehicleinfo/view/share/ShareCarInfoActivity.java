/*
 * Lets the user share a car with someone or change an existing share by setting the recipient's
 * phone and remark name and the start and end dates. A ShareBean passed as the "shareBean" intent
 * extra switches the screen to modify mode, which changes the button label and sends the current
 * dates to the calendar. Views are bound first, then ShareCarInfoPresenter is created and given
 * the bean. Text watchers, calendar results, the contacts picker and the QR scan all push their
 * values to the presenter, and getVersionCode re-checks after each change whether the submit
 * button may be enabled.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.ShareCarInfoPresenter;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar.CalendarActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示分享车辆的信息,可以修改时间,也可以选择被分享人
 */
public class ShareCarInfoActivity extends BaseActivity {

    private CustomTitleView mTitleView;

    private Button shareBt;

    private TextView carNoText;

    private ImageView phoneArrow;

    private MaxLengthEditText phoneEdit;

    private MaxLengthEditText nameEdit;

    private LinearLayout nameLayout;

    private TextView serviceTypeText;

    private TextView startTimeText;

    private TextView endTimeText;

    /**
     * Null means a new share; non-null means an existing share is being modified.
     */
    private ShareBean shareBean = null;
    private ShareCarInfoPresenter presenter;
    private CommonCustomDialog errorDialog;

    /**
     * True only between onResume and onPause; handleForceQuit refuses to open the calendar at
     * other times.
     */
    private boolean isResumed = false;

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_share_update_alayout);

        // The bean must be read before checkAppVersion, which picks the button label from it.
        if (getIntent().hasExtra("shareBean")) {
            shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        }
        checkAppVersion();
        // Run once right away so the button starts disabled while the fields are still empty.
        getVersionCode();
        // Created after the views are bound; the text watchers call into it, so no field text
        // should change before this line.
        presenter = new ShareCarInfoPresenter(this);
        presenter.bindShare(shareBean);
    }

    /**
     * 绑定控件
     */
    private void checkAppVersion() {
        mTitleView = (CustomTitleView) findViewById(R.id.custom_title);
        mTitleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareBt = (Button) findViewById(R.id.btn_share_car_toshare);
        shareBt.setOnClickListener(this);
        // The button starts with the flat unselected color; getVersionCode switches it to the
        // selector drawable once the form is complete.
        shareBt.setBackgroundColor(getResources().getColor(R.color.moudle_main_text_unselect_color));

        carNoText = (TextView) findViewById(R.id.tv_share_car_carno);

        phoneArrow = (ImageView) findViewById(R.id.iv_share_car_sharedphone_arrow);
        phoneEdit = (MaxLengthEditText) findViewById(R.id.tv_share_car_sharedphone);
        nameEdit = (MaxLengthEditText) findViewById(R.id.et_share_car_sharedname);
        nameLayout = (LinearLayout) findViewById(R.id.lly_share_car_sharedname);
        phoneArrow.setOnClickListener(this);
        serviceTypeText = (TextView) findViewById(R.id.tv_share_car_servicetype);

        startTimeText = (TextView) findViewById(R.id.tv_share_car_validitedtime_starttime);
        endTimeText = (TextView) findViewById(R.id.tv_share_car_validitedtime_endtime);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        phoneEdit.setEnabled(true);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark row only after a phone is typed, sends the phone together with
                // the current remark to the presenter, then re-checks the button.
                setNameLayoutVisible(s.toString());
                presenter.setPhoneAndRemark(s.toString(), nameEdit.getText().toString());
                getVersionCode();
            }
        });

        // 备注名称, 编辑状态，允许用户修改
        nameEdit.setEnabled(true);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the remark changes here, so an empty string goes in place of the phone.
                presenter.setPhoneAndRemark("", s.toString());

            }
        });

        if (shareBean != null) {
            shareBt.setText("修改");
        } else {
            shareBt.setText("分享");
        }
    }

    /**
     * 显示电话和备注名称，并禁止修改
     */
    public void showShareInfo(String account, String remark) {

        setPhone(account);
        // Hiding the arrow removes the only route to the contacts and scan popup, so the recipient
        // cannot be changed.
        phoneArrow.setVisibility(View.GONE);
        phoneEdit.setAlpha(Float.valueOf("0.5"));
        phoneEdit.setEnabled(false);
        phoneEdit.setFocusable(false);

        setNameLayoutVisible(remark);
        setShareName(remark);

        nameEdit.setAlpha(Float.valueOf("0.5"));
        nameEdit.setEnabled(false);
        nameEdit.setFocusable(false);

        // The phone is now filled in, so the button becomes enabled if both dates are also
        // present.
        getVersionCode();
    }

    private void setPhone(String phone) {
        phoneEdit.setText(phone);
        // The caret is placed after the text actually shown, which is empty when phone is null.
        phoneEdit.setSelection(phoneEdit.getText().length());
    }

    private void setNameLayoutVisible(String str) {
        // An empty value hides the row with INVISIBLE, so the row keeps its space in the layout.
        if (StringUtils.isEmpty(str)) {
            nameLayout.setVisibility(View.INVISIBLE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setShareName(String shareName) {
        nameEdit.setText(shareName);
        // The caret goes to position min(length, 10) of the name; for example, a 12-character name
        // puts it at 10 and a 4-character name at 4.
        if (!StringUtils.isEmpty(shareName)) {
            if (shareName.length() > 10) {
                shareName = shareName.substring(0, 10);
            }
            nameEdit.setSelection(shareName.length());
        }
    }

    /**
     * 显示车牌号
     */
    public void applyTspFramework(String carNo) {
        carNoText.setText(carNo);
    }

    /**
     * 显示权限类型
     */
    public void setServiceType(String serviceType) {
        if (StringUtils.isEmpty(serviceType)) {
            serviceTypeText.setVisibility(View.GONE);
        } else {
            serviceTypeText.setVisibility(View.VISIBLE);
            // The text is shown behind the prefix "权限：".
            serviceTypeText.setText("权限：" + serviceType);
        }
    }

    /**
     * 设置修改分享的开始时间
     */
    public void setModifyShareStartTime(String time) {
        // TimeUtils.formatDate turns the given time into yyyy-MM-dd for display, and the button is
        // re-checked because the date counts toward a complete form.
        startTimeText.setText(TimeUtils.formatDate(time, "yyyy-MM-dd"));
        getVersionCode();
    }

    /**
     * 设置修改分享的结束时间
     */
    public void setModifyShareStopTime(String time) {
        endTimeText.setText(TimeUtils.formatDate(time, "yyyy-MM-dd"));
        getVersionCode();
    }

    /**
     * Enables the submit button only when the phone has exactly 11 characters and both date labels
     * are non-empty. Only the length is checked, so "1380013800" (10 characters) keeps the button
     * disabled while any 11 characters enable it.
     */
    private void getVersionCode() {

        String phone = phoneEdit.getText().toString();
        String serviceTime = startTimeText.getText().toString();
        String validateTime = endTimeText.getText().toString();

        if (StringUtils.isEmpty(phone) || phone.length() != 11 || StringUtils.isEmpty(serviceTime) || StringUtils.isEmpty(validateTime)) {
            shareBt.setEnabled(false);
            shareBt.setBackgroundColor(getResources().getColor(R.color.moudle_main_text_unselect_color));
            return;
        }

        shareBt.setEnabled(true);
        // The enabled state replaces the flat color with the selector drawable.
        shareBt.setBackground(getResources().getDrawable(R.drawable.button_selector));
    }

    /**
     * 设置开始时间是否可点击，不可点击时半透明
     */
    public void setStartTimeEnable(boolean enable) {
        if (enable) {
            startTimeText.setAlpha(1.0f);
        } else {
            startTimeText.setAlpha(Float.valueOf("0.5"));
        }

        // A disabled view receives no clicks, so this label no longer reaches handleForceQuit,
        // while the end date still does.
        startTimeText.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both date labels open the same calendar, which returns the start and end dates
            // together.
            case R.id.tv_share_car_validitedtime_starttime:
                handleForceQuit();
                break;

            case R.id.tv_share_car_validitedtime_endtime:
                handleForceQuit();
                break;

            case R.id.btn_share_car_toshare:
                presenter.submit();
                break;
            case R.id.iv_share_car_sharedphone_arrow:
                showSharePopup(phoneArrow);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    private void handleForceQuit() {

        // Ignores a quick second tap and any tap while paused, so a single calendar is started.
        if (ClickUtil.isFastDoubleClick() || !isResumed) {
            return;
        }

        Intent it = new Intent(ShareCarInfoActivity.this, CalendarActivity.class);
        // In modify mode the current date labels go along as extras; for a new share no extras are
        // sent.
        if (null != shareBean) {
            it.putExtra("startTime", startTimeText.getText().toString());
            it.putExtra("endTime", endTimeText.getText().toString());
        }
        // Request code 0 is shared with the contacts picker; onActivityResult tells the two apart
        // by result code.
        startActivityForResult(it, 0);
    }

    private void showSharePopup(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.view_sharecar_popupwindow, null);
        LinearLayout llyContacts = (LinearLayout) contentView.findViewById(R.id.lly_sharecar_pop_contacts);
        LinearLayout llyScan = (LinearLayout) contentView.findViewById(R.id.lly_sharecar_pop_scan);

        // The background drawable together with the outside-touch flag lets a tap outside the
        // window dismiss it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        v.getLocationOnScreen(location);
        // Shown below the arrow, shifted 20 pixels down.
        popupWindow.showAsDropDown(v, 0, 20);

        llyContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Contacts return with request code 0 and result code 1.
                startActivityForResult(new Intent(ShareCarInfoActivity.this, ShareContactsActivity.class), 0);
                popupWindow.dismiss();
            }
        });
        llyScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan results return with request code 1, whatever the result code.
                startActivityForResult(new Intent(ShareCarInfoActivity.this, ShareScanActivity.class), 1);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 carries both contacts and calendar results: contacts answer with result code
        // 1, and the calendar answers with RESULT_OK or 2019, which fall through to the later
        // branches.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                //从通信录返回的数据
                String phone = data.getStringExtra("phone");
                // Spaces are stripped, so "138 0013 8000" becomes "13800138000" and the
                // 11-character check can pass.
                phone = phone.replaceAll(" ", "");
                setPhone(phone);
                setNameLayoutVisible(phone);

                String name = data.getStringExtra("name");
                // Names longer than 9 characters are cut to 10, so a 10-character name stays whole
                // and a 15-character one keeps its first 10.
                if (name.length() > 9) {
                    name = name.substring(0, 10);
                }
                setShareName(name);
                presenter.setPhoneAndRemark(phone, name);

            }
        } else if (requestCode == 1) {
            if (data != null) {
                //已经成功获取扫描结果
                String scanResult = data.getStringExtra("scanresult");
                // The scan text is a list separated by ";": an entry containing "account" comes
                // first, optionally followed by one containing "nickName", and each holds a Base64
                // value after a ":".
                String[] result = scanResult.split(";");
                String phone = null;
                String remark = null;
                if (result != null && result.length > 0) {
                    if (result[0].contains("account")) {
                        // Takes the text after the first ":"; an account entry with no ":" leaves
                        // phone null.
                        String[] account = result[0].split(":");
                        phone = account.length > 1 ? account[1] : null;
                        phone = decodeBase64(phone);
                    }
                    // The remark is taken only from the second entry and is cut to 10 characters,
                    // the same as contact names.
                    if (result.length > 1 && result[1].contains("nickName")) {
                        String[] nickName = result[1].split(":");
                        if (nickName.length > 1) {
                            remark = decodeBase64(nickName[1]);

                            if (remark != null && remark.length() > 9) {
                                remark = remark.substring(0, 10);
                            }
                        }
                    }
                    // When no account is found, phone stays null here and setPhone shows an empty
                    // field.
                    setPhone(phone);
                    // The remark row follows the phone, so it stays hidden when the scan gave no
                    // account.
                    setNameLayoutVisible(phone);
                    setShareName(remark);
                    // Both values go to the presenter, even when they are null.
                    presenter.setPhoneAndRemark(phone, remark);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // A calendar result with RESULT_OK: when startTime is present, both labels and the
            // presenter's share times are updated, then the button is re-checked.
            if (null != data) {
                if (data.hasExtra("startTime")) {
                    startTimeText.setText(data.getStringExtra("startTime"));
                    endTimeText.setText(data.getStringExtra("endTime"));
                    presenter.setShareTime(data.getStringExtra("startTime"), true);
                    presenter.setShareTime(data.getStringExtra("endTime"), false);
                    getVersionCode();
                }

            }

        } else if (resultCode == 2019) {
            // Result code 2019 from the calendar is handled exactly like RESULT_OK.
            if (null != data && data.hasExtra("startTime")) {
                startTimeText.setText(data.getStringExtra("startTime"));
                endTimeText.setText(data.getStringExtra("endTime"));
                presenter.setShareTime(data.getStringExtra("startTime"), true);
                presenter.setShareTime(data.getStringExtra("endTime"), false);
                getVersionCode();
            }
        }
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Null input returns null, and a
     * decoding failure also returns null after printing the stack trace.
     */
    public static String decodeBase64(String input) {
        String userName = null;
        if (null != input) {
            try {
                final byte[] userNameByte = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
                userName = new String(userNameByte, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userName;
    }

    /**
     * Returns capture group 1 of every match, in order, or an empty list when nothing matches. The
     * pattern needs at least one group, because otherwise group(1) throws
     * IndexOutOfBoundsException. For example, input "a=1;b=2" with pattern =(\d) gives ["1", "2"].
     */
    public static List<String> extractMatches(String input, String pattern) {
        List<String> matches = new ArrayList<String>();

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(input);

        while (m.find()) {
            matches.add(m.group(1));  // 获取第一个括号中的内容
        }

        return matches;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }


    /**
     * @param dialogType dialogType=1或3,只显示"知道了"按钮; dialogType=2,显示取消和确定按钮
     */
    public void showConfirmDialog(String errorMsg, final int dialogType) {

        // Created on first use and reused; the listener, texts and buttons are set again on every
        // call.
        if (null == errorDialog) {
            this.errorDialog = new CommonCustomDialog(ShareCarInfoActivity.this, R.style.ActionSheetDialogStyle);
        }
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
        errorDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Only type 2 acts on the right button, by sending the invite SMS; for types 1 and
                // 3 this handler does nothing.
                if (dialogType == 2) {
                    presenter.sendInviteSms();
                }
            }
        });
        errorDialog.setContentTv(errorMsg);
        // The left button is made visible first because the reused dialog may still have it hidden
        // from an earlier type 1 or type 3 call.
        errorDialog.setLeftBtnVisible(true);
        errorDialog.setLeftBtnTv("取消");
        // Any other type leaves the right button label as an earlier call or the dialog itself set
        // it.
        if (dialogType == 1 || dialogType == 3) {
            errorDialog.setRightBtnTv("知道了");
            errorDialog.setLeftBtnVisible(false);
        } else if (dialogType == 2) {
            errorDialog.setRightBtnTv("确定");
        }
        errorDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }
}
