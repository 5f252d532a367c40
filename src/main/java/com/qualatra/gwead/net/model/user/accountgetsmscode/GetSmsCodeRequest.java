/*
 * Request bean that adds an account string and a type string to the fields inherited from
 * JsonBaseRequest, with plain getters and setters.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GetSmsCodeRequest extends JsonBaseRequest
{

    private String account;
    private String type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
