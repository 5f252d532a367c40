/*
 * Declares two callbacks: onUserMessageResponse takes a UserMessageRespose with its
 * NetProgressDialog, and onFailure takes no arguments.
 */
package com.qualatra.gwead.net.listener.user.usermessage;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.update.UserMessageRespose;

/**
 * onFailure passes neither error detail nor a dialog, so an implementer that needs either must
 * keep it itself.
 */
public interface UserMessageListener {
    /**
     * 用户信息列表回调
     *
     * @param userMessageRespose
     * @param netProgressDialog
     */
    void onUserMessageResponse(UserMessageRespose userMessageRespose,
                               NetProgressDialog netProgressDialog);

    /**
     * 请求失败回调
     */
    void onFailure();

}
