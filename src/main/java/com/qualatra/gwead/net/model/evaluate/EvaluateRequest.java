/*
 * Carries the call id, article and content of one evaluation, and EvaluateModel.evaluate builds
 * the request URL from it with buildRequestUrl. The setters store values as given, with no checks.
 */
package com.qualatra.gwead.net.model.evaluate;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class EvaluateRequest extends JsonBaseRequest {

    private String callId;
    private String article;
    private String content;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
