/*
 * Carries one update step of a DiffUrlInfo answer: the versions it goes from and to, and one file
 * address per data kind.
 */
package com.priratia.tspv2.download.model;

import java.util.List;

/**
 * The file addresses of one update step.
 */
public class DiffUrlDetail {
    private String curVer;
    private String destVer;
    private List<KindUrlInfo> kindUrls;

    public String getCurVer() {
        return curVer;
    }

    public String getDestVer() {
        return destVer;
    }

    public List<KindUrlInfo> getKindUrls() {
        return kindUrls;
    }

}
