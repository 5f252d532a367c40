package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round score gauge of the diagnosis: a grey ring with an arc over it whose sweep is the
 * progress out of the maximum (a score of 100 closes the ring).
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.rgb(60, 60, 60);
    private int cricleProgressColor = Color.rgb(193, 151, 112);
    private float roundWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 6dp ring; at density 2 the stroke is 12 px.
        roundWidth = 6 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the progress, kept between 0 and the maximum, and redraws. */
    public synchronized void setProgress(int progress) {
        // With max 100, setProgress(120) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** The colour of the progress arc. */
    public void setCricleProgressColor(int color) {
        this.cricleProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is taken off the radius so the ring stays inside the bounds. A 200x150
        // view with a 12 px stroke gives 75 - 6 = 69.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2f;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(cricleProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 starts the arc at twelve o'clock, going clockwise. Progress 25 of 100 sweeps 90
        // degrees. max stays 100, so the division is never by zero.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
