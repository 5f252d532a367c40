/*
 * Shows dates in a horizontal RecyclerView whose items are each a third of its width, so three fit
 * and the middle one is the selection. setData pads the list with a blank entry at each end so the
 * first and last real dates can reach the middle slot. While the list scrolls,
 * updateSelectedByScroll recomputes the middle position and recolors items. When a user drag comes
 * to rest, the listener's onDateSelected fires once for a new position and the list snaps to an
 * item edge. Taps on real dates go to onItemViewSelected, and selectView then moves the list one
 * item and records the tapped position.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateBean;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HorWheelView extends LinearLayout {

    /**
     * Set by the adapter when it creates a view holder; zero until then.
     */
    private int itemWidth;
    /**
     * Adapter position in the middle slot, kept current during scrolling by
     * updateSelectedByScroll.
     */
    private int selectedPosition = -1;
    /**
     * Position last reported through onDateSelected or set by selectView; a settled drag reports
     * only when selectedPosition differs from it.
     */
    private int lastNotifiedPosition = -2;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DateAdapter adapter;
    private List<OrderServiceDateBean> dates = new ArrayList<>();

    private OnItemSelectedListener itemSelectedListener;
    private Context context;

    private static final int VISIBLE_ITEM_COUNT = 3;

    /**
     * Set only when the user starts dragging, so the snap's own smoothScrollBy does not trigger
     * another report.
     */
    private Boolean scrolling = false;
    private Boolean autoScroll = true;

    public interface OnItemSelectedListener {
        void onItemViewSelected(int postion, View v);

        void onDateSelected(int postion, String date);

    }

    public HorWheelView(Context context) {
        super(context);
        init(context);
    }

    public HorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.bespeak_date_item, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.bespeak_date_rlv);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DateAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = true;
                }

                if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    if (lastNotifiedPosition != selectedPosition) {
                        if (itemSelectedListener != null) {
                            itemSelectedListener.onDateSelected(selectedPosition, dates.get(selectedPosition).getDate());
                        }

                        lastNotifiedPosition = selectedPosition;
                    }

                    // Snap: the first child's x is zero or negative. Example, itemWidth 300: x
                    // -100 scrolls by -100 so that child returns fully into view; x -200 scrolls
                    // by 100 so the next child starts at the left edge.
                    View child = recyclerView.getChildAt(0);
                    if (null != child) {
                        float offset = child.getX();
                        if (offset != 0) {
                            if (Math.abs(offset) < itemWidth / 2) {
                                recyclerView.smoothScrollBy((int) offset, 0);
                            } else {
                                recyclerView.smoothScrollBy((int) (offset + itemWidth), 0);
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSelectedByScroll();
            }
        });

        // At construction the adapter has no dates, so no child views exist and this call changes
        // no colors.
        int middlePosition = getMiddlePosition();
        int halfCount = VISIBLE_ITEM_COUNT / 2;
        highlightItems(middlePosition - 1 - halfCount, middlePosition, halfCount);
    }

    /**
     * The middle slot is one item right of the first visible item, or two when that first item is
     * more than half scrolled out. Example, itemWidth 300: first visible 4 at x -100 gives 5; at x
     * -200 it gives 6.
     */
    private void updateSelectedByScroll() {
        int firstVisibleViewIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View child = recyclerView.getChildAt(0);
        if (null != child) {
            int index;
            if (Math.abs(recyclerView.getChildAt(0).getX()) <= itemWidth / 2) {
                index = firstVisibleViewIndex + 1;
            } else {
                index = firstVisibleViewIndex + 1 + 1;
            }
            if (index != selectedPosition) {
                selectedPosition = index;
                // Items are recolored only when the middle position changes.
                highlightItems(firstVisibleViewIndex, index, 1);
            }
        }
    }

    /**
     * Walks positions from middle - count - 1 through middle + count and turns each into a child
     * index by subtracting the first visible position; positions with no child view are skipped.
     * With count 1 and middle 5, that is positions 3 to 6.
     */
    private void highlightItems(int firstVisibleViewIndex, int middle, int count) {
        for (int i = middle - count - 1; i < middle + count + 1; i++) {
            View childView = recyclerView.getChildAt(i - firstVisibleViewIndex);

            if (null != childView) {
                TextView tv = (TextView) childView.findViewById(R.id.hor_wheelview_item_date);
                TextView indexTv = (TextView) childView.findViewById(R.id.hor_wheelview_item_index);
                // The middle item gets a white date, and its label shows only when it has text;
                // every other item is dimmed and its label hidden.
                if (middle == i) {
                    tv.setTextColor(Color.WHITE);
                    if (StringUtils.isEmpty(indexTv.getText().toString())) {
                        indexTv.setVisibility(View.GONE);
                    } else {
                        indexTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv.setTextColor(Color.parseColor("#808080"));
                    indexTv.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Only the direction of the difference is used, so a tap one item left or right of the middle
     * scrolls exactly one item; a null view changes nothing.
     */
    public void selectView(View view, int position) {
        if (view != null) {
            if (selectedPosition > position) {
                recyclerView.smoothScrollBy(-itemWidth, 0);
            } else if (selectedPosition < position) {
                recyclerView.smoothScrollBy(itemWidth, 0);
            }
            for (int i = 0; i < dates.size(); i++) {
                View childView = recyclerView.getChildAt(i);
                if (null != childView) {
                    TextView tv = (TextView) childView.findViewById(R.id.hor_wheelview_item_date);
                    TextView indexTv = (TextView) childView.findViewById(R.id.hor_wheelview_item_index);
                    // Children are matched to the tapped view by identity, not by position.
                    if (childView == view) {
                        tv.setTextColor(Color.WHITE);
                        if (StringUtils.isEmpty(indexTv.getText().toString())) {
                            indexTv.setVisibility(View.GONE);
                        } else {
                            indexTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv.setTextColor(Color.parseColor("#808080"));
                        indexTv.setVisibility(View.GONE);
                    }
                }
            }

            selectedPosition = position;
            // Marking the tapped position as reported keeps a later drag that settles there from
            // calling onDateSelected for it again.
            lastNotifiedPosition = selectedPosition;
        }
    }

    private void scrollToPosition(int pos) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (pos < firstItem) {
            recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastItem) {
            int childIndex = pos - firstItem;
            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(childIndex).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    public void setData(List<OrderServiceDateBean> list, int position) {
        // Keeps the caller's list and adds a blank-date entry at its start and end, so that list
        // itself grows by two; real dates then sit at positions 1 to n, e.g. 5 dates become 7
        // items.
        dates = list;
        OrderServiceDateBean appointDate = new OrderServiceDateBean();
        appointDate.setDate("");
        list.add(0, appointDate);
        OrderServiceDateBean appointDate2 = new OrderServiceDateBean();
        appointDate2.setDate("");
        list.add(appointDate2);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    private int getScrollPosition() {
        // Rounds the scroll offset to whole items, rounding up only when the remainder exceeds
        // half an item. Example, itemWidth 300: offset 1050 gives 3 and offset 1100 gives 4.
        int scrollPosition = (int) ((double) recyclerView.computeHorizontalScrollOffset() / itemWidth);
        if ((int) ((double) recyclerView.computeHorizontalScrollOffset() % itemWidth) > (itemWidth / 2)) {
            scrollPosition++;
        }

        return scrollPosition;
    }

    private int getMiddlePosition() {
        // Plus one because the middle slot is one item right of the first.
        return getScrollPosition() + 1;
    }

    class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

        public DateAdapter() {
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hor_wheelview_item_ui, p, false);
            // Each new holder recomputes itemWidth as a third of the RecyclerView's measured
            // width, which gives the three-item view.
            itemWidth = p.getMeasuredWidth() / VISIBLE_ITEM_COUNT;
            view.getLayoutParams().width = itemWidth;

            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, final int position) {
            // Blank padding entries show no date.
            holder.dateText.setText(formatDateOrEmpty(dates.get(position).getDate()));
            holder.indexText.setText(TimeUtils.getDateLabel(dates.get(position).getDate()));

            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the padding entries at both ends are ignored; position is the one
                    // captured at bind time.
                    if (null != itemSelectedListener && position != 0 && position != dates.size() - 1) {
                        itemSelectedListener.onItemViewSelected(position, v);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        class DateViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView dateText;
            TextView indexText;

            public DateViewHolder(View itemView) {
                super(itemView);

                layout = (LinearLayout) itemView.findViewById(R.id.hor_wheelview_item_layout);
                dateText = (TextView) itemView.findViewById(R.id.hor_wheelview_item_date);
                indexText = (TextView) itemView.findViewById(R.id.hor_wheelview_item_index);
            }
        }

    }

    private String formatDateOrEmpty(String date) {
        return (!StringUtils.isEmpty(date) ? formatMonthDay(date) : "");
    }

    public static String formatMonthDay(String date) {
        // Expects a string laid out like yyyy-MM-dd and turns it into MM月dd日; a string shorter
        // than 10 characters throws StringIndexOutOfBoundsException.
        return date.substring(5, 7) + "月" + date.substring(8, 10) + "日";
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }


}
