/*
 * Runs the app's asynchronous vehicle operations (refresh, remote commands, appointment air, air
 * parameter setting and charging settings) from the request notify, through the server's immediate
 * response, to the result message pushed later. Each operation has a function number: 1 refresh, 2
 * remote control, 3 charging, 5 order air and 6 air setting. That number selects a busy flag in
 * AppConfigParam and a float item in FloatDataMgr. A handle…Notify method sets the flag, reports
 * status 101 and sends the request through a model; on acceptance it re-keys the float by the
 * server transaction id, which the matching handle…Result method later compares against the id
 * stored on the vehicle. reportFloatState is where float updates, flag clearing on failure, the
 * 2.5 s delayed reset on success and the simulated demo-user completion all meet.
 */
package com.qualatra.gwead.base.service.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleCustomBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.data.AirStatusTableMgr;
import com.qualatra.gwead.base.service.eventbus.AirOrderSuccessEvent;
import com.qualatra.gwead.base.service.eventbus.AirSetPrmSuccessEvent;
import com.qualatra.gwead.base.service.eventbus.ChargingSettingResultEvent;
import com.qualatra.gwead.base.service.eventbus.CloseFloatEvent;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleStateChangeEvent;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.service.notify.SetAirPrmNotify;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.beans.message.MessageChargingSettingsBean;
import com.qualatra.gwead.net.beans.message.MessageRefreshVehicleBean;
import com.qualatra.gwead.net.beans.message.MessageRemoteControlBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingSettingsRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlResponse;
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmRequest;
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmResponse;
import com.qualatra.gwead.net.beans.vehicle.info.RefreshVehicleResponse;
import com.qualatra.gwead.net.listener.grade.IGradeDetailListener;
import com.qualatra.gwead.net.listener.vehicle.charging.ChargingSettingsListener;
import com.qualatra.gwead.net.listener.vehicle.control.RemoteControlListener;
import com.qualatra.gwead.net.listener.vehicle.control.SetAirPrmListener;
import com.qualatra.gwead.net.listener.vehicle.info.RefreshVehicleListener;
import com.qualatra.gwead.net.model.grade.GradeDetailModel;
import com.qualatra.gwead.net.model.vehicle.charging.ChargingSettingsModel;
import com.qualatra.gwead.net.model.vehicle.control.RemoteControlModel;
import com.qualatra.gwead.net.model.vehicle.control.SetAirPrmModel;
import com.qualatra.gwead.net.model.vehicle.info.RefreshVehicleModel;
import com.qualatra.gwead.tools.SecurityUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

/**
 * vehicle remote control management
 */
public class VehicleRemoteMgr extends BaseMgr {
    /**
     * Numeric cmd code of the latest remote command, parsed in handleRemoteControlNotify and
     * overwritten by a successful pushed result. orderAir, the response callbacks and floatHandler
     * all read this one shared field rather than a per-request copy.
     */
    private int commandType = 0;
    /**
     * Created lazily in handleRemoteControlNotify before either send path runs, so orderAir can
     * use it without its own null check.
     */
    private RemoteControlModel remoteControlModel;
    /**
     * Per-function attempt counters, incremented before each request is sent and never reset, so
     * the first attempt is keyed "1", the second "2" and so on. Their string form keys the float
     * item until the server returns a transaction id.
     */
    private int airSetPrmCount = 0;
    private int orderAirCount = 0;
    private int remoteControlCount = 0;
    private int chargingSettingCount = 0;
    private int refreshVehicleCount = 0;
    /**
     * Created lazily in handleChargingSettingNotify on the first charging request.
     */
    private ChargingSettingsModel chargingSettingsModel;
    /**
     * The battery status from the last ChargingSettingNotify, taken through getCopyData.
     * handleChargingSettingResult saves it when the pushed result code is 0, so the values stored
     * are the ones that were requested. Only the most recent request's status is held.
     */
    private BattStatusBo battStatus;
    /**
     * Receives onFloatUpdate after each visible float change and onFloatReset after a reset. While
     * it is null, reportFloatState still updates FloatDataMgr, but resetFunctionState skips
     * removing the float and floatHandler skips the demo completion.
     */
    private FloatViewListener floatViewListener;
    /**
     * Created lazily on the first air parameter request and reused afterwards.
     */
    private SetAirPrmModel airSetPrmModel;
    /**
     * Created lazily on the first refresh request and reused afterwards.
     */
    private RefreshVehicleModel refreshVehicleModel;
    /**
     * Invoked only from the default error branch of a non-demo remote command response, never for
     * orderAir or for pushed results.
     */
    private RemoteControlFailListener remoteControlFailListener;

    /**
     * The context kept by BaseMgr is passed to every model and to each KernelDataMgr created in
     * this class.
     */
    public VehicleRemoteMgr(Context context) {
        super(context);
    }

