package com.priratia.tspv2.download.model;

/**
 * The address of one data file (one data kind).
 */
public class KindUrlInfo {
    /**
     * The dataKind pairs this address with the KindFileInfo of the same kind.
     */
    private int dataKind;
    private String url;

    public int getDataKind() {
        return dataKind;
    }

    public String getUrl() {
        return url;
    }

}
