/*
 * Adds two strings, an encoded image in base64Code and a phone value. Both stay null until set,
 * and nothing here checks their format.
 */
package com.qualatra.gwead.base.service.notify;

public class UploadIconNotify extends BaseServiceNotify{
    private String base64Code;
    private String phone;

    public UploadIconNotify(int notifyType) {
        super(notifyType);
    }

    public String getBase64Code() {
        return base64Code;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
