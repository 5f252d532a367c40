/*
 * Animates a check mark: each onDraw moves the stroke end points by one pixel and schedules the
 * next frame 5 ms later, so the view keeps redrawing itself. The left stroke grows first, and its
 * end point then starts the right stroke, which rises to the right.
 */
package com.qualatra.gwead.business.message.evaluate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qualatra.gwead.R;

public class DrawHookView extends View {

    // 总帧数
    private int frameCounter = 99;

    // 开始坐标点
    private int x = 0;

    private int y = 0;

    // 结束坐标点
    private int x1 = 0;

    private int y1 = 0;

    public DrawHookView(Context context) {
        super(context);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frameCounter++;
        // 设置相关画笔属性
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.serve_map_pop_text_color));
        paint.setStrokeWidth(13);
        paint.setStyle(Paint.Style.STROKE);// 未闭合
        paint.setAntiAlias(true); // 抗锯齿
        // 初始坐标点
        int startx = getWidth() / 2;
        int starty = getWidth() / 2 - getWidth() / 5;
        // 中间点坐标
        int centerx = getWidth() / 2 - 5;
        int centery = getWidth() / 2 - 5;

        if (frameCounter >= 100) {
            // Width 100 gives startx 50, starty 30 and centery 45, so the left stroke stops
            // growing after 15 frames; only the width is used, never the height.
            if (y < centery / 3) {
                y++;
                x++;
            }
            // 绘制左边的线
            canvas.drawLine(starty, startx, y + starty, x + startx, paint);

            // Runs once: it copies the left end into x1 and y1 and moves y past centery / 3, so
            // neither this branch nor the growth above repeats.
            if (y == centery / 3) {
                y1 = y;
                x1 = x;
                y++;
                x++;
            }

            if (y >= centery / 3 && y1 <= centerx) {
                y1++;
                x1--;
            }

            // 绘制右边的线
            canvas.drawLine(y + starty - 3, x + startx - 1, y1 + starty, x1 + startx, paint);
        }
        postInvalidateDelayed(5);
    }
}
