/*
 * Holds the string identifiers the client uses to name server operations, grouped by feature:
 * fences, POI search, dealers and maintenance, accounts, activities, login, vehicle sharing and
 * remote control. There are two forms of value: dotted names that start with "GW.M.", and
 * slash-separated relative paths under "wuyou/", "sso/" and "api/". BRAND_TYPE is the odd one out,
 * because JsonCommonRequestHeader.toString writes it as the brandType field of every header it
 * serializes. The class has no state and no methods, so nothing here depends on call order.
 */
package com.qualatra.gwead.base.http;

/**
 * Every field is a static final String set from a literal or a literal concatenation, which makes
 * it a Java compile-time constant. The compiler copies such values into each class that references
 * them, so after editing a value, rebuild every class that uses it, not just this one.
 */
public class FunctionIDConstants {
    //电子围栏
    public static final String GET_ELEC_FENCE_LIST = "GW.M.GET_ELEC_FENCE_LIST";//获取围栏列表
    public static final String UPDATE_ELEC_FENCE = "GW.M.UPDATE_ELEC_FENCE";//修改围栏
    public static final String DELETE_ELEC_FENCES = "GW.M.DELETE_ELEC_FENCES";//删除围栏
    public static final String GET_ELECFENCE_ALARM_LIST = "GW.M.GET_ELECFENCE_ALARM_LIST";//获取当前围栏报警信息列表
    public static final String GET_LAST_POINT = "GW.M.GET_LAST_POINT";

    /**
     * Each value is matched character for character, so two fields with similar meanings still
     * name different operations unless their strings are equal.
     */
    public static final String SENDTOCAR = "GW.M.SENDTOCAR";//发车
    public static final String SYNC_FAVORITE_POI = "GW.M.SYNC_FAVORITE_POI";//同步兴趣点
    //POI搜索
    public static final String SEARCH_POI = "GW.M.SEARCH_POI";//POI搜索
    public static final String SEARCH_ROUND_POI = "GW.M.SEARCH_ROUND_POI";//周边POI搜索

    /**
     * Dealer and charging-station identifiers sit next to each other here. GET_BEST_DEALER and
     * GET_WUYOUDEALER_LIST further down are separate strings, not aliases of GET_DEALER_LIST.
     */
    public static final String GET_DEALER_LIST = "GW.M.GET_DEALER_LIST";//经销商信息列表获取
    public static final String GET_CHARGING_STATION_DETAILS = "GW.M.GET_CHARGING_STATION_DETAILS";//充电站详情
    public static final String GET_CHARGING_STATION = "GW.M.GET_CHARGING_STATION";//充电站列表
    /**
     * CREATE_SHORT_URL and QUERY_LONG_URL are a pair of distinct operation names; one produces a
     * short form and the other looks up the long form.
     */
    public static final String CREATE_SHORT_URL = "GW.M.CREATE_SHORT_URL";//短域名生成
    public static final String QUERY_LONG_URL = "GW.M.QUERY_LONG_URL";//域名查询接口

