package com.priratia.tspv2.datashare.model;

/**
 * The head unit's answer to a file start: the result code and the offset to send the file from.
 */
public class FileOffsetResponse {
    private int result;
    /**
     * Where to start sending the file; 0 means from its first byte.
     */
    private long offset;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

}