    /**
     * Callbacks read this field when they run, so replacing or clearing it affects responses that
     * are already in flight.
     */
    public void setFloatViewListener(FloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    /**
     * Like the float listener, this field is read only at the moment a failure response arrives.
     */
    public void setRemoteControlFailListener(
            RemoteControlFailListener remoteControlFailListener) {
        this.remoteControlFailListener = remoteControlFailListener;
    }

    /**
     * handle air setting events
     */
    public void handleSetAirPrmNotify(SetAirPrmNotify event) {
        // Drops the event while an air setting is already pending. The flag is set before sending,
        // so a second notify that arrives before the response is ignored. It is cleared by
        // reportFloatState on a failure status, or by resetFunctionState after success or -101.
        if (event != null && !AppConfigParam.getInstance().isAirSetting()) {
            final SetAirPrmRequest request = event.getSetAirPrmRequest();
            if (request != null) {
                // Increment comes first, so the begin report and every later report of this
                // attempt use the same counter key.
                airSetPrmCount++;
                AppConfigParam.getInstance().setAirSetting(true);
                // Status 101 is the begin state. For demo users this report also starts
                // ThreadTourist, which completes the float about 3 s later, because the response
                // below carries no demo check.
                reportFloatState(
                        6,
                        101,
                        0,
                        String.valueOf(airSetPrmCount),
                        null);
                if (airSetPrmModel == null) {
                    airSetPrmModel = new SetAirPrmModel(context);
                }
                // The request's user type comes from the current vehicle's ownership, and falls
                // back to "0" when no current vehicle exists. The same step is repeated before
                // every send in this class.
                VehicleBo vehicle = new KernelDataMgr(context)
                        .getCurrentVehicle();
                if (vehicle == null) {
                    request.setUserType("0");
                } else {
                    request.setUserType(vehicle.getOwnership());
                }
                // The send is asynchronous: this method returns with the flag set, and the
                // listener below decides the next float status.
                airSetPrmModel.sendAirPrmRequest(
                        request, context, new SetAirPrmListener() {

                            @Override
                            public void onSetAirPrmResponse(
                                    SetAirPrmResponse setAirPrmResponse) {
                                // The error code selects the status: 0 saves the air status and
                                // reports 0; -52 reports 6; -51 records the error count and
                                // reports 5; -101 resets and forces a quit; any other code reports
                                // 1. Only 0 leads to the delayed reset; the others clear the flag
                                // at once.
                                switch (setAirPrmResponse.getErrorCode()) {
                                    case 0: {
                                        // On success, merges the requested temperature, run time
                                        // and engine control into the stored air status (or a new
                                        // AirStatusBo if none exists). It tags the record with the
                                        // current user's selected vin and user id, then saves it.
                                        AirStatusTableMgr airmgr = new AirStatusTableMgr(
                                                context);
                                        KernelDataMgr mgr = new KernelDataMgr(
                                                context);
                                        String vin = mgr.getCurrentUser()
                                                .getSelectedVin();
                                        String userId = mgr.getCurrentUser()
                                                .getUserId();
                                        AirStatusBo airStatus = mgr.getCurrentAirStatus();
                                        if (airStatus == null) {
                                            airStatus = new AirStatusBo();
                                        }
                                        airStatus.setTemp(request.getTemperature());
                                        airStatus.setRunTime(request.getRunTime());
                                        airStatus.setEngineControl(request.getEngineControl());
                                        airStatus.setUserId(userId);
                                        airStatus.setVin(vin);
                                        airmgr.save(airStatus);
                                        // Status 0 starts a 2.5 s ThreadWait whose message ends in
                                        // resetFunctionState(6, counter key), which clears the air
                                        // flag and removes the float.
                                        reportFloatState(
                                                6,
                                                0,
                                                0,
                                                String.valueOf(airSetPrmCount),
                                                null);
                                        // Posted after the float report, so subscribers see the
                                        // event while the float already shows success.
                                        EventBus.getDefault().post(new AirSetPrmSuccessEvent());
                                    }
                                    break;
                                    // Status 6 is in reportFloatState's failure set: the air flag
                                    // is cleared and a CloseFloatEvent of type 6 is posted.
                                    case -52:
                                        reportFloatState(
                                                6,
                                                6,
                                                0,
                                                String.valueOf(airSetPrmCount),
                                                null);
                                        break;
                                    // updateScyPwdError receives the server's error count keyed by
                                    // the same counter string before status 5 closes the float.
                                    case -51:
                                        FloatDataMgr.getInstance()
                                                .updateScyPwdError(6,
                                                        setAirPrmResponse.getErrorCount(), String.valueOf(airSetPrmCount));
                                        reportFloatState(
                                                6,
                                                5,
                                                0,
                                                String.valueOf(airSetPrmCount),
                                                null);
                                        break;
                                    // -101 clears the flag and removes the float with a null
                                    // transaction id, then ForceQuitEvent tells subscribers to end
                                    // the session.
                                    case -101:
                                        resetFunctionState(
                                                6,
                                                null);
                                        ForceQuitEvent event = new ForceQuitEvent();
                                        EventBus.getDefault().post(event);
                                        break;
                                    // Any unlisted error code becomes status 1, the generic
                                    // failure that clears the flag and closes the float.
                                    default:
                                        reportFloatState(
                                                6,
                                                1,
                                                0,
                                                String.valueOf(airSetPrmCount),
                                                null);
                                }
                            }
                        });
            }
        }
    }

    /**
     * handle refresh vehicle
     */
    public void handleRefreshVehicleNotify(RefreshVehicleNotify event) {
        // Refresh requests are dropped while one is pending; beginRefreshVehicle sets the flag
        // before the request goes out.
        if (event != null && !AppConfigParam.getInstance().isRefreshVehicle()) {
            VinRequest vinRequest = event.getVinRequest();
            // A missing request returns before the counter or flag change, so nothing is left
            // pending.
            if (vinRequest == null)
                return;
            if (refreshVehicleModel == null) {
                refreshVehicleModel = new RefreshVehicleModel(context);
            }
            // Counter increments before the begin report, which uses it as the float key.
            refreshVehicleCount++;
            // The first begin call passes an empty id, so the float is keyed by the counter until
            // the server replies.
            beginRefreshVehicle("");
            refreshVehicleModel.refreshVehicle(vinRequest, context, new RefreshVehicleListener() {

                @Override
                public void onRefreshVehicleResponse(
                        RefreshVehicleResponse response) {
                    // Demo users ignore the response entirely; their float is finished by the
                    // ThreadTourist started from the 101 report.
                    if (!AppConfigParam.getInstance().isDemoUser(context)) {
                        if (response == null) {  //服务器没有返回，或者网络错误
                            reportFloatState(1,
                                    1,
                                    0,
                                    String.valueOf(refreshVehicleCount),
                                    null);
                        } else {
                            // A response with no transaction id, a null response or an unknown
                            // code all report status 1. Only -53 maps to status 2, and -101 forces
                            // a quit.
                            switch (response.getErrorCode()) {
                                case 0:
                                    // The second begin call re-reports 101 under the server id,
                                    // which handleRefreshVehicleResult and handleAutoRefreshResult
                                    // later use. For example, counter 3 first shows under "3",
                                    // then under the returned id.
                                    if (response.getTransactionId() != null) {
                                        beginRefreshVehicle(response.getTransactionId());
                                    } else {
                                        reportFloatState(
                                                1,
                                                1,
                                                0,
                                                String.valueOf(refreshVehicleCount),
                                                null);
                                    }
                                    break;
                                // Unlike the air paths, this reset passes the counter key, so the
                                // float created under that key is removed.
                                case -101:
                                    resetFunctionState(
                                            1,
                                            String.valueOf(refreshVehicleCount));
                                    ForceQuitEvent event = new ForceQuitEvent();
                                    EventBus.getDefault().post(event);
                                    break;
                                // Status 2 is a failure status, so the refresh and both
                                // auto-refresh flags are cleared and a CloseFloatEvent of type 1
                                // is posted.
                                case -53:
                                    reportFloatState(
                                            1,
                                            2,
                                            0,
                                            String.valueOf(refreshVehicleCount),
                                            null);
                                    break;
                                // Unknown codes are treated the same as a null response.
                                default:
                                    reportFloatState(
                                            1,
                                            1,
                                            0,
                                            String.valueOf(refreshVehicleCount),
                                            null);
                                    break;

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called twice per refresh: once with "" before the request, and once with the server id. A
     * null id is turned into "" so the empty check below picks the counter key. The flag is set on
     * each call.
     */
    private void beginRefreshVehicle(String transactionId) {
        if (transactionId == null) {
            transactionId = "";
        }
        // The KernelDataMgr here is a fresh instance for each call, as in every method of this
        // class.
        KernelDataMgr mgr = new KernelDataMgr(context);
        mgr.removeVehicleStatusByVin(transactionId);

        AppConfigParam.getInstance().setRefreshVehicle(true);
        // An empty id means the server has not answered yet, so the counter string keys the begin
        // report.
        if (StringUtils.isEmpty(transactionId)) {
            reportFloatState(1,
                    101,
                    0,
                    String.valueOf(refreshVehicleCount),
                    null);
        } else {
            reportFloatState(1,
                    101,
                    0,
                    transactionId,
                    null);
        }
    }

    /**
     * Handles a pushed refresh result. Nothing happens unless a refresh is pending, so results
     * arriving after a reset are ignored.
     */
    public void handleRefreshVehicleResult(MessageRefreshVehicleBean message) {
        if (message == null || !AppConfigParam.getInstance().isRefreshVehicle()) {
            return;
        }
        KernelDataMgr mgr = new KernelDataMgr(context);
        String vin = message.getVin();
        String userId = AppConfigParam.getInstance().getUserId(context);
        // The vehicle is looked up by the logged-in user id and the message vin; an unknown
        // vehicle drops the message silently.
        VehicleBo vehicle = mgr.getVehicle(userId, vin);
        if (vehicle == null)
            return;
        // rTransactionId is the id this result must match; the remote control and charging
        // handlers compare other ids stored on the same VehicleBo.
        String transactionId = vehicle.getrTransactionId();
        // A mismatch is logged and dropped, so a late result from an earlier refresh cannot finish
        // the current one.
        if (!transactionId.equals(message.getTransactionId())) {
            FileUtils.writeLog("handleRefreshVehicleResult---transactionId: " + transactionId
                    + " message transactionId: " + message.getTransactionId());
            return;
        } else {
            // The result is applied only when no float is found or the float is still in a begin
            // state (101 or 102). This keeps a duplicate push from overwriting a float that
            // already shows a final status.
            FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
            FloatItemBean floatItem = floatDataMgr
                    .findFloatByTransaction(2,
                            transactionId);
            if (floatItem == null ||
                    floatItem.getFloatStatus() == 101 ||
                    floatItem.getFloatStatus() == 102) {
                // 9999 and other nonzero codes become failure statuses that clear the flag. Code 2
                // changes nothing, so the float and flag stay pending for a later message.
                int resultCode = message.getResultCode();
                if (resultCode != 0) {
                    if (resultCode == 9999) {
                        reportFloatState(
                                1,
                                9999,
                                0,
                                transactionId,
                                null);
                    } else if (resultCode != 2) {
                        reportFloatState(
                                1,
                                1,
                                0,
                                transactionId,
                                message.getResultMessage());
                    }
                } else {
                    // Code 0 moves the float to 102 directly through FloatDataMgr, bypassing
                    // reportFloatState. The refresh flag therefore stays set, and no reset or
                    // listener update happens here; handleAutoRefreshResult needs that flag to
                    // report the final status.
                    floatDataMgr.updateFloatItem(1,
                            102,
                            0,
                            transactionId,
                            message.getResultMessage());
                }
            }
        }

    }

    /**
     * Finishes a refresh from an automatic refresh outcome, keyed by the current vehicle's
     * rTransactionId. It reports only when a refresh is pending and sendRequest is true.
     * resultCode 0 and -1 both count as success (status 0, delayed reset); any other code reports
     * failure.
     */
    public void handleAutoRefreshResult(int resultCode, boolean sendRequest) {
        KernelDataMgr mgr = new KernelDataMgr(context);
        // Without a current vehicle nothing is reported, and the refresh flag keeps its value.
        VehicleCustomBo vehicle = mgr.getCurrentVehicleCustom();
        if (vehicle == null)
            return;
        if (AppConfigParam.getInstance().isRefreshVehicle()
                && sendRequest) {
            String transactionId = vehicle.getrTransactionId();
            if (resultCode == 0
                    || resultCode == -1) {
                reportFloatState(
                        1,
                        0,
                        0,
                        transactionId,
                        null);
            } else {
                reportFloatState(1,
                        1,
                        0,
                        transactionId,
                        null);
            }
        }
    }

    /**
     * Handles cmd codes 8 and 9 with their own isOrderAir flag, so an appointment can be sent
     * while a regular remote command is pending. A second appointment while one is pending is
     * dropped without any report.
     */
    private void orderAir(final RemoteControlRequest request) {
        if (!AppConfigParam.getInstance().isOrderAir()) {
            // Counter and flag change together before the begin report, so the first appointment
            // is keyed "1".
            orderAirCount++;
            AppConfigParam.getInstance().setOrderAir(true);
            // The float carries commandType, so 8 and 9 can be told apart by whatever renders
            // function 5.
            reportFloatState(
                    5,
                    101,
                    commandType,
                    String.valueOf(orderAirCount),
                    null);
            // Same ownership-based user type as the other send paths, with "0" when no vehicle is
            // selected.
            VehicleBo vehicle = new KernelDataMgr(context).getCurrentVehicle();
            if (vehicle == null) {
                request.setUserType("0");
            } else {
                request.setUserType(vehicle.getOwnership());
            }
            remoteControlModel.sendCommand(request, context,
                    new RemoteControlListener() {
                        @Override
                        public void onRemoteControlResponse(
                                RemoteControlResponse response) {
                            // Demo users skip the response; ThreadTourist from the 101 report
                            // completes their float.
                            if (!AppConfigParam.getInstance().isDemoUser(context)) {
                                // A null response is a failure: status 1 clears the order-air
                                // flag, and the early return skips the switch.
                                if (response == null) {
                                    reportFloatState(5,
                                            1,
                                            commandType,
                                            String.valueOf(orderAirCount),
                                            null);
                                    return;
                                }
                                // 0 saves the appointment state and reports success; -53, -52 and
                                // -51 report 2, 6 and 5; -101 forces a quit; anything else reports
                                // 1.
                                switch (response.getErrorCode()) {
                                    case 0:
                                        // Reads the air status stored for the current vehicle's
                                        // user and vin, creating one if none is stored.
                                        KernelDataMgr mgr = new KernelDataMgr(context);
                                        String vin = mgr.getCurrentVehicle().getVin();
                                        String userId = mgr.getCurrentVehicle().getUserId();
                                        AirStatusBo airstatus = mgr.getAirStatus(userId, vin);
                                        if (airstatus == null) {
                                            airstatus = new AirStatusBo();
                                        }
                                        // A stored temperature below 17 is replaced by 25 before
                                        // saving; for example 16 becomes 25, while 22 is kept.
                                        if (airstatus.getTemp() < 17) {
                                            airstatus.setTemp(25);
                                        } else {
                                            airstatus.setTemp(airstatus.getTemp());
                                        }
                                        // The appointment time and opened flag are copied from the
                                        // request. The vehicle status also gets the opened flag
                                        // when a current status exists.
                                        airstatus.setApptTime(request.getApptTime());
                                        airstatus.setHasAppt(request.getApptOpened());
                                        airstatus.setVin(vin);
                                        airstatus.setUserId(userId);
                                        VehicleStatusBo vstStatusBo = mgr.getCurrentVehicleStatus();
                                        if (vstStatusBo != null) {
                                            vstStatusBo.setApptAirSts(request.getApptOpened());
                                            mgr.saveVehicleStatus(vstStatusBo);
                                        }
                                        // Both records are saved before the success report, so
                                        // subscribers to AirOrderSuccessEvent read the updated air
                                        // status.
                                        mgr.saveAirStatus(airstatus);
                                        // Status 0 schedules the 2.5 s reset that clears the
                                        // order-air flag and removes the float keyed by the
                                        // counter.
                                        reportFloatState(5,
                                                0, commandType, String.valueOf(orderAirCount), null);
                                        EventBus.getDefault().post(new AirOrderSuccessEvent());
                                        break;
                                    // Status 2 is a failure status in reportFloatState, so the
                                    // order-air flag is cleared at once and a CloseFloatEvent of
                                    // type 5 is posted.
                                    case -53:
                                        reportFloatState(5,
                                                2, commandType, String.valueOf(orderAirCount), null);
                                        break;
                                    // -52 is reported as 6, another failure status with the same
                                    // flag clearing and close event.
                                    case -52:
                                        reportFloatState(5,
                                                6, commandType,
                                                String.valueOf(orderAirCount), null);
                                        break;
                                    // Reset passes a null id, then ForceQuitEvent is posted for
                                    // subscribers to end the session.
                                    case -101:
                                        resetFunctionState(5, null);
                                        ForceQuitEvent event = new ForceQuitEvent();
                                        EventBus.getDefault().post(event);
                                        break;
                                    // updateScyPwdError gets the server error count keyed by the
                                    // counter before status 5 closes the float.
                                    case -51:
                                        FloatDataMgr.getInstance().updateScyPwdError(
                                                5,
                                                response.getErrorCount(),
                                                String.valueOf(orderAirCount));
                                        reportFloatState(5,
                                                5, commandType,
                                                String.valueOf(orderAirCount), null);
                                        break;
                                    // Unlisted codes report 1, the generic failure.
                                    default:
                                        reportFloatState(5,
                                                1, commandType, String.valueOf(orderAirCount), null);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Splits incoming commands by cmd code. 8 and 9 go to orderAir whatever the remote-control
     * flag says; other codes run only when no remote command is pending. Integer.parseInt throws
     * NumberFormatException for a non-numeric cmd code, and that exception reaches the caller
     * before anything is sent.
     */
    public void handleRemoteControlNotify(RemoteControlNotify event) {
        if (event != null) {
            RemoteControlRequest request = event.getRemoteControlRequest();
            if (request != null) {
                if (remoteControlModel == null) {
                    remoteControlModel = new RemoteControlModel(context);
                }
                // Assigned before the branch, so the field holds this request's code even if the
                // request is then dropped, and the in-flight callbacks read it from here.
                commandType = Integer.parseInt(request.getCmdCode());
                if (commandType == 8 || commandType == 9) {
                    orderAir(request);
                } else if (!AppConfigParam.getInstance().isRemoteControlling()) {
                    // Counter increments before the begin report so both share the key.
                    remoteControlCount++;
                    // An empty id keys the begin float by the counter and records the message
                    // status for this commandType with an empty id.
                    beginRemoteControl("");
                    VehicleBo vehicle = new KernelDataMgr(context)
                            .getCurrentVehicle();
                    if (vehicle == null) {
                        request.setUserType("0");
                    } else {
                        request.setUserType(vehicle.getOwnership());
                    }
                    remoteControlModel.sendCommand(request, context,
                            new RemoteControlListener() {
                                @Override
                                public void onRemoteControlResponse(
                                        RemoteControlResponse response) {
                                    // Demo users skip the response entirely, including the credit
                                    // request made on success.
                                    if (!AppConfigParam.getInstance().isDemoUser(context)) {
                                        if (response == null) {
                                            //服务器没有返回，或者网络错误
                                            reportFloatState(2,
                                                    1, commandType,
                                                    String.valueOf(remoteControlCount), null);
                                        } else {
                                            // 0 also sends a credit request and re-keys by
                                            // transaction id; -101, -53, -52 and -51 follow the
                                            // same pattern as the air paths; the default also
                                            // notifies remoteControlFailListener.
                                            switch (response.getErrorCode()) {
                                                case 0:
                                                    // Builds the credit request as JSON with suserId,
                                                    // flag "control" and vin. Its sign field is the
                                                    // digest of those three values concatenated in that
                                                    // order with a fixed suffix, so changing the field
                                                    // values or order changes the sign.
                                                    InformationRequest infoRequest = new InformationRequest();
                                                    JSONObject object = new com.alibaba.fastjson.JSONObject();
                                                    object.put("suserId", AppConfigParam.getInstance().getSuserId(context));
                                                    object.put("flag", "control");
                                                    object.put("vin", AppConfigParam.getInstance().getVin(context));
                                                    // The concatenation reads suserId and vin again from
                                                    // AppConfigParam, so the sign covers the same values
                                                    // placed in the JSON object.
                                                    String sign = AppConfigParam.getInstance()
                                                            .getSuserId(context) + "control"
                                                            + AppConfigParam.getInstance().getVin(context) + "YOUR_SIGN_SALT";
                                                    // A digest exception skips the credit request; it is
                                                    // printed, and the transaction handling after the
                                                    // try still runs.
                                                    try {
                                                        object.put("sign", SecurityUtil.digest(sign));
                                                        infoRequest.setRequest(object.toString());
                                                        infoRequest.setType("0");
                                                        infoRequest.setR("api/add-credits");
                                                        // The credit result is only logged; it has no effect
                                                        // on the command's float or flag.
                                                        GradeDetailModel gradeDetailModel = new GradeDetailModel(context);
                                                        gradeDetailModel.requestGradeDetail(infoRequest, new IGradeDetailListener() {

                                                            @Override
                                                            public void onGradeDetail(
                                                                    InformationResponse response,
                                                                    NetProgressDialog pDialog) {
                                                                LogUtils.logError("NIJsonSyncTask", "远程控制获取积分----" + response.getResponse());
                                                            }
                                                        });
                                                    } catch (NoSuchAlgorithmException e) {
                                                        e.printStackTrace();
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // With an id, the second begin call stores it in the
                                                    // message status and re-keys the float, so the
                                                    // pushed result can be matched. Without an id the
                                                    // command is reported as failed.
                                                    if (response.getTransactionId() != null) {
                                                        beginRemoteControl(response.getTransactionId());
                                                    } else {
                                                        reportFloatState(2,
                                                                1, commandType,
                                                                String.valueOf(remoteControlCount), null);
                                                    }
                                                    break;
                                                // Passes the counter key so the begin float is
                                                // removed, then forces a quit.
                                                case -101:
                                                    resetFunctionState(2,
                                                            String.valueOf(remoteControlCount));
                                                    ForceQuitEvent event = new ForceQuitEvent();
                                                    EventBus.getDefault().post(event);
                                                    break;
                                                // Status 2 clears the remote-control flag and closes
                                                // float 2 at once.
                                                case -53:
                                                    reportFloatState(2,
                                                            2, commandType,
                                                            String.valueOf(remoteControlCount), null);
                                                    break;
                                                // -52 maps to status 6, also a failure status.
                                                case -52:
                                                    reportFloatState(2,
                                                            6, commandType,
                                                            String.valueOf(remoteControlCount), null);
                                                    break;
                                                // updateScyPwdError receives the server's error
                                                // count before status 5 closes the float.
                                                case -51:
                                                    FloatDataMgr.getInstance().updateScyPwdError(
                                                            2,
                                                            response.getErrorCount(),
                                                            String.valueOf(remoteControlCount));
                                                    reportFloatState(2,
                                                            5, commandType,
                                                            String.valueOf(remoteControlCount), null);
                                                    break;
                                                // Reports the generic failure, then calls the fail
                                                // listener; this is the only place that listener is
                                                // used.
                                                default:
                                                    reportFloatState(2,
                                                            1, commandType,
                                                            String.valueOf(remoteControlCount), null);
                                                    if (remoteControlFailListener != null) {
                                                        remoteControlFailListener.onRemoteControlFail();
                                                    }
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Called with "" before sending and again with the server id. Each call passes commandType and
     * the id to updateMessageStatus, sets the remote-control flag and reports 101 under the
     * counter or the id.
     */
    private void beginRemoteControl(String transactionId) {
        KernelDataMgr mgr = new KernelDataMgr(context);
        mgr.updateMessageStatus(commandType, transactionId);
        AppConfigParam.getInstance().setRemoteControlling(true);
        // An empty id selects the counter key, the same rule as the other begin methods.
        if (StringUtils.isEmpty(transactionId)) {
            reportFloatState(2,
                    101,
                    commandType,
                    String.valueOf(remoteControlCount),
                    null);
        } else {
            reportFloatState(2,
                    101,
                    commandType,
                    transactionId,
                    null);
        }
    }

    /**
     * Handles a pushed remote-control result. Unlike the refresh and charging handlers, a clear
     * flag is only logged and processing continues, so a result can still finish a float after the
     * flag was reset.
     */
    public void handleRemoteControlResult(MessageRemoteControlBean message) {
        if (message == null)
            return;
        if (!AppConfigParam.getInstance().isRemoteControlling()) {
            FileUtils.writeLog("handleRemoteControlResult isRemoteControlling is false! ");
        }
        KernelDataMgr mgr = new KernelDataMgr(context);
        String vin = message.getVin();
        String userId = AppConfigParam.getInstance().getUserId(context);
        // The vehicle is found by the logged-in user and the message vin; a missing vehicle is
        // logged and nothing else happens.
        VehicleBo vehicle = mgr.getVehicle(userId, vin);
        if (vehicle == null) {
            FileUtils.writeLog("handleRemoteControlResult find vehicle fail! ");
        } else {

            // getTransactionId is the id matched for remote control, and the message must carry
            // the same id.
            String transactionId = vehicle.getTransactionId();
            String msgTransId = message.getTransactionId();
            // A mismatch is logged under the refresh handler's label and the message is dropped.
            if (!transactionId.equals(msgTransId)) {
                // not an efficient message
                FileUtils.writeLog("handleRefreshVehicleResult---transactionId: " + transactionId
                        + " message transactionId: " + message.getTransactionId());
                return;
            } else {
                FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
                // Same gate as the other result handlers: the result applies only when no float
                // exists or the float is still at 101 or 102.
                FloatItemBean floatItem = floatDataMgr
                        .findFloatByTransaction(2,
                                transactionId);
                if (floatItem == null ||
                        floatItem.getFloatStatus() == 101 ||
                        floatItem.getFloatStatus() == 102) {
                    int resultCode = message.getResultCode();
                    // On result 0 the message type changes local data: type 1 sets the vehicle
                    // flag to 1, type 2 sets it to 0, type 3 removes the user for that vin, and
                    // other types change nothing. VehicleStateChangeEvent is posted after any
                    // code-0 result.
                    if (resultCode == 0) {
                        switch (message.getType()) {
                            case 1:
                                mgr.setVehicleFlag(vin, 1);
                                break;
                            case 2:
                                mgr.setVehicleFlag(vin, 0);
                                break;
                            case 3:
                                mgr.removeUser(vin);
                                break;
                            default:
                                break;
                        }
                        EventBus.getDefault().post(new VehicleStateChangeEvent());
                    }
                    FileUtils.writeLog("handleRemoteControlResult handle float! ");
                    // commandType is overwritten with the message type, so the float and
                    // RemoteControlSuccessEvent carry the type from the result rather than the
                    // requested cmd code.
                    if (resultCode == 0) {
                        commandType = message.getType();
                        reportFloatState(
                                2,
                                0, commandType,
                                transactionId, null);
                        RemoteControlSuccessEvent event = new RemoteControlSuccessEvent();
                        event.setCommandType(commandType);
                        EventBus.getDefault().post(event);
                    } else if (resultCode == 3) {
                        reportFloatState(
                                2,
                                3,
                                commandType, transactionId,
                                message.getResultMessage());
                    } else if (resultCode == 4) {
                        reportFloatState(
                                2,
                                4,
                                commandType, transactionId,
                                message.getResultMessage());
                    } else if (resultCode == 9999) {
                        reportFloatState(
                                2,
                                9999,
                                commandType, transactionId,
                                null);
                    } else if (resultCode != 2) {
                        reportFloatState(
                                2,
                                1,
                                commandType, transactionId,
                                message.getResultMessage());
                    }
                }
            }
        }
    }

    /**
     * Charging settings are dropped while one is pending; the flag is set by beginChargingSetting
     * before sending.
     */
    public void handleChargingSettingNotify(ChargingSettingNotify event) {
        if (event != null && !AppConfigParam.getInstance().isChargingSetting()) {
            ChargingSettingsRequest request = event
                    .getChargingSettingsRequest();
            if (request != null) {
                if (chargingSettingsModel == null) {
                    chargingSettingsModel = new ChargingSettingsModel(context);
                }
                // Counter, then begin, then send, so the 101 float exists under the counter key
                // before any response.
                chargingSettingCount++;
                beginChargingSetting("");
                // getCopyData's result is kept for the result handler, which saves it only on code
                // 0. This line runs after the begin report, so a failure here would leave the
                // charging flag set.
                battStatus = event.getBattStatusBo().getCopyData();
                VehicleBo vehicle = new KernelDataMgr(context)
                        .getCurrentVehicle();
                if (vehicle == null) {
                    request.setUserType("0");
                } else {
                    request.setUserType(vehicle.getOwnership());
                }
                // The send is asynchronous; the listener below sets the next float status.
                chargingSettingsModel.sendChargingSettings(
                        request, context, new ChargingSettingsListener() {
                            @Override
                            public void onChargingControlResponse(
                                    ChargingControlResponse response) {
                                // Demo users skip the response; their float is completed by
                                // ThreadTourist.
                                if (!AppConfigParam.getInstance().isDemoUser(context)) {
                                    // A null response is reported as failure and returns before
                                    // the switch, clearing the charging flag.
                                    if (response == null) {
                                        reportFloatState(
                                                3,
                                                1,
                                                0,
                                                String.valueOf(chargingSettingCount),
                                                null);
                                        return;
                                    }
                                    // 0 with an id re-keys the float, 0 without an id fails, and
                                    // the other codes follow the pattern of the remote-control
                                    // branch.
                                    switch (response.getErrorCode()) {
                                        case 0:
                                            // The second begin call keys the float by the server
                                            // id that handleChargingSettingResult later compares
                                            // with bTransactionId.
                                            if (response.getTransactionId() != null) {
                                                beginChargingSetting(response
                                                        .getTransactionId());
                                            } else {
                                                reportFloatState(
                                                        3,
                                                        1,
                                                        0,
                                                        String.valueOf(chargingSettingCount),
                                                        null);
                                            }
                                            break;
                                        // The counter key lets the reset remove the begin float;
                                        // ForceQuitEvent follows.
                                        case -101:
                                            resetFunctionState(3,
                                                    String.valueOf(chargingSettingCount));
                                            ForceQuitEvent event = new ForceQuitEvent();
                                            EventBus.getDefault().post(event);
                                            break;
                                        // Status 2 is a failure status: the charging flag is
                                        // cleared and a CloseFloatEvent of type 3 is posted.
                                        case -53:
                                            reportFloatState(3,
                                                    2, 0, String.valueOf(chargingSettingCount), null);
                                            break;
                                        // -52 maps to status 6, another failure status.
                                        case -52:
                                            reportFloatState(3,
                                                    6, 0,
                                                    String.valueOf(chargingSettingCount), null);
                                            break;
                                        // updateScyPwdError with the server's count comes before
                                        // the status 5 failure report.
                                        case -51:
                                            FloatDataMgr.getInstance().updateScyPwdError(
                                                    3,
                                                    response.getErrorCount(),
                                                    String.valueOf(chargingSettingCount));

                                            reportFloatState(3,
                                                    5,
                                                    0, String.valueOf(chargingSettingCount), null);
                                            break;
                                        // Unlisted codes report the generic failure 1.
                                        default:
                                            reportFloatState(3,
                                                    1, 0, String.valueOf(chargingSettingCount), null);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Called with "" before sending and again with the server id. Each call passes the id to
     * removeUnsyncPoi, sets the charging flag and reports 101 under the counter or the id.
     */
    private void beginChargingSetting(String transactionId) {
        KernelDataMgr mgr = new KernelDataMgr(context);
        mgr.removeUnsyncPoi(transactionId);
        AppConfigParam.getInstance().setChargingSetting(true);
        if (StringUtils.isEmpty(transactionId)) {
            reportFloatState(3,
                    101,
                    0,
                    String.valueOf(chargingSettingCount),
                    null);
        } else {
            reportFloatState(3,
                    101,
                    0,
                    transactionId,
                    null);
        }

    }

    /**
     * Posts the raw result code with the vin, including code 2 and other nonzero codes, so
     * subscribers see every result that passed the float gate.
     */
    private void postChargingSettingResult(int resultCode, String vin) {
        ChargingSettingResultEvent event = new ChargingSettingResultEvent();
        event.setVin(vin);
        event.setResultCode(resultCode);
        EventBus.getDefault().post(event);
    }

    /**
     * Handles a pushed charging result. Nothing happens unless a charging setting is pending; the
     * vehicle is looked up by the logged-in user and the message vin.
     */
    public void handleChargingSettingResult(
            MessageChargingSettingsBean message) {
        if (message != null && AppConfigParam.getInstance().isChargingSetting()) {
            String vin = message.getVin();
            KernelDataMgr mgr = new KernelDataMgr(context);
            String userId = AppConfigParam.getInstance().getUserId(context);
            VehicleBo vehicle = mgr.getVehicle(userId, vin);
            if (vehicle == null)
                return;
            // bTransactionId is the id this result must match.
            String transactionId = vehicle.getbTransactionId();
            // A mismatch is logged under the refresh handler's label and dropped.
            if (!transactionId.equals(message.getTransactionId())) {
                // not an efficient message
                FileUtils.writeLog("handleRefreshVehicleResult---transactionId: "
                        + transactionId + " message transactionId: "
                        + message.getTransactionId());
                return;
            } else {
                FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
                // Same float gate as the other handlers: apply only when no float exists or it is
                // still at 101 or 102.
                FloatItemBean floatItem = floatDataMgr
                        .findFloatByTransaction(2,
                                transactionId);
                if (floatItem == null ||
                        floatItem.getFloatStatus() == 101 ||
                        floatItem.getFloatStatus() == 102) {
                    int resultCode = message.getResultCode();
                    // Code 0 saves the battery status captured when the request was sent; the
                    // settings in the message are not read.
                    if (resultCode == 0) {
                        // battery parameter setting
                        mgr.saveBattStatus(battStatus);
                    } else if (resultCode == 1) {
                        // Code 1 builds a fresh BattStatusBo from the settings carried in the
                        // message and saves it, so stored state follows what the message reports
                        // instead of what was requested.
                        BatterySettingsBean batterySettingsBean = message.getBatterySettingsBean();
                        BattStatusBo batt = new BattStatusBo();
                        if (batterySettingsBean != null) {
                            String model = batterySettingsBean.getMode();
                            String socLimit = batterySettingsBean.getSocLimit();
                            String current = batterySettingsBean.getCurrent();
                            String touStartTime = batterySettingsBean
                                    .getDiscountStartTime();
                            String touEndTime = batterySettingsBean
                                    .getDiscountEndTime();
                            // Mode is parsed with Integer.parseInt, which throws on non-numeric
                            // text. Mode 0 fills the per-day times; mode 1 and any other mode
                            // leave them at BattStatusBo's defaults.
                            if (!StringUtils.isEmpty(model)) {
                                if (Integer.parseInt(model) == 1) {
                                } else if (Integer.parseInt(model) == 0) {
                                    // For each weekday, a non-empty use time is stored with its
                                    // flag set to 1, and an empty one sets the flag to 0 without
                                    // storing a time. For example, times only on Monday and Friday
                                    // give flags 1,0,0,0,1,0,0.
                                    String monUseTime = batterySettingsBean.getMondayUseTime();
                                    if (!StringUtils.isEmpty(monUseTime)) {
                                        batt.setMonTime(monUseTime);
                                        batt.setMonFlag(1);
                                    } else {
                                        batt.setMonFlag(0);
                                    }
                                    String tuesdayUseTime = batterySettingsBean.getTuesdayUseTime();
                                    if (!StringUtils.isEmpty(tuesdayUseTime)) {
                                        batt.setTueTime(tuesdayUseTime);
                                        batt.setTueFlag(1);
                                    } else {
                                        batt.setTueFlag(0);
                                    }

                                    String wednesdayUseTime = batterySettingsBean
                                            .getWednesdayUseTime();
                                    if (!StringUtils.isEmpty(wednesdayUseTime)) {
                                        batt.setWedTime(wednesdayUseTime);
                                        batt.setWedFlag(1);
                                    } else {
                                        batt.setWedFlag(0);
                                    }
                                    String thurdayUseTime = batterySettingsBean.getThurdayUseTime();
                                    if (!StringUtils.isEmpty(thurdayUseTime)) {
                                        batt.setThuTime(thurdayUseTime);
                                        batt.setThuFlag(1);
                                    } else {
                                        batt.setThuFlag(0);
                                    }
                                    String fridayUseTime = batterySettingsBean.getFridayUseTime();
                                    if (!StringUtils.isEmpty(fridayUseTime)) {

                                        batt.setFriTime(fridayUseTime);
                                        batt.setFriFlag(1);
                                    } else {
                                        batt.setFriFlag(0);
                                    }
                                    String saturdayUseTime = batterySettingsBean
                                            .getSaturdayUseTime();
                                    if (!StringUtils.isEmpty(saturdayUseTime)) {
                                        batt.setSatTime(saturdayUseTime);
                                        batt.setSatFlag(1);
                                    } else {
                                        batt.setSatFlag(0);
                                    }
                                    String sundayUseTime = batterySettingsBean
                                            .getSundayUseTime();
                                    if (!StringUtils.isEmpty(sundayUseTime)) {
                                        batt.setSunTime(sundayUseTime);
                                        batt.setSunFlag(1);
                                    } else {
                                        batt.setSunFlag(0);
                                    }
                                }
                            }
                            // A non-empty discount start stores both start and end and sets the
                            // flag to 1; the end is stored even when empty. An empty start sets
                            // the flag to 0.
                            if (!StringUtils.isEmpty(touStartTime)) {
                                batt.setTouStartTime(touStartTime);
                                batt.setTouEndTime(touEndTime);
                                batt.setTouFlag(1);
                            } else {
                                batt.setTouFlag(0);
                            }
                            // Mode, SOC limit and current are parsed only when non-empty,
                            // otherwise they keep BattStatusBo's defaults; non-numeric text throws
                            // NumberFormatException.
                            if (!StringUtils.isEmpty(model)) {
                                batt.setModel(Integer.parseInt(model));
                            }
                            if (!StringUtils.isEmpty(socLimit)) {
                                batt.setSocLimit(Integer.parseInt(socLimit));
                            }
                            if (!StringUtils.isEmpty(current)) {
                                batt.setCurrent(Integer.parseInt(current));
                            }
                        }
                        // Vin and user id are always set, so a record is saved even when the
                        // message carries no settings bean.
                        batt.setVin(vin);
                        batt.setUserId(userId);
                        mgr.saveBattStatus(batt);
                    }
                    // 0 reports success with the delayed reset, 9999 is a failure, 2 reports
                    // nothing, and any other code (including 1) reports failure 1 with the server
                    // message. Code 1 therefore both saves the received settings and closes the
                    // float as failed.
                    if (resultCode == 0) {
                        reportFloatState(
                                3,
                                0, 0,
                                transactionId, null);
                    } else if (resultCode == 9999) {
                        reportFloatState(
                                3,
                                9999,
                                0,
                                transactionId,
                                null);
                    } else if (resultCode != 2) {
                        reportFloatState(
                                3,
                                1, 0,
                                transactionId, message.getResultMessage());
                    }
                    // Posted for every result that passed the float gate, whatever its code.
                    postChargingSettingResult(resultCode, vin);
                }
            }
        }
    }

    // Status 0 and 3 reset the function after a delay, failure states close the float,
    // and begin states (101, 102) are completed automatically for demo users.
    private void reportFloatState(int function, int status, int commandType,
                                  String transactionId, String message) {
        // During a refresh started by returning to the foreground, function 1 skips the float
        // update and listener, so no float is shown; the flag and timer logic below still run.
        boolean isFindVehicleStatusByChangeForeground = function == 1
                && AppConfigParam.getInstance().isAutoRefreshByChangeToForeground();
        if (!isFindVehicleStatusByChangeForeground) {
            FloatDataMgr.getInstance().updateFloatItem(function, status, commandType, transactionId, message);
            if (floatViewListener != null) {
                floatViewListener.onFloatUpdate();
            }
        }
        // Status 0 and 3 start a ThreadWait on a new thread that sleeps 2500 ms and then calls
        // resetFunctionState through delayedResetHandler. The busy flag stays set until then, so a
        // new request of that function within about 2.5 s is dropped.
        if (status == 0
                || status == 3) {
            ThreadWait thread = new ThreadWait(delayedResetHandler, function, transactionId);
            new Thread(thread).start();
        } else if (status == 1
                || status == 2
                || status == 4
                || status == 5
                || status == 9999
                || status == 6) {
            // Failure statuses clear the flag right away. Function 1 also clears both auto-refresh
            // flags. Other function numbers clear nothing, but the close event is still posted.
            switch (function) {
                case 1:
                    AppConfigParam.getInstance().setRefreshVehicle(false);
                    AppConfigParam.getInstance().setAutoRefreshVehicle(false);
                    AppConfigParam.getInstance().setAutoRefreshByChangeToForeground(false);
                    break;
                case 2:
                    AppConfigParam.getInstance().setRemoteControlling(false);
                    break;
                case 3:
                    AppConfigParam.getInstance().setChargingSetting(false);
                    break;
                case 5:
                    AppConfigParam.getInstance().setOrderAir(false);
                    break;
                case 6:
                    AppConfigParam.getInstance().setAirSetting(false);
                    break;
                default:
                    break;
            }
            // The close event's type is the function number, so subscribers can close the matching
            // float.
            CloseFloatEvent event = new CloseFloatEvent();
            event.setType(function);
            EventBus.getDefault().post(event);
        }
        // Begin statuses start a 3000 ms ThreadTourist for demo users, which completes the float
        // through floatHandler. For example, a demo remote command shows 101 at once, success at
        // about 3 s, and is reset at about 5.5 s. Status 102 set directly on FloatDataMgr never
        // reaches this check.
        if ((status == 101 || status == 102)
                && AppConfigParam.getInstance().isDemoUser(context)) {
            ThreadTourist thread = new ThreadTourist(floatHandler, function);
            new Thread(thread).start();
        }
    }

    /**
     * Clears the busy flag for function numbers 1, 2, 3, 5 and 6 (function 1 also clears the
     * auto-refresh flags); other numbers change no flag. It is reached from delayedResetHandler
     * after success and directly from the -101 branches.
     */
    private void resetFunctionState(int function, String transactionId) {
        AppConfigParam appConfig = AppConfigParam.getInstance();
        if (function == 1) {
            appConfig.setRefreshVehicle(false);
            appConfig.setAutoRefreshVehicle(false);
            appConfig.setAutoRefreshByChangeToForeground(false);
        } else if (function == 2) {
            appConfig.setRemoteControlling(false);
        } else if (function == 3) {
            appConfig.setChargingSetting(false);
        } else if (function == 6) {
            appConfig.setAirSetting(false);
        } else if (function == 5) {
            appConfig.setOrderAir(false);
        }
        // The float is removed and the reset reported only while a listener is registered; with no
        // listener the flag is cleared but the float item stays in FloatDataMgr.
        if (floatViewListener != null) {
            FloatDataMgr.getInstance().removeFloatByTransaction(function, transactionId);
            floatViewListener.onFloatReset(function);
        }
    }

    /**
     * Created with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that builds this manager, and its messages run on that thread. It receives ThreadTourist's
     * message with arg1 as the function number.
     */
    @SuppressLint("HandlerLeak")
    Handler floatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (floatViewListener != null) {
                FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
                // Marks the demo float as successful under "demoTransactionId". Remote control and
                // order air use the shared commandType, and functions 2, 5 and 6 also post their
                // success events. Function 1 and 3 only update the float.
                switch (msg.arg1) {
                    case 1:
                        floatDataMgr.updateFloatItem(1, 0, 0, "demoTransactionId", null);
                        floatViewListener.onFloatUpdate();
                        break;
                    case 2:
                        floatDataMgr.updateFloatItem(2, 0, commandType, "demoTransactionId", null);
                        floatViewListener.onFloatUpdate();
                        RemoteControlSuccessEvent event = new RemoteControlSuccessEvent();
                        event.setCommandType(commandType);
                        EventBus.getDefault().post(event);
                        break;
                    case 3:
                        floatDataMgr.updateFloatItem(3, 0, 0, "demoTransactionId", null);
                        floatViewListener.onFloatUpdate();
                        break;
                    case 5:
                        floatDataMgr.updateFloatItem(5, 0, commandType, "demoTransactionId", null);
                        floatViewListener.onFloatUpdate();
                        AirOrderSuccessEvent e = new AirOrderSuccessEvent();
                        EventBus.getDefault().post(e);
                        break;
                    case 6:
                        floatDataMgr.updateFloatItem(6, 0, 0, "demoTransactionId", null);
                        floatViewListener.onFloatUpdate();
                        AirSetPrmSuccessEvent event2 = new AirSetPrmSuccessEvent();
                        EventBus.getDefault().post(event2);
                        break;
                    default:
                        break;
                }
            }
            // Runs whether or not a listener is set. It schedules the 2.5 s reset with msg.obj
            // ("demoTransactionId") so the demo float is removed under that id and the flag is
            // cleared.
            ThreadWait thread = new ThreadWait(delayedResetHandler, msg.arg1, (String) msg.obj);
            new Thread(thread).start();
        }
    };

    /**
     * Bound to the constructing thread's Looper like floatHandler, so resetFunctionState and the
     * listener's onFloatReset run there instead of on the sleeping worker thread.
     */
    Handler delayedResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int function = msg.arg1;
            String transactionId = (String) msg.obj;
            // The payload is the counter key, server id or "demoTransactionId" that
            // reportFloatState or floatHandler passed to ThreadWait.
            resetFunctionState(function, transactionId);
        }
    };

    /**
     * A Runnable run on its own Thread that sleeps, then sends one Message with arg1 set to the
     * function number and obj set to the transaction key.
     */
    public class ThreadWait implements Runnable {
        private Handler handler = null;

        private int delayMillis = 0;

        private int what = 0;

        private String payload;


        /**
         * The delay is fixed at 2500 ms regardless of caller; what is carried as arg1.
         */
        public ThreadWait(Handler handler, int what, String payload) {
            this.handler = handler;
            this.delayMillis = 2500;
            this.what = what;
            this.payload = payload;
        }

        /**
         * An interrupt is printed and the message is still sent, just earlier than the full delay.
         */
        public void run() {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A new Message is built on each run and delivered through sendMessage to the
            // handler's own thread.
            Message message = new Message();
            message.arg1 = what;
            message.obj = payload;

            handler.sendMessage(message);
        }
    }

    /**
     * Demo completion timer: sleeps 3000 ms, then sends the function number as arg1 with the fixed
     * payload "demoTransactionId", which floatHandler passes on to the reset.
     */
    public class ThreadTourist implements Runnable {
        private Handler handler = null;

        private int delayMillis = 0;
        private int what = 0;


        /**
         * The delay is fixed at 3000 ms, longer than ThreadWait's 2500 ms, so a demo float stays
         * in its begin state for about 3 s.
         */
        public ThreadTourist(Handler handler, int what) {
            this.handler = handler;
            this.delayMillis = 3000;
            this.what = what;
        }

        public void run() {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message message = new Message();
            message.arg1 = what;
            // This id matches the one floatHandler uses for updateFloatItem, so the later reset
            // removes the same float.
            message.obj = "demoTransactionId";

            handler.sendMessage(message);
        }
    }

    /**
     * Implemented by the float view. onFloatUpdate follows each visible float change made here,
     * and onFloatReset(function) follows removal of that function's float in resetFunctionState.
     */
    public interface FloatViewListener {
        void onFloatUpdate();

        void onFloatReset(int function);
    }

    /**
     * Callback for a non-demo remote command whose response error code falls into the default
     * branch.
     */
    public interface RemoteControlFailListener {
        void onRemoteControlFail();
    }
}
