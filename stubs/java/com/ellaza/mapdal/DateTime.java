/*
 * Stand-in for the map SDK's date and time value (com.ellaza.mapdal.DateTime), which Maven Central
 * does not serve.
 */
package com.ellaza.mapdal;

public class DateTime {
    public short year;
    public short month;
    public short day;
    public short hours;
    public short minutes;
    public short seconds;
}
