/*
 * Collects vehicle material for upload: a vin, three named image values and a list of further
 * images, plus three session values taken from AppContext when the object is built.
 */
package com.qualatra.gwead.net.beans.vehicle;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.http.JsonBaseRequest;

import java.util.List;

/**
 * @description 添加车辆信息
 */

public class VehicleMaterialRequest extends JsonBaseRequest {

    private String vin;

    private String imgID;
    private String imgDrivingLicence;
    private String imgInvoice;
    /**
     * The list is stored and returned as the same reference, so changes the caller makes to it
     * after setImg show up in this request.
     */
    private List<String> img;

    /**
     * These three initializers run once, during construction, so a token or version changed in
     * AppContext afterwards is not seen by an existing request unless the matching setter is
     * called.
     */
    private String ptToken = AppContext.getCache("ptToken_id");
    private String cVer = AppContext.getVersionName();//客户端版本号
    private String tokenId = AppContext.getCache("token_id");

    public String getcVer() {
        return cVer;
    }

    public void setcVer(String cVer) {
        this.cVer = cVer;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPtToken() {
        return ptToken;
    }

    public void setPtToken(String ptToken) {
        this.ptToken = ptToken;
    }

    public String getImgID() {
        return imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public String getImgDrivingLicence() {
        return imgDrivingLicence;
    }

    public void setImgDrivingLicence(String imgDrivingLicence) {
        this.imgDrivingLicence = imgDrivingLicence;
    }

    public String getImgInvoice() {
        return imgInvoice;
    }

    public void setImgInvoice(String imgInvoice) {
        this.imgInvoice = imgInvoice;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
