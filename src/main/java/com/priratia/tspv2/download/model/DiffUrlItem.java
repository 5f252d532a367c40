package com.priratia.tspv2.download.model;

/**
 * One update step whose file addresses are wanted: its versions and data kinds.
 */
public class DiffUrlItem {
    private String curVer;
    private String destVer;
    /**
     * Holds the dataKind values of the wanted files, as in KindFileInfo and KindUrlInfo. Gson
     * writes the array as a JSON array and leaves it out when it is null.
     */
    private int[] dataKinds;

    public String getCurVer() {
        return curVer;
    }

    public void setCurVer(String curVer) {
        this.curVer = curVer;
    }

    public String getDestVer() {
        return destVer;
    }

    public void setDestVer(String destVer) {
        this.destVer = destVer;
    }

    public int[] getDataKinds() {
        return dataKinds;
    }

    public void setDataKinds(int[] dataKinds) {
        this.dataKinds = dataKinds;
    }

}
