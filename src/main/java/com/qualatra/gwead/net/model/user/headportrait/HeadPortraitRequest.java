/*
 * Bean that HeadPortraitModel serializes into the JSON body of the avatar upload, holding the
 * token and the avatar value; both stay null until set.
 */
package com.qualatra.gwead.net.model.user.headportrait;

import java.io.Serializable;

public class HeadPortraitRequest implements Serializable {

    /**
     * app token
     */
    private String ptToken;

    /**
     * 头像
     */
    private String avatar;
    
    /**
     * @return the ptToken
     */
    public String getPtToken() {
        return ptToken;
    }

    /**
     * @param ptToken
     *            the ptToken to set
     */
    public void setPtToken(String ptToken) {
        this.ptToken = ptToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
