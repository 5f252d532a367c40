/*
 * Stand-in for the map SDK's formatted distance (com.ellaza.mapdal.DistanceStringInfo), which
 * Maven Central does not serve. Only the native core builds it.
 */
package com.ellaza.mapdal;

public class DistanceStringInfo {
}
