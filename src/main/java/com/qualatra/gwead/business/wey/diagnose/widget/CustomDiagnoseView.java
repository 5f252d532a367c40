/*
 * Draws a filled circle used as one status light in the diagnosis animation. It starts in
 * normalColor. startAnimation runs a 260 ms CountDownTimer that steps the paint from a fixed dark
 * start color toward offColor and ends in offColor; finishAnimation jumps straight to the off
 * state. Both colors can come from the CustomDiagnoseView styled attributes.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.qualatra.gwead.R;

public class CustomDiagnoseView extends View {
    private Paint paint;

    private int normalColor = 0xff00ff00;
    private int offColor = 0xffff0000;
    private int startRed = 0x3e, startGreen = 0x39, startBlue = 0x31;
    /**
     * These are the target components of the fade and are filled only when the off-color attribute
     * is present. Without it they stay 0, so the fade heads toward black until onFinish sets
     * offColor.
     */
    private int endRed, endGreen, endBlue;
    /**
     * Once false, it is never set back to true; from then on onDraw paints offColor no matter what
     * later timer ticks set.
     */
    private boolean running = true;

    private int tickCount = 0;
    private CountDownTimer colorTimer = new CountDownTimer(260, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            // Each step is the whole range divided by 26, truncated, times the tick. Red going
            // from 0x3e (62) to 255 moves 193/26 = 7 per tick, so tick 26 gives 62 + 182 = 244.
            int newRed = startRed + (endRed - startRed) / 26 * tickCount;
            int newGreen = startGreen + (endGreen - startGreen) / 26 * tickCount;
            int newBlue = startBlue + (endBlue - startBlue) / 26 * tickCount;

            paint.setColor(Color.rgb(newRed, newGreen, newBlue));

            postInvalidate();
        }

        @Override
        public void onFinish() {
            // Setting offColor directly closes the gap that the truncated steps leave.
            paint.setColor(offColor);
            running = false;

            postInvalidate();
        }
    };

    public CustomDiagnoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomDiagnoseView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Attributes are matched by their index within the styleable. Index 0 sets
            // normalColor; index 1 sets offColor and splits it into the end components.
            switch (attr) {
                // normal color attribute
                case 0:
                    normalColor = a.getColor(attr, 0xff00ff00);
                    break;

                // off color attribute
                case 1:
                    offColor = a.getColor(attr, 0xffff0000);
                    endRed = (offColor & 0x00FF0000) >> 16;
                    endGreen = (offColor & 0x0000FF00) >> 8;
                    endBlue = (offColor & 0x000000FF);
                    break;
            }
        }

        a.recycle();

        paint = new Paint();
        if (running) {
            paint.setColor(normalColor);
        } else {
            paint.setColor(offColor);
        }
    }

    public CustomDiagnoseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDiagnoseView(Context context) {
        this(context, null);
    }

    public void startAnimation() {
        startTimer();
    }

    /**
     * The timer is not cancelled. Later ticks still change the paint, but onDraw replaces that
     * color with offColor.
     */
    public void finishAnimation() {
        running = false;
        postInvalidate();
    }

    public void startTimer() {
        colorTimer.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Intentionally does nothing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            paint.setColor(offColor);
        }

        paint.setAntiAlias(true);
        // The radius is half the width, so the circle fits exactly only when the view is square.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }
}
