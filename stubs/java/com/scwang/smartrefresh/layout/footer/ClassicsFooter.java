/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x), which Maven Central
 * does not serve: a plain pull-up-to-load-more layout with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The classic footer: one line of text telling that more is loading, then that it has loaded.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    private final TextView titleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        addView(titleText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        titleText.setText(REFRESH_FOOTER_LOADING);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The success flag is ignored here; the library's footer shows a failure text when it is
        // false.
        titleText.setText(REFRESH_FOOTER_FINISH);
        return 0;
    }

    public CharSequence getText() {
        return titleText.getText();
    }
}
