/*
 * Base for pushed command results, keeping the result code, message, transaction id and vin that
 * each subclass shares and adding to them its own payload. It is package-private and abstract, so
 * only types in this package extend it and it is never built directly.
 */
package com.qualatra.gwead.net.beans.message;

/**
 * The pushed result of a command sent to the car, matched to the command by its transaction id.
 */
abstract class CommandResultBean {

    private int resultCode;

    private String resultMessage;

    private String transactionId;

    private String vin;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // getClass() gives the real subclass, so a refresh result prints as
        // MessageRefreshVehicleBean{vin=..., ...}; subclass fields are not included.
        return getClass().getSimpleName() + "{vin=" + vin + ", transactionId=" + transactionId
                + ", resultCode=" + resultCode + ", resultMessage=" + resultMessage + "}";
    }
}
