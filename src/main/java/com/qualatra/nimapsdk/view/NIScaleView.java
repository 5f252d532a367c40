/*
 * Draws a map scale bar with a distance label. updateScale divides the map scale by 100, picks the
 * largest entry of SCALE_STEPS not above it, stores the label text as a side effect, and turns the
 * step into a pixel width using the display's dots per inch. onDraw then draws the bar at that
 * width. Nothing is drawn until the first updateScale has set the label, and that call requires
 * the view's context to be an Activity.
 */
package com.qualatra.nimapsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.qualatra.nimapsdk.ResourceIds;

/**
 * 地图比例尺
 * 
 */
public class NIScaleView extends View {
	private static final float CM_PER_INCH = 2.54f;
	private static boolean showMiddleTick = true;

	/**
	 * Distances in metres, largest first; pickScaleLength takes the first entry not above the
	 * scaled map value, so the descending order is what makes it pick the largest fit.
	 */
	private static final int[] SCALE_STEPS = { 1000000, 500000, 250000, 120000, 60000, 30000, 16000, 8000, 4000, 2000, 1000, 500, 250, 120, 60, 20, 10, 5, 2, 1 };

	private Paint paint = null; // 画笔

	private Context context = null;
	private int barHeight = 10; // 比例尺高度 单位:像素
	private int textColor = 0xff000000; // 比例尺刻度文字的颜色
	/**
	 * Null until updateScale picks a step; onDraw draws nothing while it is null.
	 */
	private String text = null; // 比例尺刻度文字
	private int textSize = 20; // 比例尺刻度文字的尺寸 单位 :像素
	private int topOffset = 10; // 比例尺距顶部的距离 单位:像素
	private int lineColor = 0xff000000; // 比例尺的颜色
	private int scaleWidth = 100; // 比例尺在屏幕上的长度 单位:像素
	private int textOffset = 40;
	float strokeWidth = 3;
	private int leftMargin = 10;
	private Rect bounds = new Rect();

	private PointF leftTop = new PointF();
	private PointF leftBottom = new PointF();
	private PointF baseLeft = new PointF();
	private PointF baseRight = new PointF();
	private PointF midTop = new PointF();
	private PointF midBottom = new PointF();
	private PointF endTop = new PointF();
	private PointF endBottom = new PointF();

	public NIScaleView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public NIScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		paint = new Paint();
		// These four pixel sizes come from resources and replace the field initialisers.
		strokeWidth = getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_scale_width);
		textSize = getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_scaletext_fontsize);
		textOffset = getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_scale_hight);
		barHeight = getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_scale_height);

	}

	public void setScaleColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void updateScale(float mapScale) {
		// The cast means this view must be created with an Activity context.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// 图面长度
		mapScale /= 100;
		// Example: a map scale of 5,000,000 becomes 50,000 metres per screen centimetre; the first
		// step not above it is 30,000 m, labelled "30 公里"; 30,000 / 50,000 = 0.6 cm, and at 320
		// dpi that is 0.6 × 125.98 ≈ 75 pixels.
		float mapLen = pickScaleLength(mapScale, false);
		// 屏幕上的长度
		mapLen /= mapScale;
		// 每厘米对应的像素数
		float pixels = dm.densityDpi / CM_PER_INCH;
		// 屏幕上的比例尺的长度
		scaleWidth = (int) (mapLen * pixels);

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (text != null) {
			paint.setAntiAlias(true);// 抗锯齿
			paint.setColor(textColor); // 设置颜色
			paint.setTextSize(textSize); // 设置文字大小
			paint.setTypeface(Typeface.DEFAULT);// 设置字体
			paint.setStrokeWidth(strokeWidth);
			paint.setShadowLayer(0, 0, 0, Color.WHITE);
			paint.setTextAlign(Paint.Align.LEFT);
			// The bar starts leftMargin pixels in, its top sits below room for one line of text,
			// and it spans scaleWidth pixels.
			bounds.set(leftMargin, textSize + topOffset, scaleWidth + leftMargin, textSize + topOffset + barHeight);
			drawScale(canvas, bounds);
		}
	}

	private void drawScale(Canvas canvas, Rect bounds) {
		// 画比例尺底端横杠 左端竖线 右端竖线
		leftTop.set(bounds.left, bounds.top);
		// The left tick runs half a stroke past the base line so the corner joins the thick base
		// without a gap.
		leftBottom.set(bounds.left, bounds.top + barHeight + strokeWidth / 2);
		baseLeft.set(bounds.left, bounds.top + barHeight);
		baseRight.set(bounds.right, bounds.top + barHeight);
		paint.setColor(lineColor);
		canvas.drawLine(leftTop.x, leftTop.y, leftBottom.x, leftBottom.y, paint);
		canvas.drawLine(baseLeft.x, baseLeft.y, baseRight.x, baseRight.y, paint);

		if (showMiddleTick) {
			// This tick stands at the right end of the bar, inset by half a stroke so its full
			// width stays inside the bounds.
			midTop.set(bounds.right - strokeWidth / 2, bounds.top);
			midBottom.set(bounds.right - strokeWidth / 2, bounds.top + barHeight);
			canvas.drawLine(midTop.x, midTop.y, midBottom.x, midBottom.y, paint);
		}

		canvas.drawLine(endTop.x, endTop.y, endBottom.x, endBottom.y, paint);

		if (text != null) {
			// 设置刻度文字
			paint.setColor(textColor);
			// The label's baseline sits textOffset pixels below the top of the bar, at the bar's
			// left edge.
			canvas.drawText(text, leftTop.x, textSize + topOffset + textOffset, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private float pickScaleLength(float mapScale, boolean autoPick) {
		float mapLen = 0.0f; // 长度

		// If the scaled value is below 1, no step qualifies, mapLen stays 0 and text keeps its
		// previous label, so the bar gets zero width.
		for (int x = 0; x < SCALE_STEPS.length; ++x) {
			if (mapScale >= SCALE_STEPS[x]) {
				mapLen = SCALE_STEPS[x];
				text = formatDistance(SCALE_STEPS[x]); // 单位是米
				break;
			}
		}
		return mapLen;
	}

	private String formatDistance(int scaleStep) {
		// Integer division picks the unit: 16000 gives "16 公里" and 500 gives "500 米".
		if (scaleStep / 1000 > 0) {
			return scaleStep / 1000 + " 公里"; // 单位是公里
		} else {
			return scaleStep + " 米"; // 单位是米
		}
	}
}
