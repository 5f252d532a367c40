/*
 * Title bar with a center title, left and right text, back and right image buttons and a bottom
 * line, configured from CustomTitle attributes read by index. By default the left text shows the
 * cancel string, the center shows the app name and the right text is hidden. Boolean attributes
 * swap the texts for image buttons or reduce the bar to a transparent back-only bar. The left text
 * and back button finish the host Activity until setLeftViewClickListener replaces that; the right
 * views get a listener only through setRightViewClickListener.
 */
package com.qualatra.gwead.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 自定义标题栏控件
 */
public class CustomTitleView extends RelativeLayout{

    private View rootView;
    private TextView centerTitle;
    private TextView leftText;
    private TextView rightText;
    private ImageButton backButton;
    private ImageButton rightButton;
    private LinearLayout bottomLine;

    private Context context;

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_title_vlayout,this, true);
        bottomLine = (LinearLayout) rootView.findViewById(R.id.bottom_line_lnl);
        centerTitle= (TextView) rootView.findViewById(R.id.center_title_tv);
        leftText= (TextView) rootView.findViewById(R.id.left_tv);
        rightText= (TextView) rootView.findViewById(R.id.right_tv);
        backButton = (ImageButton)rootView.findViewById(R.id.back_ib);
        rightButton=(ImageButton)rootView.findViewById(R.id.right_ib);
        // Attributes are read by raw index (0 center, 1 left, 2 right, 3 right button, 5 back
        // button, 6 no title), so these indices must match the order of the CustomTitle
        // declaration.
        TypedArray ta=context.obtainStyledAttributes
                (attrs, R.styleable.CustomTitle);
        String leftStr=ta.getString(1);
        if(StringUtils.isEmpty(leftStr)){
            leftText.setText(getResources().
                    getString(R.string.common_dialog_cancel_string));
        }else {
            leftText.setText(leftStr);
        }

        String rightStr=ta.getString(2);
        if(StringUtils.isEmpty(rightStr)){
            rightText.setText(getResources().
                    getString(R.string.common_dialog_ok_string));
            // The OK string is still set, so the view has text if a later call makes it visible.
            rightText.setVisibility(GONE);
        }else {
            rightText.setText(rightStr);
            rightText.setVisibility(VISIBLE);
        }

        String centerStr=ta.getString(0);
        if(StringUtils.isEmpty(centerStr)){
            centerTitle.setText(getResources().
                    getString(R.string.app_name));
        }else {
            centerTitle.setText(centerStr);
        }

        boolean useBackButton=ta.getBoolean(5, false);
        if(useBackButton){
            leftText.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        boolean useRightButton=ta.getBoolean(3, false);
        if(useRightButton){
            rightText.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        }

        // Applied last, so it overrides earlier choices: the back button is shown even when
        // attribute 5 is false, while the right button keeps whatever attribute 3 chose.
        boolean noTitle=ta.getBoolean(6, false);
        if(noTitle){
            rightText.setVisibility(View.GONE);
            centerTitle.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            // Calls this class's setBackground(int) with a color value, which colors the bg_rll
            // layout rather than this view itself.
            setBackground(ContextCompat.getColor(this.context, R.color.transparent));
        }

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException on click.
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)CustomTitleView.this.context).finish();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)CustomTitleView.this.context).finish();
            }
        });

    }

    /**
     * Both right views get the same listener, since the attributes decide which of the two is
     * visible.
     */
    public void setRightViewClickListener(OnClickListener listener){
        rightText.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    /**
     * Replaces the default finish-on-click behavior of both left views.
     */
    public void setLeftViewClickListener(OnClickListener listener){
        leftText.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
    }

    /**
     * Disabling greys the text and blocks clicks; enabling restores a fixed accent color, not the
     * color from the layout.
     */
    public void setRightViewClickable(boolean clickable){
        if(clickable){
            rightText.setTextColor(Color.parseColor("#ba9a7d"));
        }else{
            rightText.setTextColor(Color.GRAY);
        }
        rightText.setClickable(clickable);
        rightText.setEnabled(clickable);
    }

    /**
     * 设置右侧文字
     * @param str
     */
    public void setTvRight(String str){
        // Empty or null input returns to the constructor default: OK text, hidden.
        if(StringUtils.isEmpty(str)){
            rightText.setText(getResources().
                    getString(R.string.common_dialog_ok_string));
            rightText.setVisibility(GONE);
        }else {
            rightText.setText(str);
            rightText.setVisibility(VISIBLE);
        }
    }
    public void setTitleText(String str){
        centerTitle.setText(str);
    }

    /**
     * 设置背景色
     * @param id
     */
    public void setBackground(int id){
        // The argument is passed to setBackgroundColor, so it must be a resolved color value such
        // as ContextCompat.getColor output, not a resource id.
        RelativeLayout rll=(RelativeLayout)rootView.findViewById(R.id.bg_rll);
        rll.setBackgroundColor(id);
    }

    /**
     * 设置右侧按钮的图片
     * @param resId : drawable ID
     */
    public void setRightIbSrc(int resId){
        // Sets the button's background, not its image source.
        rightButton.setBackgroundResource(resId);
    }

    /**
     * 设置右侧按钮的可用性
     * @param enable
     */
    public void setRightIbEnable(boolean enable){
        // Changes only the enabled state; this code does not alter the button's look.
        rightButton.setEnabled(enable);
    }

}
