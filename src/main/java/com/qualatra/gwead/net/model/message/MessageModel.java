/*
 * Fetches the server's pending message list and turns each entry into stored rows, system
 * notifications and listener callbacks. requestMessages stores the listener and sends the request.
 * The inner MessageResponseCallback parses the reply, skips ids already seen, and switches on
 * messageType to one handler per message family. Handlers that persist data save a MessageInfoBo
 * through KernelDataMgr plus a type-specific row, then show a notification; result-only handlers
 * build a bean and pass it to the listener. After the loop the callback reports how many new
 * messages were stored, a deferred message code and whether lists changed, through the same
 * listener field the handlers use.
 */
package com.qualatra.gwead.net.model.message;

import android.content.Context;
import android.support.annotation.Nullable;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.DetectionReportBo;
import com.qualatra.gwead.base.database.bo.EServiceStatusBo;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.base.database.bo.MassBo;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.database.bo.TServiceStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleManagerMessageBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.DetectionReportTableMgr;
import com.qualatra.gwead.base.service.data.EServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.base.service.data.MassTableMgr;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.base.service.data.TServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.VehicleManagerTableMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.service.eventbus.AirStartEvent;
import com.qualatra.gwead.base.service.eventbus.AirStartResultEvent;
import com.qualatra.gwead.base.service.eventbus.BattStatusChangeEvent;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.ScypwdOrLicenseChangeEvent;
import com.qualatra.gwead.base.service.eventbus.UnVehicleUserOverdueEvent;
import com.qualatra.gwead.base.service.tools.MessageNotification;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.message.GetMessageRequest;
import com.qualatra.gwead.net.beans.message.MessageAirStartNotifyBean;
import com.qualatra.gwead.net.beans.message.MessageAutoCloseAirBean;
import com.qualatra.gwead.net.beans.message.MessageChargingNotifyBean;
import com.qualatra.gwead.net.beans.message.MessageChargingSettingsBean;
import com.qualatra.gwead.net.beans.message.MessageElecfenceAlarmBean;
import com.qualatra.gwead.net.beans.message.MessageMaintainRemindBean;
import com.qualatra.gwead.net.beans.message.MessageRefreshVehicleBean;
import com.qualatra.gwead.net.beans.message.MessageRemoteControlBean;
import com.qualatra.gwead.net.beans.message.MessageStopResumeChargingBean;
import com.qualatra.gwead.net.beans.message.MessageVehicleExceptionBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.callback.BaseDialogCallBack;
import com.qualatra.gwead.net.listener.message.MessageListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.util.FileUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one MessageListener at a time, and the handlers and the inner response callback all read
 * that same field. A later requestMessages call on the same instance therefore redirects the
 * callbacks of replies that are still in flight.
 */
public class MessageModel extends BaseModel {

    /**
     * Null until requestMessages runs, and every callback site checks it. Without a listener,
     * parsing, saving and notifications still happen; only the listener callbacks are dropped.
     */
    private MessageListener listener;
    /**
     * Static, so one value is shared by every MessageModel in the process. It starts true, and the
     * first reply that reaches the reporting step after the loop sets it false and suppresses
     * onMessageCode for that reply. Replies rejected by a non-zero header code return earlier and
     * leave it true.
     */
    public static boolean firstSync = true;

    public MessageModel(Context context) {
        super(context);
    }

    /**
     * Raises AppContext.pendingInit and remembers the listener for this reply and for any later
     * one. It sets the function name on the request header returned by the static
     * JsonBaseRequest.getHeader() before sending, so the name is in place when the inherited
     * buildRequestUrl result goes out. The reply is handled by MessageResponseCallback with
     * showProgress false.
     */
    public void requestMessages(GetMessageRequest request,Context context,
                                MessageListener listener){
        AppContext.pendingInit = true;
        this.listener = listener;
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_MESSAGE_LIST");
        HttpSdkConfig.sendRequest(context, buildRequestUrl(request), new MessageResponseCallback(context,false));
    }

