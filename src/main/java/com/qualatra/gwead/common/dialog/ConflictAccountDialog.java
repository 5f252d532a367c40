/*
 * Two-button message dialog built on common_custom_dialog_vlayout, with a default window size
 * taken from the 270 and 153 dimension resources. onCreate looks up the message view, the button
 * labels and the button areas, and routes clicks on both areas to onClick. onClick forwards each
 * click to the OnDialogClickListener without closing the dialog, so the listener decides when it
 * goes away. The setters that touch views check for null because the views exist only after
 * onCreate, which runs on first show.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.text.DecimalFormat;

public class ConflictAccountDialog extends Dialog implements View.OnClickListener {
    
    public interface OnDialogClickListener {
        void onLeftClick();
        void onRightClick();
    }
    
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;
    private TextView contentTv;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
        
    /**
     * Resolves dimension resources into pixel sizes for the window.
     */
    private Context context;
    private OnDialogClickListener listener;
    
    protected ConflictAccountDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConflictAccountDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ConflictAccountDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_custom_dialog_vlayout);
        
        contentTv = (TextView)findViewById(R.id.common_custom_dialog_content_tv);
        rightLayout = (RelativeLayout)findViewById(R.id.common_custom_dialog_right_rll);
        rightBtnTv = (TextView)findViewById(R.id.common_custom_dialog_right_btn_tv);
        leftLayout = (RelativeLayout)findViewById(R.id.common_custom_dialog_left_rll);
        leftBtnTv = (TextView)findViewById(R.id.common_custom_dialog_left_btn_tv);
        
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        
        // Sets the default size from dimension resources, rounding each pixel float to an int.
        // Because onCreate runs on first show, a setDialogSize call made earlier is replaced by
        // this one.
        getWindow().setLayout(Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                .getDimension(R.dimen.dimen_common_270))),
                Integer.parseInt(new DecimalFormat("0").format(context.getResources()
                        .getDimension(R.dimen.dimen_common_153))));
    }
    
    /**
     * Takes dimension resource ids, not pixels. For example, a 100dp dimen at density 2.0 resolves
     * to 200.0 px and is applied as 200.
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
    
    /**
     * True makes the left area visible; false hides it with GONE so it takes no layout space.
     * Before onCreate has run, nothing changes.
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
        // Neither branch dismisses the dialog. With no listener set, a click has no effect and the
        // dialog stays open.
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
