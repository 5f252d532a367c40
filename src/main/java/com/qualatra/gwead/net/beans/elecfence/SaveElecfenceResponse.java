/*
 * Returns a whole ElecfenceBean, the same type that SaveElecfenceRequest carries.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 保存电子围栏响应，带回服务器保存的围栏
 */
public class SaveElecfenceResponse extends JsonBaseResponse {
    private ElecfenceBean elecFence;

    public ElecfenceBean getElecFence() {
        return elecFence;
    }

    public void setElecFence(ElecfenceBean elecFence) {
        this.elecFence = elecFence;
    }
}
