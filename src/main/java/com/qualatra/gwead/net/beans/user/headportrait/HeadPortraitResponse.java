/*
 * Reads the single sign-on service's reply to an avatar upload in its errcode/errmsg form, with
 * object carrying the uploaded avatar's address. It stands alone rather than extending the JSON
 * base response. errcode stays 0 and object stays null when the reply leaves them out.
 */
package com.qualatra.gwead.net.beans.user.headportrait;

/**
 * 上传头像响应类（单点登录服务的 errcode/errmsg 格式）
 */
public class HeadPortraitResponse {

    private int errcode;
    private String errmsg;
    //上传后的头像
    private ObjectBean object;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {
        //头像地址
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
