package com.qualatra.gwead.business.wey.condition.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the figures of the condition and grade pages (mileage, tyre pressure and
 * temperature, credits), drawn in the digit font "Reznor Downward Spiral.ttf" when the app
 * carries it and in the system font otherwise.
 */
public class ReznorTextView extends TextView {

    private static Typeface digitFont;
    /**
     * Static and shared by all instances. It is set even when loading fails, so a missing font is
     * looked up only once per process and is not retried.
     */
    private static boolean fontLooked;

    public ReznorTextView(Context context) {
        this(context, null);
    }

    public ReznorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReznorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface font = loadFont(context);
        if (font != null) {
            setTypeface(font);
        }
    }

    /**
     * Synchronized so views built at the same moment do not both load the asset.
     */
    private static synchronized Typeface loadFont(Context context) {
        if (!fontLooked) {
            fontLooked = true;
            try {
                digitFont = Typeface.createFromAsset(context.getAssets(), "Reznor Downward Spiral.ttf");
            } catch (RuntimeException e) {
                digitFont = null;
            }
        }
        return digitFont;
    }
}
