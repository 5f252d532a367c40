/*
 * Draws a gauge on a canvas: a dashed outer arc, a track arc with a dark ring inside it, a
 * gradient progress arc whose length follows percent, a center hub and a needle rotated to the
 * same fraction. Colors, widths and counts come from the PanelView styled attributes, with
 * resource fallbacks, and initFromAttributes bakes them into paints that onDraw reuses. Callers
 * drive the gauge through setPercent and the other setters, which store a field and in several
 * cases call invalidate to schedule a repaint. All geometry is recomputed from getWidth and
 * getHeight on each draw, so it follows the measured size.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.qualatra.gwead.R;

import java.math.BigDecimal;

public class PanelView extends View {

    private Paint trackPaint;
    private Paint scalePaint;
    private Paint ringPaint;
    private Paint pointerPaint;
    private Paint centerPaint;
    private Paint textPaint;
    private Paint gradientPaint;
    private Paint dashPaint;
    private Paint needlePaint;

    private int arcColor;
    private int arcStartColor;
    private int arcEndColor;
    /**
     * Stroke width in pixels of the ring and progress arcs; the track is drawn strokeOffset pixels
     * wider, and drawNeedle adds this width to the needle length.
     */
    private int arcWidth;

    private int dashColor;
    private int trackColor;
    private int pointerColor;
    private int centerColor;
    private int ringColor;

    private int textSize;
    private int textColor;

    private int circleRadius;
    private int centerRadius = 50;
    /**
     * Extra track width, so the track shows as a thin border of strokeOffset/2 pixels on each side
     * of the dark ring drawn over it.
     */
    private int strokeOffset = 4;
    //开始从哪里绘制
    private int needleStart = 15;
    private int scaleCount;
    private int pointerWidth;
    /**
     * Integer attribute with default 3, used as the margin of the dashed arc, as part of the inset
     * of the other arcs, and as the needle stroke width.
     */
    private int padding;

    private Context context;
    private int[] gradientColors;
    private RectF trackRect;
    private RectF innerRect;
    private RectF gradientRect;
    private RectF dashRect;
    /**
     * Replaced by a new LinearGradient on every drawProgressArcs call, so it always spans the
     * current bounds.
     */
    private Shader gradientShader;

    //刻度盘
    private float percent;
    private String text = "";
    //车辆保养时距
    private String valueText = "";
    private String unit = "";

    //圆形指针距离所在面板的距离
    private int inset = 110;
    //起始角度
    private int startAngle = 150;
    //圆环长度
    private int sweepAngle = 240;

    /**
     * Set in the three-argument constructor; every other constructor reaches that one first
     * through this(...), so initFromAttributes never reads it while it is null.
     */
    private TypedArray attributes;


    public PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Must run before initFromAttributes, which reads every styled value from this array.
        attributes = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyle, 0);
        initFromAttributes(context);
    }

    public PanelView(Context context) {
        // Delegates down the constructor chain so attributes is obtained before the init call
        // below.
        this(context, null);
        this.context = context;

        initFromAttributes(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        initFromAttributes(context);
    }

    /**
     * 初始化属性提取
     *
     * @param context
     */
    private void initFromAttributes(Context context) {
        //对应圆环和指示线的颜色
        arcColor = attributes.getColor(2, context.getResources().getColor(R.color.common_color_C0966F));
        dashColor = attributes.getColor(3, context.getResources().getColor(R.color.common_color_7fC0966F));
        //内环
        ringColor = context.getResources().getColor(R.color.black);
        trackColor = attributes.getColor(4, context.getResources().getColor(R.color.common_color_665040));
        pointerColor = attributes.getColor(9, context.getResources().getColor(R.color.common_color_D1C0A5));
        centerColor = attributes.getColor(10, context.getResources().getColor(R.color.common_color_362E2B));
        arcWidth = attributes.getInt(7, context.getResources().getDimensionPixelOffset(R.dimen.dimen_common_30));
        // Taken from a dimension resource whatever the attributes say, replacing the field's
        // default of 110.
        inset = context.getResources().getDimensionPixelOffset(R.dimen.maintain_OFFSET_height);
        arcStartColor = attributes.getColor(12, context.getResources().getColor(R.color.common_color_26171717));
        arcEndColor = attributes.getColor(14, context.getResources().getColor(R.color.common_color_C19770));
        // Radius of the hub ring in drawCenter and the distance from the center at which the
        // needle starts.
        needleStart = context.getResources().getDimensionPixelOffset(R.dimen.maintain_minCircleRadius_height);
        centerRadius = context.getResources().getDimensionPixelOffset(R.dimen.maintain_minRingRadius_height);
        // Built once from the start and end colors; each LinearGradient created in
        // drawProgressArcs uses this array.
        gradientColors =new int[]{arcStartColor, arcEndColor};

        //刻度的格子
        scaleCount = attributes.getInt(8, 12);
        //文字大小
        textSize = attributes.getDimensionPixelSize(PanelView.spToPx(0, context), 24);
        textColor = attributes.getColor(15, context.getResources().getColor(R.color.common_color_C0966F));
        text = attributes.getString(1);
        //间距
        padding = attributes.getInt(5, 3);
        // Default 10; used as the stroke width of the hub ring, not of the needle.
        pointerWidth = attributes.getInt(6, 10);
        //单位
        unit = attributes.getString(11);

        //当前API在14以上开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setLayerType(View.LAYER_TYPE_HARDWARE, null);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(dashColor);
        // Overrides the alpha of dashColor, so the dashed arc is always drawn at about half
        // opacity.
        dashPaint.setAlpha(127);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3);
        // Four pixels of dash followed by eight pixels of gap, repeating along the arc.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 8}, 0));

        // Used for the number labels in drawScale.
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(arcColor);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setStrokeWidth(4);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(arcWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(arcWidth + strokeOffset);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);

        // Has no color of its own; the shader set in drawProgressArcs supplies it.
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(arcWidth);
        gradientPaint.setStyle(Paint.Style.STROKE);

        // Stroke style, so the circle it draws is a ring around the hub.
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(pointerWidth);
        pointerPaint.setStyle(Paint.Style.STROKE);

        // Its stroke width is set on each drawNeedle call from padding.
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(pointerColor);
        needlePaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);

        // Text size is set in drawValue on each call, so setTextSize takes effect without
        // rebuilding the paint.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is sized on its own, so a wrap_content width next to an exact height gives a
        // non-square view.
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int defaultSize = PanelView.dpToPx(200, context);
        // Only an exact spec is honored; AT_MOST and UNSPECIFIED both fall through to the default,
        // even when it exceeds the AT_MOST limit.
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            // For example 200dp at a density of 1.5 gives 300 pixels.
            return defaultSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float percent = this.percent;
        // Order sets the stacking: the dashed arc is at the back, then the arcs and hub, with the
        // needle painted last so it lies over the hub.
        drawDashedArc(canvas);
        drawProgressArcs(canvas, percent);
        drawCenter(canvas);
        drawNeedle(canvas, percent);

    }

    /**
     * Centers each string horizontally by measuring its width; the y values are baselines below
     * the center.
     */
    private void drawValue(Canvas canvas, float percent) {
        //绘制面板文字
        textPaint.setTextSize(textSize);
        float percentWidth = textPaint.measureText(text);
        // With a height of 600 the label baseline is 300 × (1 + 0.4714) ≈ 441.
        canvas.drawText(text, getWidth() / 2 - percentWidth / 2, (float) (getHeight() / 2 * (1
                + Math.sqrt(2) / 3)), textPaint);
        //绘制面板下距离

        textPaint.setTextSize(textSize * 1.5f);
        // Maps percent onto 0 to 120: percent 0.5 gives "60.0" followed by the unit, drawn at 1.5
        // times the label size.
        valueText = formatOneDecimal(120 * percent) + unit;
        float valueWidth = textPaint.measureText(valueText);
        canvas.drawText(valueText, getWidth() / 2 - valueWidth / 2, (float) (getHeight() / 2 *
                (1 + Math.sqrt(2) / 2)), textPaint);
    }

    /**
     * 指针
     */
    private void drawNeedle(Canvas canvas, float percent) {
        canvas.save();

        // At percent 0.5 the rotation is 0 and the needle points straight up to the arc midpoint;
        // at 0 it is -120° onto the arc start at 150°, and at 1 it is +120° onto the arc end at
        // 30°.
        canvas.rotate((percent - 0.5f) * sweepAngle, getWidth() / 2, getHeight() / 2);
        needlePaint.setStrokeWidth(padding);
        // Drawn straight up in unrotated coordinates, from the edge of the hub ring to a point
        // padding + inset + arcWidth + maintain_line_height above the center.
        canvas.drawLine(getWidth() / 2, getHeight() / 2 - needleStart, getWidth() / 2, getHeight()
                / 2 - padding - inset - arcWidth - context.getResources().getDimensionPixelOffset(R.dimen.maintain_line_height), needlePaint);
        canvas.restore();

    }

    /**
     * 画中心圆
     */
    private void drawCenter(Canvas canvas) {
        //圆心
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerRadius, centerPaint);

        // Stroked ring of radius needleStart drawn over the filled hub, which is where the needle
        // begins.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, needleStart, pointerPaint);
    }

    private void drawScale(Canvas canvas) {
        canvas.save();
        // With startAngle 150 this rotates by -120°, so tick 0 sits on the start of the arc.
        canvas.rotate(-(180 - startAngle + 90), getWidth() / 2, getHeight() / 2);
        // Integer division happens before the float conversion: 240/12 gives 20, 240/7 gives 34
        // rather than 34.29, and a scaleCount of 0 throws ArithmeticException.
        float degreePerSector = sweepAngle / scaleCount;
        // Draws scaleCount + 1 ticks so both ends get one; labels run 0, 10, 20… up to scaleCount
        // × 10.
        for (int i = 0; i < scaleCount + 1; i++) {
            canvas.save();
            canvas.rotate(i * degreePerSector, getWidth() / 2, getHeight() / 2);
            // Ticks are drawn at the top of the view from y = padding to y = 20 and reach their
            // places through the rotation.
            canvas.drawLine(getWidth() / 2, padding, getWidth() / 2, 20, dashPaint);
            canvas.drawText((i * 10) + "", (getWidth() / 2) - (padding * 2), 40, scalePaint);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * 描画仪表盘的进度圆弧
     */
    private void drawProgressArcs(Canvas canvas, float percent) {

        // Track, ring and gradient arcs share one rectangle inset by padding + inset, so they are
        // concentric with the same radius.
        trackRect = new RectF(padding + inset, padding + inset, getWidth() - padding - inset,
                getHeight() - padding - inset);
        // Canvas angles start at three o'clock and grow clockwise, so 150° plus 240° runs from
        // lower left over the top to 30° on the lower right, leaving the gap at the bottom.
        canvas.drawArc(trackRect, startAngle, sweepAngle, false, trackPaint);
        innerRect = new RectF(padding + inset, padding + inset, getWidth() - padding - inset,
                getHeight() - padding - inset);

        // One degree shorter at each end than the track, so the track color shows at both ends of
        // the dark ring.
        canvas.drawArc(innerRect, startAngle + 1, sweepAngle - 2, false, ringPaint);
        gradientRect = new RectF(padding + inset, padding + inset, getWidth() - padding - inset,
                getHeight() - padding - inset);
        // The gradient runs diagonally from the top-left to the bottom-right corner of the arc
        // bounds, so the color depends on screen position and not on progress.
        gradientShader = new LinearGradient(padding + inset, padding + inset, getWidth() -
                padding - inset, getHeight() - padding - inset, gradientColors, new float[]{0,
                1}, Shader.TileMode.MIRROR);
        gradientPaint.setShader(gradientShader);
        // The sweep is percent × 240 without clamping; percent 0.25 gives a 60° arc from the
        // start.
        canvas.drawArc(gradientRect, startAngle, percent * sweepAngle, false,
                gradientPaint);

    }

    /**
     * 画虚线
     *
     * @param canvas
     */
    private void drawDashedArc(Canvas canvas) {
        // Inset only by padding, so the dashed arc lies inset pixels outside the progress arcs.
        dashRect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawArc(dashRect, startAngle, sweepAngle, false, dashPaint);
    }

    /**
     * The only input that moves both the progress arc and the needle; onDraw reads the stored
     * value after invalidate schedules the redraw.
     */
    public void setPercent(float percent) {

        this.percent = percent;
        invalidate();
    }

    public float getmPercent() {
        return percent;
    }

    public void setText(String text) {

        this.text = text;
        invalidate();
    }

    public void setArcColor(int ArcColor) {

        this.arcColor = ArcColor;
        invalidate();
    }

    public void setPointerColor(int color) {

        this.pointerColor = color;
        invalidate();
    }

    public void setTextSize(int size) {

        this.textSize = size;
        invalidate();
    }

    /**
     * drawNeedle reads the new width on the next draw.
     */
    public void setArcWidth(int size) {

        this.arcWidth = size;
        invalidate();
    }

    /**
     * Stores the value without calling invalidate.
     */
    public void setAcrStartColor(int color) {

        this.arcStartColor = color;
    }

    public void setAcrEndColor(int color) {

        this.arcEndColor = color;
    }

    public void setmTextColor(int mTextColor) {

        this.textColor = mTextColor;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Same assignment as setText but without invalidate.
     */
    public void setmText(String text) {

        this.text = text;
    }

    public void setmArcColor(int mArcColor) {

        this.arcColor = mArcColor;
    }

    // dp值转为px
    public static int dpToPx(int dp, Context context) {
        // Truncates toward zero, so 1dp at a density of 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // sp值转为px
    public static int spToPx(int sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    //保留小数点后一位小数
    public static String formatOneDecimal(float num) {
        // Uses the exact binary value of the float, so a true tie rounds down:
        // formatOneDecimal(0.25f) gives "0.2" and formatOneDecimal(60f) gives "60.0".
        BigDecimal bigDecimal = new BigDecimal(num)
                .setScale(1, BigDecimal.ROUND_HALF_DOWN);
        return bigDecimal.toString();
    }

}
