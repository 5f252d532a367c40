/*
 * A loading dialog with a spinner or a status image in one spot, plus a line of text. The views
 * are inflated in each constructor, so callers can set text or images before show(); onCreate
 * attaches them to the window. showLoading and showProgressBar make the spinner visible and hide
 * the image, while the setWaitingIv overloads, setErrorInfo and setSuccessInfo do the reverse.
 * Tapping the text calls the OnNetWaitingClickListener. The dialog cannot be cancelled, so callers
 * must dismiss it.
 */
package com.qualatra.gwead.business.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatra.gwead.R;

public class NetProgressDialog extends Dialog {

    private View contentView = null;

    private ProgressBar progressBar = null;

    private ImageView waitingIv = null;

    private TextView waitingTv = null;

    public NetProgressDialog(Context context) {
        super(context);
        initViews();
    }

    public NetProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected NetProgressDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        // Inflated with no parent; the view is added to the window later through setContentView in
        // onCreate.
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.net_waiting_ui, null);
        progressBar = (ProgressBar) contentView
                .findViewById(R.id.net_progress_pb);
        waitingIv = (ImageView) contentView.findViewById(R.id.net_waiting_iv);
        waitingTv = (TextView) contentView.findViewById(R.id.net_waiting_tv);

        // The listener field is read at click time, so setOnNetWaitingClickListener may be called
        // after construction.
        waitingTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onWaitingClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not dismiss the dialog.
        this.setCancelable(false);
        this.setContentView(contentView);
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the text does not
        // shift when spinner and image swap.
        waitingIv.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        waitingTv.setText(getContext().getResources().getString(
                R.string.prompt_refresh_loading_string));
    }

    /**
     * Sets the image source, while the int overload below sets the background; drawables set
     * through the two overloads go to separate layers.
     */
    public void setWaitingIv(Drawable d) {
        waitingIv.setImageDrawable(d);
        waitingIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setWaitingIv(int res) {
        // Used by setErrorInfo and setSuccessInfo, so their fixed icons are applied as the
        // background.
        waitingIv.setBackgroundResource(res);
        waitingIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setWaitingTv(String msg) {
        if (waitingTv != null)
            waitingTv.setText(msg);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        waitingIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the text and a fixed resource image, which also hides the spinner.
     */
    public void setErrorInfo(String info) {
        waitingTv.setText(info);
        setWaitingIv(R.drawable.map_icon_28);
    }

    public void setSuccessInfo(String info) {
        waitingTv.setText(info);
        setWaitingIv(R.drawable.map_icon_27);
    }

    public void setOnNetWaitingClickListener(OnNetWaitingClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stays null until set; the click handler then does nothing.
     */
    private OnNetWaitingClickListener clickListener = null;

    public interface OnNetWaitingClickListener {
        public void onWaitingClick();
    }
}
