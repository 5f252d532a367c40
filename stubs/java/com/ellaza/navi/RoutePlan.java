/*
 * Stand-in for the map SDK's route plan (com.ellaza.navi.RoutePlan), which Maven Central does not
 * serve: a start point, way points and an end point, and whether live traffic is used.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.PoiFavorite;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    /** Start, way points and end, in this order. */
    private final List<PoiFavorite> destinations = new ArrayList<PoiFavorite>();
    private boolean hasStart;
    private boolean hasEnd;
    private boolean useTmc;

    public void setStartPoint(PoiFavorite start) {
        if (hasStart) {
            destinations.set(0, start);
        } else {
            destinations.add(0, start);
            hasStart = true;
        }
    }

    public void addWayPoint(PoiFavorite point) {
        destinations.add(hasEnd ? destinations.size() - 1 : destinations.size(), point);
    }

    public boolean setEndPoint(PoiFavorite end) {
        if (end == null) {
            return false;
        }
        if (hasEnd) {
            destinations.set(destinations.size() - 1, end);
        } else {
            destinations.add(end);
            hasEnd = true;
        }
        return true;
    }

    public int getDestinationNum() {
        return destinations.size();
    }

    public void setUseTmc(boolean useTmc) {
        this.useTmc = useTmc;
    }
}
