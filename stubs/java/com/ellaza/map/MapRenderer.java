/*
 * Stand-in for the map SDK's renderer (com.ellaza.map), whose real engine is native code that
 * Maven Central does not serve. This one keeps the camera (world centre in degrees x 100000, zoom
 * level, heading, elevation) and the overlays and annotations, projects between world and screen
 * points with a local flat projection, and tells its MapView when the camera changes. It draws no
 * map tiles. Like the engine, there is one renderer in the process: it draws into the map view whose
 * surface was created last.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class MapRenderer {
    /** Camera change flags passed to MapView.onCameraChanged. */
    public static final int CHANGE_CENTER = 1;
    public static final int CHANGE_ZOOM = 2;
    public static final int CHANGE_HEADING = 4;
    public static final int CHANGE_ELEVATION = 8;
    /** Set together with the others when the change came from the user's gesture. */
    public static final int CHANGE_BY_GESTURE = 128;

    static final float MIN_ZOOM = 0f;
    static final float MAX_ZOOM = 17f;
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;
    private static final double METERS_PER_DEGREE = 111319.49;

    private static MapRenderer shared;

    private MapView view;
    private Point worldCenter = new Point(11639748, 3990872);
    private float zoomLevel = 10f;
    private float heading = 0f;
    private float elevation = 90f;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<Annotation> annotations = new ArrayList<Annotation>();
    private final boolean[] configs = new boolean[16];
    private String styleSheet;
    private boolean animating;
    private int pendingChanges;

    private MapRenderer() {
    }

    static synchronized MapRenderer shared() {
        if (shared == null) {
            shared = new MapRenderer();
        }
        return shared;
    }

    void attach(MapView view) {
        this.view = view;
    }

    boolean isAttachedTo(MapView view) {
        return this.view == view;
    }

    public void setConfigBoolean(int config, boolean value) {
        if (config >= 0 && config < configs.length) {
            configs[config] = value;
        }
    }

    public boolean loadStyleSheet(String name) {
        styleSheet = name;
        return true;
    }

    // ---- camera

    public Point getWorldCenter() {
        return new Point(worldCenter);
    }

    public void setWorldCenter(Point p) {
        if (p != null && !p.equals(worldCenter)) {
            worldCenter = new Point(p);
            cameraChanged(CHANGE_CENTER);
        }
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoom) {
        float z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (z != zoomLevel) {
            zoomLevel = z;
            cameraChanged(CHANGE_ZOOM);
        }
    }

    public Vector2DF getZoomLevelRange() {
        return new Vector2DF(MIN_ZOOM, MAX_ZOOM);
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float h) {
        float n = ((h % 360f) + 360f) % 360f;
        if (n != heading) {
            heading = n;
            cameraChanged(CHANGE_HEADING);
        }
    }

    public void setElevation(float e) {
        if (e != elevation) {
            elevation = e;
            cameraChanged(CHANGE_ELEVATION);
        }
    }

    /** Camera changes until commitAnimations are reported together. */
    public void beginAnimations() {
        animating = true;
        pendingChanges = 0;
    }

    public void commitAnimations(int durationMillis, int curve) {
        animating = false;
        int changes = pendingChanges;
        pendingChanges = 0;
        if (changes != 0) {
            view.onCameraChanged(changes);
            view.invalidate();
        }
    }

    /** Ends a camera change made by the user's gesture. */
    void commitGesture() {
        animating = false;
        int changes = pendingChanges;
        pendingChanges = 0;
        if (changes != 0) {
            view.onCameraChanged(changes | CHANGE_BY_GESTURE);
            view.invalidate();
        }
    }

    private void cameraChanged(int change) {
        if (animating) {
            pendingChanges |= change;
        } else {
            view.onCameraChanged(change);
            view.invalidate();
        }
    }

    // ---- projection

    /** Ground metres shown by one screen pixel at the current zoom and centre latitude. */
    public float metersPerPixel() {
        double lat = Math.toRadians(worldCenter.y / 100000.0);
        return (float) (EARTH_CIRCUMFERENCE_M * Math.cos(lat) / (256.0 * Math.pow(2, zoomLevel)));
    }

    public float meter2Pixel(float meters) {
        return meters / metersPerPixel();
    }

    /** The 1:N scale of the map on this screen. */
    public float getTraditionalMapScale() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        float pixelsPerMeter = dm.densityDpi / 0.0254f;
        return metersPerPixel() * pixelsPerMeter;
    }

    public PointF world2screen(Point p) {
        double cos = Math.cos(Math.toRadians(worldCenter.y / 100000.0));
        double dx = (p.x - worldCenter.x) / 100000.0 * METERS_PER_DEGREE * cos;
        double dy = (p.y - worldCenter.y) / 100000.0 * METERS_PER_DEGREE;
        double rad = Math.toRadians(heading);
        double rx = dx * Math.cos(rad) - dy * Math.sin(rad);
        double ry = dx * Math.sin(rad) + dy * Math.cos(rad);
        float mpp = metersPerPixel();
        return new PointF((float) (view.centerX() + rx / mpp), (float) (view.centerY() - ry / mpp));
    }

    public Point screen2World(PointF s) {
        float mpp = metersPerPixel();
        double rx = (s.x - view.centerX()) * mpp;
        double ry = (view.centerY() - s.y) * mpp;
        double rad = Math.toRadians(-heading);
        double dx = rx * Math.cos(rad) - ry * Math.sin(rad);
        double dy = rx * Math.sin(rad) + ry * Math.cos(rad);
        double cos = Math.cos(Math.toRadians(worldCenter.y / 100000.0));
        int x = (int) Math.round(worldCenter.x + dx / (METERS_PER_DEGREE * cos) * 100000.0);
        int y = (int) Math.round(worldCenter.y + dy / METERS_PER_DEGREE * 100000.0);
        return new Point(x, y);
    }

    /**
     * Centres the camera on the area and takes the largest zoom level at which it fits on the
     * screen. top may hold the larger y, as MapContext builds it.
     */
    public void fitWorldArea(Rect area) {
        int minX = Math.min(area.left, area.right);
        int maxX = Math.max(area.left, area.right);
        int minY = Math.min(area.top, area.bottom);
        int maxY = Math.max(area.top, area.bottom);
        beginAnimations();
        setWorldCenter(new Point((minX + maxX) / 2, (minY + maxY) / 2));
        double cos = Math.cos(Math.toRadians(worldCenter.y / 100000.0));
        double widthM = (maxX - minX) / 100000.0 * METERS_PER_DEGREE * cos;
        double heightM = (maxY - minY) / 100000.0 * METERS_PER_DEGREE;
        float zoom = MAX_ZOOM;
        if (widthM > 0 || heightM > 0) {
            double mppNeeded = Math.max(widthM / view.screenWidth(), heightM / view.screenHeight());
            zoom = (float) (Math.log(EARTH_CIRCUMFERENCE_M * cos / (256.0 * mppNeeded)) / Math.log(2));
        }
        setZoomLevel(zoom);
        commitAnimations(0, 0);
    }

    // ---- overlays and annotations

    public void addOverlay(Overlay overlay) {
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
            overlay.renderer = this;
            invalidate();
        }
    }

    public void removeOverlay(Overlay overlay) {
        if (overlay != null && overlays.remove(overlay)) {
            overlay.renderer = null;
            invalidate();
        }
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void addAnnotation(Annotation annotation) {
        if (annotation != null && !annotations.contains(annotation)) {
            annotations.add(annotation);
            annotation.renderer = this;
            invalidate();
        }
    }

    public void removeAnnotation(Annotation annotation) {
        if (annotation != null && annotations.remove(annotation)) {
            annotation.renderer = null;
            invalidate();
        }
    }

    public void removeAllAnnotations() {
        for (Annotation a : annotations) {
            a.renderer = null;
        }
        annotations.clear();
        invalidate();
    }

    public List<Annotation> getAnnotations() {
        return new ArrayList<Annotation>(annotations);
    }

    void invalidate() {
        view.postInvalidate();
    }
}
