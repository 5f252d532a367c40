/*
 * Shows a hint dialog with cancel and OK buttons and reports which one was pressed to an optional
 * listener. onCreate wires both buttons to this dialog, and onClick calls the matching listener
 * method before dismissing.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualatra.gwead.R;

public class EvaluateHintDialog extends Dialog implements View.OnClickListener {
    private OnEvaluateHintClickListener clickListener;
    
    public EvaluateHintDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluate_hint);
        findViewById(R.id.btn_dialog_evaluatehint_cancel).setOnClickListener(this);
        findViewById(R.id.btn_dialog_evaluatehint_ok).setOnClickListener(this);
    }
    
    public void setOnEvaluateHintClickListener(OnEvaluateHintClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // A null view returns early, so the dialog stays open in that case only.
        if (view == null) {
            return;
        }
        
        switch(view.getId()) {
            case R.id.btn_dialog_evaluatehint_cancel:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_dialog_evaluatehint_ok:
                if (clickListener != null) {
                    clickListener.onOk();
                }
                dismiss();
                break;
        }
        // Together with the dismiss calls in each case, this closes the dialog after any non-null
        // click, including ids that match neither case.
        dismiss();
    }
    
    public interface OnEvaluateHintClickListener {
        public void onCancel();
        public void onOk();
    }
}
