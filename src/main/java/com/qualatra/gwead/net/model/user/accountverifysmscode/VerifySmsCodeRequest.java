/*
 * Request bean on top of JsonBaseRequest. It holds four string properties with matching getters
 * and setters: the account, a type, the SMS code and an old account. It only stores values and
 * does no checking of them.
 */
package com.qualatra.gwead.net.model.user.accountverifysmscode;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Description 请求Bean
 */
public class VerifySmsCodeRequest extends JsonBaseRequest{
    private String account;
    private String type;
    private String smsCode;
    private String oldAccount;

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

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getOldAccount() {
        return oldAccount;
    }

    public void setOldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
    }
}
