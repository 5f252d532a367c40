/*
 * Draws a filled circle whose colour can ramp toward an end colour. The constructor reads the
 * start and end colours from XML attributes. startAnimation runs a 260 ms countdown timer that
 * steps the paint's RGB on each 10 ms tick and repaints, and onFinish or stopAnimation switches to
 * endColor. The animating flag, shared by the timer and onDraw, decides whether onDraw forces
 * endColor.
 */
package com.qualatra.gwead.business.diagnose.widget;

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
    private int startColor = Color.GREEN;
    private int endColor = Color.RED;
    private boolean animating = true;
    private int tickCount = 0;

    /**
     * Fixed channels the ramp starts from; startColor is only the initial paint and is not used by
     * the ramp.
     */
    private int startRed = 62;
    private int startGreen = 57;
    private int startBlue = 49;

    /**
     * Red, green and blue bytes of endColor, filled only when the end-colour attribute is read;
     * otherwise they stay 0.
     */
    private int endRed;
    private int endGreen;
    private int endBlue;

    public CustomDiagnoseView(Context context) {
        this(context, null);
    }

    public CustomDiagnoseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDiagnoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomDiagnoseView,
                defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // The case labels are positions in the CustomDiagnoseView styleable array: position 0
            // sets startColor and position 1 sets endColor.
            switch (attr) {
                case 0:
                    startColor = ta.getColor(attr, Color.GREEN);//缺省 绿色
                    break;
                case 1:
                    endColor = ta.getColor(attr, Color.RED);//缺省 红色
                    // The masks and shifts pull the colour bytes out of the ARGB int, so
                    // 0xFFFF0000 gives 255, 0 and 0.
                    endRed = (endColor & 0x00ff0000)>> 16;
                    endGreen = (endColor & 0x0000ff00) >> 8;
                    endBlue = (endColor & 0x000000ff);
                    break;
            }
        }
        ta.recycle();
        paint = new Paint();
        if (animating) {
            paint.setColor(startColor);
        } else {
            paint.setColor(endColor);
        }
    }

    public void startAnimation(){
        startTimer();
    }
    /**
     * Once animating is false, onDraw paints endColor on every draw, even while the timer is still
     * ticking.
     */
    public void stopAnimation() {
        animating = false;
        postInvalidate();
    }

    public void startTimer(){
        colorTimer.start();
    }
    private CountDownTimer colorTimer = new CountDownTimer(260, 10) {
        @Override
        public void onTick(long l) {
            tickCount ++;
            // The step is divided before it is multiplied, so it truncates. Ending at pure red,
            // red steps by 193/26 = 7, green by -57/26 = -2 and blue by -49/26 = -1. A 26th tick
            // gives (244, 5, 23), and onFinish then sets the exact end colour.
            int red = startRed + (endRed - startRed)/26 * tickCount;
            int green = startGreen + (endGreen - startGreen)/26 * tickCount;
            int blue = startBlue + (endBlue - startBlue)/26 * tickCount;
            paint.setColor(Color.rgb(red,green,blue));
            postInvalidate();
        }

        @Override
        public void onFinish() {
            paint.setColor(endColor);
            animating = false;
            postInvalidate();
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating){
            paint.setColor(endColor);
        }
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle( getWidth() / 2,  getHeight() / 2, getWidth() / 2, paint);

    }

}
