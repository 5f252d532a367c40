package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 意见反馈响应类
 */
public class FeedbackResponse extends JsonBaseResponse {
}
