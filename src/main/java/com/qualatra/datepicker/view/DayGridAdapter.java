/*
 * Builds and fills date cells entirely in code, choosing the view by the day's type. Type 2 is a
 * grey month header, type 4 a day number stacked over its lunar day, and any other type a single
 * day-number text. Binding fills type 1 with the day of month, type 2 with year and month, and
 * type 4 with both numbers; cells of other types are created but left empty.
 */
package com.qualatra.datepicker.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.datepicker.model.CalendarDay;

import java.util.Calendar;

public class DayGridAdapter extends DateListAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The setHeight values are pixels and the setTextSize values are scaled pixels.
            case 2: // 月份标题
                TextView textView = new TextView(parent.getContext());
                textView.setGravity(4);
                textView.setHeight(200);
                textView.setBackgroundColor(0xFFCCCCCC);
                holder = new ItemViewHolder(textView);
                break;
            case 4: // 公历与农历
                TextView calendarDate = new TextView(parent.getContext());
                calendarDate.setGravity(4);
                calendarDate.setHeight(150);
                calendarDate.setTextSize(22);

                TextView chineseDate = new TextView(parent.getContext());
                chineseDate.setGravity(4);
                chineseDate.setHeight(150);

                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(calendarDate);
                // Child 0 holds the Gregorian day and child 1 the lunar day; onBindViewHolder
                // reads them by these indexes.
                layout.addView(chineseDate);

                holder = new ItemViewHolder(layout);
                break;
            default:
                TextView dateText = new TextView(parent.getContext());
                dateText.setGravity(4);
                dateText.setHeight(300);
                dateText.setTextSize(22);

                holder = new ItemViewHolder(dateText);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CalendarDay calendarDay = (CalendarDay) dateList.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                ((TextView) holder.itemView)
                        .setText(String.valueOf(calendarDay.getDate().get(Calendar.DAY_OF_MONTH)));
                break;
            case 2:
                // Calendar.MONTH is zero-based, hence the +1: month index 0 displays as 1月.
                Calendar calendar = calendarDay.getDate();
                ((TextView) holder.itemView)
                        .setText(calendar.get(Calendar.YEAR) + "年 " + (calendar.get(Calendar.MONTH) + 1) + "月");
                break;
            // The day must carry a lunar date, since getChineseDate is read without a null check.
            case 4:
                ((TextView) ((LinearLayout) holder.itemView).getChildAt(0))
                        .setText(String.valueOf(calendarDay.getDate().get(Calendar.DAY_OF_MONTH)));
                ((TextView) ((LinearLayout) holder.itemView).getChildAt(1))
                        .setText(String.valueOf(calendarDay.getChineseDate().getDay()));
                break;
            default:
                // Types other than 1, 2 and 4, such as 3, keep the default text view with no text
                // set.
                break;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
