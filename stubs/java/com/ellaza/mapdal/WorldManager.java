/*
 * Stand-in for the map SDK's world data manager (com.ellaza.mapdal.WorldManager), which Maven
 * Central does not serve. Without the SDK's data, a point counts as available when it lies inside
 * the area that the map data covers (mainland China and its islands, 73.5E..135.1E, 18N..53.6N),
 * in map coordinates (degrees x 100000).
 */
package com.ellaza.mapdal;

import android.graphics.Point;

public class WorldManager {
    private static final WorldManager INSTANCE = new WorldManager();

    private WorldManager() {
    }

    public static WorldManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailablePoint(Point p) {
        return p != null && p.x >= 7350000 && p.x <= 13510000 && p.y >= 1800000 && p.y <= 5360000;
    }
}
