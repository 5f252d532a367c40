/*
 * Builds a themed dialog from a layout and routes both button taps through one click handler.
 * Callers set the remark, the OK text and the listeners before showing it. Each tap runs at most
 * one listener and then dismisses the dialog.
 */
package com.qualatra.gwead.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * Confirm dialog before a delete: a remark, a cancel and an OK button. Both buttons close the
 * dialog after their listener has run.
 */
public class DelDialogView extends Dialog implements View.OnClickListener {

    private TextView remarkText;
    private TextView okText;
    private OnClickOkListener onClickOkListener;
    private OnClickCancelListener onClickCancelListener;

    public DelDialogView(Context context) {
        super(context, R.style.DelDialogTheme);
        setContentView(R.layout.del_dialog_view);
        // The views are looked up right after setContentView, so the layout must hold these ids or
        // the later setters fail.
        remarkText = (TextView) findViewById(R.id.del_dialog_remark_tv);
        okText = (TextView) findViewById(R.id.del_dialog_ok_tv);
        okText.setOnClickListener(this);
        findViewById(R.id.del_dialog_cancel_tv).setOnClickListener(this);
    }

    public void setRemart(String remark) {
        remarkText.setText(remark);
    }

    public void setmOkBtnText(String text) {
        okText.setText(text);
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.onClickOkListener = listener;
    }

    public void setOnClickCancelListener(OnClickCancelListener listener) {
        this.onClickCancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the OK view counts as cancel; only these two views carry this
        // listener.
        if (v.getId() == R.id.del_dialog_ok_tv) {
            if (onClickOkListener != null) {
                onClickOkListener.onClickOk();
            }
        } else if (onClickCancelListener != null) {
            onClickCancelListener.onClickCancel();
        }
        // dismiss runs after the listener, so a listener can still read the dialog's views; with
        // no listener set, the tap just closes the dialog.
        dismiss();
    }

    public interface OnClickOkListener {
        void onClickOk();
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
}
