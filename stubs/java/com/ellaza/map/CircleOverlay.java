/*
 * Stand-in for the map SDK's circle overlay (com.ellaza.map), which Maven Central does not serve:
 * a circle of a radius in metres around a world point.
 */
package com.ellaza.map;

import android.graphics.Point;

public class CircleOverlay extends Overlay {
    private float radius;
    private int color;
    private int borderColor;

    public CircleOverlay(Point center, float radius) {
        this.position = new Point(center);
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        changed();
    }
}
