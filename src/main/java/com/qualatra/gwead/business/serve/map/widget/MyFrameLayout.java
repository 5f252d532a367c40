/*
 * Frame layout that ends every touch reaching its own onTouchEvent, so that touch stops at the
 * panel.
 */
package com.qualatra.gwead.business.serve.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 地图页上层的滑动面板，装着搜索、结果与详情视图。面板上没有被子视图接住的触摸也由它消费，
 * 不再落到下面的地图上。
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true marks the gesture as handled from its first down event, so this layout
     * receives the rest of it and views behind it get nothing; children still get touches first
     * through normal dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
