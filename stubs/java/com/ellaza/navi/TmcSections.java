/*
 * Stand-in for the map SDK's TmcSections (com.ellaza.navi), which Maven Central does not serve. Only the
 * native core builds it.
 */
package com.ellaza.navi;

public class TmcSections {
}
