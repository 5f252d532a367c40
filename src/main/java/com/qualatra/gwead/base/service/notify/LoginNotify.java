/*
 * Adds a login flag that stays false until setLogin is called with true.
 */
package com.qualatra.gwead.base.service.notify;

public class LoginNotify extends BaseServiceNotify{
    private boolean isLogin = false;

    public LoginNotify(int notifyType) {
        super(notifyType);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
