/*
 * Shows an upgrade prompt with scrollable message text and two actions, cancel and download.
 * onCreate puts the content given to the three-argument constructor into the text view and
 * registers both button areas. The other constructors leave content null, so the text view shows
 * nothing. Each click first notifies the optional listener, then dismisses the dialog.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * <p>Title:提醒升级</p>
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
    private OnVersionUpdateClickListener clickListener;
    private RelativeLayout cancelLayout;
    private RelativeLayout downloadLayout;
    private View divider;
    /**
     * Set only by the constructor that takes it and read once in onCreate, so it must be supplied
     * before the dialog is shown.
     */
    private String content;
    private TextView contentText;

    public VersionUpdateDialog(Context context, int theme, String content) {
        super(context, theme);
        this.content = content;
    }

    public VersionUpdateDialog(Context context) {
        super(context);
    }

    protected VersionUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OnVersionUpdateClickListener getOnVersionUpdateClickListener() {
        return clickListener;
    }

    public void setOnVersionUpdateClickListener(OnVersionUpdateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update_dialog_ui);
        cancelLayout = (RelativeLayout) findViewById(R.id.version_update_dialog_cancel_rll);
        downloadLayout = (RelativeLayout) findViewById(R.id.version_update_dialog_download_rll);
        divider = findViewById(R.id.v_line);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentText.setText(content);
        // Makes the TextView scroll on its own, so long update notes stay readable inside the
        // fixed dialog.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_update_dialog_cancel_rll:
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.version_update_dialog_download_rll:
                if (clickListener != null) {
                    clickListener.onDownload();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives which of the two actions was chosen; the dialog closes after either one.
     */
    public static interface OnVersionUpdateClickListener {
        public void onCancel();

        public void onDownload();
    }
}
