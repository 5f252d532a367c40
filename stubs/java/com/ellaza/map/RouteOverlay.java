/*
 * Stand-in for the map SDK's route overlay (com.ellaza.map), which Maven Central does not serve.
 * The program only hides and removes it.
 */
package com.ellaza.map;

public class RouteOverlay extends Overlay {
}
