/*
 * Reserves a gap after each item in getItemOffsets and paints a filled rectangle into that gap in
 * onDraw. Both steps read the same orientation and divider size, so these must match the list's
 * layout direction.
 */
package com.qualatra.gwead.common.widget.RecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualatra.gwead.R;

/**
 * A thin line between the rows (or columns) of a list laid out by a LinearLayoutManager.
 */
public class MDLinearRvDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint();

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL, as the list's layout manager
     */
    public MDLinearRvDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The divider is about half a density-independent pixel and never under 1 px. Density 3.0
        // gives round(1.5) = 2 px, while density 0.75 gives 0, which is raised to 1.
        this.dividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(context.getResources().getColor(R.color.common_color_484848));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes below every item, the last one included; horizontal lists get it on the
            // right instead.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The cast holds because RecyclerView gives its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, inside the gap reserved in
                // getItemOffsets, and spans the width between the parent's paddings.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerSize, paint);
            } else {
                // The horizontal case mirrors this: the line starts at the child's right margin
                // and spans the height between the top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
