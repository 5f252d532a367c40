package com.qualatra.gwead.net.beans.find;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Request of the community server, which the back end passes on (GW.M.GET_MOMENT): r is the
 * community server's route (for example "api/news-list"), type the kind of call and request the
 * route's own parameters as a JSON text.
 */
public class InformationRequest extends JsonBaseRequest {

    private String type;

    /**
     * The route is named by the community server, so a new route needs no new request class here.
     */
    private String r;

    /**
     * A JSON text, not an object. Turn the route's parameters into a string before setting them.
     */
    private String request;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
