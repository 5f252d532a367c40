/*
 * A checked exception that carries a numeric error code with its message, plus a fixed table of
 * texts for codes 500 to 504.
 */
package com.qualatra.nihttpsdk.exception;

/**
 * 网络请求异常：错误码与错误信息
 */
public final class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;
    /**
     * Kept alongside the superclass message, so getMessage returns exactly the constructor's text.
     */
    private String message;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getDetailMessage() {
        // Joins the code and message with a colon; for example, code 502 gives "502:" followed by
        // the message.
        return code + ":" + message;
    }

    /**
     * 错误码对应的信息
     */
    public static String getErrMsg(int code) {
        // Codes outside 500 to 504, including 0 and negative codes, get the default text.
        switch (code) {
            case 500:
                return "服务器异常";
            case 501:
                return "网络错误，无法建立连接或连接超时";
            case 502:
                return "应答为空";
            case 503:
                return "应答不符合协议格式";
            case 504:
                return "请求参数编码错误";
            default:
                return "未知错误";
        }
    }
}