    public static final String GET_DASHBOARD_INFO = "GW.M.GET_DASHBOARD_INFO";//获取仪表盘详细信息
    /**
     * GET_MAINGUIDE_LIST and GET_MAINTAIN_GUIDE_LIST differ in their literal text, so they are two
     * operations even though both concern maintenance guides.
     */
    public static final String GET_MAINGUIDE_LIST = "GW.M.GET_MAINGUIDE_LIST";//获取保养导航列表
    public static final String GET_CARMODEL_LIST = "GW.M.GET_CARMODEL_LIST";//获取选车型列表
    public static final String GET_INSTRUCTIONS_LIST = "GW.M.GET_INSTRUCTIONS_LIST";//信息列表
    public static final String GET_SERVICE_LIST = "GW.M.GET_SERVICE_LIST";//获取预约维修服务类型列表
    public static final String GET_DEALER_CITYLIST = "GW.M.GET_DEALER_CITYLIST";//城市列表
    public static final String GET_WUYOUDEALER_LIST = "GW.M.GET_WUYOUDEALER_LIST";
    public static final String GET_SERVICE_DATE = "GW.M.GET_SERVICE_DATE";//预约时间
    public static final String GET_SERVICE_DETAIL = "GW.M.GET_SERVICE_DETAIL";//预约往期
    public static final String APPOINT_SERVICE = "GW.M.APPOINT_SERVICE";//预约维修
    public static final String SEND_VEHICLE_DIAGNOSIS_REQUEST = "GW.M.SEND_VEHICLE_DIAGNOSIS_REQUEST";//获取诊断报告
    public static final String GET_PARTS = "GW.M.GET_PARTS";
    public static final String UPDATE_PUB_CERT = "GW.M.UPDATE_PUB_CERT";
    public static final String TBOX_WAKE_UP = "GW.M.TBOX_WAKE_UP";//TBOX唤醒
    public static final String MANUAL_DIAGNOSIS = "GW.M.MANUAL_DIAGNOSIS";
    public static final String GET_DIAGNOSIS_REPORT_LIST = "GW.M.GET_DIAGNOSIS_REPORT_LIST";//故障报告列表
    public static final String GET_DIAGNOSIS_REPORT = "GW.M.GET_DIAGNOSIS_REPORT";//故障诊断获取
    /**
     * MAINTAIN_GUIDE, GET_MAINTAIN_GUIDE_LIST and GET_MAINTAIN_GUIDE are three separate values.
     * Before removing any one of them, check which literal its callers actually need.
     */
    public static final String MAINTAIN_GUIDE = "GW.M.MAINTAIN_GUIDE";
    public static final String GET_MAINTAIN_GUIDE_LIST = "GW.M.GET_MAINTAIN_GUIDE_LIST";
    public static final String GET_MAINTAIN_GUIDE = "GW.M.GET_MAINTAIN_GUIDE";//保养导航
    public static final String CORRECT_MILEAGE = "GW.M.CORRECT_MILEAGE";//上传里程
    public static final String GET_BEST_DEALER = "GW.M.GET_BEST_DEALER";//查询最近经销商
    public static final String SET_ENGINE_PRM = "GW.M.SET_ENGINE_PRM";//设置发动机参数
    public static final String GET_ENGINE_STS = "GW.M.GET_ENGINE_STS";//获取发动机状态
    public static final String GET_MOMENT = "GW.M.GET_MOMENT";//获取瞬时油耗
    //账户
    public static final String ACCOUNT_GET_SMSCODE = "GW.M.ACCOUNT_GET_SMSCODE"; //获取短信验证码
    public static final String ACCOUNT_VERIFY_SMSCODE = "GW.M.ACCOUNT_VERIFY_SMSCODE"; //绑定手验证验证码
    public static final String ACCOUNT_SET_PWD = "GW.M.ACCOUNT_SET_PWD"; //设置登录密码
    /**
     * This is the only constant that has no "GW.M." prefix and is not a path.
     * JsonCommonRequestHeader.toString inserts it unchanged as "brandType", so changing it changes
     * the brandType of every serialized header.
     */
    public static final String BRAND_TYPE = "wey";//品牌类型
    //微信活动
    public static final String GET_ACTIVITY = "GW.M.GET_ACTIVITY"; //日程列表
    public static final String ACTIVITY_SIGNUP = "GW.M.ACTIVITY_SIGNUP"; //个人信息报名
    public static final String ACTIVITY_LUCKY_DRAW = "GW.M.ACTIVITY_LUCKY_DRAW"; //签到或抽奖
    public static final String DELIVERED_INFO = "GW.M.DELIVERED_INFO"; //抽奖到选车型上传抽奖结果
    public static final String GET_SIGNUP_STATUS = "GW.M.GET_SIGNUP_STATUS"; //签到或抽奖状态
    public static final String GET_ACTIVITY_HOMEPAGE = "GW.M.GET_ACTIVITY_HOMEPAGE";  //个人中心
    public static final String SCORE_DETAIL = "GW.M.SCORE_DETAIL"; //积分详情
    public static final String ACTIVITY_SHARE = "GW.M.ACTIVITY_SHARE"; //活动分享
    public static final String GET_COUPON = "GW.M.GET_COUPON";   //优惠券
    //首页信息推送
    public static final String SAVE_HOMEPAGE_CLICK_INFO = "GW.M.SAVE_HOMEPAGE_CLICK_INFO"; //保存首页点击信息
    //bcall
    public static final String EVALUATE_CCC = "GW.M.EVALUATE_CCC";// ccc评价
    public static final String SET_EMERGENCY = "GW.M.SET_EMERGENCY";// 重要联系人
    public static final String GET_EMERGENCY = "GW.M.GET_EMERGENCY";// get重要联系人
    /**
     * GET_LOGIN_INFO sits under the bcall heading, but its value follows the same "GW.M." pattern
     * as the rest. The headings group the fields only for reading and have no effect on the
     * values.
     */
    public static final String GET_LOGIN_INFO = "GW.M.GET_LOGIN_INFO";// 首页信息推送
    public static final String ECALL_EVALUATE = "GW.M.ECALL_EVALUATE";// E-call服务评价
    public static final String GENERALIZE = "GW.M.GENERALIZE";// 广告推送接口
    public static final String GENERALIZE_CLICK = "GW.M.GENERALIZE_CLICK";// 广告点击
    public static final String SERVICE_EVALUATE = "GW.M.SERVICE_EVALUATE";// 服务评价
    public static final String ICON_UPLOAD = "GW.M.ICON_UPLOAD";// app图片上传
    //获取保养记录
    public static final String GET_MAINTAIN_RECORD_LIST = "GW.M.GET_MAINTAIN_RECORD_LIST";//获取保养记录列表
    public static final String GET_MAINTAIN_RECORD_DETAIL = "GW.M.GET_MAINTAIN_RECORD_DETAIL";//获取保养记录详情

