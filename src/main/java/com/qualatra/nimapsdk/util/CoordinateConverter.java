/*
 * Static helpers for the map layer. They scale geographic points to integer points and back by a
 * factor of 100000, render drawables and views into bitmaps, and measure and wrap text using a new
 * Paint for each measurement. They also format distances, round coordinates to six decimals and
 * convert degrees to radians. splitText calls getTextBounds for every width test, so its cost
 * grows with the number of characters it tries. The nested DrawableHelper loads resources through
 * a Context and sizes drawables around the origin; each of its three loaders returns null when the
 * context is null.
 */
package com.qualatra.nimapsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qualatra.nimapsdk.bean.NIGeoPoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class CoordinateConverter {

    public static final double EARTH_RADIUS_KM = 6378.137;
    public static final int DEFAULT_ZOOM = 11;

    /**
     * Shared static formatter. The US symbols force a dot as the decimal separator, so roundValue
     * can parse the formatted text back with Double.valueOf whatever the device locale is.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat(".######",
            new DecimalFormatSymbols(Locale.US));

    /**
     * 地理点转换为整数坐标点（放大100000倍）
     */
    public static Point toPoint(NIGeoPoint point) {
        if (point != null) {
            // Longitude becomes x and latitude y. The cast truncates toward zero, so 116.447174
            // gives 11644717 and the sixth decimal is lost.
            int x = (int) (point.getLongitude() * 100000);
            int y = (int) (point.getLatitude() * 100000);
            return new Point(x, y);
        }
        return null;
    }

    public static NIGeoPoint toGeoPoint(Point point) {
        if (point != null) {
            // Inverse of toPoint: 11644717 becomes 116.44717, so a round trip keeps five decimals.
            // The x (longitude) value is passed first, the same order MapConstants uses for its
            // fixed points.
            Double x = point.x / 100000.0;
            Double y = point.y / 100000.0;
            return new NIGeoPoint(x, y);
        }
        return null;
    }

    /**
     * Precondition: drawable is non-null and has a positive intrinsic size. A drawable that
     * reports -1 (no intrinsic size) makes Bitmap.createBitmap throw.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Any drawable that is not opaque gets an ARGB_8888 bitmap, which keeps alpha; fully
        // opaque ones use the smaller 16-bit RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
        // already had, which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将一个View转换成为Bitmap对象
     */
    public static Bitmap viewToBitmap(View v) {

        // Destroying the old cache first makes getDrawingCache rebuild from the fresh measure and
        // layout below.
        v.destroyDrawingCache();
        // UNSPECIFIED lets the view take its natural content size. The layout call then places it
        // at the origin with that size, so the cache has real dimensions.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        // The bitmap belongs to the view's drawing cache, and the next call destroys that cache
        // before building a new one.
        return v.getDrawingCache(true);
    }

    /**
     * 按宽度处理文字：单行时超出部分以省略号结尾，否则按换行符拆分为多行。
     *
     * @param text         要显示的文字内容
     * @param maxWidth     能显示的最大宽度
     * @param textSize     字体大小
     * @param isSingleLine 是否单行显示
     * @return 处理后的各行文字
     */
    public static String[] splitText(String text, int maxWidth, int textSize, boolean isSingleLine) {

        String[] lines;

        if (isSingleLine) { // 单行显示
            lines = new String[1];
            // 当前的文本框大小
            int width = getTextBounds(text, textSize).width();

            // 如果大于最大限宽，进行操作。
            if (maxWidth > 0 && maxWidth < width) {

                // Builds the text one character at a time until it first becomes wider than
                // maxWidth, then shortens that prefix and appends dots.
                StringBuilder temp = new StringBuilder();
                for (char textChar : text.toCharArray()) {
                    // 拼接完成的字符串
                    temp.append(textChar);
                    // 如果当前长度大于最大限宽，截断并加省略号
                    if (getTextBounds(temp.toString(), textSize).width() > maxWidth) {
                        // Starts by dropping two characters and drops one more on each pass, until
                        // the prefix plus "..." is strictly narrower than maxWidth. For example,
                        // if "Hello W" is the first prefix that is too wide, "Hello..." is tried
                        // first.
                        for (int start = 2; start < temp.length(); start++) {
                            String tmp = temp.substring(0, temp.length() - start);
                            tmp = tmp + "...";
                            int srtWidth = getTextBounds(tmp, textSize).width();
                            if (srtWidth < maxWidth) {
                                lines[0] = tmp;
                                return lines;
                            }
                        }
                        // If no shortened form fits, the loop ends and the prefix that overflowed
                        // is kept, without dots.
                        break;
                    }
                }
                // Reached after the break above, or with the full text when no prefix ever went
                // past maxWidth.
                lines[0] = temp.toString();
            } else {
                // 不需要处理
                lines[0] = text;
            }
            return lines;
        } else { // 多行显示
            // Each outer pass collects one line starting at lineStart. A line ends at a newline,
            // which is consumed but not kept, or just before the character that pushed the width
            // past maxWidth; that character then starts the next line.
            Vector<String> stringList = new Vector<String>();
            // 行数
            int lineCount = 0;
            // 当前行的开始位置
            int lineStart = 0;
            // 当前行的结束位置,包括\n的位置
            int morecount;
            // 当前文本内容的长度
            int textLength = text.length();
            StringBuffer sBuffer = new StringBuffer();
            // 当前行是否以换行符结束
            boolean isOtherChar;
            // 遍历所有字符，找到每行的开始标识和结束标识
            while (true) {
                isOtherChar = false;
                morecount = lineStart;
                sBuffer.setLength(0);
                while (morecount < textLength) {
                    // 遇到换行符，要做处理
                    if (text.charAt(morecount) == '\n') {
                        isOtherChar = true;
                        morecount++;
                        break;
                    } else {
                        sBuffer.append(text.charAt(morecount));
                        // The morecount > lineStart test keeps at least one character per line, so
                        // a glyph wider than maxWidth still moves the loop forward. A maxWidth of
                        // zero or less turns off wrapping, and the text is split only at newlines.
                        if (maxWidth > 0 && morecount > lineStart
                                && getTextBounds(sBuffer.toString(), textSize).width() > maxWidth) {
                            break;
                        }
                    }
                    morecount++;
                }
                lineCount++;
                if (isOtherChar) {
                    // morecount - 1 leaves the consumed newline out of the stored line.
                    stringList.addElement(text.substring(lineStart, morecount - 1));
                } else {
                    stringList.addElement(text.substring(lineStart, morecount));
                }
                // Text ending in a newline gives no trailing empty line, because morecount reaches
                // textLength right after consuming it. For example, "a\n" yields just "a", while
                // empty text yields one empty line.
                if (morecount >= textLength)
                    break;
                lineStart = morecount;
            }
            lines = new String[lineCount];
            stringList.copyInto(lines);
            return lines;
        }
    }

    /**
     * 返回给定文本的范围矩形框
     */
    public static Rect getTextBounds(String text, float textSize) {
        Rect rect = new Rect();
        // Null or empty text returns an all-zero Rect rather than null, so callers such as
        // splitText can call width() directly. Otherwise the Rect is the tight ink box measured
        // from a baseline at the origin.
        if (text != null && !"".equals(text)) {
            Paint p = new Paint();
            p.setTextSize(textSize);
            p.getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }

    public static String formatDistance(double dis) {
        // Zero, negative and NaN inputs all return "0m".
        if (dis > 0) {
            Double distance = dis;
            String value;
            if (distance >= 1000) {
                Double dis1 = distance / 1000;
                // Kilometres are rounded to one decimal: 1234 gives 1.234, round(12.34) is 12, and
                // 12 / 10d is 1.2, so the result is "1.2Km". A value of 2000 prints as "2.0Km".
                value = Math.round(dis1 * 10d) / 10d + "Km";
            } else {//小于1km
                // Metres are truncated, not rounded, so 999.9 gives "999m".
                value = distance.intValue() + "m";
            }
            return value;
        }
        return "0m";
    }

    /**
     * 保留坐标值，保留六位小数
     */
    public static double roundValue(double srcValue) {
        // Formats to at most six decimals with DecimalFormat's default HALF_EVEN rounding, then
        // parses the text back. The pattern has no integer digit, so 0.5 formats as ".5", which
        // Double.valueOf still accepts.
        return Double.valueOf(decimalFormat.format(srcValue));
    }

    /**
     * 根据角度求弧度
     */
    public static double toRadians(double degree) {
        // Same result as Math.toRadians; 180 gives π.
        return degree * Math.PI / 180;
    }

    /**
     * Package-private helpers for loading drawables and bitmaps from resources and for sizing
     * drawables around the origin.
     */
    static class DrawableHelper {

        public static Drawable loadDrawableByName(Context context, String iconName) {
            BitmapDrawable drawable = null;
            if (context != null) {
                Resources res = context.getResources();
                // Looks the name up at runtime among this app package's drawables, so iconName
                // must match a resource name exactly; getIdentifier returns 0 when none matches.
                int id = res.getIdentifier(iconName, "drawable", context.getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                drawable = new BitmapDrawable(res, bitmap);
            }
            return drawable;
        }

        public static Drawable loadDrawableById(Context context, int drawableId) {
            Drawable drawable = null;
            if (context != null) {
                Resources res = context.getResources();
                drawable = res.getDrawable(drawableId);
            }
            return drawable;
        }

        public static Bitmap decodeBitmapById(Context context, int drawableId) {
            Bitmap bitmap = null;
            if (context != null) {
                Resources res = context.getResources();
                bitmap = BitmapFactory.decodeResource(res, drawableId);
            }
            return bitmap;
        }

        public static Rect emptyRect() {
            return null;
        }

        public static Drawable centerDrawable(Drawable drawable) {
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Bounds are centred on the origin, so the drawable draws centred on whatever
                // canvas point it is translated to. Integer halving trims odd sizes: a width of 25
                // gives -12..12, which is 24 pixels.
                drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);
            }
            return drawable;
        }

        public static Drawable centerDrawableBounds(Drawable drawable) {
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);
            }
            return drawable;
        }

        public static Rect measureText(String txt, float textSize) {
            // Unlike getTextBounds, null or empty text returns null here, not an empty Rect.
            Rect bounds = null;
            if (txt != null && !"".equals(txt)) {
                Paint paintText = new Paint();
                paintText.setTextSize(textSize);
                bounds = new Rect();
                paintText.getTextBounds(txt, 0, txt.length(), bounds);
            }
            return bounds;
        }
    }
}
