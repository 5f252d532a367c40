package com.priratia.tspv2.download.model;

/**
 * Asks for the file addresses of a region's base data, for the given data kinds.
 */
public class BaseDataUrlRequest {
    private BaseUrlItem baseUrlItem;
    /**
     * Kinds whose file addresses are asked for; the setter stores the array itself, not a copy.
     */
    private int[] dataKinds;

    public BaseUrlItem getBaseUrlItem() {
        return baseUrlItem;
    }

    public void setBaseUrlItem(BaseUrlItem baseUrlItem) {
        this.baseUrlItem = baseUrlItem;
    }

    public int[] getDataKinds() {
        return dataKinds;
    }

    public void setDataKinds(int[] dataKinds) {
        this.dataKinds = dataKinds;
    }

}
