/*
 * Stand-in for the map SDK's icon overlay (com.ellaza.map), which Maven Central does not serve:
 * an image named by its asset path, scaled and turned by the stand-in MapRenderer.
 */
package com.ellaza.map;

public class IconOverlay extends Overlay {
    private String image;
    private boolean orientable;
    private float scaleFactor = 1f;
    private float orientAngle;

    public IconOverlay(String image, boolean orientable) {
        this.image = image;
        this.orientable = orientable;
    }

    public void setImage(String image) {
        this.image = image;
        changed();
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        changed();
    }

    public void setOrientAngle(float angle) {
        if (orientable) {
            orientAngle = angle;
            changed();
        }
    }
}