    public static final String GET_SERVICE_STATION_DETAIL = "GW.M.GET_SERVICE_STATION_DETAIL";//保养记录信息经销商的信息
    public static final String GET_DETECTION_REPORT = "GW.M.GET_DETECTION_REPORT";//获取故障报告详情页调用

    //设置车辆昵称
    public static final String SET_NICKNAME = "GW.M.SET_NICKNAME";//设置车辆昵称

    /**
     * The VIN and vehicle-sharing identifiers form their own group. Like the others, each value is
     * "GW.M." plus the field name.
     */
    public static final String GET_VEHICLE_BY_VIN ="GW.M.GET_VEHICLE_BY_VIN";//通过VIN获取车辆信息
    public static final String VERIFY_VIN ="GW.M.VERIFY_VIN";//校验VIN
    public static final String CREATE_SHARE ="GW.M.CREATE_SHARE";//创建车辆共享请求
    public static final String MODIFY_SHARE ="GW.M.MODIFY_SHARE";//修改车辆共享请求
    public static final String RELIEVE_SHARE ="GW.M.RELIEVE_SHARE";//解除车辆共享请求
    public static final String DELETE_SHARE ="GW.M.DELETE_SHARE";//删除车辆共享请求
    public static final String GET_SHARE ="GW.M.GET_SHARE";//获取车辆共享请求列表
    public static final String VERIFY_SHARE_CONDITION ="GW.M.VERIFY_SHARE_CONDITION";//检验车辆共享列表是否可用
    public static final String GET_RECORD ="GW.M.GET_RECORD";
    public static final String VERIFY_PWD ="GW.M.VERIFY_PWD";
    public static final String VERIFY_ACCOUNT ="GW.M.VERIFY_ACCOUNT";
    public static final String VERIFY_VEHICLE ="GW.M.VERIFY_VEHICLE";

    /**
     * The value here is "GW.M.VER.CHECK", with a dot between VER and CHECK, even though the field
     * name uses an underscore.
     */
    public static final String VER_CHECK ="GW.M.VER.CHECK";//版本检查
    public static final String SAVE_USE_CLICK_INFO="GW.M.SAVE_USE_CLICK_INFO";
    public static final String WUYOU_DASHBOARD_INFO_PATH = "wuyou/get-dashboard-info";//获取仪表盘详细信息
    public static final String WUYOU_SERVICE_LIST_PATH = "wuyou/get-service-list";//获取服务列表
    public static final String WUYOU_MAINTAIN_RECORD_LIST_PATH = "wuyou/get-maintain-record-list";//获取保养记录列表
    public static final String WUYOU_MAINTAIN_RECORD_DETAIL_PATH = "wuyou/get-maintain-record-detail";//获取保养记录详情
    /**
     * SSO_CAPTCHA_PATH is a path, while GET_CAPTCHA in the login group is a dotted operation name.
     * They are two forms of identifier and cannot be swapped for each other.
     */
    public static final String SSO_CAPTCHA_PATH = "sso/captcha";// 获取验证码
    public static final String SSO_PHONE_LOGIN_PATH = "sso/phone-login";// 手机号登陆
    public static final String SSO_ACCOUNT_LOGIN_PATH = "sso/account-login";// 账户登陆
    public static final String SSO_CHECKIN_PATH = "sso/checkin";// 签到
    public static final String SSO_CHANGE_NICK_PATH = "sso/change-nick";// 修改昵称
    public static final String SSO_OPEN_LIST_PATH = "sso/open-list";// 第三方账户列表
    public static final String SSO_OPEN_UNBIND_PATH = "sso/open-unbind";// 解绑第三方账户
    public static final String SSO_OPEN_BIND_PATH = "sso/open-bind";// 点亮第三方帐户
    public static final String SSO_APP_LOGOUT_PATH = "sso/app-logout";// app退登
    public static final String SSO_PASSWORD_CHANGE_PATH = "sso/password-change";// 修改登陆密码
    public static final String SSO_OPEN_LOGIN_PATH = "sso/open-login";// 第三方登陆
    public static final String SSO_CAPTCHA_VALIDATE_PATH = "sso/captcha-validate";// 滑块验证码提交
    public static final String SSO_UPLOAD_DEVICE_INFO_PATH = "sso/upload-device-info";// 用户行为分析
    public static final String WUYOU_SERVICE_EVALUATE_PATH = "wuyou/service-evaluate";// 服务评价
    /**
     * API_CREDITS_LIST_PATH is the only constant under "api/". It follows the same relative-path
     * rule as the sso and wuyou paths.
     */
    public static final String API_CREDITS_LIST_PATH = "api/credits-list";// 积分列表

