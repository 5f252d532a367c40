package com.qualatra.gwead.business.wey.condition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Content of a pull-to-refresh layout that says whether it may be pulled down (to refresh) or
 * up (to load more). Both are allowed until the owner turns them off.
 */
public class PullableRelativeLayout extends RelativeLayout {

    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public boolean canPullDown() {
        return canPullDown;
    }

    public boolean canPullUp() {
        return canPullUp;
    }
}
