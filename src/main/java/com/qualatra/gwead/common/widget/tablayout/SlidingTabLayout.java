/*
 * Shows one equal-width text tab per page of a ViewPager and draws an underline that slides
 * between tabs as the pager scrolls. setViewPager has to run before notifyDataSetChanged or any
 * tap, because both read viewPager. setViewPager also registers this view as the pager's
 * page-change listener and builds the tabs. After that, the pager drives the state: onPageScrolled
 * sets currentTab and the offset that onDraw blends between two tabs, and onPageSelected recolours
 * the titles and scrolls the chosen tab toward the centre. Taps turn the pager and report to the
 * OnTabSelectListener.
 */
package com.qualatra.gwead.common.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.common.widget.tablayout.listener.OnTabSelectListener;

/**
 * A row of tabs over a ViewPager, one per page, titled by the pager's adapter, with a line under
 * the current one. Tapping a tab turns the pager; turning the pager moves the line.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The same colour is used for the selected title and for the indicator paint; the alpha byte
     * is FF, so it is opaque.
     */
    private static final int SELECTED_COLOR = 0xFFC0966F;
    private static final int UNSELECTED_COLOR = Color.WHITE;

    /**
     * This is the scroll view's only child, and the child index equals the page position;
     * getTitleView, updateTabColors and onDraw all rely on that.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp converted to pixels once, for example 6 px on a screen of density 3.0.
     */
    private final int indicatorHeight;

    private ViewPager viewPager;
    private OnTabSelectListener onTabSelectListener;
    /**
     * Written by setViewPager, setCurrentTab, onPageScrolled and onPageSelected; taps only read it
     * to tell a select from a reselect.
     */
    private int currentTab;
    /**
     * A fraction from 0 to 1 telling how far the pager has moved from currentTab toward currentTab
     * + 1; onDraw uses it to slide the line.
     */
    private float currentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width, so the weight-1 tabs share that width
        // instead of shrinking to their text.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and without this line the indicator would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        // The adapter is needed at once by notifyDataSetChanged, so a pager without one is refused
        // here.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        this.viewPager = viewPager;
        // Removing before adding means a second call with the same pager leaves only one
        // registration of this listener.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Taken before the tabs are built, so the first colouring marks the page the pager already
        // shows.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so the child count always equals adapter.getCount() after a
        // rebuild.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes empty text rather than being passed to setText.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on another tab turns the pager, which then calls onPageSelected to
                    // recolour, and reports onTabSelect. A tap on the tab already current only
                    // reports onTabReselect.
                    if (currentTab != position) {
                        viewPager.setCurrentItem(position);
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelect(position);
                        }
                    } else if (onTabSelectListener != null) {
                        onTabSelectListener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, 4 tabs in 1080 px
            // are 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabColors();
    }

    /**
     * Sets the field before moving the pager, and without a pager it still recolours and redraws.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabColors();
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left during a swipe, so going from page 2 to page 3 keeps
        // currentTab at 2 while the offset climbs toward 1; title colours change only in
        // onPageSelected.
        currentTab = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabColors();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the tab sits in the middle: the view width 1080 and a tab 270 wide
            // at left 810 give 810 - (1080 - 270) / 2 = 405.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when there are no tabs or currentTab is out of range, and then
        // no line is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Moves both edges toward the next tab by the offset: the tab [540, 810], the next tab
        // [810, 1080] and an offset of 0.5 give [675, 945].
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), indicatorPaint);
    }
}
