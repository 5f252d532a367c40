/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge at a quarter of
 * the finger's travel, then snaps it back with a short animation when the finger lifts.
 * onTouchEvent passes each event to handleTouch before the normal scrolling runs. originalRect
 * holds the child's resting bounds from the first move made at an edge until release, and whether
 * it is empty tells if a restore is pending.
 */
package com.qualatra.gwead.business.main.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * <pre>
 *     desc   : 侧滑滚动View
 * </pre>
 */

public class CustomerScrollView extends ScrollView {

    /**
     * Damps the drag, so a 40 px finger move shifts the child by 10 px.
     */
    private static final int DRAG_DIVISOR = 4;

    private View contentView;
    /**
     * 保存获取的contentView的位置信息
     */
    private Rect originalRect = new Rect();

    /**
     * Y of the previous DOWN or MOVE event; each MOVE measures its delta against it and then
     * replaces it.
     */
    private float lastTouchY;

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no child, contentView stays null and onTouchEvent
        // skips the drag handling.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handleTouch uses contentView without checking it, so it only runs once a child exists.
        if (contentView == null) {
            return super.onTouchEvent(event);
        }
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * 滑动处理
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    // 开启动画
                    restoreContentPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currTouchY = event.getY();
                // The int cast applies to the difference before dividing, so the result truncates
                // toward zero: last 100, current 130 gives -30 / 4 = -7, and the child then moves
                // down 7 px.
                int y = (int) (lastTouchY - currTouchY) / DRAG_DIVISOR;
                lastTouchY = currTouchY;
                if (isNeedMove()) {
                    // The first move at an edge only records the resting bounds and does not
                    // shift, so the saved rect is the unshifted position.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        break;
                    }
                    //   移动布局
                    contentView.layout(contentView.getLeft(), contentView.getTop() - y, contentView.getRight(), contentView.getBottom() - y);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启滑动动画
     */
    public void restoreContentPosition() {
        // The animation is started with the current and saved tops as its Y values, then the child
        // is laid out at its saved bounds at once. Clearing the rect makes the next edge drag
        // capture fresh bounds.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    /**
     * 判断是否需要开启动画
     */
    public boolean isNeedAnimation() {
        // A restore is pending only after an edge move has recorded bounds.
        boolean needAnimation = !originalRect.isEmpty();
        return needAnimation;
    }

    /**
     * 判定是否需要移动
     */
    public boolean isNeedMove() {
        // offset is the largest scroll value: a 1200 px child in an 800 px view gives 400, so
        // dragging applies at scrollY 0 or 400. For a child shorter than the view, offset is
        // negative and only scrollY 0 matches.
        int measuredHeight = contentView.getMeasuredHeight();
        int height = getHeight();
        int offset = measuredHeight - height;
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }
}
