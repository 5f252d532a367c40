/*
 * Builds a GET request: parameters are appended to the URL as a query string, no body is sent, and
 * headers and the tag come from HttpRequest.
 */
package com.qualatra.nihttpsdk.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends HttpRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();

        applyHeaders(builder);
        url = appendParams(url, params.urlParamsMap);

        return builder.get().url(url).tag(tag).build();
    }
}
