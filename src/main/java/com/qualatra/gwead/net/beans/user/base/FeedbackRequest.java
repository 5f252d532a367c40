/*
 * Carries the user's feedback text as the only field of a JSON request built on the shared request
 * base.
 */
package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 意见反馈请求类
 */
public class FeedbackRequest extends JsonBaseRequest {

    //反馈内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
