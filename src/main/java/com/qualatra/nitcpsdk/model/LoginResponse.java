/*
 * Holds the server's raw login reply text, which stays null until setContent is called.
 */
package com.qualatra.nitcpsdk.model;

/**
 * 登录应答，content为服务器的应答（"0"为登录成功）
 */
public class LoginResponse {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
