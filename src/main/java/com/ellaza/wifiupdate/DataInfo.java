/*
 * A plain mutable record of one package, with a getter and setter per field and a toString that
 * prints them all; no setter checks its value, so a null id or name, a negative size or any status
 * number is kept as given.
 */
package com.ellaza.wifiupdate;

/**
 * One map data package of the data sheet: its id ("cn.base", "cn.liaoning" ...), name, version,
 * status (WifiUpdate.MapStatus) and size in bytes.
 */
public class DataInfo {
    private String dataId;
    private String name;
    private int version;
    private int status;
    private long size;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // String concatenation prints a null id or name as the text null instead of failing.
        return "DataInfo{dataId=" + dataId + ", name=" + name + ", version=" + version + ", status=" + status
                + ", size=" + size + "}";
    }
}
