/*
 * Draws a vertical index of the letters A to Z plus "#" and reports which letter a finger is over.
 * onSizeChanged records the tallest height the view has had, and onDraw spaces the letters evenly
 * over that height and highlights the touched one. dispatchTouchEvent maps the touch position to a
 * letter, moves the highlight, shows the letter in an optional overlay TextView and calls the
 * listener. touchIndex is the state that touch handling and drawing share.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;

public class SideBar extends View {
    /**
     * Public and mutable; drawing and touch mapping both divide by its length, so its order fixes
     * which letter sits in which slot.
     */
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
                                       "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                                       "W", "X", "Y", "Z", "#" };
    /**
     * -1 means no letter is highlighted.
     */
    private int touchIndex = -1;
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    /**
     * Optional overlay that shows the current letter while the finger is down; it may stay null.
     */
    private TextView textView;
    private int maxHeight;

    public SideBar(Context context) {
        super(context);
    }
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The value only grows, so if the view is later shrunk the letters keep the spacing of the
        // largest size instead of squeezing together.
        if (maxHeight<h) {
            maxHeight = h;
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal slot, e.g. 540 px / 27 = 20 px, drawn at 12 px text with its
        // baseline at the bottom of its slot (20, 40, and so on).
        int singleHeight = maxHeight / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(130);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.6f);
            if (i == touchIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Centres the letter horizontally in the view.
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
            // Reset clears the highlight colour and fake bold so they do not carry over to the
            // next letter, which is why every paint setting is applied again at the top of the
            // loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldTouchIndex = touchIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Maps the touch by the current height: with height 540, y = 100 gives 100 / 540 * 27 = 5,
        // which is "F". Touches above or below the view give an index outside 0 to 26.
        int touchIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
        // 离开事件
            case MotionEvent.ACTION_UP:
                // Lifting the finger restores the plain background, clears the highlight and hides
                // the overlay.
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                                                                                                      R.color.bespeak_main_item_bg)));
                this.touchIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            // Every other action, such as down and move, shows the pressed background.
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // 触摸点所在的字母与上次记录的索引不同时，更新索引值，刷新界面
                if (oldTouchIndex != touchIndex) {
                    // Out-of-range indices are ignored, so dragging past either end keeps the last
                    // letter selected. The listener fires only when the letter changes, not on
                    // every move.
                    if (touchIndex >= 0 && touchIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(LETTERS[touchIndex]);
                        }
                        if (textView != null) {
                            textView.setText(LETTERS[touchIndex]);
                            textView.setVisibility(View.VISIBLE);
                        }
                        this.touchIndex = touchIndex;
                        invalidate();
                    }
                }
                break;
        }

        // Consuming every event keeps the later moves and the final up of the gesture coming to
        // this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
                                                           OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
