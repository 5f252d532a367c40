/*
 * Answers vehicle-service calls locally instead of over the network. The caller first sets a
 * function name and a parsed request object, then either HTTP hook runs dispatchRequest, which
 * picks a reply by that name. Many replies are header/body JSON built from beans through BaseModel
 * and fastjson around one shared header object; the others are fixed strings or strings joined by
 * hand. Most state lives in static fields: air settings, command logs kept apart for demoVin and
 * for every other VIN, fences, favourites, check items and reports. That state is shared by all
 * instances and lasts until resetState, while the id counters belong to each instance. The VIN
 * read from AppContext at each dispatch decides which command log and air-status string a call
 * reads or writes.
 */
package com.qualatra.gwead.business.tourist;

import httpd.server.base.BaseNanoServer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.database.bo.DiagnoseReportItemBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueDetailBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.beans.diagnose.SendDiagnoseResponse;
import com.qualatra.gwead.net.beans.diagnose.TSPDiagnoseItemsBean;
import com.qualatra.gwead.net.beans.elecfence.DeleteElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListResponse;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListResponse;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceResponse;
import com.qualatra.gwead.net.beans.map.FavoritePOIBean;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIRequest;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIResponse;
import com.qualatra.gwead.net.beans.vehicle.charging.StopResumeChargingRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简单静态Http服务
 *
 */
public class NanoHttpServer extends BaseNanoServer {

    /**
     * Lazily created shared instance handed out by getInstance; a server constructed directly is a
     * separate object but still shares all the static state below.
     */
    private static NanoHttpServer instance;

    /**
     * 构造函数
     *
     * @param port 端口
     */
    public NanoHttpServer(int port) {
        // The port goes straight to BaseNanoServer; nothing listens until start is called.
        super(port);
    }

    /**
     * Creates the shared server on port 8208 on the first call and returns that same object on
     * every later call.
     */
    public static NanoHttpServer getInstance() {
        if (instance == null) {
            instance = new NanoHttpServer(8208);
        }
        return instance;
    }

    /**
     * Only delegates to BaseNanoServer.start; any IOException it throws reaches the caller
     * unchanged.
     */
    @Override
    public void start() throws IOException {
        super.start();
    }

    @Override
    protected String getBasePath() {
        return "/demo/tourist";
    }

    /**
     * Function name the next dispatch switches on. It must be set through setNanoFunctionStr
     * before each request, because a switch on a null String throws NullPointerException and a
     * stale name replays the previous call.
     */
    private String functionName;
    /**
     * Parsed request for the current call. dispatchRequest casts it to the request class of the
     * chosen function, so it has to match functionName or a ClassCastException follows; only some
     * cases read it.
     */
    private JsonBaseRequest baseRequest;

    public void setNanoFunctionStr(String functionName) {
        this.functionName = functionName;
    }

    /**
     * The session is not read: the reply depends only on functionName, baseRequest and the VIN
     * cached in AppContext.
     */
    @Override
    protected NanoHTTPD.Response handleRequest(NanoHTTPD.IHTTPSession session) {
        return dispatchRequest();
    }

    /**
     * Same path as handleRequest; neither the session nor s is read, so the function name has to
     * come from setNanoFunctionStr.
     */
    @Override
    public NanoHTTPD.Response serveWithFunction(NanoHTTPD.IHTTPSession session, String s) {
        return dispatchRequest();
    }

