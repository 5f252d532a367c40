package com.qualatra.gwead.business.wey.telecontrol.battery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualatra.gwead.R;

/**
 * One weekday row of the charging schedule: the day (assist text), the start time (description)
 * and an on/off switch. A tap on the row and a tap on the switch go to separate listeners.
 */
public class CustomBatterySubscribeItem extends LinearLayout {

    private TextView assistText;
    private TextView descriptionText;
    private ToggleButton toggleButton;
    private OnSubscribeItemClickListener itemClickListener;
    private OnToggleBtnClickListener toggleBtnClickListener;

    public CustomBatterySubscribeItem(Context context) {
        this(context, null);
    }

    public CustomBatterySubscribeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this row, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.custom_battery_subscribe_item, this, true);
        assistText = (TextView) findViewById(R.id.battery_subscribe_item_assist);
        descriptionText = (TextView) findViewById(R.id.battery_subscribe_item_description);
        toggleButton = (ToggleButton) findViewById(R.id.battery_subscribe_item_toggle);
        // Taps on the row outside the switch arrive here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSubscribeItemClick();
                }
            }
        });
        // Only a tap by the user reaches the listener; setToggleBtnChecked changes the state
        // silently.
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleBtnClickListener != null) {
                    // By the time the click listener runs the switch has already flipped, so this
                    // is the new state.
                    toggleBtnClickListener.onToggleBtnClick(toggleButton.isChecked());
                }
            }
        });
    }

    public void setAssist(String assist) {
        assistText.setText(assist);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }

    /**
     * The text currently shown, which is empty when none was set.
     */
    public String getDescription() {
        return descriptionText.getText().toString();
    }

    public void setToggleBtnChecked(boolean checked) {
        toggleButton.setChecked(checked);
    }

    /**
     * A disabled row takes no taps, neither on the row nor on its switch, and is drawn faded.
     */
    public void setBattSettingEnable(boolean enable) {
        // Disabling the row does not disable its children, so the switch is disabled on its own
        // line. A faded row is drawn at 0.4 alpha.
        setEnabled(enable);
        setClickable(enable);
        toggleButton.setEnabled(enable);
        setAlpha(enable ? 1f : 0.4f);
    }

    public void setOnSubscribeItemClick(OnSubscribeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnToggleBtnClick(OnToggleBtnClickListener listener) {
        this.toggleBtnClickListener = listener;
    }

    public interface OnSubscribeItemClickListener {
        void onSubscribeItemClick();
    }

    public interface OnToggleBtnClickListener {
        void onToggleBtnClick(boolean checked);
    }
}
