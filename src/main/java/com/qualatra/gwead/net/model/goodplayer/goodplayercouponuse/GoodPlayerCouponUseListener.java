/*
 * Callback that receives the parsed response of a coupon-use save.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayercouponuse;

/**
 * @description 保存优惠券使用点击信息
 */
public interface GoodPlayerCouponUseListener {
    public void onResponse(GoodPlayerCouponUseResponse response);
}
