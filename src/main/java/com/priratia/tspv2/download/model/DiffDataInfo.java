package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * One step of a region's update path: from curVer to destVer, with its update kind, publish time and
 * data files.
 */
public class DiffDataInfo {
    /**
     * There are no setters because Gson fills these fields from the shortest-path answer. A field
     * the JSON leaves out stays null.
     */
    private String curVer;
    private String destVer;
    private String updateKind;
    private String publicTime;
    private List<KindFileInfo> kindFiles;

    public String getCurVer() {
        return curVer;
    }

    public String getDestVer() {
        return destVer;
    }

    public String getUpdateKind() {
        return updateKind;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public List<KindFileInfo> getKindFiles() {
        return kindFiles;
    }

}
