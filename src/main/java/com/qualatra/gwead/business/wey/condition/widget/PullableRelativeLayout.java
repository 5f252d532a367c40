package com.qualatra.gwead.business.wey.condition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Content of a pull-to-refresh layout that says whether it may be pulled down (to refresh). It may
 * until the owner turns it off.
 */
public class PullableRelativeLayout extends RelativeLayout {

    /**
     * True by default. The flag is only stored here; the pulling layout reads it through
     * canPullDown().
     */
    private boolean canPullDown = true;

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

    public boolean canPullDown() {
        return canPullDown;
    }
}
