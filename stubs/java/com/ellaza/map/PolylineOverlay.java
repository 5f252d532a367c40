/*
 * Stand-in for the map SDK's polyline overlay (com.ellaza.map), which Maven Central does not
 * serve. The program only keeps references to it.
 */
package com.ellaza.map;

public class PolylineOverlay extends Overlay {
}