    /**
     * 设置请求对象
     *
     * @param baseRequest
     */
    public void setJsonBaseRequest(JsonBaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * VIN of the current request, refreshed from AppContext at each dispatch. buildAirStatus,
     * recordCommand and buildCommandList compare it with demoVin to choose between the demo
     * vehicle's state and the state shared by all other VINs, and they throw NullPointerException
     * when the cache holds no "vin".
     */
    private String vin;

    /**
     * Picks the reply for functionName. Handlers that change state (air settings, command logs,
     * fences, favourites, reports) make the change before or while they build the reply, so the
     * reply already reflects it.
     */
    private NanoHTTPD.Response dispatchRequest() {
        //当前车辆VIN，用于区分演示车辆
        vin = AppContext.getCache("vin");


        // Default reply: the demo vehicle's air-status string as last stored. Every case that
        // assigns no response of its own returns it, such as GET_VEHICLE_STATE,
        // STOP_RESUME_CHARGING and any unknown name.
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(airStatusJson);
        switch (functionName) {
            //发送远程控制
            case "GW.M.SEND_COMMON_COMMAND":
                RemoteControlRequest remoteControlRequest = (RemoteControlRequest) baseRequest;
                String cmdCode = remoteControlRequest.getCmdCode();
                // Command codes 8 and 9 also carry an appointment time and flag, which are stored
                // before the command is logged; other codes are only logged.
                if ("8".equals(cmdCode)
                        || "9".equals(cmdCode)) {
                    setAppointment(remoteControlRequest.getApptTime(),
                            remoteControlRequest.getApptOpened());
                }
                recordCommand(cmdCode);
                // Fixed success reply; its body does not depend on the command that was sent.
                response = NanoHTTPD.newFixedLengthResponse("{\"header\":{\"ts\":\"20170216153716\",\"fn\":\"GW.M.SEND_COMMON_COMMAND\",\"reqTs\":\"20170216153713948\",\"c\":0,\"m\":\"Success\"},\"body\":{\"surplusTime\":\"19:15\"}}\n");
                break;
            case "GW.M.GET_AIR_STS":
                response = NanoHTTPD.newFixedLengthResponse(buildAirStatus());
                break;
            case "GW.M.SET_AIR_PRM":
                SetAirPrmRequest setAirPrmRequest = (SetAirPrmRequest) baseRequest;
                // Stores the requested temperature, run time and engine control, then replies with
                // the status rebuilt from them, so the reply echoes the new settings.
                setAirParams(setAirPrmRequest.getTemperature(),
                        setAirPrmRequest.getRunTime(),
                        setAirPrmRequest.getEngineControl());
                response = NanoHTTPD.newFixedLengthResponse(buildAirStatus());
                // Air-parameter changes appear in the command list under code 13; the entry is
                // added after the reply string is built.
                recordCommand(String.valueOf(13));
                break;
            case "GW.M.SEND_CHARGE_SETTINGS":
                // Fixed reply with a constant transaction id; the call is logged as code 10.
                response = NanoHTTPD.newFixedLengthResponse("{\"header\":{\"ts\":\"20170217165706\",\"fn\":\"GW.M.SEND_CHARGE_SETTINGS\",\"reqTs\":\"20170217165706014\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"170217165706705\"}}\n");
                recordCommand(String.valueOf(10));
                break;
            case "GW.M.STOP_RESUME_CHARGING":
                String action = ((StopResumeChargingRequest) baseRequest).getAction();
                // Action "2" is logged as code 12, and any other action, null included, as code
                // 11.
                if ("2".equals(action)) {
                    recordCommand(String.valueOf(12));
                } else {
                    recordCommand(String.valueOf(11));
                }
                break;
            case "GW.M.GET_COMMAND_LIST":
                response = NanoHTTPD.newFixedLengthResponse(buildCommandList());
                break;
            case "GW.M.GET_VEHICLE_STATE":
                break;
            // Fixed reply; no stored state is read or changed.
            case "GW.M.REFRESH_VEHICLE_STATE":
                response = NanoHTTPD.newFixedLengthResponse("{\"header\":{\"ts\":\"20170221155918\",\"fn\":\"GW.M.REFRESH_VEHICLE_STATE\",\"reqTs\":\"20170221155911301\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"170221155918\"}}\n");
                break;
            // Create and update share saveElecFence: false makes it assign a new id, while an
            // update keeps the client's id and replaces the stored fence that has it.
            case "GW.M.CREATE_ELEC_FENCE":
                SaveElecfenceRequest saveElecfenceRequest = (SaveElecfenceRequest) baseRequest;
                response = NanoHTTPD.newFixedLengthResponse(saveElecFence(saveElecfenceRequest.getElecFence(), false));
                break;
            case "GW.M.GET_ELEC_FENCE_LIST":
                response = NanoHTTPD.newFixedLengthResponse(buildElecFenceList());
                break;
            case "GW.M.UPDATE_ELEC_FENCE":
                SaveElecfenceRequest saveElecfenceRequest2 = (SaveElecfenceRequest) baseRequest;
                response = NanoHTTPD.newFixedLengthResponse(saveElecFence(saveElecfenceRequest2.getElecFence(), true));
                break;
            case "GW.M.DELETE_ELEC_FENCES":
                DeleteElecfenceRequest deleteElecfenceRequest = (DeleteElecfenceRequest) baseRequest;
                // Only the first id in the request's list is deleted; any further ids are not
                // read.
                String eleId = deleteElecfenceRequest.getIdList().get(0);
                response = NanoHTTPD.newFixedLengthResponse(deleteElecFence(eleId));
                break;
            case "GW.M.GET_ELECFENCE_ALARM_LIST":
                GetElecfenceAlarmListRequest getElecfenceAlarmListRequest
                        = (GetElecfenceAlarmListRequest) baseRequest;
                // needValue is true only when the request has no sinceTime, so a first fetch
                // receives the seeded alarms and a fetch with a sinceTime receives a body
                // serialized from null.
                response = NanoHTTPD.newFixedLengthResponse(buildElecFenceAlarms(StringUtils.isEmpty(getElecfenceAlarmListRequest.getSinceTime())));
                break;
            case "GW.M.GET_LAST_POINT":
                response = NanoHTTPD.newFixedLengthResponse(buildLastPoint());
                break;
            // Applies the request's deletes, adds and updates to the stored favourites and replies
            // with the whole stored list.
            case "GW.M.SYNC_FAVORITE_POI":
                SyncFavoritePOIRequest favoritePOIRequest = (SyncFavoritePOIRequest) baseRequest;
                response = NanoHTTPD.newFixedLengthResponse(syncFavoritePoi(favoritePOIRequest));
                break;
            // Also clears AppContext.pendingInit; see sendToCar.
            case "GW.M.SENDTOCAR":
                response = NanoHTTPD.newFixedLengthResponse(sendToCar());
                break;
            // Each request creates a new report id and adds a report record to diagnoseReportList.
            case "GW.M.SEND_VEHICLE_DIAGNOSIS_REQUEST":
                response = NanoHTTPD.newFixedLengthResponse(buildVehicleDiagnosis());
                break;
            // MANUAL_DIAGNOSIS keeps its result and extends the report list, whereas
            // GET_DIAGNOSIS_REPORT below builds a new report on each call and stores nothing.
            case "GW.M.MANUAL_DIAGNOSIS":
                response = NanoHTTPD.newFixedLengthResponse(buildManualDiagnosisWithValues());
                break;
            // Returns the list text kept up by buildManualDiagnosisWithValues; reports from
            // vehicle diagnosis are not in it.
            case "GW.M.GET_DIAGNOSIS_REPORT_LIST":
                response = NanoHTTPD.newFixedLengthResponse(getReportList());
                break;
            case "GW.M.GET_DIAGNOSIS_REPORT":
                response = NanoHTTPD.newFixedLengthResponse(buildManualDiagnosis());
                break;
            case "GW.M.GET_ACTIVITY":
                // the demo user takes no part in the good-player campaign: status 0
                // hides its icon on the car tab
                response = NanoHTTPD.newFixedLengthResponse("{\"header\":{\"fn\":\"GW.M.GET_ACTIVITY\",\"c\":0,\"m\":\"Success\"},\"body\":{\"status\":\"0\"}}");
                break;
            default:
                break;
        }
        return response;
    }

    /**
     * Public demo identity values. In this class only demoVin is read, as the VIN that selects the
     * demo vehicle's air status and command log.
     */
    public static final String demoTokenId = "demotokenid20170630";
    public static final String demoAccessToken = "derm23phopyh7k6y9zj9aa055t8f09v8";
    public static final String demoVin = "DEMOVIN0666661234";
    public static final String demoPlateNo = "WEY888888";
    /**
     * Lazily created response objects, kept across requests until resetState sets them back to
     * null; each builder creates its own on first use.
     */
    private static GetElecfenceListResponse elecFenceListResponse;
    private static SaveElecfenceResponse saveElecFenceResponse;
    private static NothingResponse nothingResponse;
    private static GetElecfenceAlarmListResponse elecFenceAlarmListResponse;
    /**
     * Stored fences shared by create, update, delete and list. storeElecFence or deleteElecFence
     * may create the list before the list response exists; initElecFences then appends its two
     * seed fences to whatever is already stored.
     */
    private static List<ElecfenceBean> elecFenceList;
    /**
     * One header object reused by every bean-built reply. buildResponseHeader overwrites its
     * fields on each call, so a header has to be serialized before the next call.
     */
    private static JsonCommonResponseHeader commonResponseHeader;
    private static SyncFavoritePOIResponse favoritePoiResponse;
    /**
     * Favourites built up by mergeFavorites across sync calls.
     */
    private static List<FavoritePOIBean> favoritePoiList;
    /**
     * Check items seeded once by initCheckItems and reused by every vehicle-diagnosis reply and by
     * getDiagnoseItems.
     */
    private static List<TSPDiagnoseItemsBean> tspDiagnoseItems;
    /**
     * Report records from vehicle and manual diagnosis, in creation order; getDiagnoseList exposes
     * them and removeDiagnoseReport trims them.
     */
    private static List<DiagnoseReportBo> diagnoseReportList;
    /**
     * Each reply built by buildManualDiagnosisWithValues, in creation order.
     */
    private static List<ManualDiagnoseResponse> manualDiagnoseResponses;
    /**
     * Detail rows, cleared and refilled by getDiagnoseReportItems for each manual report;
     * resetState leaves this list as it is.
     */
    private static List<DiagnosisReportDetailBean> diagnosisReportDetails;
    /**
     * Cached air-status reply for demoVin. buildAirStatus rewrites it, and dispatchRequest starts
     * every reply from it.
     */
    private static String airStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\"08:00\",\"temp\":25,\"runTime\":15,\"engineControl\":0,\"hasAppt\":0}}";
    /**
     * Cached air-status reply for any VIN other than demoVin.
     */
    private static String defaultAirStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\"08:00\",\"temp\":25,\"runTime\":15,\"engineControl\":0,\"hasAppt\":0}}";
    /**
     * Command-list replies for demoVin and for the other VINs; recordCommand rebuilds them from
     * the bodies below after each logged command.
     */
    private static String commandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"temp\":25,\"remoteControl\":[]}}";
    private static String defaultCommandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"temp\":25,\"remoteControl\":[]}}";
    /**
     * Comma-separated JSON objects of the logged commands, without brackets. An empty body means
     * nothing has been logged yet, and recordCommand uses that to decide whether an entry needs a
     * leading comma.
     */
    private static String commandListBody = "";
    private static String defaultCommandListBody = "";

    /**
     * "1" while the report-list body is empty and "2" once it has an entry; it decides the leading
     * comma in buildManualDiagnosisWithValues. resetState does not touch these three fields.
     */
    private static String reportListState = "1";
    private static String reportListBody = "";
    /**
     * Until the first manual diagnosis the body is an empty object rather than an empty
     * reportList.
     */
    private static String reportListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_DIAGNOSIS_REPORT_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{}}";

