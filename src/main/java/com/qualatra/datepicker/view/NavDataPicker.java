/*
 * Vertical container that, on first attach to a window, builds a week header grid above a date
 * grid, both seven columns wide. Adapters can be given before or after attach: the setters store
 * them and also apply them to an existing recycler, and the attach step applies any stored ones.
 * The date grid's span lookup lets month headers of type 2 fill a whole row.
 */
package com.qualatra.datepicker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NavDataPicker extends LinearLayout {
    /**
     * Column count for both grids, and the span of a full-width row.
     */
    private static final int DAYS_OF_WEEK = 7;

    private RecyclerView titleRecycler;
    private RecyclerView dateRecycler;

    private WeekHeaderAdapter titleAdapter;
    private DateListAdapter dateAdapter;

    public NavDataPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NavDataPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public NavDataPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (titleRecycler != null) {
            return;
        }

        // Both recyclers are built and added on the first attach only; a repeated attach keeps
        // the existing pair of views.
        titleRecycler = new RecyclerView(getContext());
        GridLayoutManager titleManager = new GridLayoutManager(getContext(), DAYS_OF_WEEK, GridLayoutManager.VERTICAL, false);
        titleRecycler.setLayoutManager(titleManager);
        // An adapter given before attach is applied here; after attach, setTitleAdapter applies it
        // directly.
        if (titleAdapter != null) {
            titleRecycler.setAdapter(titleAdapter);
        }
        addView(titleRecycler);

        dateRecycler = new RecyclerView(getContext());
        GridLayoutManager navLayoutManager = new GridLayoutManager(getContext(), DAYS_OF_WEEK, GridLayoutManager.VERTICAL, false);
        if (dateAdapter != null) {
            dateRecycler.setAdapter(dateAdapter);
        }
        // Reads the adapter current at layout time, so a later setDataPickerAdapter swap is
        // honoured. Example: a header at position 0 spans all 7 columns, so the day after it
        // starts a new row, taking 1 column.
        navLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount;
                // 月份标题项（类型 2）占满一整行
                if (dateRecycler.getAdapter().getItemViewType(position) == 2) {
                    spanCount = DAYS_OF_WEEK;
                } else {
                    spanCount = 1;
                }
                return spanCount;
            }
        });
        dateRecycler.setLayoutManager(navLayoutManager);
        addView(dateRecycler);
    }

    /**
     * The adapter is stored either way, so a call made before attach still takes effect in
     * onAttachedToWindow.
     */
    public void setDataPickerAdapter(DateListAdapter adapter) {
        if (dateRecycler != null) {
            dateRecycler.setAdapter(adapter);
        }
        dateAdapter = adapter;
    }

    public void setTitleAdapter(WeekHeaderAdapter adapter) {
        if (titleRecycler != null) {
            titleRecycler.setAdapter(adapter);
        }
        titleAdapter = adapter;
    }
}
