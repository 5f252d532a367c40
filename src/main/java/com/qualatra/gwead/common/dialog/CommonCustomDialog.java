/*
 * Generic two-button prompt dialog with message text, an optional title and an optional icon,
 * configured through setters. onCreate inflates the layout, looks up the views, sends clicks on
 * both button areas to onClick and sets a default window size. onClick closes the dialog and then
 * reports which side was pressed to the OnDialogClickListener. The views are looked up in
 * onCreate, which Dialog runs on first show, so the null-checked setters do nothing if called
 * before that.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.text.DecimalFormat;

public class CommonCustomDialog extends Dialog implements View.OnClickListener {
    
    /**
     * onLeftClick and onRightClick correspond to the left and right button areas; cancelling by
     * other means goes through the cancel listener passed to the protected constructor, not
     * through this interface.
     */
    public interface OnDialogClickListener {
        void onLeftClick();
        void onRightClick();
    }
    
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;
    private TextView contentTv;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
    private ImageView iconView;
    private TextView titleTv;
    
    private Context context;
    /**
     * Used to resolve dimension resources into pixels for the window size.
     */
    private OnDialogClickListener listener;
    
    protected CommonCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommonCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected CommonCustomDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_custom_dialog_vlayout);
        
        contentTv = (TextView)findViewById(R.id.common_custom_dialog_content_tv);
        titleTv = (TextView) findViewById(R.id.tv_title);
        rightLayout = (RelativeLayout)findViewById(R.id.common_custom_dialog_right_rll);
        rightBtnTv = (TextView)findViewById(R.id.common_custom_dialog_right_btn_tv);
        leftLayout = (RelativeLayout)findViewById(R.id.common_custom_dialog_left_rll);
        leftBtnTv = (TextView)findViewById(R.id.common_custom_dialog_left_btn_tv);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        
        // Applies the default size from dimension resources, rounding each pixel float to an int.
        // Because this runs on first show, any setDialogSize call made before then is overwritten
        // here.
        getWindow().setLayout(Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                .getDimension(R.dimen.common_promt_dialog_width))),
                Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                        .getDimension(R.dimen.common_promt_dialog_height))));
    }
    
    /**
     * Both arguments are dimension resource ids, not pixel values; each one is resolved and
     * rounded the same way as in onCreate.
     */
    public void setDialogSize(int  width , int  heiget) {
        getWindow().setLayout(Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                .getDimension(width))),
                Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                        .getDimension(heiget))));
        
    }
    
    public void setContentTv(String msg) {
        if (contentTv != null) {
            contentTv.setText(msg);
        }
    }
    
    /**
     * The icon view becomes visible only when a drawable is supplied through this call.
     */
    public void setImageview(Drawable drawable) {
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }
    
    public void setLeftBtnTv(String text) {
        if (leftBtnTv != null) {
            leftBtnTv.setText(text);
        }
    }
    
    public void setRightBtnTv(String text) {
        if (rightBtnTv != null) {
            rightBtnTv.setText(text);
        }
    }
    
    public void setTitleText(String text) {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(text);
    }
    
    /**
     * True shows the left button area; false hides it with GONE so it takes no layout space.
     */
    public void setLeftBtnVisible(Boolean showLeft) {
        if (leftLayout != null && showLeft) {
            leftLayout.setVisibility(View.VISIBLE);
        } else if (leftLayout != null) {
            leftLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so a click on either area closes the dialog
        // whether or not a listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.common_custom_dialog_left_rll :
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.common_custom_dialog_right_rll :
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
            default:
                break;
        }
    }
    
    public OnDialogClickListener getOnDialogClickListener() {
        return listener;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

}
