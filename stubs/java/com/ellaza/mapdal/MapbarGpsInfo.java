/*
 * Stand-in for the map SDK's GPS state (com.ellaza.mapdal.MapbarGpsInfo), which Maven Central
 * does not serve. Only the native core builds it.
 */
package com.ellaza.mapdal;

public class MapbarGpsInfo {
}
