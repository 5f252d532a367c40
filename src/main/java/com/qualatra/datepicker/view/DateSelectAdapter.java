/*
 * Turns a list of SelectableDay cells into a clickable picker. Holders built through createHolder
 * keep a weak link back to the adapter, and each click goes to the current SelectMode.
 * SingleSelectMode toggles days one by one, while RangeSelectMode walks a start, end, confirm
 * cycle. Both modes write state codes into the days, keep the selectedDates list, tell the
 * listener and request item refreshes.
 */
package com.qualatra.datepicker.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qualatra.datepicker.model.CalendarDay;
import com.qualatra.datepicker.model.CalendarUtils;
import com.qualatra.datepicker.model.SelectableDay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Class : 日期选择器
 */
public abstract class DateSelectAdapter<T extends DateViewHolder> extends DateListAdapter {
    private SelectMode selectMode = new SingleSelectMode();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public final T createHolder(@NonNull ViewGroup parent, int viewType) {
        T viewHolder = newViewHolder(parent, viewType);
        // The weak link lets DateViewHolder's click handler reach getSelectMode without the holder
        // keeping the adapter alive.
        viewHolder.setAdapterRef(new WeakReference<DateSelectAdapter<? extends DateViewHolder>>(this));
        return viewHolder;
    }

    protected abstract T newViewHolder(ViewGroup parent, int viewType);

    public SelectMode getSelectMode() {
        return selectMode;
    }

    /**
     * 1 selects range mode and any other value selects single mode. The listener lives inside the
     * mode object, so a fresh mode starts with no selection and no listener; call
     * setOnDateSelectListener afterwards.
     */
    public void setSelectMode(int selectMode) {
        switch (selectMode) {
            case 1: // 范围选择
                this.selectMode = new RangeSelectMode();
                break;
            default:
                this.selectMode = new SingleSelectMode();
        }
    }

    /**
     * Returns the mode's live list; in range mode this can be a view into dateList rather than a
     * separate copy.
     */
    public List<? extends SelectableDay> getSelectedDateList() {
        return selectMode.selectedDates;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        selectMode.setListener(listener);
    }

    /**
     * Acts only in range mode with a non-null date: the first day matching isSameDay becomes the
     * range start, and no match changes nothing. dateList must already be set.
     */
    public void setStartDate(Calendar startDate) {
        if (selectMode instanceof RangeSelectMode) {
            if (startDate != null) {
                int size = dateList.size();
                for (int i = 0; i < size; i++) {
                    if (CalendarUtils.isSameDay(startDate, (CalendarDay) dateList.get(i))) {
                        ((RangeSelectMode) selectMode).selectAt(i);
                        return;
                    }
                }
            }
        }
    }

    abstract class SelectMode<R extends SelectableDay> {
        /**
         * Range mode reassigns this field rather than clearing it, so a list handed out earlier
         * keeps its old contents.
         */
        List<R> selectedDates = new ArrayList<>();
        private OnDateSelectListener listener;

        OnDateSelectListener getListener() {
            return listener;
        }

        void setListener(OnDateSelectListener listener) {
            this.listener = listener;
        }

        abstract void select(int position);

    }

    //点击切换日期的选中状态，再次点击取消选中
    public class SingleSelectMode extends SelectMode {
        @Override
        public void select(int position) {
            // Toggles the day: state 1 goes back to 0 and leaves the list, and any other state
            // becomes 1 and joins it. After every click the listener gets the whole selection.
            SelectableDay selectableDay = (SelectableDay) dateList.get(position);
            if (selectableDay.getSelectState() == 1) {
                selectableDay.setSelectState(0);
                if (selectedDates.contains(selectableDay)) {
                    selectedDates.remove(selectableDay);
                }
            } else {
                selectableDay.setSelectState(1);
                if (!selectedDates.contains(selectableDay)) {
                    selectedDates.add(selectableDay);
                }
            }

            if (getListener() != null) {
                getListener().onDatesSelected(selectedDates);
            }

            notifyItemChanged(dateList.indexOf(selectableDay));
        }
    }

