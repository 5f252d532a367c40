/*
 * Draws a ring that grows or shrinks over 1.5 seconds inside the view's bounds. Callers set the
 * direction with setDrawType and the colour with setEngine, then call startAnim. Each animation
 * frame stores a progress from 0 to 1 and redraws, and onDraw turns that progress into the arc's
 * sweep. Detaching from the window stops a running animation.
 */
package com.qualatra.gwead.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring drawn round the lock (or engine) picture while a lock, unlock or engine command runs:
 * it closes clockwise for lock and start, and opens for unlock.
 */
public class CustomLockAnimView extends View {

    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 1500;
    private static final int LOCK_COLOR = 0xFFC0966F;
    private static final int ENGINE_COLOR = 0xFFFF3434;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /** true: the ring closes (lock, engine start); false: it opens (unlock). */
    private boolean drawType = true;
    private boolean engine = false;
    private float progress = 0f;
    private ValueAnimator animator;

    public CustomLockAnimView(Context context) {
        this(context, null);
    }

    public CustomLockAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDrawType(boolean drawType) {
        this.drawType = drawType;
    }

    public void setEngine(boolean engine) {
        this.engine = engine;
    }

    public void startAnim() {
        // A second call restarts from zero instead of leaving two animators that both write
        // progress.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // progress is the only state the animator and onDraw share; invalidate asks for
                // the redraw that reads it.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a thirtieth of the shorter side and at least 4 px, so a 300 × 240 view
        // gets an 8 px stroke.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 30f);
        paint.setStrokeWidth(stroke);
        paint.setColor(engine ? ENGINE_COLOR : LOCK_COLOR);
        // Insetting by the stroke keeps the thick arc inside the view: a 300 px wide view with an
        // 8 px stroke puts the ring's path from x 8 to 292.
        ringRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // At progress 0.25 a closing ring sweeps 90° and an opening one sweeps 270°, so the
        // opening ring shrinks as progress rises.
        float sweep = 360f * (drawType ? progress : 1f - progress);
        // The arc starts at -90°, the top, and positive sweeps run clockwise.
        canvas.drawArc(ringRect, -90f, sweep, false, paint);
    }
}
