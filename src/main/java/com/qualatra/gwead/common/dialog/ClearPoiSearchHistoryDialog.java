/*
 * Shows a confirmation dialog with a cancel area and an OK area for clearing the POI search
 * history. A caller registers an OnClearPoiSearchHistoryClickListener. onCreate inflates the
 * layout, routes clicks on both areas to onClick and sizes the window. onClick either just
 * dismisses, or calls onConfirm and then dismisses.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

import java.text.DecimalFormat;

/**
 * 清除历史记录对话框
 */
public class ClearPoiSearchHistoryDialog extends Dialog implements View.OnClickListener {
    
    private RelativeLayout cancelLayout;
    private RelativeLayout okLayout;
    /**
     * Kept only to read dimension resources when sizing the window in onCreate.
     */
    private Context context;
    private OnClearPoiSearchHistoryClickListener listener;

    /**
     * Callback for the OK area only; the cancel area closes the dialog without any callback.
     */
    public interface OnClearPoiSearchHistoryClickListener {
        void onConfirm();
    }
    
    public ClearPoiSearchHistoryDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ClearPoiSearchHistoryDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ClearPoiSearchHistoryDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public OnClearPoiSearchHistoryClickListener getOnClearPoiSearchHistoryClickListener() {
        return listener;
    }

    public void setOnClearPoiSearchHistoryClickListener(OnClearPoiSearchHistoryClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clear_poisearch_history_dialog_ui);

        cancelLayout = (RelativeLayout) findViewById(R.id.clear_poisearch_history_dialog_cancel_rll);
        okLayout = (RelativeLayout) findViewById(R.id.clear_poisearch_history_dialog_ok_rll);
        cancelLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        
        // getDimension returns pixels as a float, and DecimalFormat("0") rounds it to a
        // whole-number string that parseInt turns into an int. At density 1.5, for example, a
        // 270dp width gives 405.0, then "405", then 405.
        getWindow().setLayout(
                Integer.parseInt(new DecimalFormat("0").format(context
                        .getResources().getDimension(R.dimen.dimen_common_270))),
                Integer.parseInt(new DecimalFormat("0").format(context
                        .getResources().getDimension(R.dimen.dimen_common_105))));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_poisearch_history_dialog_cancel_rll :
                dismiss();
                break;
            case R.id.clear_poisearch_history_dialog_ok_rll :
                // The listener is optional; with none set, OK still closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;

            default :
                break;
        }
    }
}