    //范围模式，可选择一段日期范围，可更改起始日期
    class RangeSelectMode<H extends SelectableDay> extends SelectMode<H> {
        /**
         * -1 means unset. With both unset the next click starts a range, with only the start set
         * it ends one, and with both set it confirms and resets.
         */
        private int rangeStart = -1, rangeEnd = -1;

        @Override
        void select(int position) {
            if (rangeStart >= 0) {
                if (rangeEnd < 0) {
                    updateRange(position);
                } else {
                    confirmRange(position);
                }
            } else {
                startRange(position);
            }
        }

        private void startRange(int position) {
            rangeStart = position;
            ((SelectableDay) dateList.get(position)).setSelectState(2);
            notifyItemChanged(position);
        }

        /**
         * Third click of a cycle. Example: clicks at 5, 9 and 12 mark 5 as start and 9 as end;
         * this click then resets 5 to 9 to state 0, refreshes those 5 rows and reports the date at
         * 12. Position 12 itself does not start a new range.
         */
        private void confirmRange(int position) {
            clearSelection();
            notifyItemRangeChanged(rangeStart, rangeEnd - rangeStart + 1);
            rangeStart = -1;
            rangeEnd = -1;

            OnDateSelectListener listener = getListener();
            if (listener != null) {
                listener.onDateSelected(((CalendarDay) dateList.get(position)).getDate());
            }
        }

        /**
         * Resets every listed day to 0 and swaps in a new list instead of calling clear(), since
         * selectedDates may be a subList view and clear() would remove those days from dateList.
         */
        private void clearSelection() {
            for (Object o : selectedDates) {
                SelectableDay selectableDay = (SelectableDay) o;
                selectableDay.setSelectState(0);
            }
            selectedDates = new ArrayList<>();
        }

        /**
         * The same cell twice gives a one-day range with state 4, and a later cell gives state 3
         * plus highlighting. An earlier cell drops the start back to 0 and returns to the unset
         * state without telling the listener, and the clicked cell is not selected.
         */
        private void updateRange(int position) {
            if (rangeStart == position) {
                rangeEnd = position;
                ((SelectableDay) dateList.get(position)).setSelectState(4);

                clearSelection();
                highlightRange(rangeStart, rangeEnd);
                notifyItemChanged(position);

                OnDateSelectListener listener = getListener();
                if (listener != null) {
                    listener.onDatesSelected(selectedDates);
                }

            } else if (rangeStart < position) {
                rangeEnd = position;
                ((SelectableDay) dateList.get(position)).setSelectState(3);

                highlightRange(rangeStart, rangeEnd);
                notifyItemRangeChanged(rangeStart, rangeEnd - rangeStart + 1);

                OnDateSelectListener listener = getListener();
                if (listener != null) {
                    listener.onDatesSelected(selectedDates);
                }

            } else {
                selectedDates = new ArrayList<>();
                ((SelectableDay) dateList.get(rangeStart)).setSelectState(0);
                notifyItemChanged(rangeStart);

                rangeStart = -1;
            }
        }

        /**
         * selectedDates becomes a view of dateList from start to end inclusive. Only interior
         * cells are set to 1, so the ends keep 2, 3 or 4. Example: a range of 5 to 9 gives size 5
         * and marks positions 6, 7 and 8.
         */
        private void highlightRange(int rangeStart, int rangeEnd) {
            selectedDates = (List<H>) dateList.subList(rangeStart, rangeEnd + 1);
            int size = selectedDates.size();
            for (int i = 1; i < size - 1; i++) {
                ((SelectableDay) selectedDates.get(i)).setSelectState(1);
            }
        }

        void selectAt(int position) {
            startRange(position);
        }
    }

}
