/*
 * Wraps one integer type code, fixed by the constructor and read back through getNotifyType. The
 * subclasses in this package add request or state payloads to it. The NOTIFY_ constants are codes
 * defined here, but the constructor takes any int and does not check it against them.
 */
package com.qualatra.gwead.base.service.notify;

public class BaseServiceNotify {
    public final static int NOTIFY_2561      = 2561;   // socket连接失败
    public final static int NOTIFY_2562      = 2562;   // socket连接超时
    public final static int NOTIFY_2563      = 2563;   // 登录服务 被顶
    public final static int NOTIFY_2564      = 2564;   // 发送消息失败
    public final static int NOTIFY_2565      = 2565;   // 登录服务 登录超时
    public final static int NOTIFY_2566      = 2566;   // 心跳超时失败次数过多
    public final static int NOTIFY_2567      = 2567;   // 登录服务 需要重新登录
    public final static int NOTIFY_2568      = 2568;   // 用户信息刷新    json防踢掉线
    public final static int NOTIFY_2576      = 2576;   // 车辆切换
    public final static int NOTIFY_2577      = 2577;   // 登录服务 切换登录状态失败
    public final static int NOTIFY_2578      = 2578;   // 登录服务 登录被顶
    public final static int NOTIFY_2579      = 2579;   // 登录服务 登录被顶
    public final static int NOTIFY_2580      = 2580;   // 服务调用超时

    /**
     * Protected so subclasses can read it directly; only the constructor sets it, because there is
     * no setter.
     */
    protected int notifyType;

    public BaseServiceNotify (int notifyType)
    {
        this.notifyType = notifyType;
    }

    public int getNotifyType()
    {
        return notifyType;
    }
}
