package com.priratia.cdt;

import com.priratia.tspv2.model.TspConfig;

/**
 * 描述：获取TSP所回传的处理结果的消息
 */
public interface MXTspCfgListener extends TspConfig.TspCallback {
    /**
     * 获取 vin 码
     * @return  vin 码
     */
    String getVin();

    /**
     * TS_Data 文件保存路径
     * @return
     */
    String getTsDataPath();

    /**
     *  获取请求TS 时app_key
     * @return app_key
     */
    int getCustomerKey();

    /**
     * 获取请求TS 时secrite_key
     * @return secrite_key
     */
    String getSecretKey();

}
