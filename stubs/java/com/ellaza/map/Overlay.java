/*
 * Stand-in for the map SDK's overlay base class (com.ellaza.map), which Maven Central does not
 * serve: an item drawn by the stand-in MapRenderer at a world position (degrees x 100000).
 */
package com.ellaza.map;

import android.graphics.Point;

public abstract class Overlay extends StylizedObject {
    protected Point position = new Point();
    private String title;
    private String subtitle;
    private boolean hidden;
    private boolean clickable;
    private int layer;
    MapRenderer renderer;

    public Point getPosition() {
        return new Point(position);
    }

    public void setPosition(Point p) {
        position = new Point(p);
        changed();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        changed();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLayer(int layer) {
        this.layer = layer;
        changed();
    }

    protected void changed() {
        if (renderer != null) {
            renderer.invalidate();
        }
    }
}
