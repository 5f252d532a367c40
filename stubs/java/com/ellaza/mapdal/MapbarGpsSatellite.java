/*
 * Stand-in for the map SDK's satellite record (com.ellaza.mapdal.MapbarGpsSatellite), which Maven
 * Central does not serve.
 */
package com.ellaza.mapdal;

public class MapbarGpsSatellite {
}
