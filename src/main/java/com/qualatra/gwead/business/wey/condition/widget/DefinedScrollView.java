package com.qualatra.gwead.business.wey.condition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Vertical pager of full-height pages: its one child is a vertical layout whose children are
 * each made as tall as this view. Letting go after a drag settles on the nearest page, and a
 * change of page is reported to the PageListener.
 */
public class DefinedScrollView extends ScrollView {

    public interface PageListener {
        void onPageSelected(int page);
    }

    private PageListener pageListener;
    private int currentPage = 0;

    public DefinedScrollView(Context context) {
        super(context);
    }

    public DefinedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are sized from the height spec before super measures, so the child lays out with
        // those heights. A zero height (unspecified spec) leaves them alone.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup pages = (ViewGroup) getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (page.getLayoutParams() != null) {
                    // The params are changed in place without requestLayout. The super.onMeasure
                    // that follows picks them up.
                    page.getLayoutParams().height = height;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroll view handles the drag first; the snap is applied after it, on release.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Adding half a page rounds to the nearest page. With height 1000: scrollY 1600 gives
            // 2100/1000 = page 2, and 1400 gives page 1. Math.max avoids dividing by zero before
            // layout.
            scrollToPage((getScrollY() + getHeight() / 2) / Math.max(getHeight(), 1));
        }
        return handled;
    }

    /** Settles on the page and tells the listener when the page changes. */
    public void scrollToPage(int page) {
        smoothScrollTo(0, page * getHeight());
        // currentPage starts at 0, and the listener hears only a change, so settling back on the
        // same page is silent.
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelected(page);
            }
        }
    }
}
