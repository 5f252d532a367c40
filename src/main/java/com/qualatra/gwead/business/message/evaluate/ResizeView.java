/*
 * Passes each size change of this layout, new and old width and height, to one listener set with
 * setOnResizeListener. A later call replaces the earlier listener, and with none set only
 * RelativeLayout handles the change.
 */
package com.qualatra.gwead.business.message.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeView extends RelativeLayout {


    private OnResizeListener resizeListener;
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnResizeListener l) {
        resizeListener = l;
    }

    public ResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

         if (resizeListener != null) {
         resizeListener.onResize(w, h, oldw, oldh);
         }
    }

}
