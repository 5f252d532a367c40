/*
 * Defines the numeric error codes the SDK reports and maps each to a Chinese message;
 * NITcpManager, for one, raises ERROR_EMPTY_RESPONSE through NITcpException when a login gets no
 * reply in time.
 */
package com.qualatra.nitcpsdk;

/**
 * Response Error Codes
 */
public final class NITcpErrors {
    /**
     * 无效参数
     */
    public static final int ERROR_INVALID_PARAM = 401;
    /**
     * 程序内部错误
     */
    public static final int ERROR_INTERNAL = 500;
    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK = 501;
    /**
     * 应答为空
     */
    public static final int ERROR_EMPTY_RESPONSE = 502;
    /**
     * 格式不合法
     */
    public static final int ERROR_INVALID_FORMAT = 503;

    /**
     * Codes outside the five constants, such as 0 or 404, fall through to the default server-error
     * text, so a new constant needs its own case here to get its own message.
     */
    public static String getErrorMessage(int errCode) {
        String msg;

        switch (errCode) {
            case ERROR_INVALID_PARAM: {
                msg = "输入参数错误";
                break;
            }
            case ERROR_INTERNAL: {
                msg = "程序内部错误";
                break;
            }
            case ERROR_EMPTY_RESPONSE: {
                msg = "应答为空";
                break;
            }
            case ERROR_NETWORK: {
                msg = "网络错误，无法建立连接或连接超时";
                break;
            }
            case ERROR_INVALID_FORMAT: {
                msg = "应答不符合协议格式";
                break;
            }
            default: {
                msg = "服务器异常";
                break;
            }
        }

        return msg;
    }


}
