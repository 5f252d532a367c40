/*
 * Edits a point-of-interest name and passes it to a listener set by the caller. onCreate inflates
 * the layout and adds a text watcher that disables and greys the OK area while the field is empty.
 * setPoiName fills and focuses the field and, after 200 ms, toggles the soft keyboard. Both
 * buttons hide the keyboard. OK turns down the literal text "null" in any letter case with a toast
 * and keeps the dialog open; any other text goes to onNameConfirmed and the dialog closes.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Title:修改兴趣点名称</p>
 */
public class UpdatePoiNameDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for colours, the input method service and the toast.
     */
    private Context context;
    private OnUpdatePoiNameClickListener clickListener;
    private MaxLengthEditText poiNameEdit;
    private RelativeLayout cancelLayout;
    private RelativeLayout okLayout;
    private TextView okText;

    public UpdatePoiNameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public UpdatePoiNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected UpdatePoiNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public OnUpdatePoiNameClickListener getOnUpdatePoiNameClickListener() {
        return clickListener;
    }

    public void setOnUpdatePoiNameClickListener(OnUpdatePoiNameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_poi_name_dialog_ui);
        poiNameEdit = (MaxLengthEditText) findViewById(R.id.update_poiname_dialog_name_et);
        cancelLayout = (RelativeLayout) findViewById(R.id.update_poiname_dialog_cancel_rll);
        okLayout = (RelativeLayout) findViewById(R.id.update_poiname_dialog_okbtn_rll);
        okText = (TextView) findViewById(R.id.update_poiname_dialog_okbtn_tv);
        // Runs on the still-empty field; setPoiName repeats it after filling in text.
        CommonUtils.setEdittextSelection(poiNameEdit);
        cancelLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        poiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK area is enabled only while the field holds at least one character.
                if (s.length() == 0 || s == "") {
                    okLayout.setEnabled(false);
                    okText.setTextColor(Color.GRAY);
                } else {
                    okText.setTextColor(context.getResources().getColor(R.color.serve_update_poiname_text_color));
                    okLayout.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses views created in onCreate, so call it after the dialog is shown. Unlike the mileage
     * dialog, every value is written, with no placeholder case.
     */
    public void setPoiName(String poiName) {
        poiNameEdit.setText(poiName);
        CommonUtils.setEdittextSelection(poiNameEdit);
        if (StringUtils.isEmpty(poiName)) {
            okLayout.setEnabled(false);
            okText.setTextColor(Color.GRAY);
        } else {
            okLayout.setEnabled(true);
            okText.setTextColor(context.getResources().getColor(R.color.serve_update_poiname_text_color));
        }
        // The field takes focus first so the keyboard opened by the timer types into it.
        poiNameEdit.setFocusable(true);
        poiNameEdit.setFocusableInTouchMode(true);
        poiNameEdit.requestFocus();

        // After 200 ms a new Timer thread toggles the soft keyboard; toggling opens it when it is
        // closed.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Runs before the name check, so a rejected "null" leaves the dialog open with the
        // keyboard hidden.
        setSoftInputVisible(false);
        switch (v.getId()) {
            case R.id.update_poiname_dialog_cancel_rll:
                dismiss();
                break;
            case R.id.update_poiname_dialog_okbtn_rll:
                // "null", "NULL" and "Null" are all rejected; returning here skips the listener
                // and the dismiss so the user can correct the name.
                if ("null".equalsIgnoreCase(poiNameEdit.getText().toString())){
                    ToastUtil.showToast(context, "兴趣点名称不可为特殊字符串");
                    return;
                }
                if (clickListener != null) {
                    clickListener.onNameConfirmed(poiNameEdit.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * true toggles the keyboard and false hides it for the field's window; this class only calls
     * it with false.
     */
    private void setSoftInputVisible(boolean isVisible){
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisible){
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else{
            inputManager.hideSoftInputFromWindow(poiNameEdit.getWindowToken(),0);
        }
    }

    /**
     * Implemented by the caller to receive the confirmed name.
     */
    public static interface OnUpdatePoiNameClickListener {
        public void onNameConfirmed(String name);
    }
}
