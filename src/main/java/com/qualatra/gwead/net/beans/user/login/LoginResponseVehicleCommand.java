package com.qualatra.gwead.net.beans.user.login;

import java.io.Serializable;

/**
 * 车辆应答中携带的待执行命令节点（按车架号查询车辆时一并返回）
 */
public class LoginResponseVehicleCommand implements Serializable {
}
