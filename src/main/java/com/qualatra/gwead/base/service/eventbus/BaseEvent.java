/*
 * Holds the table of event type codes and the base class for the events in this package. Each
 * subclass overrides initEventType to assign one constant to eventType, and the base constructor
 * calls that method, so the type is set as soon as the object exists. Subscribers tell events
 * apart by comparing getEventType() with these constants, and the payload fields live in the
 * subclasses.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 事件基类，子类在构造时初始化事件类型
 */
public abstract class BaseEvent {

	/**
	 * Every constant here has a different hex value, so a switch on getEventType() never matches
	 * two event kinds. 0x115 and 0x118 are not assigned.
	 */
	public static final int EVENT_NETWORK_STATE = 0x101;                    //网络状态

	public static final int EVENT_VEHICLE_STATE_CHANGE = 0x102;             //车辆状态改变Event
	
	public static final int EVENT_VERSION_CHECK = 0x103;					//版本检测结果
	
	public static final int EVENT_UPDATE_APP = 0x104;						//APP更新
	
	public static final int EVENT_CHARGING_SETTING_RESULT = 0x105;			//充电配置结果
	
	public static final int EVENT_FORCE_QUIT = 0x106;						//强制退出Event
	
	public static final int EVENT_SCYPWD_OR_LICENSE_CHANGE = 0x107;			//安全密码或者车牌号改变
	
	public static final int EVENT_AIR_START = 0x108;							//启动空调空调启动
	
	public static final int EVENT_BATT_STATUS_CHANGE = 0x109;				//电池状态修改后
	
	public static final int EVENT_NEW_NEED_SHOW_MESSAGE = 0x110;			//有新的需要展示的消息
	
	public static final int EVENT_AIR_START_RESULT = 0x111;					//空调弹框hps通知
	
	public static final int EVENT_CLOSE_FLOAT = 0x112;						//关闭悬浮框
	
	public static final int EVENT_AIR_ORDER_SUCCESS = 0x113;					//空调导航/预约指令下发成功
	
	public static final int EVENT_AIR_SET_PRM_SUCCESS = 0x114;				//远程设置指令下发成功
	
	public static final int EVENT_NO_NETWORK = 0x116;						//无网络Event
	
	public static final int EVENT_REMOTE_CONTROL_SUCCESS = 0x117;				//远程控制指令下发成功
	
	public static final int EVENT_AIR_START_REMOTE = 0x119;					//远程控制-启动空调Event
	
	public static final int EVENT_AIR_GET_STATUS_SUCCESS = 0x120;			//滤芯更换Event
	
	public static final int EVENT_CHANGE_FLOAT_UI = 0x121;					//改变悬浮框UI
	
	public static final int EVENT_TSERVICE_CHANGED = 0x122;					//开通或者关闭服务权限变化
	
	public static final int EVENT_UPLOAD_ICON = 0x123;						//上传用户头像
	
	public static final int EVENT_YEAR_REPORT = 0x124;						//年终报告分享刷新
	
	public static final int EVENT_MAINTAIN_ABNORMAL = 0x125;					//保养信息异常
	
	public static final int EVENT_VEHICLE_NUM_CHANGE = 0x126;					//车辆数量改变
	
	public static final int EVENT_VEHICLE_QUIT = 0x127;						//用户所有车被绑定异常下所有车被删除
	
	public static final int EVENT_UN_VEHICLE_USER_OVERDUE = 0x128;			//无车用户登录过期处理
	
	public static final int EVENT_CONFLICT_ACCOUNT = 0x129;					//账号冲突
	
    /**
     * This field is not final. It is assigned once per instance by the subclass's initEventType
     * during construction.
     */
    protected int eventType; //回调事件类型
    
    public BaseEvent() {
        // This call runs before the subclass's field initializers and constructor body. An
        // override must therefore only assign eventType and must not read subclass fields, which
        // still hold their default values at this point.
        initEventType();
    }
    
    /**
     * 
     * @Title: initEventType
     * @Description: 子类实现，初始化事件类型
     * @return: void
     */
    protected abstract void initEventType();
    
    /**
     * 
     * @Title: getEventType
     * @Description: 获取参数type
     * @return: int
     */
	public int getEventType() {
		return eventType;
	}

}
