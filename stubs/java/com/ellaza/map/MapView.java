/*
 * Stand-in for the map SDK's map view (com.ellaza.map), whose real one is a GL surface driven by
 * native code that Maven Central does not serve. This one is a plain View: it creates its
 * MapRenderer when it is first attached (there "the surface is created"), pans and pinch-zooms the
 * camera on touch, hit-tests taps against annotations and overlays, and draws the annotations,
 * circles and icons on a blank background.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapView extends View implements View.OnTouchListener {
    private MapRenderer renderer;
    private boolean surfaceCreated;
    private boolean paused;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY, lastSpan, lastAngle;
    private boolean moved;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        renderer = MapRenderer.shared();
        setOnTouchListener(this);
    }

    /** Null until the surface has been created. */
    public MapRenderer getMapRenderer() {
        return surfaceCreated ? renderer : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceCreated) {
            onSurfaceCreated(null, null);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer.attach(this);
        surfaceCreated = true;
    }

    public void onCameraChanged(int changeType) {
    }

    public void onAnnotationsClicked(Annotation[] annotations) {
    }

    public void onOverlayClicked(Overlay overlay, int area) {
    }

    public void onSingleClick(Point worldPoint, boolean simpleClick) {
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        if (renderer.isAttachedTo(this)) {
            renderer.removeAllAnnotations();
            for (Overlay o : renderer.getOverlays()) {
                renderer.removeOverlay(o);
            }
        }
    }

    public void onNeedsDisplay() {
        invalidate();
    }

    float centerX() {
        return screenWidth() / 2f;
    }

    float centerY() {
        return screenHeight() / 2f;
    }

    int screenWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int screenHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!surfaceCreated) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            moved = false;
            return true;
        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpan = span(event);
            lastAngle = angle(event);
            moved = true;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() >= 2) {
                float s = span(event);
                float a = angle(event);
                if (lastSpan > 0 && s > 0) {
                    // spreading the fingers zooms in, turning them turns the map with them
                    renderer.beginAnimations();
                    renderer.setZoomLevel(renderer.getZoomLevel() + (float) (Math.log(s / lastSpan) / Math.log(2)));
                    renderer.setHeading(renderer.getHeading() - (a - lastAngle));
                    lastSpan = s;
                    lastAngle = a;
                    finishGesture();
                }
            } else {
                float slop = 8 * getResources().getDisplayMetrics().density;
                if (moved || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    moved = true;
                    Point c = renderer.screen2World(new PointF(centerX() - (event.getX() - lastX),
                            centerY() - (event.getY() - lastY)));
                    renderer.beginAnimations();
                    renderer.setWorldCenter(c);
                    finishGesture();
                    lastX = event.getX();
                    lastY = event.getY();
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                tap(event.getX(), event.getY());
            }
            return true;
        default:
            return true;
        }
    }

    private void finishGesture() {
        renderer.commitGesture();
    }

    private static float span(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return 0;
        }
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    private void tap(float x, float y) {
        float radius = 20 * getResources().getDisplayMetrics().density;
        List<Annotation> hits = new ArrayList<Annotation>();
        for (Annotation a : renderer.getAnnotations()) {
            if (!a.isHidden() && a.isClickable() && near(a.getPosition(), x, y, radius)) {
                hits.add(a);
            }
        }
        if (!hits.isEmpty()) {
            Collections.sort(hits, new Comparator<Annotation>() {
                @Override
                public int compare(Annotation a, Annotation b) {
                    return b.getZLevel() - a.getZLevel();
                }
            });
            onAnnotationsClicked(hits.toArray(new Annotation[0]));
            return;
        }
        for (Overlay o : renderer.getOverlays()) {
            if (o instanceof IconOverlay && !o.isHidden() && o.isClickable() && near(o.getPosition(), x, y, radius)) {
                onOverlayClicked(o, 1);
                return;
            }
        }
        onSingleClick(renderer.screen2World(new PointF(x, y)), true);
    }

    private boolean near(Point world, float x, float y, float radius) {
        PointF s = renderer.world2screen(world);
        return Math.abs(s.x - x) <= radius && Math.abs(s.y - y) <= radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (!surfaceCreated || paused) {
            return;
        }
        for (Overlay o : renderer.getOverlays()) {
            if (o.isHidden()) {
                continue;
            }
            PointF s = renderer.world2screen(o.getPosition());
            if (o instanceof CircleOverlay) {
                CircleOverlay c = (CircleOverlay) o;
                float r = renderer.meter2Pixel(c.getRadius());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.getColor());
                canvas.drawCircle(s.x, s.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(c.getBorderColor());
                canvas.drawCircle(s.x, s.y, r, paint);
            } else if (o instanceof IconOverlay) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLUE);
                canvas.drawCircle(s.x, s.y, 8 * ((IconOverlay) o).getScaleFactor(), paint);
            }
        }
        List<Annotation> list = renderer.getAnnotations();
        Collections.sort(list, new Comparator<Annotation>() {
            @Override
            public int compare(Annotation a, Annotation b) {
                return a.getZLevel() - b.getZLevel();
            }
        });
        for (Annotation a : list) {
            if (a.isHidden() || !(a instanceof CustomAnnotation)) {
                continue;
            }
            CustomAnnotation c = (CustomAnnotation) a;
            Bitmap icon = c.getIcon();
            if (icon == null) {
                continue;
            }
            PointF s = renderer.world2screen(a.getPosition());
            Vector2DF anchor = c.getAnchor();
            float ax = anchor == null ? 0.5f : anchor.getX();
            float ay = anchor == null ? 1f : anchor.getY();
            canvas.drawBitmap(icon, s.x - icon.getWidth() * ax, s.y - icon.getHeight() * ay, null);
        }
    }
}
