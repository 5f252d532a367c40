/*
 * Edits a single mileage value as free text and passes the result to a listener set by the caller.
 * onCreate inflates the layout and sizes the window from two dimension resources. It also adds a
 * text watcher that greys out and disables the OK area while the field is empty. setMileage fills
 * and focuses the field and, after 200 ms, toggles the soft keyboard. Both buttons hide the
 * keyboard; OK also sends the raw text to onMileageConfirmed, then the dialog dismisses.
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

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Title:维护季里程</p>
 */
public class UpdateMaintainMileageDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for colour and dimension resources and for the input method service.
     */
    private Context context;
    private OnUpdateMaintainMileageClickListener clickListener;
    private MaxLengthEditText mileageEdit;
    private RelativeLayout cancelLayout;
    private RelativeLayout okLayout;
    private TextView okText;

    public UpdateMaintainMileageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public UpdateMaintainMileageDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected UpdateMaintainMileageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public OnUpdateMaintainMileageClickListener getOnUpdateMaintainMileageClickListener() {
        return clickListener;
    }

    public void setOnUpdateMaintainMileageClickListener(OnUpdateMaintainMileageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_maintain_mileage_dialog_ui);
        mileageEdit = (MaxLengthEditText) findViewById(R.id.et_update_maintain_mileage);
        cancelLayout = (RelativeLayout) findViewById(R.id.rll_maintain_mileage_cancel);
        okLayout = (RelativeLayout) findViewById(R.id.rll_maintain_mileage_okbtn);
        okText = (TextView) findViewById(R.id.tv_maintain_mileage_okbtn);
        // Runs on the still-empty field; setMileage repeats it after filling in text.
        CommonUtils.setEdittextSelection(mileageEdit);
        cancelLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK area is enabled only while the field holds at least one character, so
                // clearing the text disables it again.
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
        // The window size comes from the shared prompt-dialog dimensions rather than from the
        // layout.
        setDialogSize(R.dimen.common_promt_dialog_width, R.dimen.common_promt_dialog_height);
    }

    /**
     * Uses views created in onCreate, so call it after the dialog is shown. The "--" value skips
     * filling and focusing and leaves the field as it was, but the keyboard toggle still runs.
     */
    public void setMileage(String mileageName) {
        if (!"--".equals(mileageName)){
            mileageEdit.setText(mileageName);
            CommonUtils.setEdittextSelection(mileageEdit);
            if (StringUtils.isEmpty(mileageName)) {
                okLayout.setEnabled(false);
                okText.setTextColor(Color.GRAY);
            } else {
                okLayout.setEnabled(true);
                okText.setTextColor(context.getResources().getColor(R.color.serve_update_poiname_text_color));
            }
            // The field takes focus first so the keyboard opened by the timer types into it.
            mileageEdit.setFocusable(true);
            mileageEdit.setFocusableInTouchMode(true);
            mileageEdit.requestFocus();
        }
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
        // Hiding the keyboard first keeps it from staying up after either button closes the
        // dialog.
        setSoftInputVisible(false);
        switch (v.getId()) {
            case R.id.rll_maintain_mileage_cancel:
                dismiss();
                break;
            case R.id.rll_maintain_mileage_okbtn:
                if (clickListener != null) {
                    // Passes the unparsed text; the listener does any conversion to a number.
                    clickListener.onMileageConfirmed(mileageEdit.getText().toString());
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
            inputManager.hideSoftInputFromWindow(mileageEdit.getWindowToken(),0);
        }
    }


    /**
     * 设置dialog尺寸
     *
     * @param widthResId 宽度资源id
     * @param heightResId 高度资源id
     */
    public void setDialogSize(int widthResId, int heightResId) {
        // The "0" pattern rounds the float pixel size to a whole number (half-even) so
        // Integer.parseInt can read it; 300.6 px becomes "301", giving 301.
        DecimalFormat fnum = new DecimalFormat("0");
        this.getWindow().setLayout(Integer.parseInt(fnum.format(context.getResources().getDimension(widthResId))),
                Integer.parseInt(fnum.format(context.getResources().getDimension(heightResId))));
    }

    /**
     * Implemented by the caller to receive the confirmed mileage text.
     */
    public static interface OnUpdateMaintainMileageClickListener {
        public void onMileageConfirmed(String name);
    }
}
