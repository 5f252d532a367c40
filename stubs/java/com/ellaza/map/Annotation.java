/*
 * Stand-in for the map SDK's annotation (com.ellaza.map), which Maven Central does not serve: a
 * marker at a world point with a title, a subtitle, a z-level and a callout.
 */
package com.ellaza.map;

import android.graphics.Point;

public class Annotation {
    protected Point position;
    private int layer;
    private int id;
    private String title;
    private String subtitle;
    private boolean clickable;
    private boolean selected;
    private boolean hidden;
    private boolean calloutShown;
    private int zLevel;
    private int tag;
    MapRenderer renderer;

    public Annotation(int layer, Point position, int id) {
        this.layer = layer;
        this.position = new Point(position);
        this.id = id;
    }

    public Point getPosition() {
        return new Point(position);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        changed();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        changed();
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        changed();
    }

    public void showCallout(boolean show) {
        calloutShown = show;
        changed();
    }

    public int getZLevel() {
        return zLevel;
    }

    public void setZLevel(int zLevel) {
        this.zLevel = zLevel;
        changed();
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    protected void changed() {
        if (renderer != null) {
            renderer.invalidate();
        }
    }
}
