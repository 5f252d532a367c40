/*
 * Stand-in for the map SDK's CitySuggestion (com.ellaza.poiquery), which Maven Central does not serve. Only
 * the native core builds it.
 */
package com.ellaza.poiquery;

public class CitySuggestion {
}
