/*
 * Renders the date picker's cells. The grid mixes two kinds of cell, day cells and month headings.
 * createViewHolderForType inflates a holder for each view type, and onBindViewHolder sends every
 * bind to bindDateItem. bindDateItem reads the CalenderDate at that position. For a day cell, the
 * select state picks the label and background, and the enabled flag picks clickability and text
 * colour. A month heading gets a "year 年 month 月" title.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.datepicker.view.DateSelectAdapter;
import com.qualatra.datepicker.view.DateViewHolder;
import com.qualatra.gwead.R;

import java.util.Calendar;

public class CalenderDatePickerAdapter extends DateSelectAdapter {
    /**
     * Used only to resolve colour resources while binding day cells.
     */
    private Context context;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to CalenderViewHolder; this holds because newViewHolder only
        // creates subclasses of it.
        bindDateItem((CalenderViewHolder) holder, position);
    }

    @Override
    protected DateViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    public CalenderDatePickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds by item type: 1 is a day cell and 2 is a month heading; any other type leaves the
     * holder as it was.
     */
    @SuppressLint("SetTextI18n")
    public void bindDateItem(@NonNull CalenderViewHolder holder, final int position) {
        CalenderDate date = (CalenderDate) dateList.get(position);
        switch (date.getType()) {
            case 1:
                // The cast only succeeds when the holder was created for a view type other than 2,
                // so item types and view types must line up.
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                Calendar today = Calendar.getInstance();
                // States 2, 3 and 4 mark the start, end and a one-day range with a label and the
                // highlight colour. State 1 is a day inside the range, with a darker fill and no
                // label.
                switch (date.getSelectState()) {
                    case 2:
                        dayViewHolder.promptText.setVisibility(View.VISIBLE);
                        dayViewHolder.promptText.setText("开始");
                        dayViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.common_color_C19771));
                        break;
                    case 1:
                        dayViewHolder.promptText.setVisibility(View.INVISIBLE);
                        dayViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.common_color_483A2F));
                        break;
                    case 3:
                        dayViewHolder.promptText.setVisibility(View.VISIBLE);
                        dayViewHolder.promptText.setText("结束");
                        dayViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.common_color_C19771));
                        break;
                    case 4:
                        dayViewHolder.promptText.setVisibility(View.VISIBLE);
                        dayViewHolder.promptText.setText("当天");
                        dayViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.common_color_C19771));
                        break;
                    default:
                        // Unselected cells are transparent, and only today's cell gets the "今天"
                        // label. A missing date would throw here.
                        if (isSameDay(today, date.getDate())) {
                            dayViewHolder.promptText.setVisibility(View.VISIBLE);
                            dayViewHolder.promptText.setText("今天");
                        } else {
                            dayViewHolder.promptText.setVisibility(View.INVISIBLE);
                        }
                        dayViewHolder.background.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
                // Disabled days, such as those before today, can't be clicked and show grey
                // numbers.
                dayViewHolder.itemView.setEnabled(date.isEnable());
                dayViewHolder.dateText.setTextColor(date.isEnable() ? Color.WHITE : Color.GRAY);
                dayViewHolder.dateText.setText(String.valueOf(date.getDate().get(Calendar.DAY_OF_MONTH)));
                break;
            case 2:
                MonthTitleViewHolder viewHolder = (MonthTitleViewHolder) holder;
                Calendar calendar = date.getDate();
                // MONTH is zero-based, so index 2 is shown as "3月".
                viewHolder.titleText.setText(calendar.get(Calendar.YEAR) + "年 " + (calendar.get(Calendar.MONTH) + 1) + "月");
                break;
        }
    }

    /**
     * Matches on year, month and day-of-month only, ignoring the time of day.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Common base, so day cells and month headings can share the DateViewHolder type the picker
     * expects.
     */
    class CalenderViewHolder extends DateViewHolder {

        CalenderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DayViewHolder extends CalenderViewHolder {
        TextView dateText;
        RelativeLayout background;
        TextView promptText;

        DayViewHolder(View itemView) {
            super(itemView);
            promptText = (TextView) itemView.findViewById(R.id.tv_share_calender_date_picker_item_date_prompt);
            dateText = (TextView) itemView.findViewById(R.id.tv_share_calender_date_picker_item_date);
            background = (RelativeLayout) itemView.findViewById(R.id.rl_share_calender_date_picker_item_background);
        }
    }

    class MonthTitleViewHolder extends CalenderViewHolder {
        TextView titleText;

        MonthTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_share_calender_month_title);
        }
    }

    protected CalenderViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        CalenderViewHolder vh;
        // Only view type 2 makes a month heading; every other value, including unknown ones, makes
        // a day cell.
        switch (viewType) {
            case 2:
                vh = new MonthTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_calender_month_title_item, parent, false));
                break;
            default:
                vh = new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_calender_date_picker_item, parent, false));
        }
        return vh;
    }

}
