/*
 * Stand-in for the map SDK's reverse-geocoding result (com.ellaza.poiquery.ReverseGeocoderDetail),
 * which Maven Central does not serve: the place found nearest a point, with its administrative
 * names.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class ReverseGeocoderDetail {
    public Point pos;
    public String province;
    public String poiCity;
    public String poiArea;
    public String poiName;
    public String poiAddress;
    public String poiDirection;
    public int distance;
}
