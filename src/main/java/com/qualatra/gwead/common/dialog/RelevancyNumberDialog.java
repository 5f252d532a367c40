/*
 * Provides a two-button confirm dialog with a title text, an optional title image and editable
 * button labels, and reports taps through OnDialogCallListener. onCreate inflates the layout,
 * binds the views and sets the window to 270 by 160 dp. The text and image setters only take
 * effect after that, because they do nothing while the views are null. Neither button dismisses
 * the dialog, so closing it is left to the listener or the caller.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.DisplayUtil;

/**
 * 车联网升级版的Dialog提取，提供的接口为OnDialogCallListener
 */
public class RelevancyNumberDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView sureView;
    private TextView cancelView;
    private ImageView titleImage;
    private OnDialogCallListener dialogCallListener;

    public void setOnDialogCallListener(RelevancyNumberDialog.OnDialogCallListener dialogCallListener) {
        this.dialogCallListener = dialogCallListener;
    }

    private Context context;

    public RelevancyNumberDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RelevancyNumberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected RelevancyNumberDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.relevancy_number_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        sureView = (TextView) findViewById(R.id.tv_sure);
        titleImage = (ImageView) findViewById(R.id.iv_title);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Runs when the dialog is first shown and replaces any earlier setDialogSize call, so a
        // custom size must be applied after show().
        getWindow().setLayout(DisplayUtil.dpToPx(context, 270.0F), DisplayUtil.dpToPx(context, 160.0F));
    }

    /**
     * Passes both values through DisplayUtil.dpToPx with the stored context, the same conversion
     * onCreate uses for its default 270 by 160 size.
     */
    public void setDialogSize(int width, int height) {

        getWindow().setLayout(DisplayUtil.dpToPx(context, width), DisplayUtil.dpToPx(context, height));
    }

    /**
     * titleImage is bound in onCreate with no null check here, so call this only after the dialog
     * has been shown.
     */
    public void hideImage() {
        titleImage.setVisibility(View.GONE);
    }

    public void showImage() {
        titleImage.setVisibility(View.VISIBLE);
    }

    public void setImageview(Drawable drawable) {
        if (titleImage != null) {
            titleImage.setImageDrawable(drawable);
        }
    }


    /**
     * A title set before onCreate is dropped, because titleView is still null; call this after
     * show().
     */
    public void setTv_title(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTv_cancle(String msg) {
        if (cancelView != null) {
            cancelView.setText(msg);
        }
    }


    public void setTv_sure(String msg) {
        if (sureView != null) {
            sureView.setText(msg);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through. The dialog stays open after either
        // callback.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (null != dialogCallListener) {
                    dialogCallListener.onCancel();
                }
                break;
            case R.id.tv_sure:
                if (null != dialogCallListener) {
                    dialogCallListener.onSure();
                }
                break;
        }
    }

    public interface OnDialogCallListener {
        void onSure();

        void onCancel();
    }
}