    /**
     * Air settings shared by both air-status strings. setAppointment and setAirParams overwrite
     * them, and resetState restores these starting values.
     */
    private static String apptTime = "08:00";
    private static int hasAppt = 0;
    private static int temperature = 25;
    private static int runTime = 15;
    private static int engineControl = 0;


    /**
     * Stores the appointment time and flag as given, with no check on range or format.
     */
    private void setAppointment(String apptTime, int hasAppt) {
        NanoHttpServer.apptTime = apptTime;
        NanoHttpServer.hasAppt = hasAppt;
    }

    /**
     * Stores the values unchecked; only buildAirStatus puts them into a reply.
     */
    private void setAirParams(int temperature, int runTime, int engineControl) {
        NanoHttpServer.temperature = temperature;
        NanoHttpServer.runTime = runTime;
        NanoHttpServer.engineControl = engineControl;
    }

    /**
     * Rebuilds the status string for the current VIN from the shared settings and caches it in
     * that VIN's field. Both strings use the same five settings, so a change made under one VIN
     * shows up the next time the other VIN's status is built. Example: after setAirParams(22, 10,
     * 1) the body holds "temp":"22","runTime":10,"engineControl":1.
     */
    private String buildAirStatus() {
        if (vin.equals(demoVin)) {
            airStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\""
                    + apptTime + "\",\"temp\":\"" + temperature
                    + "\",\"runTime\":" + runTime
                    + ",\"engineControl\":" + engineControl
                    + ",\"hasAppt\":" + hasAppt
                    + "}}";
        } else {
            defaultAirStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\""
                    + apptTime + "\",\"temp\":\"" + temperature
                    + "\",\"runTime\":" + runTime
                    + ",\"engineControl\":" + engineControl
                    + ",\"hasAppt\":" + hasAppt
                    + "}}";
        }
        // Checks the VIN again to return the string just written.
        return vin.equals(demoVin) ? airStatusJson : defaultAirStatusJson;
    }

    /**
     * Per-instance count of manual reports, raised by both manual builders. Its current value
     * becomes the keyid of the report and the reportId of its detail rows and long-time value.
     */
    private int manualReportCounter = 0;
    /**
     * Running keyid for detail rows across all reports. Nothing resets it, so the second manual
     * report's ten rows get keyids 11 to 20.
     */
    private int reportDetailCounter = 0;

    /**
     * Counter for vehicle-diagnosis report ids, raised before use, so the first id is "1001". It
     * runs apart from manualReportCounter, and resetState resets neither counter.
     */
    private int reportIdCounter = 1000;

    /**
     * Appends one entry to the current VIN group's command log and rebuilds that group's whole
     * GET_COMMAND_LIST reply from it. cmdCode is spliced in without quotes, so it must be numeric
     * text for the reply to stay valid JSON; every entry gets resultCode 0 and an empty resultMsg.
     */
    private void recordCommand(String cmdCode) {
        if (vin.equals(demoVin)) {
            // The first entry goes in without a comma and later ones are prefixed with one.
            // Example: codes 13 then 10 give {"cmdCode":13,...},{"cmdCode":10,...}.
            if (commandListBody.isEmpty()) {
                // createTime and sendTime come from two separate clock reads, so they can differ
                // by a millisecond.
                commandListBody = "{\"cmdCode\":" + cmdCode
                        + ",\"createTime\":" + System.currentTimeMillis()
                        + ",\"resultCode\":0"
                        + ",\"resultMsg\":\"\""
                        + ",\"sendTime\":" + System.currentTimeMillis()
                        + ",\"vin\":\"" + demoVin
                        + "\"}";

            } else {
                commandListBody += ",{\"cmdCode\":" + cmdCode
                        + ",\"createTime\":" + System.currentTimeMillis()
                        + ",\"resultCode\":0"
                        + ",\"resultMsg\":\"\""
                        + ",\"sendTime\":" + System.currentTimeMillis()
                        + ",\"vin\":\"" + demoVin
                        + "\"}";

            }

            // Wraps the body in the remoteControl array. The header values stay fixed, so only the
            // array changes from one call to the next.
            commandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"remoteControl\":["
                    + commandListBody
                    + "]}}";

        } else {
            // All VINs other than demoVin share this one log, and its entries carry a fixed VIN
            // literal instead of the caller's VIN.
            if (defaultCommandListBody.isEmpty()) {

                defaultCommandListBody = "{\"cmdCode\":" + cmdCode
                        + ",\"createTime\":" + System.currentTimeMillis()
                        + ",\"resultCode\":0"
                        + ",\"resultMsg\":\"\""
                        + ",\"sendTime\":" + System.currentTimeMillis()
                        + ",\"vin\":\"DEMOVIN0666666789"
                        + "\"}";

            } else {
                defaultCommandListBody += ",{\"cmdCode\":" + cmdCode
                        + ",\"createTime\":" + System.currentTimeMillis()
                        + ",\"resultCode\":0"
                        + ",\"resultMsg\":\"\""
                        + ",\"sendTime\":" + System.currentTimeMillis()
                        + ",\"vin\":\"DEMOVIN0666666789"
                        + "\"}";

            }

            defaultCommandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"remoteControl\":["
                    + defaultCommandListBody
                    + "]}}";
        }
    }

