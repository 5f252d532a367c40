/*
 * Stand-in for the map SDK's 2D float vector (com.ellaza.map), which Maven Central does not serve.
 */
package com.ellaza.map;

public class Vector2DF {
    private float x;
    private float y;

    public Vector2DF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
