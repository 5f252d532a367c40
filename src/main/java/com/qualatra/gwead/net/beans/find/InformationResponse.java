package com.qualatra.gwead.net.beans.find;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * Answer of the community server passed back by the back end: response holds the route's own
 * answer as a JSON text, {"result":1,"msg":...,"data":...} where result 1 means success.
 */
public class InformationResponse extends JsonBaseResponse {

    /**
     * A second JSON text. Parse it again to read result, msg and data, and treat any result but 1
     * as a failure.
     */
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