    //登录注册相关接口
    public static final String GET_CAPTCHA = "GW.M.GET_CAPTCHA";// 获取验证码
    public static final String GET_SMSCODE = "GW.M.GET_SMSCODE";// 获取短信验证码
    public static final String VERIFY_SMSCODE = "GW.M.VERIFY_SMSCODE";// 立即注册
    public static final String RESET_PWD = "GW.M.RESET_PWD";// 设置登录密码
    /**
     * The field name and the value share the spelling "ANDRIOD". Renaming the field leaves the
     * value unchanged, and changing the value changes the operation name itself.
     */
    public static final String ANDRIOD_LOGIN = "GW.M.ANDRIOD_LOGIN";// 登陆密码登陆
    public static final String UPDATE_PHONE_AUT = "GW.M.UPDATE_PHONE_AUT";// 手机号短信登陆
    public static final String UPDATE_PWD = "GW.M.UPDATE_PWD";// 修改登陆密码
    public static final String LOGOUT = "GW.M.LOGOUT";// 注销登陆
    /**
     * FEEDBACK_CREATE's value is "GW.M.FEEDBACK.CREATE", with a dot before CREATE rather than an
     * underscore.
     */
    public static final String FEEDBACK_CREATE = "GW.M.FEEDBACK.CREATE";// 反馈
    public static final String SET_LICNUM = "GW.M.SET_LICNUM";// 设置车牌号
    public static final String GET_SMSCODE_FOR_SCYPWD = "GW.M.GET_SMSCODE_FOR_SCYPWD";// 获取短信验证码设置安全密码
    public static final String ACCOUNT_VERIFY_IDNO = "GW.M.ACCOUNT_VERIFY_IDNO";// 验证短信安全信息是否有效
    public static final String SET_SCYPWD = "GW.M.SET_SCYPWD";// 设置安全密码
    public static final String AUT_SCYPWD = "GW.M.AUT_SCYPWD";// 验证安全密码


    public static final String GET_MESSAGE_LIST = "GW.M.GET_MESSAGE_LIST";// 获取消息列表

    // 远程控制
    public final static String SEND_COMMON_COMMAND ="GW.M.SEND_COMMON_COMMAND";//车门、车窗、寻车指令
    public final static String GET_AIR_STS ="GW.M.GET_AIR_STS";//查询车辆空调状态
    public final static String SET_AIR_PRM ="GW.M.SET_AIR_PRM";//设置空调
    public final static String SEND_CHARGE_SETTINGS ="GW.M.SEND_CHARGE_SETTINGS";//发送充电设置指令
    public final static String STOP_RESUME_CHARGING ="GW.M.STOP_RESUME_CHARGING";// 停止/恢复充电
    public final static String GET_COMMAND_LIST ="GW.M.GET_COMMAND_LIST";// 远控列表
    public final static String GET_VEHICLE_STATE ="GW.M.GET_VEHICLE_STATE";//获取车辆状态
    public final static String REFRESH_VEHICLE_STATE ="GW.M.REFRESH_VEHICLE_STATE";// 车辆状态刷新

    //电子围栏
    public final static String CREATE_ELEC_FENCE = "GW.M.CREATE_ELEC_FENCE";// 创建围栏
}
