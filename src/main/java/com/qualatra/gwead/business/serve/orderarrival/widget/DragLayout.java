/*
 * Lays a draggable panel (the second child) over a background view (the first child) and lets the
 * user slide it vertically between three rest tops: collapsedTop, contentHeight / 2 and
 * contentHeight - bottomHeight. ViewDragHelper handles the drag and the settle animation, and
 * computeScroll keeps that animation running frame by frame. Before a gesture reaches the helper,
 * onInterceptTouchEvent walks down to the ListView or RecyclerView under the finger to decide
 * whether the panel or the list gets it. The expanded and halfSlided flags are set on release and
 * by expand, halfExpand and collapse, and onLayout reads them to place the panel again after a
 * relayout.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qualatra.gwead.R;

import java.math.BigDecimal;

public class DragLayout extends FrameLayout {
    /**
     * Called only when the panel top lands exactly on a rest position: percent 1 at collapsedTop,
     * 0.5 at half height, 0 at contentHeight - bottomHeight.
     */
    public interface OnViewChangeListener {
        /**
         *
         * @param percent of top view position
         * @param dy the top view change
         */
        public void onPositionChanged(float percent,int dy);
    }

    private ViewDragHelper dragHelper;
    private View topView;
    private View dragView;
    private OnViewChangeListener viewChangeListener;
    /**
     * Release speed in pixels per second, compared against ViewDragHelper's yvel; positive is
     * downward, so a release at 800 or more counts as a fling down.
     */
    private final float flingVelocity = 800;
    /**
     * 最上位置
     */
    private int collapsedTop;
    /**
     * Measured height of the first child, set in onSizeChanged; every rest position is derived
     * from it.
     */
    private int contentHeight;
    /**
     * Starts as the full travel contentHeight - collapsedTop - bottomHeight, then follows the
     * summed dy in onViewPositionChanged as the distance of the panel top below collapsedTop.
     */
    private int dragRange;
    /**
     * Last top reported by onViewPositionChanged; onViewReleased uses it to pick the rest
     * position.
     */
    private int currentTop;
    /**
     * 0 at the lowest rest top, 1 at collapsedTop, rounded to two decimals.
     */
    private float scrollPercent;
    private boolean halfSlided = false;
    private boolean expanded = false;
    private int bottomHeight;
    private float slideRatio = 1;
    private boolean canHalfSlide = true;
    /**
     * 0 by default; 1 lets a list at its first item hand a downward drag to the panel, with
     * two-state settling; 2 gives every event to the list while expanded, and downward moves to it
     * while half open.
     */
    private int slideType = 0;
    /**
     * Cleared on every intercept call and set only in slideType 1 when a downward move lands on a
     * list at its top; onViewReleased then applies the two-state rule.
     */
    private boolean interceptDragging;
    /**
     * Direction of the latest movement or release velocity; left unchanged when dy or yvel is
     * zero.
     */
    private boolean slidingUp = true;

    /**
     * 设置handle下落的位置
     */
    public void setBottomHeight(int h) {
        // onSizeChanged derives dragRange from this value, while layout, release and clamping read
        // it directly.
        this.bottomHeight = h;
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    public boolean isCanHalfSlide() {
        return canHalfSlide;
    }

    /**
     * 设置是否可以半滑动
     */
    public void setCanHalfSlide(boolean b) {
        this.canHalfSlide = b;
    }
    /**
     * 是否向上
     */
    public boolean isSlidingUp() {
        return slidingUp;
    }

    public int getSlideType() {
        return slideType;
    }

    /**
     * 设置滑动类型
     */
    public void setSlideType(int t) {
        this.slideType = t;
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        // 获取View在布局文件中所配置的属性的值，即TypeArray，放进ta
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.MapDragLayout);
        // Attributes are read by index, so indices 0 to 3 must follow the attribute order in
        // R.styleable.MapDragLayout; absent ones fall back to ratio 1, height 0, half sliding on
        // and type 0.
        slideRatio =  ta.getFloat(0, 1);
        bottomHeight =  (int) ta.getDimension(1, 0);
        canHalfSlide = ta.getBoolean(2, true);
        slideType = ta.getInt(3, 0);

        ta.recycle();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: index 0 is the background and index 1 the panel; both must exist
        // before the first measure or size change.
        topView = getChildAt(0);
        dragView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: slideRatio 0.8 and a 1000 px top view give collapsedTop 200; with bottomHeight
        // 100 the full travel dragRange is 700. A slideRatio of 1 puts collapsedTop at 0.
        contentHeight = topView.getMeasuredHeight();//顶部子view高度
        collapsedTop = (int) ((1 - slideRatio) * contentHeight);
        dragRange = contentHeight - collapsedTop-bottomHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The panel is sized from collapsedTop down to contentHeight, e.g. 800 px in the
        // onSizeChanged example; these fields hold the values from the last onSizeChanged, so they
        // are zero before the first one.
        int dragViewHeight = MeasureSpec.makeMeasureSpec(contentHeight - collapsedTop, MeasureSpec.EXACTLY);
        dragView.measure(widthMeasureSpec, dragViewHeight);
    }

    /**
     * 控制子View的大小、位置和显示
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The background fills the whole layout; the panel keeps the same height, contentHeight -
        // collapsedTop, in every state and only its top changes.
        topView.layout(0, 0, right - left, bottom - top);
        if (expanded) {
            dragView.layout(0, collapsedTop, right - left, contentHeight);
        }
        if (halfSlided) {
            // Half state: top at contentHeight / 2, matching the settle target in onViewReleased
            // and halfExpand.
            dragView.layout(0, contentHeight / 2, right - left, (contentHeight * 3 / 2 - collapsedTop));
        }
        if (!halfSlided && !expanded) {
            // Neither flag set: only bottomHeight of the panel shows above contentHeight.
            dragView.layout(0, (contentHeight - bottomHeight), right - left, (contentHeight * 2 - bottomHeight - collapsedTop));
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cleared on each event so that a value left from an earlier gesture does not choose the
        // two-state release rule.
        interceptDragging = false;
        // ViewDragHelper gets to decide only when no list claims the touch; a false result leaves
        // the whole event to the children.
        if (findScrollableChild(dragView, ev)) {
            // 是否拦截事件
            return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
        } else {
            return false;

        }
    }

    /**
     * Y of the last handled event over the list under the finger; compared with the current Y to
     * detect a downward move.
     */
    float lastTouchY = 0;

    /**
     * Returns false to leave the event to a list, true otherwise. It descends through ViewGroups
     * into the first visible child containing the raw touch point; other leaf views, and points
     * over no child, give true.
     */
    private boolean findScrollableChild(View v, MotionEvent ev) {
        boolean canScroll = true;
        if (v instanceof ListView || v instanceof RecyclerView) {
            // In slideType 2 an expanded panel gives every event to the list.
            if (expanded && slideType==2){
                return false;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE://手指滑动要下拉
                    // A rising Y is the finger moving down the screen.
                    if (ev.getY() > lastTouchY) {
                        if (halfSlided && slideType==2) {
                            return false;

                        } else {
                            if (v instanceof ListView) {
                                // The list is not at its first item, so it scrolls back first;
                                // lastTouchY still advances so the next move compares against this
                                // one.
                                if (((ListView) v).getFirstVisiblePosition() > 0) {
                                    lastTouchY = ev.getY();
                                    return false;
                                }
                            } else if (v instanceof RecyclerView) {
                                RecyclerView.LayoutManager layoutManager = ((RecyclerView) v).getLayoutManager();
                                if (layoutManager instanceof LinearLayoutManager) {
                                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                                    linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                    if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                                        lastTouchY = ev.getY();
                                        return false;
                                    }
                                }
                            }
                            if (slideType == 1) {//有滑动冲突的才去设置
                                // A RecyclerView reaching here has passed the position check
                                // above; a ListView is checked for its first visible item.
                                if (v instanceof RecyclerView || ((ListView) v).getFirstVisiblePosition() == 0) {
                                    interceptDragging = true;
                                }
                            }
                        }
                    }
                    // Reached on every move, including upward ones, which then return true so the
                    // helper may start a drag up.
                    lastTouchY = ev.getY();
            }
        } else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            //桶状结构，递归查询
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == GONE || child.getVisibility() == INVISIBLE) {
                    continue;
                }

                // Raw coordinates are compared with screen locations, so nesting depth does not
                // affect the hit test; only the first matching child is searched.
                if (isPointInView(child, ev)) {
                    return findScrollableChild(child, ev);
                }
            }
        }
        return canScroll;
    }

    /**
     * Edges are inclusive and the measured size is used; a null view gives false.
     */
    private boolean isPointInView(View v, MotionEvent ev) {
        boolean isInView = false;
        int x;
        int y;
        int left;
        int top;
        int right;
        int bottom;
        if (v != null) {
            x = (int) ev.getRawX();
            y = (int) ev.getRawY();

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            left = location[0];
            top = location[1];
            right = left + v.getMeasuredWidth();
            bottom = top + v.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                isInView = true;
            }
        }
        return isInView;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances a smoothSlideViewTo animation one step and returns true while
        // it is unfinished; posting the next frame brings this method back until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * View 回调的抽象类，需要重载一些方法
     */
    private class ViewDragCallback extends ViewDragHelper.Callback {
        public ViewDragCallback() {
            super();
        }
        /**
         * 当你检测到触摸事件时调用该方法，一般用来捕获被拖动的子View。
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured; the background never moves.
            return child == dragView;
        }

        /**
         * 返回可拖动的范围
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets ViewDragHelper take vertical drags that start on clickable
            // children of the panel.
            return contentHeight;
        }

        /**
         * 当拖动结束时回调
         * 该方法在当有一个子View被释放到界面时被调用
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // ViewDragHelper velocities are in pixels per second, with positive meaning downward.
            if (yvel > 0) {
                slidingUp = false;
            } else if (yvel < 0) {
                slidingUp = true;
            }
            //只在list可滑动的时候，生效 OR 半滑看滑动的位置
            if (slideType == 1 && interceptDragging) {
                // Two-state rule for a drag that began on a list at its top. Example,
                // contentHeight 1200: a release at top 350 with yvel below 800 expands; top 500,
                // or a downward fling of 800 or more, collapses.
                if (!(yvel >= flingVelocity) && currentTop <= contentHeight / 3) {
                    dragHelper.smoothSlideViewTo(dragView, 0, collapsedTop);
                    expanded = true;
                    halfSlided = false;
                } else {
                    dragHelper.smoothSlideViewTo(dragView, 0, contentHeight - bottomHeight);
                    expanded = false;
                    halfSlided = false;
                }
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            } else {
                if (canHalfSlide) {
                    // Release zones, e.g. contentHeight 1200: top in [400, 900) gives half, below
                    // 400 gives expanded, 900 and above gives collapsed.
                    if (currentTop >= (contentHeight / 2 - contentHeight / 6) && currentTop < contentHeight * 3 / 4) {
                        halfSlided = true;
                        expanded = false;
                    } else if (currentTop <= (contentHeight / 2 - contentHeight / 6)) {
                        expanded = true;
                        halfSlided = false;
                    } else {
                        expanded = false;
                        halfSlided = false;
                    }
                    // A fast fling overrides the zone, using the half-height line. With
                    // contentHeight 1200, a downward fling at top 500 ends half open and at top
                    // 700 collapsed; an upward fling at 700 ends half open and at 500 expanded.
                    if (yvel >= flingVelocity) { // flinging down
                        if (currentTop <= contentHeight / 2) {
                            halfSlided = true;
                            expanded = false;
                        } else if (currentTop > contentHeight / 2) {
                            expanded = false;
                            halfSlided = false;
                        }
                    } else if (yvel < -flingVelocity) { // flinging up

                        if (currentTop > contentHeight / 2) {
                            halfSlided = true;
                            expanded = false;
                        } else if (currentTop <= contentHeight / 2) {
                            expanded = true;
                            halfSlided = false;
                        }
                    }
                    // Settle to proper position
                    if (expanded) {
                        dragHelper.smoothSlideViewTo(dragView, 0, collapsedTop);
                    }

                    if (halfSlided) {
                        dragHelper.smoothSlideViewTo(dragView, 0, contentHeight / 2);
                    }

                    if (!expanded && !halfSlided) {
                        dragHelper.smoothSlideViewTo(dragView, 0, contentHeight - bottomHeight);
                    }

                } else {

                    boolean settleToOpen = false;
                    // Two-state rule when half sliding is off. The split is the midpoint of
                    // collapsedTop and contentHeight, e.g. (200 + 1000) / 2 = 600; a fling of 800
                    // either way overrides it.
                    if (currentTop >= (collapsedTop+contentHeight)/2) {
                        settleToOpen = true;
                    } else if (currentTop < (collapsedTop+contentHeight)/2) {
                        settleToOpen = false;
                    }

                    if (yvel >= flingVelocity) {
                        settleToOpen = true;
                    } else if (yvel <= -flingVelocity) {
                        settleToOpen = false;
                    }

                    // settleToOpen true sends the panel to its lowest rest top and clears
                    // expanded; false sends it to collapsedTop and sets expanded.
                    if (settleToOpen) {
                        //向下回弹
                        dragHelper.smoothSlideViewTo(dragView, 0, contentHeight - bottomHeight);
                        expanded = false;
                    } else {
                        dragHelper.smoothSlideViewTo(dragView, 0, collapsedTop);
                        expanded = true;
                    }
                }
                // Starts the computeScroll loop for whichever settle was requested above.
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }

        /**
         * 当拖动的View位置（left，top）发生变化后回调
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            if (dy > 0) {
                slidingUp = false;
            } else if (dy < 0) {
                slidingUp = true;
            }

            // Listener calls happen only on exact rest tops, so positions in between report
            // nothing.
            if (top == contentHeight / 2) {
                if (viewChangeListener != null)
                    viewChangeListener.onPositionChanged(0.5f, dy);
            } else if (top == contentHeight - bottomHeight) {
                if (viewChangeListener != null)
                    viewChangeListener.onPositionChanged(0f, dy);
            }
            if (top == collapsedTop) {
                if (viewChangeListener != null)
                    viewChangeListener.onPositionChanged(1f, dy);
            }
            // Summing dy keeps dragRange equal to top - collapsedTop when the panel starts at its
            // lowest rest top, where dragRange begins; the clamp keeps it within the full travel.
            dragRange = dragRange + dy;
            if (dragRange < 0) {
                dragRange = 0;
            }
            if (dragRange > (contentHeight - collapsedTop-bottomHeight)) {
                dragRange = contentHeight - collapsedTop-bottomHeight;
            }
            // Example: travel 700 and dragRange 350 give 1 - 0.5 = 0.50; dragRange 0 gives 1.00 at
            // collapsedTop.
            BigDecimal decimalVar = new BigDecimal(1f * 1.0f - dragRange
                    * 1.0f / (contentHeight - collapsedTop-bottomHeight));
            scrollPercent = decimalVar.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();

            // Read by onViewReleased.
            currentTop = top;
            invalidate();
        }

        /**
         * When view is dragged
         * 限制View的垂直移动
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            /**
             * Limit motion to the area crated for dragging
             */
            if (child == dragView) {
                // Example: collapsedTop 200, contentHeight 1000 and bottomHeight 100 clamp a
                // requested top of 50 to 200 and one of 950 to 900.
                int startBound = collapsedTop;
                int endBound = contentHeight - bottomHeight;
                return Math.min(Math.max(startBound, top), endBound);
            } else {
                return 0;
            }
        }

    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void expand() {
        expanded = true;
        halfSlided = false;
        // The flags are set before the animation so that a layout during or after it places the
        // panel at the target; posting a frame starts the computeScroll loop.
        dragHelper.smoothSlideViewTo(dragView, 0, collapsedTop);

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void halfExpand() {
        halfSlided = true;
        expanded = false;
        dragHelper.smoothSlideViewTo(dragView, 0, contentHeight / 2);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void collapse() {
        expanded = false;
        halfSlided = false;
        dragHelper.smoothSlideViewTo(dragView, 0, (contentHeight - bottomHeight));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 1是折叠，2是半折叠 3是往上拉
     */
    public int getDragStates() {
        // expanded is checked first, so it wins if both flags are set; 1 otherwise.
        return expanded ? 3 : halfSlided ? 2 : 1;
    }

    public void setDragStates(int i) {
        if (i == 3) {
            expand();
        } else if (i == 2) {
            halfExpand();
        } else {
            // Any value other than 2 or 3 collapses.
            collapse();
        }
    }

}
