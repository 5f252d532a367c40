/*
 * Stand-in for the map SDK's annotation with an own bitmap (com.ellaza.map), which Maven Central
 * does not serve. The anchor says which point of the icon (0..1 on each axis) sits on the position.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

public class CustomAnnotation extends Annotation {
    private Vector2DF anchor;
    private Bitmap icon;

    public CustomAnnotation(int layer, Point position, int id, Vector2DF anchor, Bitmap icon) {
        super(layer, position, id);
        this.anchor = anchor;
        this.icon = icon;
    }

    public Vector2DF getAnchor() {
        return anchor;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setCustomIcon(Vector2DF anchor, Bitmap icon) {
        this.anchor = anchor;
        this.icon = icon;
        changed();
    }
}
