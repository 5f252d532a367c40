/*
 * Reports a login outcome, either the server's response on success or an NITcpException on
 * failure.
 */
package com.qualatra.nitcpsdk.api;

import com.qualatra.nitcpsdk.NITcpException;
import com.qualatra.nitcpsdk.model.LoginResponse;

/**
 * 登录结果，主线程
 */
public interface LoginCallback {

    void onLoginResponse(LoginResponse response);

    void onLoginError(NITcpException exception);
}