    /**
     * Handles type 15. It fills a MessageVehicleExceptionBean from vin, alarmType, alarmTime, lon
     * and lat, copies address only when present, and lets the bean build the MessageInfoBo. A
     * missing required key throws JSONException, which reports 503 and leaves messageInfo null.
     * The method then returns false and the caller does not count the entry.
     */
    private boolean handleVehicleException(JSONObject body,String messageId,int messageType) {
        MessageVehicleExceptionBean messageBean = null;
        MessageInfoBo messageInfo = null;
        try {
            messageBean = new MessageVehicleExceptionBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setAlarmType(body.getString("alarmType"));
            messageBean.setAlarmTime(body.getLong("alarmTime"));
            // When address is absent the bean keeps its own default. handleElecfenceAlarm, by
            // contrast, sets an empty string.
            if (body.has("address")) {
                messageBean.setAddress(body.getString("address"));
            }
            messageBean.setLon(body.getDouble("lon"));
            messageBean.setLat(body.getDouble("lat"));

            messageInfo = messageBean.buildMessageInfo();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        // Null here covers both a parse failure and a null result from buildMessageInfo; neither
        // case shows a notification.
        if (messageInfo == null) {
            return false;
        }
        MessageNotification.getInstance(context).showMessageNotification(messageInfo);
        return true;
    }

    /**
     * Handles type 17 by reading vin, sendTime, resultCode and respondTime and handing them to the
     * bean's sendCloseAirMessage. It returns nothing, so the caller never adds it to msgCount. A
     * null body returns early; a missing key reports 503 and skips the send.
     */
    private void handleAutoCloseAir(JSONObject body,String messageId,int messageType) {
        MessageAutoCloseAirBean messageBean = null;
        if (body == null) {
            return ;
        }
        try {
            messageBean = new MessageAutoCloseAirBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setSendTime(body.getLong("sendTime"));
            messageBean.setResultcode(body.getInt("resultCode"));
            messageBean.setRespondTime(body.getLong("respondTime"));

            // Sending through the bean is this method's only effect; nothing is saved here or
            // passed to the listener.
            messageBean.sendCloseAirMessage();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Handles type 18. It returns false at once when the message table already holds this id, so a
     * redelivered reminder is neither notified nor counted twice. maintainItems is fixed to "0"
     * and mileage to 0 instead of being read from the body. vin, maintainTime, maintainMileage and
     * description are required.
     */
    private boolean handleMaintainRemind(JSONObject body, String messageId, int messageType) {
        MessageMaintainRemindBean messageBean = null;
        MessageInfoBo messageInfo = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(messageId)) {
            return false;
        }
        try {
            messageBean = new MessageMaintainRemindBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setMaintainTime(body.getLong("maintainTime"));
            messageBean.setMaintainMileage(body.getInt("maintainMileage"));
            messageBean.setMaintainItems("0");
            messageBean.setDescription(body.getString("description"));
            messageBean.setMileage(0);

            messageInfo = messageBean.buildMessageInfo();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        if (messageInfo == null) {
            return false;
        }
        MessageNotification.getInstance(context).showMessageNotification(messageInfo);
        return true;
    }

    /**
     * 处理群发消息
     */
    private boolean handleMassMessage(JSONObject body, String id, int messageType) {
        // Handles type 10. Each mass message is written twice: a MessageInfoBo for the shared
        // message list and a MassBo row under the same id. The notification appears only after
        // both saves. The existsMessage check below returns false for an id already stored, and
        // any JSONException clears mesInfo, so nothing is saved and false is returned.
        MessageInfoBo mesInfo = null;
        MassBo mass = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return false;
        }
        try {
            mass = new MassBo();

            mesInfo = new MessageInfoBo();
            mesInfo.setId(id);
            mesInfo.setType(messageType);
            // Wrapping getLong in String.valueOf and Long.parseLong gives back the same number.
            // sendTime becomes the creation time, while getTime records when the phone received
            // the message.
            mesInfo.setCreateTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));
            mesInfo.setUserId(AppConfigParam.getInstance().getUserId(context));
            mesInfo.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
            // subject becomes the list text here and, further down, the MassBo title as well.
            mesInfo.setConcent(body.getString("subject"));//标题

            mass.setSendTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));//发送时间
            JSONObject json = null;
            // content may itself be a JSON string. If it parses, the inner content, url and
            // optional yearSummary are used; otherwise the raw string is the content and url is
            // empty. For example, "{\"content\":\"Hi\",\"url\":\"u\"}" gives content "Hi" and url
            // "u", while plain "Hi" gives content "Hi" and url "". A JSON content with no inner
            // content key throws, and the whole message is dropped.
            boolean jsonFormated = true;
            try {
                json = new JSONObject(body.getString("content"));
            }catch (JSONException e) {
                jsonFormated = false;
            }
            if (jsonFormated) {
                mass.setContent(json.getString("content"));//内容
                if (json.has("url")) {
                    mass.setUrl(json.getString("url"));//链接
                }else {
                    mass.setUrl("");
                }
                // yearSummary is set only when present; otherwise MassBo keeps its default.
                if (json.has("yearSummary")) {
                    String ysValue = json.getString("yearSummary");
                    mass.setYearSummary(ysValue);//年度报告类型
                }
            }else {
                mass.setContent(body.getString("content"));//原来的content内容
                mass.setUrl("");
            }

