/*
 * Stand-in for the map SDK's offline data record (com.ellaza.mapdal.NaviDataEntity), which Maven
 * Central does not serve: one downloadable data package and the parts it is downloaded in.
 */
package com.ellaza.mapdal;

public class NaviDataEntity {

    /** One part of a package: where it comes from, where it is saved and its size in bytes. */
    public static class NaviDataDownload {
        public String url;
        public String tempPath;
        public long size;
    }

    public String dataId;
    public long downloadSize;
    public boolean hasLocalData;
    public NaviDataDownload[] downloads;
}
