/*
 * Holds one vehicle manual's title and download address as plain strings, with no check that the
 * address is well formed.
 */
package com.qualatra.gwead.net.beans.wuyouaide.vehicledesc;

import java.io.Serializable;

/**
 * 车型说明书：标题与PDF地址
 */
public class VehicleDescBean implements Serializable {

    /** 说明书标题 */
    private String title;
    /** PDF下载地址 */
    private String pdfHref;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned exactly as set, and null if it was never set.
     */
    public String getPdfHref() {
        return pdfHref;
    }

    public void setPdfHref(String pdfHref) {
        this.pdfHref = pdfHref;
    }
}