            // sendTime is set once more with the same value as before. Then title, message id and
            // current user complete the row.
            mass.setSendTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));//发送时间
            mass.setTitle(body.getString("subject"));//消息标题
            mass.setMessageId(id);
            mass.setUserId(AppConfigParam.getInstance().getUserId(context));

        } catch (JSONException e) {
            // Clearing mesInfo is what blocks the save. mass stays non-null, so the check below
            // effectively depends on mesInfo alone.
            mesInfo = null;
        }
        if (mesInfo != null && mass != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(mesInfo);
            MassTableMgr mass_dao = new MassTableMgr(context);
            mass_dao.addMass(mass);

            //1执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    mesInfo);
            return true;
        }
        return false;
    }

    /**
     * 处理服务状态下发消息
     */
    private boolean handleServiceStatus(JSONObject body,String id,int messageType) {
        // Handles types 23 and 25, and both are stored as MessageInfoBo type 23, so they appear as
        // one kind in the message list. Any other type leaves both objects null and returns false.
        // After saving the MessageInfoBo and the TServiceStatusBo row, it calls
        // listener.onMessageCleared before showing the notification.
        TServiceStatusBo ss = null;
        MessageInfoBo mesInfo = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return false;
        }
        // A type 25 body carries no send time, so creation and receipt time are both the current
        // time. Every field except url and path is checked with has() first, and an absent key
        // gets the fixed text "未知". A missing key therefore never throws in this branch.
        if (messageType == 25) {
            try {
                ss = new TServiceStatusBo();

                mesInfo = new MessageInfoBo();
                mesInfo.setId(id);
                mesInfo.setType(23);//消息类型
                mesInfo.setCreateTime(TimeUtils.getCurrentTimestamp());//创建时间
                mesInfo.setUserId(AppConfigParam.getInstance().getUserId(context));
                mesInfo.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                // The service type in this branch is the fixed "999", whereas the type 23 branch
                // copies it from the body.
                ss.setType("999");//服务类型，区分通知哪个服务

                if (body.has("type")) {
                    ss.setDaluType(body.getString("type"));//预警信息类型
                }else {
                    ss.setDaluType("未知");
                }

                // message fills both the status row and the list text. Without it, the list shows
                // "服务提醒" and the row gets "未知".
                if (body.has("message")) {
                    ss.setDaluMessage(body.getString("message"));//预警内容
                    mesInfo.setConcent(body.getString("message"));//消息内容
                }else {
                    ss.setDaluMessage("未知");
                    mesInfo.setConcent("服务提醒");//消息内容
                }

                if (body.has("action")) {
                    ss.setDaluAction(body.getString("action"));//建议措施
                }else {
                    ss.setDaluAction("未知");
                }

                if (body.has("status")) {
                    ss.setDaluStatus(body.getString("status"));//状态码
                }else {
                    ss.setDaluStatus("未知");
                }

                if (body.has("signment")) {
                    ss.setDaluSignment(body.getString("signment"));//指向目标地址
                }else {
                    ss.setDaluSignment("未知");
                }

                if (body.has("phoneNum")) {
                    ss.setDaluPhoneNum(body.getString("phoneNum"));//服务商电话
                }else {
                    ss.setDaluPhoneNum("未知");
                }

                if (body.has("licensePlate")) {
                    ss.setDaluLicensePlate(body.getString("licensePlate"));//车牌号
                }else {
                    ss.setDaluLicensePlate("未知");
                }

                // url and path are left unset when absent, unlike the fields above, which fall
                // back to fixed text.
                if (body.has("url")) {
                    ss.setDaluUrl(body.getString("url"));//网络地址（可选）
                }

                if (body.has("path")) {
                    ss.setDaluPath(body.getString("path"));//可选
                }

                ss.setMessageId(id);
                ss.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                mesInfo = null;
            }
        }else if (messageType == 23) {
            try {
                ss = new TServiceStatusBo();

                mesInfo = new MessageInfoBo();
                mesInfo.setId(id);
                mesInfo.setType(23);

                mesInfo.setCreateTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));
                mesInfo.setVin(body.getString("vin"));

                mesInfo.setUserId(AppConfigParam.getInstance().getUserId(context));
                mesInfo.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
                mesInfo.setConcent(body.getString("content"));//内容
                ss.setType(body.getString("type"));//服务类型
                ss.setContent(body.getString("content"));//服务内容

                ss.setMessageId(id);
                ss.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                mesInfo = null;
            }
        }


        if (mesInfo != null && ss != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(mesInfo);
            TServiceStatusTableMgr db = new TServiceStatusTableMgr(context);
            db.insert(ss);
            // The listener hears onMessageCleared for each stored status message here. This is
            // separate from the hasChanged flag, which the callback evaluates after the loop.
            if(listener!=null)
                listener.onMessageCleared();
            //2执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    mesInfo);
            return true;
        }
        return false;
    }

    /**
     * 处理大E板服务状态下发消息
     */
    private boolean handleEServiceStatus(JSONObject body,String id,int messageType) {
        // Handles type 24. serviceContent, receiptStatus, sendTime and vin are all required. The
        // list text of the MessageInfoBo is the receipt status rather than the service content.
        // Both rows share the message id and use sendTime as creation time.
        EServiceStatusBo ss = null;
        MessageInfoBo mesInfo = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return false;
        }
        try {
            ss = new EServiceStatusBo();
            mesInfo = new MessageInfoBo();

            ss.setServiceContent(body.getString("serviceContent"));//服务内容
            ss.setReceiptStatus(body.getString("receiptStatus"));//接单状态
            ss.setCreateTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));
            ss.setMessageId(id);
            ss.setUserId(AppConfigParam.getInstance().getUserId(context));

            mesInfo.setId(id);
            mesInfo.setType(messageType);

            mesInfo.setCreateTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));
            mesInfo.setVin(body.getString("vin"));
            mesInfo.setUserId(AppConfigParam.getInstance().getUserId(context));
            mesInfo.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
            mesInfo.setConcent(ss.getReceiptStatus());//存的是接单状态描述
        } catch (JSONException e) {
            mesInfo = null;
        }

        if (mesInfo != null && ss != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(mesInfo);
            EServiceStatusTableMgr db = new EServiceStatusTableMgr(context);
            db.insertStatus(ss);

            //3执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    mesInfo);
            return true;
        }
        return false;
    }

    /**
     * 处理账号确认推送消息
     */
    private boolean handleAccountNotice(JSONObject body,String id,int messageType) {
        // Handles types 36 and 37. Both are saved as MessageInfoBo type 36 with status 0 and
        // differ only in their fixed title. A null body, an already stored id or any other type
        // returns false. The caller marks lists as changed for these types whatever this method
        // returns.
        if (body == null) {
            return false;
        }
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);

        if (tb.existsMessage(id)) {
            return false;
        }
        MessageInfoBo info = null;
        if (messageType == 36 ||
                (messageType == 37)) {

            try {
                info = new MessageInfoBo();
                info.setId(id);
                info.setType(36);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                // Type 36 gets the account-confirmation title and 37 the account-conflict title.
                // Only the content and send time come from the body.
                if (messageType == 36) {
                    info.setTitle("帐号确认提醒");
                }else {
                    info.setTitle("帐号冲突提醒");
                }

                info.setConcent(body.getString("content"));//内容
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
                info.setStatus(0);
            } catch (JSONException e) {
                info = null;
            }
        }
        if (info != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(info);
            //1执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    info);
            return true;
        }
        return false;
    }

    /**
     * 处理车主车管推送消息
     */
    private MessageInfoBo handleVehicleManagerMessage(JSONObject body,String id,int messageType) {
        // Handles twelve types: 20, 21, 28 to 35, 38 and 39. Every branch reads sendTime and
        // content and stores a MessageInfoBo of type 28, plus a VehicleManagerMessageBo whose
        // fixed title depends on the type. It returns the saved MessageInfoBo, or null for a null
        // body, a stored id, an unlisted type or a parse failure. The caller counts non-null
        // results.
        if (body == null) {
            return null;
        }
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return null;
        }
        MessageInfoBo info = null;
        VehicleManagerMessageBo vmb = null;
        // Titles are chosen per branch, and some repeat: 29 and 35 share the unshare title, 30 and
        // 34 share the expiry title, and 21 and 31 share the new-vehicle title.
        if (messageType == 28) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                // The VIN is a fixed literal in every branch rather than a value read from the
                // body. All vehicle-manager entries therefore carry the same VIN regardless of the
                // message.
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("获取蓝牙钥匙");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 29) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("解除分享");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 30) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("分享过期");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 31) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("新增车辆");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 32) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("修改分享");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 33) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("分享即将过期");
                vmb.setMessageId(id);

                // Only type 33 reads the optional type field, defaulting to an empty string. That
                // value is forwarded in the UnVehicleUserOverdueEvent posted after saving.
                if(body.has("type")){
                    vmb.setType(body.getString("type"));
                }else{
                    vmb.setType("");
                }
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 34) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("分享过期");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 35) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("解除分享");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 38) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("分享生效");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 39) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("冻结钥匙");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 20) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("退车提醒");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }else if (messageType == 21) {
            try {
                vmb = new VehicleManagerMessageBo();

                info = new MessageInfoBo();
                info.setId(id);
                info.setType(28);
                info.setCreateTime(body.getLong("sendTime"));
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin("test_demo_20180201");
                info.setConcent(body.getString("content"));
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

                vmb.setContent(body.getString("content"));
                vmb.setSendTime(String.valueOf(body.getLong("sendTime")));
                vmb.setTitle("新增车辆");
                vmb.setMessageId(id);
                vmb.setUserId(AppConfigParam.getInstance().getUserId(context));

            } catch (JSONException e) {
                info = null;
                vmb = null;
            }
        }

        if (info != null && vmb != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(info);
            VehicleManagerTableMgr helper = new VehicleManagerTableMgr(context);
            helper.save(vmb);

            // Types 30 and 34 are saved and counted by the caller, but they show no system
            // notification.
            if(messageType!=30 && messageType!=34){
                //4执行到具体发送消息部分
                MessageNotification.getInstance(context).showMessageNotification(
                        info);
            }
            // Type 33 is also posted on the default EventBus with the saved content and type, so
            // subscribers outside this listener receive it.
            if(messageType == 33){
                UnVehicleUserOverdueEvent unVehicleUserOverdueEvent = new UnVehicleUserOverdueEvent();
                unVehicleUserOverdueEvent.setContent(vmb.getContent());
                unVehicleUserOverdueEvent.setType(vmb.getType());
                EventBus.getDefault().post(unVehicleUserOverdueEvent);
            }

            return info;
        }
        return null;
    }

    /**
     * 处理保养报告
     */
    private boolean handleDetectionReport(JSONObject body,String id,int messageType) {
        // Handles type 27. sendTime, vin, siteCode, wtsNo, fc and callTime are all required. The
        // list entry uses callTime as its creation time, while the report row keeps sendTime as
        // text. On a parse failure it reports 503 and returns false; otherwise it saves both rows
        // and notifies with fixed list text.
        DetectionReportBo bo = null;
        MessageInfoBo info = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return false;
        }
        try {
            bo = new DetectionReportBo();
            bo.setSendTime(String.valueOf(body.getLong("sendTime")));
            bo.setVin(body.getString("vin"));
            bo.setMessageId(id);
            bo.setSiteCode(body.getString("siteCode"));//服务站编码
            bo.setWtsNo(body.getString("wtsNo"));//经销商编码
            bo.setFc(body.getString("fc"));//工单编号

            info = new MessageInfoBo();
            info.setCreateTime(Long.parseLong(String.valueOf(body.getLong("callTime"))));
            info.setType(messageType);
            info.setId(id);
            info.setUserId(AppConfigParam.getInstance().getUserId(context));
            info.setVin(body.getString("vin"));
            info.setConcent("您有一份新的保养报告，请查看！");
            info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间

        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
            info = null;
        }

        if (info != null && bo != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(info);
            DetectionReportTableMgr db = new DetectionReportTableMgr(context);
            db.saveReport(bo);

            //5执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    info);
            return true;
        }
        return false;
    }

    /**
     * 推送车机的评价
     */
    private boolean handleEvaluate(JSONObject body,String id,int messageType) {

        // Handles types 22 and 26. Both are saved as MessageInfoBo type 22 with the same fixed
        // prompt text, plus an EvaluateCccBo whose evaluate value starts at "0". Any other type
        // leaves both objects null and returns false. Parse failures report 503.
        EvaluateCccBo evaluateBo = null;
        MessageInfoBo info = null;
        MessageInfoTableMgr tb = new MessageInfoTableMgr(context);
        if (tb.existsMessage(id)) {
            return false;
        }
        // Type 22 takes callType, serverType (stored as the call model), callId and callTime from
        // the body. callTime also becomes the creation time of the list entry.
        if (messageType == 22) {
            try {
                evaluateBo = new EvaluateCccBo();
                evaluateBo.setEvaluate("0");
                evaluateBo.setCallType(body.getString("callType"));
                evaluateBo.setCallModel(body.getString("serverType"));
                evaluateBo.setCallId(body.getString("callId"));
                evaluateBo.setCallTime(String.valueOf(body.getLong("callTime")));
                evaluateBo.setMessageId(id);
                evaluateBo.setUserId(AppConfigParam.getInstance().getUserId(context));

                info = new MessageInfoBo();
                info.setCreateTime(Long.parseLong(String.valueOf(body.getLong("callTime"))));
                info.setType(messageType);
                info.setId(id);
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin(body.getString("vin"));
                info.setConcent("您有一条服务需要评价，您的满意是我们不懈的追求");
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
            } catch (JSONException e) {
                notifyError(503, BaseConstant.getErrorMessage(503));
                info = null;
            }
        }else if (messageType == 26) {
        //漆面/玻璃维保
            try {
                evaluateBo = new EvaluateCccBo();
                evaluateBo.setEvaluate("0");
                // Type 26 has no call data of its own. callType is fixed to "3", callId is empty,
                // and sendTime is used as the call time. It additionally requires serviceType,
                // siteCode, wtsNo, fc and vin.
                evaluateBo.setCallType("3");
                evaluateBo.setCallModel(body.getString("serviceType"));
                evaluateBo.setCallId("");
                evaluateBo.setCallTime(String.valueOf(body.getLong("sendTime")));
                evaluateBo.setMessageId(id);

                evaluateBo.setSiteCode(body.getString("siteCode"));
                evaluateBo.setWtsNo(body.getString("wtsNo"));
                evaluateBo.setFc(body.getString("fc"));
                evaluateBo.setVin(body.getString("vin"));
                KernelDataMgr dbMgr = new KernelDataMgr(context);
                // The vehicle is looked up by current user and this VIN. brand stays empty when no
                // vehicle is stored or its vType is empty; otherwise it takes the brand name. For
                // example, a stored vehicle with vType "X" and brand name "B" gives the evaluation
                // row vType "B".
                VehicleBo vBo = dbMgr.getVehicle(AppConfigParam.getInstance().getUserId(context)
                        , evaluateBo.getVin());
                String brand = "";
                if (vBo != null && !StringUtils.isEmpty(vBo.getvType())) {
                    brand = vBo.getBrandName();
                }
                evaluateBo.setvType(brand);
                evaluateBo.setUserId(AppConfigParam.getInstance().getUserId(context));

                info = new MessageInfoBo();
                info.setCreateTime(Long.parseLong(String.valueOf(body.getLong("sendTime"))));
                info.setType(22);
                info.setId(id);
                info.setUserId(AppConfigParam.getInstance().getUserId(context));
                info.setVin(body.getString("vin"));
                info.setConcent("您有一条服务需要评价，您的满意是我们不懈的追求");
                info.setGetTime(TimeUtils.getCurrentTimestamp());//收到时间
            } catch (JSONException e) {
                notifyError(503, BaseConstant.getErrorMessage(503));
                info = null;
            }
        }

        if (info != null && evaluateBo != null) {
            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveMessage(info);
            EvaluateCccTableMgr helper = new EvaluateCccTableMgr(context);
            helper.save(evaluateBo);

            //6执行到具体发送消息部分
            MessageNotification.getInstance(context).showMessageNotification(
                    info);
            return true;
        }
        return false;
    }

    /**
     * Handles type 13. vin, type and time are required, and faultType is copied only when present.
     * The bean builds the MessageInfoBo; a null result or a parse failure returns false, so the
     * caller does not count the entry.
     */
    private boolean handleChargingNotify(JSONObject body,String messageId,int messageType) {
        MessageChargingNotifyBean messageBean = null;
        MessageInfoBo messageInfo = null;
        try {
            messageBean = new MessageChargingNotifyBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setType(body.getInt("type"));
            messageBean.setTime(body.getLong("time"));

            if (body.has("faultType")) {
                messageBean.setFaultType(body.getInt("faultType"));
            }

            messageInfo = messageBean.buildMessageInfo();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        if (messageInfo == null) {
            return false;
        }
        MessageNotification.getInstance(context).showMessageNotification(messageInfo);
        return true;
    }

    /**
     * Handles type 14 in two passes over the same six fields, each with its own catch. The first
     * pass builds an AirStartResultEvent and hands it to the listener straight away. The second
     * builds the notification bean. A body missing any of these fields reports 503 twice and skips
     * the listener call; a complete body yields both the callback and a counted notification.
     */
    private boolean handleAirStartResult(JSONObject body,String messageId,int messageType) {
        AirStartResultEvent resultEvent = new AirStartResultEvent();
        try {
            resultEvent.setVin(body.getString("vin"));
            resultEvent.setSendTime(body.getLong("sendTime"));
            resultEvent.setRespTime(body.getLong("respondTime"));
            resultEvent.setRunTime(body.getInt("runTime"));
            resultEvent.setResult(body.getInt("resultCode"));
            resultEvent.setTransactionId(body.getString("transactionId"));
            if (listener != null) {
                listener.onAirStartResult(resultEvent);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        // This second pass runs even when the first one failed, and it returns false when it fails
        // too.
        MessageAirStartNotifyBean messageBean = null;
        MessageInfoBo messageInfo = null;
        try {
            messageBean = new MessageAirStartNotifyBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setSendTime(body.getLong("sendTime"));
            messageBean.setRespTime(body.getLong("respondTime"));
            messageBean.setRunTime(body.getInt("runTime"));
            messageBean.setResult(body.getInt("resultCode"));
            messageBean.setTransactionId(body.getString("transactionId"));

            messageInfo = messageBean.buildMessageInfo();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        if (messageInfo == null) {
            return false;
        }
        MessageNotification.getInstance(context).showMessageNotification(messageInfo);
        return true;
    }

    /**
     * Handles type 11 in the same way as handleVehicleException, but it also requires
     * elecFenceName and sets address to an empty string when it is absent.
     */
    private boolean handleElecfenceAlarm(JSONObject body,String messageId,int messageType) {
        MessageElecfenceAlarmBean messageBean = null;
        MessageInfoBo messageInfo = null;
        try {
            messageBean = new MessageElecfenceAlarmBean(context);
            messageBean.setId(messageId);
            messageBean.setMessageType(messageType);
            messageBean.setVin(body.getString("vin"));
            messageBean.setAlarmType(body.getString("alarmType"));
            messageBean.setAlarmTime(body.getLong("alarmTime"));
            if (body.has("address")) {
                messageBean.setAddress(body.getString("address"));
            } else {
                messageBean.setAddress("");
            }
            messageBean.setLon(body.getDouble("lon"));
            messageBean.setLat(body.getDouble("lat"));
            messageBean.setElecFenceName(body.getString("elecFenceName"));

            messageInfo = messageBean.buildMessageInfo();
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        if (messageInfo == null) {
            return false;
        }
        MessageNotification.getInstance(context).showMessageNotification(messageInfo);
        return true;
    }

    /**
     * The event carries the VIN currently selected in AppConfigParam, not one from the message.
     * The callback calls this at most once per reply, covering types 104 and 105 together.
     */
    private void notifyBattStatusChange() {
        if (listener != null) {
            BattStatusChangeEvent event = new BattStatusChangeEvent();
            event.setVin(AppConfigParam.getInstance().getVin(context));
            listener.onBattStatusChange(event);
        }
    }


    /**
     * Reply handler for requestMessages. It runs BaseDialogCallBack's handling first, logs the raw
     * reply to file, and on a success header walks messageList, dispatching each entry by type.
     */
    private class MessageResponseCallback extends BaseDialogCallBack {

        public MessageResponseCallback(Context context, Boolean showProgress) {
            super(context, showProgress);
        }

        /**
         * Three values collect results across the loop. msgCount counts entries whose handler
         * returned true or a non-null info. hasChanged is set by types 20, 21, 28 to 39 and 301
         * whether or not anything was stored, and messageCode records type 19. A JSONException
         * stops the loop at that entry, reports 503, and still falls through to the reporting
         * below with whatever was gathered.
         */
        @Override
        public void onResponse(boolean isSuccess, String result, Request request, @Nullable Response response) {
            super.onResponse(isSuccess, result, request, response);
            // The whole raw reply is logged before parsing, including entries that are later
            // skipped as duplicates.
            FileUtils.writeLog("getMessageFromServer---onResponse: " + result);
            JSONObject object = null;
            JSONObject header = null;
            JSONObject body = null;
            boolean hasChanged = false;
            boolean callBattStatusChanged = false;

            int msgCount = 0;
            int messageCode = 0;
            try {
                object = new JSONObject(result);
                header = object.getJSONObject("header");
                // Header code 0 means the request succeeded. -101 forces a logout, and any other
                // non-zero code returns silently. Both non-zero paths return before the reporting
                // step, so no counts are sent and firstSync does not change.
                int headerCode = header.getInt("c");
                //业务请求成功的状态码
                if (headerCode == 0) {
                    body = object.getJSONObject("body");
                    // A success body must contain messageList. With an empty list the loop does
                    // nothing, and the only effect after it is the firstSync step.
                    JSONArray list = body.getJSONArray("messageList");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject alarm = (JSONObject) list.get(i);
                        String messageId = alarm.getString("messageId");
                        // messageType arrives as a string and is parsed to an int before the
                        // switch.
                        int messageType = Integer.parseInt(alarm.getString("messageType"));
                        // messageData is required for every entry, even for types whose case
                        // ignores it. The check that follows skips, and logs, any id for which
                        // removeAlarms returns true, before any handler runs.
                        JSONObject messageData = alarm.getJSONObject("messageData");
                        // 已处理过的消息跳过
                        if (new KernelDataMgr(MessageModel.this.context).removeAlarms(messageId)) {
                            FileUtils.writeLog("getMessageFromServer---find same message: " + messageId);
                            continue;
                        }
                        // bRet is used by the boolean handlers and bInfo by
                        // handleVehicleManagerMessage. Both are reset for each entry.
                        boolean bRet = false;
                        MessageInfoBo bInfo = null;
                        switch (messageType) {
                            // Type 102 only forwards an AirStartEvent to the listener; nothing is
                            // stored or counted.
                            case 102://空调启动消息
                                parseResponseHeader(messageData);
                                break;
                            case 10:// 处理群发消息
                                bRet = handleMassMessage(messageData,messageId,messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 23:// 处理服务状态下发消息
                                bRet = handleServiceStatus(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            // Type 25 shares handleServiceStatus with 23, and that method branches
                            // on the type itself.
                            case 25:// 处理服务状态下发消息
                                bRet = handleServiceStatus(messageData,messageId,messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 24:// 处理大E板服务状态下发消息
                                bRet = handleEServiceStatus(messageData,messageId,messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 36:// 处理账号确认推送消息
                            case 37:// 处理账号确认推送消息
                                bRet = handleAccountNotice(messageData,messageId,messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                // hasChanged is raised even when the handler rejects a stored id
                                // or fails to parse.
                                if (!hasChanged) {
                                    hasChanged = true;
                                }
                                break;
                            case 27:// 处理保养报告
                                bRet = handleDetectionReport(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 22:// 处理服务评价推送消息
                                bRet = handleEvaluate(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 26:// 处理漆面/玻璃维保推送消息
                                bRet = handleEvaluate(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 28:// 处理车主车管推送消息
                            case 29:// 处理车主车管推送消息
                            case 30:// 处理车主车管推送消息
                            case 31:// 处理车主车管推送消息
                            case 32:// 处理车主车管推送消息
                            case 33:// 处理车主车管推送消息
                            case 34:// 处理车主车管推送消息
                            case 35:// 处理车主车管推送消息
                            case 38:// 处理车主车管推送消息
                            case 39:// 处理车主车管推送消息
                            case 20:// 处理车主车管推送消息
                            case 21:// 处理车主车管推送消息
                                // The vehicle-manager handler returns the saved MessageInfoBo
                                // instead of a boolean; only whether it is null matters here.
                                bInfo = handleVehicleManagerMessage(messageData, messageId, messageType);
                                if (bInfo != null){
                                    msgCount++;
                                }
                                if (!hasChanged) {
                                    hasChanged = true;
                                }
                                break;
                            // Types 104 and 105 share one flag, so a reply with several of them
                            // calls notifyBattStatusChange only once. For example, entries 104,
                            // 105, 104 give one callback.
                            case 104:       // 加电
                                if (!callBattStatusChanged) {
                                    notifyBattStatusChange();
                                    callBattStatusChanged = true;
                                }
                                break;
                            case 105:       // 下电
                                if (!callBattStatusChanged) {
                                    notifyBattStatusChange();
                                    callBattStatusChanged = true;
                                }
                                break;
                            // Type 19 has no handler here. Its code is remembered and reported
                            // after the loop, unless this is the first sync.
                            case 19:
                                messageCode = messageType;
                                break;
                            case 17:
                                handleAutoCloseAir(messageData, messageId, messageType);
                                break;
                            case 18:// 保养提醒消息
                                bRet = handleMaintainRemind(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 13:
                                bRet = handleChargingNotify(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 14:
                                bRet = handleAirStartResult(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            case 15:
                                bRet = handleVehicleException(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            // Type 16 is consumed with no action. Type 101 below, and any type
                            // without a case, are treated the same way.
                            case 16:
                                break;
                            case 11:
                                bRet = handleElecfenceAlarm(messageData, messageId, messageType);
                                if (bRet){
                                    msgCount++;
                                }
                                break;
                            // Types 103 and 201 to 205 produce listener callbacks and are never
                            // counted in msgCount. Type 205 also updates the vehicle table.
                            case 103://修改车主密码,修改车牌
                                handleScyPwdLicenseChange(messageData);
                                break;
                            case 201:
                                handleChargingSettings(messageData);
                                break;
                            case 205:
                                handleVehicleUpdate(messageData);
                                break;
                            case 202:
                                handleRefreshVehicle(messageData);
                                break;
                            case 203:
                                handleStopResumeCharging(messageData);
                                break;
                            case 204:
                                handleRemoteControl(messageData);
                                break;
                            // Type 301 has no handler; it only marks lists as changed.
                            case 301:
                                if (!hasChanged) {
                                    hasChanged = true;
                                }
                                break;
                            case 101:
                                break;
                        }
                    }
                }else {
                    if(headerCode == -101){
                        String message = header.getString("m");
                        // The server's m text is saved as the quit reason before the
                        // ForceQuitEvent is posted, so it is already stored when subscribers
                        // handle the event.
                        AppConfigParam.getInstance().setQuitReason(message);
                        ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
                        EventBus.getDefault().post(forceQuitEvent);
                    }
                    return;
                }
            } catch (JSONException e) {
                notifyError(503, BaseConstant.getErrorMessage(503));
            }

            // onMessageCodeSecond receives the number of newly stored messages, once per reply and
            // only when that number is above zero.
            if (msgCount > 0) {
                if (listener != null) {
                    listener.onMessageCodeSecond(msgCount);
                }
            }
            // The first reply that gets here turns firstSync off and never reports a type 19 code.
            // For example, a first reply with a 19 entry gives no onMessageCode, and a later reply
            // with one gives onMessageCode(19).
            if (firstSync) {
                firstSync = false;
            }else if (messageCode > 0) {
                if (listener != null) {
                    listener.onMessageCode(messageCode);
                }
            }
            // onMessageCleared fires at most once here per reply. This is in addition to the
            // per-message calls made from handleServiceStatus.
            if (listener != null) {
                if (hasChanged) {
                    listener.onMessageCleared();
                }
            }
        }

        /**
         * Failures reported by the HTTP SDK go through the base class first and then report 501 to
         * the listener.
         */
        @Override
        public void onError(boolean isSuccess, Call call, @Nullable Response response, @Nullable HttpException e) {
            super.onError(isSuccess, call, response, e);
            notifyError(501, BaseConstant.getErrorMessage(501));
        }
    }

    /**
     * Handles type 102. It reads transactionId, vin and sendTime into an AirStartEvent and passes
     * it to the listener. A null body returns quietly; a missing field reports 503 and skips the
     * callback.
     */
    private void parseResponseHeader(JSONObject body) {
        if (body == null) {
            return;
        }
        AirStartEvent event = new AirStartEvent();
        try {
            event.setTransactionId(body.getString("transactionId"));
            event.setVin(body.getString("vin"));
            event.setSendTime(body.getLong("sendTime"));

            if (listener != null) {
                listener.onAirStart(event);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Handles type 103. Only vin is required. licenseNumber and hasScyPwd are copied when present,
     * so the event may carry either change, both or neither.
     */
    private void handleScyPwdLicenseChange(JSONObject body) {
        if (body == null) {
            return ;
        }
        ScypwdOrLicenseChangeEvent event = new ScypwdOrLicenseChangeEvent();
        try {
            event.setVin(body.getString("vin"));

            // 修改车牌号
            if (body.has("licenseNumber")) {
                event.setLicenseNumber(body.getString("licenseNumber"));
            }
            if (body.has("hasScyPwd")) {
                event.setHasScyPwd(body.getInt("hasScyPwd"));
            }
            if (listener != null) {
                listener.onScypwdOrLicenseChange(event);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Handles type 201. resultCode, resultMessage, transactionId and vin are required, and the
     * listener gets the bean whenever nothing in the body fails to parse. Settings are parsed,
     * saved and attached only when resultCode is 1 and chargeSetings is present, so for any other
     * code the bean carries no BatterySettingsBean.
     */
    private void handleChargingSettings(JSONObject body) {
        if (body == null) {
            return ;
        }
        MessageChargingSettingsBean messageBean = new MessageChargingSettingsBean();
        try {
            messageBean.setResultCode(body.getInt("resultCode"));
            messageBean.setResultMessage(body.getString("resultMessage"));
            messageBean.setTransactionId(body.getString("transactionId"));
            messageBean.setVin(body.getString("vin"));

            // Inside chargeSetings, mode, socLimit and current are required; a missing one throws,
            // reports 503, and the listener gets nothing. The weekday and discount times are
            // optional and stay unset when absent.
            if (messageBean.getResultCode() == 1 && body.has("chargeSetings")) {
                JSONObject settingsObj = body.getJSONObject("chargeSetings");
                BatterySettingsBean settingsBean = new BatterySettingsBean();
                settingsBean.setMode(settingsObj.getString("mode"));//充电模式
                settingsBean.setSocLimit(settingsObj.getString("socLimit"));//充电上限
                settingsBean.setCurrent(settingsObj.getString("current"));//充电电流

                // 各个时间段充电
                if (settingsObj.has("mondayUseTime")) {
                    settingsBean.setMondayUseTime(settingsObj.getString("mondayUseTime"));
                }
                if (settingsObj.has("tuesdayUseTime")) {
                    settingsBean.setTuesdayUseTime(settingsObj.getString("tuesdayUseTime"));
                }
                if (settingsObj.has("wednesdayUseTime")) {
                    settingsBean.setWednesdayUseTime(settingsObj.getString("wednesdayUseTime"));
                }
                if (settingsObj.has("thurdayUseTime")) {
                    settingsBean.setThurdayUseTime(settingsObj.getString("thurdayUseTime"));
                }
                if (settingsObj.has("fridayUseTime")) {
                    settingsBean.setFridayUseTime(settingsObj.getString("fridayUseTime"));
                }
                if (settingsObj.has("saturdayUseTime")) {
                    settingsBean.setSaturdayUseTime(settingsObj.getString("saturdayUseTime"));
                }
                if (settingsObj.has("sundayUseTime")) {
                    settingsBean.setSundayUseTime(settingsObj.getString("sundayUseTime"));
                }

                // 低电价时段
                if (settingsObj.has("discountStartTime")) {
                    settingsBean.setDiscountStartTime(settingsObj.getString("discountStartTime"));
                }
                if (settingsObj.has("discountEndTime")) {
                    settingsBean.setDiscountEndTime(settingsObj.getString("discountEndTime"));
                }

                // 存储充电设置
                saveBatterySettings(settingsBean, messageBean.getVin());

                // The settings are saved before being attached, so the BattStatusBo row is already
                // written when the listener is called.
                messageBean.setBatterySettingsBean(settingsBean);
            }

            if (listener != null) {
                listener.onChargingSettings(messageBean);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Handles type 205. It sets the maintain-abnormal flag to true for the message's VIN in the
     * vehicle table, then calls listener.onMessage. A missing vin is caught with no error report
     * and no callback.
     */
    private void handleVehicleUpdate(JSONObject body) {
        if (body == null) {
            return ;
        }
        try {
            String vin = body.getString("vin");
            VehicleTableMgr vtm = new VehicleTableMgr(context);
            vtm.updateMaintainAbnormal(vin,true);
            if (listener != null) {
                listener.onMessage();
            }
            return ;
        } catch (JSONException e) {
        }
    }

    /**
     * Handles type 204. All seven fields are required. On failure the bean is nulled, 503 is
     * reported, and the method returns before the listener call, so the listener only ever
     * receives a bean with every field read.
     */
    private void handleRemoteControl(JSONObject body) {
        if (body == null) {
            return ;
        }
        MessageRemoteControlBean messageBean = new MessageRemoteControlBean();
        try {
            messageBean.setResultCode(body.getInt("resultCode"));
            messageBean.setResultMessage(body.getString("resultMessage"));
            messageBean.setVin(body.getString("vin"));
            messageBean.setType(body.getInt("type"));
            messageBean.setSendTime(body.getLong("sendTime"));
            messageBean.setTransactionId(body.getString("transactionId"));
            messageBean.setRespondTime(body.getLong("respondTime"));
        } catch (JSONException e) {
            messageBean = null;
            notifyError(503, BaseConstant.getErrorMessage(503));
        }

        if (messageBean == null) {
            return ;
        }

        if (listener != null) {
            listener.onRemoteControl(messageBean);
        }
    }

    /**
     * Handles type 203. The four result fields are required. The listener call sits inside the
     * try, so a parse failure reports 503 instead of calling it.
     */
    private void handleStopResumeCharging(JSONObject body) {
        if (body == null) {
            return ;
        }
        MessageStopResumeChargingBean messageBean = new MessageStopResumeChargingBean();
        try {
            messageBean.setResultCode(body.getInt("resultCode"));
            messageBean.setResultMessage(body.getString("resultMessage"));
            messageBean.setTransactionId(body.getString("transactionId"));
            messageBean.setVin(body.getString("vin"));

            if (listener != null) {
                listener.onStopResumeCharging(messageBean);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Handles type 202 in the same way as handleStopResumeCharging, except that resultCode is read
     * as a string and converted with Integer.valueOf. That form accepts either a JSON number or a
     * numeric string.
     */
    private void handleRefreshVehicle(JSONObject body) {
        if (body == null) {
            return ;
        }
        MessageRefreshVehicleBean messageBean = new MessageRefreshVehicleBean();
        try {
            messageBean.setResultCode(Integer.valueOf(body.getString("resultCode")));
            messageBean.setResultMessage(body.getString("resultMessage"));
            messageBean.setTransactionId(body.getString("transactionId"));
            messageBean.setVin(body.getString("vin"));

            if (listener != null) {
                listener.onRefreshVehicle(messageBean);
            }
        } catch (JSONException e) {
            notifyError(503, BaseConstant.getErrorMessage(503));
        }
    }

    /**
     * Every failure path in this class ends here. The listener is told through onMessageRefreshed,
     * and with no listener the report is dropped.
     */
    private void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onMessageRefreshed();
        }
    }

    /**
     * 保存充电设置
     */
    private void saveBatterySettings(BatterySettingsBean bean, String vin) {
        // Converts the string settings into a BattStatusBo for this VIN and the current user, then
        // saves it through KernelDataMgr. mode, socLimit and current must be integer strings. The
        // weekday and discount fields are filled only when mode is 0; for other modes they keep
        // BattStatusBo's defaults.
        if (bean != null) {
            String mode = bean.getMode();
            String socLimit = bean.getSocLimit();
            String current = bean.getCurrent();

            String discountStartTime = bean.getDiscountStartTime();
            String discountEndTime = bean.getDiscountEndTime();

            BattStatusBo battStatusBo = new BattStatusBo();
            battStatusBo.setModel(Integer.parseInt(mode));//充电模式
            battStatusBo.setSocLimit(Integer.parseInt(socLimit));//充电上限
            battStatusBo.setCurrent(Integer.parseInt(current));//充电电流

            // In mode 0, each weekday gets its time and flag 1 when its string is non-empty, and
            // flag 0 otherwise. For example, mondayUseTime "08:00-10:00" with no other days gives
            // monFlag 1 and flag 0 for Tuesday through Sunday.
            if (Integer.parseInt(mode) == 0) {
                String monUseTime = bean.getMondayUseTime();
                if (!StringUtils.isEmpty(monUseTime)) {
                    battStatusBo.setMonTime(monUseTime);
                    battStatusBo.setMonFlag(1);
                } else {
                    battStatusBo.setMonFlag(0);
                }

                String tueUseTime = bean.getTuesdayUseTime();
                if (!StringUtils.isEmpty(tueUseTime)) {
                    battStatusBo.setTueTime(tueUseTime);
                    battStatusBo.setTueFlag(1);
                } else {
                    battStatusBo.setTueFlag(0);
                }

                String wedUseTime = bean.getWednesdayUseTime();
                if (!StringUtils.isEmpty(wedUseTime)) {
                    battStatusBo.setWedTime(wedUseTime);
                    battStatusBo.setWedFlag(1);
                } else {
                    battStatusBo.setWedFlag(0);
                }

                String thuUseTime = bean.getThurdayUseTime();
                if (!StringUtils.isEmpty(thuUseTime)) {
                    battStatusBo.setThuTime(thuUseTime);
                    battStatusBo.setThuFlag(1);
                } else {
                    battStatusBo.setThuFlag(0);
                }

                String friUseTime = bean.getFridayUseTime();
                if (!StringUtils.isEmpty(friUseTime)) {
                    battStatusBo.setFriTime(friUseTime);
                    battStatusBo.setFriFlag(1);
                } else {
                    battStatusBo.setFriFlag(0);
                }

                String satUseTime = bean.getSaturdayUseTime();
                if (!StringUtils.isEmpty(satUseTime)) {
                    battStatusBo.setSatTime(satUseTime);
                    battStatusBo.setSatFlag(1);
                } else {
                    battStatusBo.setSatFlag(0);
                }

                String sunUseTime = bean.getSundayUseTime();
                if (!StringUtils.isEmpty(sunUseTime)) {
                    battStatusBo.setSunTime(sunUseTime);
                    battStatusBo.setSunFlag(1);
                } else {
                    battStatusBo.setSunFlag(0);
                }

                // The discount window depends on the start time alone. A non-empty start stores
                // both start and end with touFlag 1, even if the end is empty; an empty start
                // gives touFlag 0.
                if (!StringUtils.isEmpty(discountStartTime)) {
                    battStatusBo.setTouStartTime(discountStartTime);
                    battStatusBo.setTouEndTime(discountEndTime);
                    battStatusBo.setTouFlag(1);
                }else {
                    battStatusBo.setTouFlag(0);
                }
            }
            // VIN and user are set for every mode, so each saved row is tied to the message's
            // vehicle and the current user.
            battStatusBo.setVin(vin);
            battStatusBo.setUserId(AppConfigParam.getInstance().getUserId(context));

            KernelDataMgr dao = new KernelDataMgr(context);
            dao.saveBattStatus(battStatusBo);
        }
    }

}
