/*
 * Carries the evaluation fields of an eCall (id, star rating, sub-comment and comment) that
 * ECallModel passes to buildRequestUrl.
 */
package com.qualatra.gwead.net.model.ecall;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class ECallRequest extends JsonBaseRequest {

    private String ecallId;
    /**
     * The rating is kept as a String, so this class checks no numeric range; callers supply its
     * text form.
     */
    private String star;
    private String subComment;
    private String comment;

    public String getEcallId() {
        return ecallId;
    }

    public void setEcallId(String ecallId) {
        this.ecallId = ecallId;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSubComment() {
        return subComment;
    }

    public void setSubComment(String subComment) {
        this.subComment = subComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
