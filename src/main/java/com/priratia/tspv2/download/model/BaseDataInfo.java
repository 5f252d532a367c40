package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * The full (base) data of a region version: its version, publish time and data files.
 */
public class BaseDataInfo {
    private String destVer;
    /**
     * Kept as the string the service sends.
     */
    private String publicTime;
    /**
     * One entry per data file kind; no setters, so it is filled only from the answer.
     */
    private List<KindFileInfo> kindFiles;

    public String getDestVer() {
        return destVer;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public List<KindFileInfo> getKindFiles() {
        return kindFiles;
    }

}
