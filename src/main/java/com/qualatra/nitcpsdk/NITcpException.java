/*
 * Checked exception that carries an NITcpErrors code, a short message, optional detail text and an
 * optional map of extra data, each replaceable through a setter. Neither constructor passes text
 * to Exception, so getMessage is overridden to return this class's own message field instead.
 */
package com.qualatra.nitcpsdk;

import java.util.Map;

public final class NITcpException extends Exception {
    private static boolean debugEnabled = false;

    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private String detailMessage;
    private Map<String, Object> extraData;

    public NITcpException(int code, String message) {
        this.code = code;
        this.message = message;

        if (debugEnabled) {

        }
    }

    public NITcpException(int code, String message, String detailMessage) {
        this.code = code;
        this.message = message;
        this.detailMessage = detailMessage;

        if (debugEnabled) {

        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    /**
     * extraData stays null until setExtraMap is called, so this lookup needs a map set first or it
     * throws NullPointerException.
     */
    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    public Map<String, Object> getExtraMap() {
        return extraData;
    }

    public void setExtraMap(Map<String, Object> extras) {
        this.extraData = extras;
    }
}