    /**
     * Returns the cached reply without rebuilding it, so it lists commands as of the last
     * recordCommand for that VIN group.
     */
    private String buildCommandList() {
        return vin.equals(demoVin) ? commandListJson : defaultCommandListJson;
    }

    /**
     * 构建响应消息头
     *
     * @param funcName 函数名
     * @return 消息头对象
     */
    private JsonCommonResponseHeader buildResponseHeader(String funcName) {
        // Creates the shared header once, then sets funcName, code 0 and "Success" on every call,
        // so no value carries over from the previous reply.
        if (commonResponseHeader == null) {
            commonResponseHeader = new JsonCommonResponseHeader();
        }
        commonResponseHeader.setFuncName(funcName);
        commonResponseHeader.setCode(0);
        commonResponseHeader.setMessage("Success");
        // The request timestamp is the time the header is built, not a time taken from the
        // client's request.
        commonResponseHeader.setRequestTimeStamp(new Date());
        return commonResponseHeader;
    }

    /**
     * fastjson filter passed to every body serialization. apply returns false, which drops the
     * property, for a property named errorCode in any letter case, and true for all others.
     * Headers are serialized without this filter.
     */
    PropertyFilter propertyFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !"errorCode".equalsIgnoreCase(name);
        }
    };

    /**
     * The first call creates the response and seeds two fences, and later calls serialize the
     * stored list as it stands. After resetState the seeding happens once more.
     */
    private String buildElecFenceList() {
        if (elecFenceListResponse == null) {
            elecFenceListResponse = new GetElecfenceListResponse();
            initElecFences();
        }
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.GET_ELEC_FENCE_LIST"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(elecFenceListResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }

    /**
     * Appends two fixed sample fences and points the response at the stored list.
     * buildElecFenceList is the only caller, and only while the response is null.
     */
    private void initElecFences() {
        if (elecFenceList == null) {
            elecFenceList = new ArrayList<>();
        }
        ElecfenceBean elecfenceBean1 = new ElecfenceBean();
        elecfenceBean1.setId("f56c3e6dc0d2423d817306a4e0dd6d21");
        elecfenceBean1.setName("电子围栏1");
        elecfenceBean1.setLastUpdate(1482903784L);
        elecfenceBean1.setValid("0");
        elecfenceBean1.setLon(116.3946990967);
        elecfenceBean1.setLat(39.9097595215);
        elecfenceBean1.setRadius(15);
        elecfenceBean1.setAddress("北京市东城区天安门的右侧");
        elecFenceList.add(elecfenceBean1);

        ElecfenceBean elecfenceBean2 = new ElecfenceBean();
        elecfenceBean2.setId("6c0fdfaf1efc40e197fe52de64054e53");
        elecfenceBean2.setName("电子围栏2");
        elecfenceBean2.setLastUpdate(1482903838L);
        elecfenceBean2.setValid("1");
        elecfenceBean2.setLon(116.7102508545);
        elecfenceBean2.setLat(39.9319610596);
        elecfenceBean2.setRadius(1);
        elecfenceBean2.setAddress("北京市通州区常屯桥东北578米");
        elecFenceList.add(elecfenceBean2);
        elecFenceListResponse.setElecFenceList(elecFenceList);
    }

    /**
     * Removes the stored fences whose id matches and replies with the shared empty NothingResponse
     * body. An unknown id leaves the list unchanged and still gets a success header.
     */
    private String deleteElecFence(String id) {
        if (nothingResponse == null) {
            nothingResponse = new NothingResponse();
        }
        // Lets a delete run before any fence has been listed or saved.
        if (elecFenceList == null) {
            elecFenceList = new ArrayList<>();
        }
        for (int i = 0; i < elecFenceList.size(); i++) {
            if (elecFenceList.get(i).getId().equals(id)) {
                elecFenceList.remove(i);
            }
        }
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.DELETE_ELEC_FENCES"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(nothingResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }


    /**
     * A new fence gets a fresh UUID, while an update keeps the id the client sent, which is how
     * storeElecFence finds the old copy. lastUpdate is set to the current time in milliseconds in
     * both cases, overwriting the client's value.
     */
    private String saveElecFence(ElecfenceBean elecfenceBean, boolean isUpdate) {
        if (saveElecFenceResponse == null) {
            saveElecFenceResponse = new SaveElecfenceResponse();
        }
        if (!isUpdate) {
            elecfenceBean.setId(UUIDGenerator.getUUID());
        }
        elecfenceBean.setLastUpdate(System.currentTimeMillis());
        saveElecFenceResponse.setElecFence(elecfenceBean);
        // Has to follow the null check above, because storeElecFence writes to
        // saveElecFenceResponse.
        storeElecFence(elecfenceBean, isUpdate);
        JSONObject elecfenceList_obj = new JSONObject();
        // The header's function name follows the flag, so each reply names the call that was made.
        if (isUpdate) {
            elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.UPDATE_ELEC_FENCE"))));
        } else {
            elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.CREATE_ELEC_FENCE"))));
        }
        // The body is the saved fence, including its assigned id and lastUpdate.
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(saveElecFenceResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }

    /**
     * elecFenceListResponse is updated only once buildElecFenceList has created it; until then the
     * fence is kept in elecFenceList alone.
     */
    private void storeElecFence(ElecfenceBean elecfenceBean, Boolean isUpdate) {
        if (elecFenceList == null) {
            elecFenceList = new ArrayList<>();
        }
        // On an update, entries with the same id are removed and the new bean is appended, so an
        // updated fence moves to the end of the list. An update whose id is not stored just adds
        // the fence.
        if (isUpdate) {
            for (int i = 0; i < elecFenceList.size(); i++) {
                if (elecFenceList.get(i).getId().equals(elecfenceBean.getId())) {
                    elecFenceList.remove(i);
                }
            }
        }
        elecFenceList.add(elecfenceBean);
        if (elecFenceListResponse != null) {
            elecFenceListResponse.setElecFenceList(elecFenceList);
        }
        saveElecFenceResponse.setElecFence(elecfenceBean);
    }

    /**
     * Builds a new response on every call with a fixed position, a fixed upload time and the VIN
     * from AppContext; apart from the shared header, nothing is cached.
     */
    private String buildLastPoint() {
        GetLastPointResponse getLastPointResponse = new GetLastPointResponse();
        getLastPointResponse.setLat(39.9066870000);
        getLastPointResponse.setLon(116.447174000);
        getLastPointResponse.setVin(AppContext.getCache("vin"));
        // The upload time comes from TimeUtils.parseTime applied to a fixed millisecond string.
        getLastPointResponse.setUploadTime(TimeUtils.parseTime("1482134097000"));
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.GET_LAST_POINT"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(getLastPointResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }

    /**
     * The first call seeds two alarms with the VIN cached at that moment. They keep that VIN until
     * resetState drops the response, and both carry the same fence id.
     */
    private String buildElecFenceAlarms(boolean needValue) {
        if (elecFenceAlarmListResponse == null) {
            elecFenceAlarmListResponse = new GetElecfenceAlarmListResponse();

            List<ElecFenceAlarm> elecFenceAlarmList = new ArrayList<>();
            ElecFenceAlarm alarm1 = new ElecFenceAlarm();
            alarm1.setVin(AppContext.getCache("vin"));
            alarm1.setElecFenceRadius(10);
            alarm1.setElecFenceName("电子围栏1");
            alarm1.setLat(39.8097595215);
            alarm1.setLon(116.3946990967);
            alarm1.setElecFenceLat(39.9097595215);
            alarm1.setElecFenceLon(116.3946990967);
            alarm1.setElecFenceAddress("北京市朝阳区");
            alarm1.setAlarmTime(1479827108L);
            alarm1.setAlarmType("1");
            alarm1.setElecFenceId("3e01d9c176284c0ba8264836128bb108");
            elecFenceAlarmList.add(alarm1);
            ElecFenceAlarm alarm2 = new ElecFenceAlarm();
            alarm2.setVin(AppContext.getCache("vin"));
            alarm2.setElecFenceRadius(10);
            alarm2.setElecFenceName("电子围栏2");
            alarm2.setLat(39.9019600596);
            alarm2.setLon(116.6002508545);
            alarm2.setElecFenceLat(39.9319610596);
            alarm2.setElecFenceLon(116.7102508545);
            alarm2.setElecFenceAddress("北京市朝阳区");
            alarm2.setAlarmTime(1479827101L);
            alarm2.setAlarmType("0");
            alarm2.setElecFenceId("3e01d9c176284c0ba8264836128bb108");
            elecFenceAlarmList.add(alarm2);
            elecFenceAlarmListResponse.setElecFenceAlarmList(elecFenceAlarmList);
        }
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.GET_ELECFENCE_ALARM_LIST"))));
        // The flag only picks what is serialized as the body; the seeded alarms are kept either
        // way.
        if (needValue) {
            elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(elecFenceAlarmListResponse, propertyFilter)));
        } else {
            elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(null, propertyFilter)));
        }

        return elecfenceList_obj.toString();
    }

    /**
     * Creates the response once and replies with the merged stored list, not only the changes sent
     * in this request.
     */
    private String syncFavoritePoi(SyncFavoritePOIRequest request) {
        if (favoritePoiResponse == null) {
            favoritePoiResponse = new SyncFavoritePOIResponse();
        }
        mergeFavorites(request);
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.SYNC_FAVORITE_POI"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(favoritePoiResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }

    /**
     * Applies deletes, then adds, then updates to the stored favourites, in that order. All three
     * request lists are iterated without null checks, so each one must be non-null; an empty list
     * is fine.
     */
    private void mergeFavorites(SyncFavoritePOIRequest request) {
        List<String> idList = request.getDelList();
        List<FavoritePOIBean> poiBeanList = request.getAddList();
        List<FavoritePOIBean> poiBeanList2 = request.getUpdateList();
        if (favoritePoiList == null) {
            favoritePoiList = new ArrayList<>();
        }
        for (String id : idList) {
            for (int i = 0; i < favoritePoiList.size(); i++) {
                if (id.equals(favoritePoiList.get(i).getId())) {
                    favoritePoiList.remove(i);
                }
            }
        }
        // Each added favourite gets a fresh UUID that replaces any id the client sent; the id is
        // set on the request's own bean.
        if (!poiBeanList.isEmpty()) {
            for (FavoritePOIBean poiBean : poiBeanList) {
                poiBean.setId(UUIDGenerator.getUUID());
                favoritePoiList.add(poiBean);
            }
        }
        // An update replaces the stored entry with the same id and moves it to the end. An update
        // for an id that is not stored is dropped.
        for (FavoritePOIBean poiBean : poiBeanList2) {
            for (int i = 0; i < favoritePoiList.size(); i++) {
                if (poiBean.getId().equals(favoritePoiList.get(i).getId())) {
                    favoritePoiList.remove(i);
                    favoritePoiList.add(poiBean);
                }
            }
        }
        favoritePoiResponse.setFavoriteList(favoritePoiList);
    }

    /**
     * Clears AppContext.pendingInit and replies with the shared empty body; nothing else is
     * stored.
     */
    private String sendToCar() {
        AppContext.pendingInit = false;
        if (nothingResponse == null) {
            nothingResponse = new NothingResponse();
        }
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.SENDTOCAR"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(nothingResponse, propertyFilter)));
        return elecfenceList_obj.toString();
    }

    /**
     * Restores the air settings, the four cached air and command-list strings and both command
     * logs to their starting values. It also nulls the lazily built objects, so fences, alarms,
     * favourites, check items and reports are rebuilt or reseeded on next use. The report-list
     * fields, the detail list and the per-instance counters are left as they are, so report ids
     * keep counting after a reset.
     */
    public static void resetState() {
        apptTime = "08:00";
        hasAppt = 0;
        temperature = 25;
        runTime = 15;
        engineControl = 0;
        airStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\"08:00\",\"temp\":25,\"runTime\":15,\"engineControl\":0,\"hasAppt\":0}}";
        defaultAirStatusJson = "{\"header\":{\"ts\":\"20170109161954\",\"fn\":\"GW.M.GET_AIR_STS\",\"reqTs\":\"20170109161954821\",\"c\":0,\"m\":\"Success\"},\"body\":{\"apptTime\":\"08:00\",\"temp\":25,\"runTime\":15,\"engineControl\":0,\"hasAppt\":0}}";
        commandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"temp\":25,\"remoteControl\":[]}}";
        defaultCommandListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_COMMAND_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"transactionId\":\"11111111\",\"temp\":25,\"remoteControl\":[]}}";
        commandListBody = "";
        defaultCommandListBody = "";
        elecFenceListResponse = null;
        saveElecFenceResponse = null;
        nothingResponse = null;
        elecFenceAlarmListResponse = null;
        elecFenceList = null;
        commonResponseHeader = null;
        favoritePoiResponse = null;
        favoritePoiList = null;
        // With the list dropped, getDiagnoseList returns null until the next diagnosis.
        diagnoseReportList = null;
        tspDiagnoseItems = null;
        manualDiagnoseResponses = null;
    }


    /**
     * Builds a report with a fixed result, level and score plus the shared check items, replies
     * with it, and records a DiagnoseReportBo for it. The reply string is built before the record
     * is added, so adding the record cannot change it.
     */
    private String buildVehicleDiagnosis() {
        SendDiagnoseResponse sendDiagnoseResponse = new SendDiagnoseResponse();
        // Example: the first call on a new instance yields report id "1001" and the next yields
        // "1002".
        reportIdCounter++;
        sendDiagnoseResponse.setReportId(String.valueOf(reportIdCounter));
        sendDiagnoseResponse.setReportType("0");
        sendDiagnoseResponse.setVin(AppContext.getCache("vin"));
        sendDiagnoseResponse.setSendTime(TimeUtils.getCurrentTimestamp());
        sendDiagnoseResponse.setCheckResult("1");
        sendDiagnoseResponse.setCheckTime(TimeUtils.getCurrentTimestamp());
        sendDiagnoseResponse.setLevel("3");
        sendDiagnoseResponse.setScore("72");
        // Seeds the check items on first use; the response receives the same shared list object
        // each time.
        initCheckItems();
        sendDiagnoseResponse.setCheckItems(tspDiagnoseItems);
        JSONObject elecfenceList_obj = new JSONObject();
        elecfenceList_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.SEND_VEHICLE_DIAGNOSIS_REQUEST"))));
        elecfenceList_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(sendDiagnoseResponse, propertyFilter)));
        // keep diagnose report
        DiagnoseReportBo diagnoseReportBo = new DiagnoseReportBo();
        // The record copies its fields from the response, so the stored report matches the reply;
        // the user id comes from AppContext's "user_id".
        diagnoseReportBo.setVin(sendDiagnoseResponse.getVin());
        diagnoseReportBo.setUserId(AppContext.getCache("user_id"));
        diagnoseReportBo.setLevel(sendDiagnoseResponse.getLevel());
        diagnoseReportBo.setScore(sendDiagnoseResponse.getScore());
        diagnoseReportBo.setCheckResult(sendDiagnoseResponse.getCheckResult());
        diagnoseReportBo.setCheckTime(String.valueOf(sendDiagnoseResponse.getCheckTime()));
        diagnoseReportBo.setReportId(sendDiagnoseResponse.getReportId());
        diagnoseReportBo.setSendTime(String.valueOf(sendDiagnoseResponse.getSendTime()));
        if (diagnoseReportList == null) {
            diagnoseReportList = new ArrayList<>();
        }
        diagnoseReportList.add(diagnoseReportBo);
        return elecfenceList_obj.toString();
    }

    /**
     * Returns the live list rather than a copy, so callers see stored reports and can change them.
     * It is null before any diagnosis and after resetState.
     */
    public static List<DiagnoseReportBo> getDiagnoseList() {
        return diagnoseReportList;
    }

    /**
     * Removes only the first record with the given report id. A null or empty list, or an id that
     * StringUtils.isEmpty reports as empty, returns without change, and so does an id that is not
     * stored.
     */
    public static void removeDiagnoseReport(String reportId) {
        if (diagnoseReportList == null || diagnoseReportList.size() == 0 || StringUtils.isEmpty(reportId)) {
            return;
        }
        for (int i = 0; i < diagnoseReportList.size(); i++) {
            if (reportId.equals(diagnoseReportList.get(i).getReportId())) {
                diagnoseReportList.remove(i);
                return;
            }
        }
    }

    /**
     * Builds the fixed item list once: eleven entries covering types 0 to 9. Type 1 appears twice,
     * and only those two entries carry a fault id, name and description.
     */
    private static void initCheckItems() {
        if (tspDiagnoseItems == null) {
            tspDiagnoseItems = new ArrayList<>();
            TSPDiagnoseItemsBean tspDiagnoseItemsBean = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean.setCheckItemType(0);
            tspDiagnoseItemsBean.setCheckItemTypeName("发动机控制系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean1 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean1.setCheckItemType(1);
            tspDiagnoseItemsBean1.setCheckItemTypeName("安全气囊控制系统");
            tspDiagnoseItemsBean1.setFaultItemId("101");
            tspDiagnoseItemsBean1.setFaultItemName("刹车灯");
            tspDiagnoseItemsBean1.setFaultItemDesc("故障");
            tspDiagnoseItems.add(tspDiagnoseItemsBean1);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean2 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean2.setCheckItemType(1);
            tspDiagnoseItemsBean2.setCheckItemTypeName("安全气囊控制系统");
            tspDiagnoseItemsBean2.setFaultItemId("103");
            tspDiagnoseItemsBean2.setFaultItemName("刹车灯1");
            tspDiagnoseItemsBean2.setFaultItemDesc("故障1");
            tspDiagnoseItems.add(tspDiagnoseItemsBean2);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean3 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean3.setCheckItemType(2);
            tspDiagnoseItemsBean3.setCheckItemTypeName("供电控制系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean3);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean4 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean4.setCheckItemType(3);
            tspDiagnoseItemsBean4.setCheckItemTypeName("刹车底盘控制系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean4);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean5 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean5.setCheckItemType(4);
            tspDiagnoseItemsBean5.setCheckItemTypeName("灯光控制系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean5);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean6 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean6.setCheckItemType(5);
            tspDiagnoseItemsBean6.setCheckItemTypeName("轮胎管理系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean6);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean7 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean7.setCheckItemType(6);
            tspDiagnoseItemsBean7.setCheckItemTypeName("仪表信息指示系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean7);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean8 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean8.setCheckItemType(7);
            tspDiagnoseItemsBean8.setCheckItemTypeName("变速箱控制系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean8);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean9 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean9.setCheckItemType(8);
            tspDiagnoseItemsBean9.setCheckItemTypeName("无钥匙进入启动系统（PEPS）");
            tspDiagnoseItems.add(tspDiagnoseItemsBean9);

            TSPDiagnoseItemsBean tspDiagnoseItemsBean10 = new TSPDiagnoseItemsBean();
            tspDiagnoseItemsBean10.setCheckItemType(9);
            tspDiagnoseItemsBean10.setCheckItemTypeName("电子防盗系统");
            tspDiagnoseItems.add(tspDiagnoseItemsBean10);
        }
    }

    /**
     * Converts the check items into DiagnoseReportItemBo rows, seeding the items first if needed.
     * Each row gets its list index as report id ("0" to "10"). Names, type names and fault ids
     * that StringUtils.isEmpty reports as empty are stored as "".
     */
    public static List<DiagnoseReportItemBo> getDiagnoseItems() {
        initCheckItems();
        List<DiagnoseReportItemBo> itemBos = new ArrayList<>();
        for (int i = 0; i < tspDiagnoseItems.size(); i++) {
            TSPDiagnoseItemsBean itemsBean = tspDiagnoseItems.get(i);
            DiagnoseReportItemBo diagnoseReportItemBo = new DiagnoseReportItemBo();
            diagnoseReportItemBo.setFaultCreateTime(String.valueOf(itemsBean.getFaultCreateTime()));
            diagnoseReportItemBo.setFaultItemDesc(itemsBean.getFaultItemDesc());
            diagnoseReportItemBo.setReportId(String.valueOf(i));
            if (StringUtils.isEmpty(itemsBean.getFaultItemName())) {
                diagnoseReportItemBo.setFaultItemName("");
            } else {
                diagnoseReportItemBo.setFaultItemName(itemsBean.getFaultItemName());
            }
            diagnoseReportItemBo.setCheckItemType(String.valueOf(itemsBean.getCheckItemType()));
            if (StringUtils.isEmpty(itemsBean.getCheckItemTypeName())) {
                diagnoseReportItemBo.setCheckItemTypeName("");
            } else {
                diagnoseReportItemBo.setCheckItemTypeName(itemsBean.getCheckItemTypeName());
            }
            if (StringUtils.isEmpty(itemsBean.getFaultItemId())) {
                diagnoseReportItemBo.setFaultItemId("");
            } else {
                diagnoseReportItemBo.setFaultItemId(itemsBean.getFaultItemId());
            }
            itemBos.add(diagnoseReportItemBo);
        }
        return itemBos;
    }

    /**
     * Builds one detail row with fixed status, score and values. keyid comes from
     * reportDetailCounter, raised first, and reportId from the current manualReportCounter, so the
     * caller must raise manualReportCounter beforehand to tie the rows to the new report.
     */
    private DiagnosisReportDetailBean buildDiagnoseDetail(String title, String sourceName) {
        reportDetailCounter++;
        DiagnosisReportDetailBean diagnosisReportDetailBean = new DiagnosisReportDetailBean();
        diagnosisReportDetailBean.setKeyid(String.valueOf(reportDetailCounter));
        diagnosisReportDetailBean.setReportId(String.valueOf(manualReportCounter));
        diagnosisReportDetailBean.setSys("1");
        diagnosisReportDetailBean.setSysN(title);
        diagnosisReportDetailBean.setItem("1");
        diagnosisReportDetailBean.setItemN(sourceName);
        diagnosisReportDetailBean.setStatus("测试");
        diagnosisReportDetailBean.setScore("99");
        diagnosisReportDetailBean.setItPro("1");
        diagnosisReportDetailBean.setItClazz("3");
        diagnosisReportDetailBean.setCurVal("2");
        diagnosisReportDetailBean.setNormalVal("2");
        diagnosisReportDetailBean.setoAdvice("");
        diagnosisReportDetailBean.setaAdvice("");
        diagnosisReportDetailBean.setIsError("0");
        diagnosisReportDetailBean.setDiagnosisProperty("0");
        diagnosisReportDetailBean.setAddingMode("");
        return diagnosisReportDetailBean;
    }

    /**
     * Clears and refills one shared list with ten rows, one per system name, in the same order as
     * the check items' type names. The same list object is returned on every call.
     */
    public List<DiagnosisReportDetailBean> getDiagnoseReportItems() {
        if (diagnosisReportDetails == null) {
            diagnosisReportDetails = new ArrayList<>();
        }
        diagnosisReportDetails.clear();

        diagnosisReportDetails.add(buildDiagnoseDetail("发动机控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("安全气囊控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("供电控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("刹车底盘控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("灯光控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("轮胎管理系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("仪表信息指示系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("变速箱控制系统", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("无钥匙进入启动系统（PEPS）", ""));
        diagnosisReportDetails.add(buildDiagnoseDetail("电子防盗系统", ""));

        return diagnosisReportDetails;
    }

    /**
     * Serves GET_DIAGNOSIS_REPORT: builds a new full-score report with no faults and ten detail
     * rows, and stores nothing. It still raises manualReportCounter, so each fetch gets a new
     * keyid and shifts the id the next manual diagnosis receives. Example: a manual diagnosis gets
     * keyid 1, one report fetch gets 2, and the next manual diagnosis gets 3.
     */
    private String buildManualDiagnosis() {
        ManualDiagnoseResponse manualDiagnoseResponse = new ManualDiagnoseResponse();
        manualReportCounter++;
        DiagnosisReportBean diagnosisReportBean = new DiagnosisReportBean();
        diagnosisReportBean.setKeyid(String.valueOf(manualReportCounter));
        diagnosisReportBean.setVin(AppContext.getCache("vin"));
        diagnosisReportBean.setCan("CHB041");
        diagnosisReportBean.setCollectTime(TimeUtils.getCurrentTimestamp());
        diagnosisReportBean.setDiagTime(TimeUtils.getCurrentTimestamp());
        diagnosisReportBean.setStatus("0");
        diagnosisReportBean.setScore("100");
        diagnosisReportBean.setDiagnosisNum("27");
        diagnosisReportBean.setFaultNum("0");
        diagnosisReportBean.setType("0");
        diagnosisReportBean.setCreateTime(String.valueOf(TimeUtils.getCurrentTimestamp()));
        manualDiagnoseResponse.setDiagnosisReport(diagnosisReportBean);
        manualDiagnoseResponse.setDiagnosisReportDetail(getDiagnoseReportItems());
        JSONObject diagnoseResponse_obj = new JSONObject();
        diagnoseResponse_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.MANUAL_DIAGNOSIS"))));
        diagnoseResponse_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(manualDiagnoseResponse, propertyFilter)));
        return diagnoseResponse_obj.toString();
    }

    /**
     * One tire-pressure entry tied to the current manual report; its keyid "101" is the valueId of
     * the detail built by buildLongTimeValueDetails.
     */
    private List<LongTimeValueBean> buildLongTimeValues() {
        LongTimeValueBean longTimeValueBean = new LongTimeValueBean();
        longTimeValueBean.setKeyid("101");
        longTimeValueBean.setVin(AppContext.getCache("vin"));
        longTimeValueBean.setItem("FLTirePressure");
        longTimeValueBean.setTime(TimeUtils.getCurrentTimestamp());
        longTimeValueBean.setHeight("0");
        longTimeValueBean.setLow("0");
        longTimeValueBean.setReportId(String.valueOf(manualReportCounter));
        List<LongTimeValueBean> longTimeValueBeans = new ArrayList<>();
        longTimeValueBeans.add(longTimeValueBean);
        return longTimeValueBeans;
    }

    /**
     * One fixed sample value for the entry above, linked to it by valueId "101". Its time is a
     * fixed millisecond value, and it carries no report id.
     */
    private List<LongTimeValueDetailBean> buildLongTimeValueDetails() {
        LongTimeValueDetailBean longTimeValueDetailBean = new LongTimeValueDetailBean();
        longTimeValueDetailBean.setKeyid("1");
        longTimeValueDetailBean.setValue("125");
        longTimeValueDetailBean.setTime(Long.parseLong("1510654020000"));
        longTimeValueDetailBean.setValueId("101");
        List<LongTimeValueDetailBean> longTimeValueDetailBeans = new ArrayList<>();
        longTimeValueDetailBeans.add(longTimeValueDetailBean);
        return longTimeValueDetailBeans;
    }

    /**
     * Serves MANUAL_DIAGNOSIS. It raises manualReportCounter, builds a report with ten detail rows
     * and long-time values, keeps the response, builds the reply, records a DiagnoseReportBo and
     * appends an entry to the report-list reply.
     */
    private String buildManualDiagnosisWithValues() {
        ManualDiagnoseResponse manualDiagnoseResponse = new ManualDiagnoseResponse();
        manualReportCounter++;
        DiagnosisReportBean diagnosisReportBean = new DiagnosisReportBean();
        diagnosisReportBean.setKeyid(String.valueOf(manualReportCounter));
        diagnosisReportBean.setVin(AppContext.getCache("vin"));
        diagnosisReportBean.setCan("CHB041");
        diagnosisReportBean.setCollectTime(TimeUtils.getCurrentTimestamp());
        diagnosisReportBean.setDiagTime(TimeUtils.getCurrentTimestamp());
        diagnosisReportBean.setStatus("0");
        diagnosisReportBean.setScore("100");
        diagnosisReportBean.setDiagnosisNum("10");
        diagnosisReportBean.setFaultNum("0");
        diagnosisReportBean.setType("0");
        diagnosisReportBean.setCreateTime(String.valueOf(TimeUtils.getCurrentTimestamp()));
        manualDiagnoseResponse.setDiagnosisReport(diagnosisReportBean);
        // The detail rows and the long-time value both read manualReportCounter, so they have to
        // be built after the increment above.
        manualDiagnoseResponse.setDiagnosisReportDetail(getDiagnoseReportItems());
        manualDiagnoseResponse.setLongTimeValue(buildLongTimeValues());
        manualDiagnoseResponse.setLongTimeValueDetail(buildLongTimeValueDetails());
        if (manualDiagnoseResponses == null) {
            manualDiagnoseResponses = new ArrayList<>();
        }
        manualDiagnoseResponses.add(manualDiagnoseResponse);
        JSONObject diagnoseResponse_obj = new JSONObject();
        diagnoseResponse_obj.put("header", BaseModel.parseJsonObject(BaseModel.toJson(buildResponseHeader("GW.M.MANUAL_DIAGNOSIS"))));
        diagnoseResponse_obj.put("body", BaseModel.parseJsonObject(BaseModel.toJsonFiltered(manualDiagnoseResponse, propertyFilter)));
        // keep diagnose report
        DiagnoseReportBo diagnoseReportBo = new DiagnoseReportBo();
        diagnoseReportBo.setVin(diagnosisReportBean.getVin());
        diagnoseReportBo.setUserId(AppContext.getCache("user_id"));
        // The level is fixed at "2". The check result is the report status, and the check and send
        // times are the report's collect and diagnosis times.
        diagnoseReportBo.setLevel("2");
        diagnoseReportBo.setScore(diagnosisReportBean.getScore());
        diagnoseReportBo.setCheckResult(diagnosisReportBean.getStatus());
        diagnoseReportBo.setCheckTime(String.valueOf(diagnosisReportBean.getCollectTime()));
        diagnoseReportBo.setReportId(diagnosisReportBean.getKeyid());
        diagnoseReportBo.setSendTime(String.valueOf(diagnosisReportBean.getDiagTime()));
        if (diagnoseReportList == null) {
            diagnoseReportList = new ArrayList<>();
        }
        diagnoseReportList.add(diagnoseReportBo);

        //报告列表
        if ("1".equals(reportListState)) {
            // The first entry goes in without a leading comma and switches the state to "2"; later
            // entries get a comma. Example: manual diagnoses with keyids 1 and 3 give
            // {"keyid":1,...,"score":100,"faultNum":0},{"keyid":3,...}. Score and fault count are
            // fixed values that match the report.
            reportListBody = "{\"keyid\":" + manualReportCounter + ""
                    + ",\"createTime\":" + System.currentTimeMillis()
                    + ",\"score\":" + 100
                    + ",\"faultNum\":" + 0
                    + "}";

            reportListState = "2";
        } else {
            reportListBody += ",{\"keyid\":" + manualReportCounter + ""
                    + ",\"createTime\":" + System.currentTimeMillis()
                    + ",\"score\":" + 100
                    + ",\"faultNum\":" + 0
                    + "}";

        }

        // The whole reply is rebuilt after each entry; the header values stay fixed.
        reportListJson = "{\"header\":{\"ts\":\"20170110171244\",\"fn\":\"GW.M.GET_DIAGNOSIS_REPORT_LIST\",\"reqTs\":\"20170110171242997\",\"c\":0,\"m\":\"Success\"},\"body\":{\"reportList\":["
                + reportListBody
                + "]}}";
        return diagnoseResponse_obj.toString();
    }

    /**
     * Returns the stored string; nothing is rebuilt here.
     */
    private String getReportList() {
        return reportListJson;
    }

}
