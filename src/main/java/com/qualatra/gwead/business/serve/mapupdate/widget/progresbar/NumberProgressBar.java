/*
 * Holds a progress value clamped to 0 to 100. It measures itself as tall as the 2dp bar or one
 * line of 10sp text, whichever is larger, plus padding. On each draw it splits the padded width
 * between the reached bar, the label and the unreached bar. setProgress invalidates the view, so
 * the next draw moves the label.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget.progresbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * [带百分比数字的进度条] A thin horizontal bar, the reached part on the left, the unreached part on
 * the right, and the percentage written where they meet.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private int progress = 0;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness of both bar parts, 2dp.
     */
    private final float barHeight;
    /**
     * Gap left on each side of the percentage label, 3dp.
     */
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2);
        textOffset = dp(3);
        reachedPaint.setColor(Color.rgb(0x66, 0x56, 0x47));
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(Color.rgb(0x66, 0x56, 0x47));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0 to 100 are held at the nearest end. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger of bar height and text line height is rounded up and vertical padding added;
        // resolveSize then respects an exact or at-most height from the parent.
        int wanted = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The label and its two gaps come out of the width first, so the label never passes the
        // right padding. For example, a padded width of 200 with a label of 30 and gaps of 6 and 6
        // leaves 158, and progress 50 ends the reached bar at left plus 79.
        float usable = Math.max(0, right - left - textWidth - 2 * textOffset);
        float reachedEnd = left + usable * progress / MAX;
        // At 0% no reached rectangle is drawn and the label starts at left plus the offset.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Moving the baseline by half of descent plus ascent centres the text vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% unreachedStart equals right, so no grey part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
