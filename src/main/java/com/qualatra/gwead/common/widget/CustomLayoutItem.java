/*
 * Inflates its own row layout into itself, then reads three layout attributes that set the title,
 * the value and whether the switch or the arrow shows. Taps on the row and on the switch go to
 * separate listeners, and setting the switch from code calls neither. The two enable methods
 * change only the switch or the whole row, and the value can be read back as text or through its
 * view.
 */
package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * One row of a settings list: a title on the left, the current value on the right and either an
 * arrow (the row opens a picker) or a switch.
 * Layout attributes (R.styleable.CustomLayoutItem): layout_item_title, layout_item_content,
 * layout_item_show_toggle.
 */
public class CustomLayoutItem extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;
    private CheckBox toggleView;

    private OnLayoutItemClickListener onLayoutItemClickListener;
    private OnToggleBtnClickListener onToggleBtnClickListener;

    public CustomLayoutItem(Context context) {
        this(context, null);
    }

    public CustomLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal and centred vertically, so the inflated children sit in one line with a
        // common centre.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, the layout's views become direct children of this row.
        LayoutInflater.from(context).inflate(R.layout.custom_layout_item, this, true);
        titleView = (TextView) findViewById(R.id.layout_item_title_tv);
        contentView = (TextView) findViewById(R.id.layout_item_content_tv);
        arrowView = (ImageView) findViewById(R.id.layout_item_arrow_iv);
        toggleView = (CheckBox) findViewById(R.id.layout_item_toggle_cb);

        // With the one-argument constructor attrs is null, so both texts stay empty and the toggle
        // flag falls back to false, which shows the arrow.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomLayoutItem);
        titleView.setText(ta.getString(R.styleable.CustomLayoutItem_layout_item_title));
        contentView.setText(ta.getString(R.styleable.CustomLayoutItem_layout_item_content));
        setShowToggle(ta.getBoolean(R.styleable.CustomLayoutItem_layout_item_show_toggle, false));
        // The TypedArray must be recycled once it has been read.
        ta.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayoutItemClickListener != null) {
                    onLayoutItemClickListener.onLayoutItemClick();
                }
            }
        });
        // A CheckBox flips its state before its click listener runs, so an unchecked switch that
        // is tapped reports true.
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToggleBtnClickListener != null) {
                    onToggleBtnClickListener.onToggleBtnClick(toggleView.isChecked());
                }
            }
        });
    }

    /** Shows the switch in place of the arrow, or the arrow in place of the switch. */
    public void setShowToggle(boolean show) {
        // Exactly one of the two is visible at any time.
        toggleView.setVisibility(show ? VISIBLE : GONE);
        arrowView.setVisibility(show ? GONE : VISIBLE);
    }

    /** Makes the row a switch: the switch shows and answers taps. */
    public void enableToggle() {
        setShowToggle(true);
        // Re-enables the switch only; a row disabled by setBattSettingEnable(false) stays
        // unclickable and faded.
        toggleView.setClickable(true);
        toggleView.setEnabled(true);
    }

    public void setToggleBtnChecked(boolean checked) {
        // Changes the state without a click, so onToggleBtnClick is not called.
        toggleView.setChecked(checked);
    }

    /** Enables or greys out the whole row, its switch included. */
    public void setBattSettingEnable(boolean enable) {
        setEnabled(enable);
        // The row stops taking taps, so onLayoutItemClick is not called; the switch takes its own
        // touches and is disabled on the next line.
        setClickable(enable);
        toggleView.setEnabled(enable);
        titleView.setEnabled(enable);
        contentView.setEnabled(enable);
        setAlpha(enable ? 1.0f : 0.5f);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setContentEllipSize(TextUtils.TruncateAt where) {
        // Single-line mode is needed for the ellipsis to cut the text.
        contentView.setSingleLine(true);
        contentView.setEllipsize(where);
    }

    /**
     * Changes made through the returned view bypass setContent and setContentEllipSize.
     */
    public TextView getContentView() {
        return contentView;
    }

    public void setOnLayoutItemClick(OnLayoutItemClickListener listener) {
        this.onLayoutItemClickListener = listener;
    }

    public void setOnToggleBtnClick(OnToggleBtnClickListener listener) {
        this.onToggleBtnClickListener = listener;
    }

    public interface OnLayoutItemClickListener {
        void onLayoutItemClick();
    }

    public interface OnToggleBtnClickListener {
        void onToggleBtnClick(boolean checked);
    }
}
