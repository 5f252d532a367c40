/*
 * Implements DataImp as a thin persistence facade: most public methods build a fresh table manager
 * from the stored Context, forward their arguments to one manager call and return that call's
 * result unchanged. Because of this, the Context is the only instance state shared between calls.
 * saveLoginResponse is the one multi-step path. It unpacks a login response into a UserBo, then
 * VehicleBo rows, then VehicleStatusBo rows, then BattStatusBo rows, in that order. The vehicle
 * step reads the stored vehicles before deleting them so fpControl survives, clears the selected
 * VIN when it vanishes, posts a TServiceChangedEvent and adjusts FloatDataMgr items for the
 * current vehicle.
 */
package com.qualatra.gwead.base.service;

import android.content.Context;

import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.ElecfenceAlarmBo;
import com.qualatra.gwead.base.database.bo.ElecfenceBo;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.PoiSearchHistoryBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleControlHistoryBo;
import com.qualatra.gwead.base.database.bo.VehicleCustomBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.data.AirStatusTableMgr;
import com.qualatra.gwead.base.service.data.BattStatusTableMgr;
import com.qualatra.gwead.base.service.data.ElecfenceAlarmTableMgr;
import com.qualatra.gwead.base.service.data.ElecfenceTableMgr;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.base.service.data.PoiFavoritesTableMgr;
import com.qualatra.gwead.base.service.data.PoiSearchHistoryTableMgr;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.data.VehicleControlHistoryTableMgr;
import com.qualatra.gwead.base.service.data.VehicleCustomTableMgr;
import com.qualatra.gwead.base.service.data.VehicleStatusTableMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.service.eventbus.TServiceChangedEvent;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.net.beans.vehicle.charging.BattStsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.beans.vehicle.info.CarStatusBean;
import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 数据管理类  
 * 类名称：KernelDataMgr
 * 
 */
public class KernelDataMgr implements DataImp {
    
    /**
     * Three consecutive public codes, 0x101, 0x102 and 0x103, which are 257, 258 and 259 in
     * decimal.
     */
    public static final int TYPE_ONE = 0x101;
    public static final int TYPE_TWO = 0x102;
    public static final int TYPE_THREE = 0x103;
    
    /**
     * Android Context handed to every table manager this class constructs; managers are not kept,
     * so each call works through a new instance built from this same Context.
     */
    private Context context;

    /**
     * Only stores the Context; no manager or database work happens here, since the table managers
     * are created inside the methods that use them.
     */
    public KernelDataMgr(Context context){
        this.context = context;
    }

    
    
    /**
    * 从登录返回的数据中，保存这次登录用户的数据
    *
    */
    public void saveLoginResponse(LoginSTRespose responseData,String userAccount)
    {
        // The four steps run in this fixed order and no step checks the previous one's outcome, so
        // rows written by an earlier step stay if a later step throws, for example a
        // NullPointerException from a null getObject() or getTSP().
        saveUserFromLogin(responseData, userAccount);
        // Passes the TSP userId and vehicle list; a null list takes the delete-only branch inside
        // saveLoginVehicles and skips the selection and float handling.
        saveLoginVehicles(responseData.getObject().getTSP().getUserId(), responseData.getObject().getTSP().getVehicleList());
        // Status and battery rows are written after the vehicle rows, and both helpers re-read the
        // same vehicle list from the response.
        saveVehicleStatusFromLogin(responseData);
        saveBattStatusFromLogin(responseData);
        
        
    }
    
    
    /**
     * Stores one entry through PoiSearchHistoryTableMgr.saveHistory and reports that manager's
     * boolean.
     */
    @Override
    public boolean saveSearchHistory(PoiSearchHistoryBo search) {
        return new PoiSearchHistoryTableMgr(context).saveHistory(search);
    }

    
    /**
     * Reads through getPOIFavorites of the search-history manager, not PoiFavoritesTableMgr; the
     * list is returned as that manager builds it.
     */
    @Override
    public List<PoiSearchHistoryBo> getPoiSearchHistoryList() {
        return new PoiSearchHistoryTableMgr(context).getPOIFavorites();
    }

    
    /**
     * Forwards userId to PoiSearchHistoryTableMgr.deleteHistoryByUser and returns that call's
     * boolean.
     */
    @Override
    public boolean checkUserExists(String userId) {
        return new PoiSearchHistoryTableMgr(context).deleteHistoryByUser(userId);
    }

    
    /**
     * Also the final step of saveUserFromLogin, which discards the boolean this returns.
     */
    @Override
    public boolean saveUser(UserBo bo) {
        return new UserTableMgr(context).saveUser(bo);
    }

    
    /**
     * Lookup by userId through UserTableMgr.findUserById, with its result passed straight back to
     * the caller.
     */
    @Override
    public UserBo getUser(String userId) {
        return new UserTableMgr(context).findUserById(userId);
    }

    
    /**
     * The two doubles go to UserTableMgr.updateLocation in longitude, latitude order, and no user
     * id is passed.
     */
    @Override
    public boolean checkLocation(double longitude, double latitude) {
        return new UserTableMgr(context).updateLocation(longitude,latitude);
    }

    
    /**
     * Called once per login vehicle by saveLoginVehicles, after that user's old rows were deleted.
     */
    @Override
    public boolean saveVehicle(VehicleBo bo) {
        return new VehicleTableMgr(context).saveVehicle(bo);
    }

 
    /**
     * User id, coordinates and address text are forwarded unchanged to
     * VehicleTableMgr.updateVehicleLocation.
     */
    @Override
    public boolean updateVehicleLocation(String userId, double vehicleLongitude,
            double vehicleLatitude, String vehicleAddress) {
        return new VehicleTableMgr(context).updateVehicleLocation(userId,vehicleLongitude,vehicleLatitude,vehicleAddress);
    }

    
    /**
     * saveLoginVehicles calls this both for a null login list and right before re-inserting
     * vehicles, so its rebuild relies on this clearing userId's rows.
     */
    @Override
    public boolean deleteVehicleData(String userId) {
        return new VehicleTableMgr(context).deleteVehiclesByUser(userId);
    }

    
    /**
     * Passes the userId and vin pair to VehicleTableMgr.deleteVehicle and returns its boolean.
     */
    @Override
    public boolean updateUserPassword(String userId, String vin) {
        return new VehicleTableMgr(context).deleteVehicle(userId, vin);
    }

    
    /**
     * saveLoginVehicles reads this list before deleting the rows, so it can recover fpControl for
     * VINs that reappear in the login.
     */
    @Override
    public List<VehicleBo> getVehicles(String userId) {
        return new VehicleTableMgr(context).listVehiclesByUser(userId);
    }

    
    /**
     * Sink for saveVehicleStatusFromLogin, which saves a row for each login vehicle, including
     * those without car status.
     */
    @Override
    public boolean saveVehicleStatus(VehicleStatusBo status) {
        return new VehicleStatusTableMgr(context).saveVehicleStatus(status);
    }

    
    /**
     * All status rows for one user through queryVehicleStatusList.
     */
    @Override
    public List<VehicleStatusBo> getVehicleStatusList(String userId) {
        return new VehicleStatusTableMgr(context).queryVehicleStatusList(userId);
    }

    
    /**
     * Single status row keyed by the userId and vin pair.
     */
    @Override
    public VehicleStatusBo getVehicleStatus(String userId, String vin) {
        return new VehicleStatusTableMgr(context).queryVehicleStatus(userId, vin);
    }

    
    /**
     * Sink for saveBattStatusFromLogin; only vehicles whose login entry carries a status block
     * reach it.
     */
    @Override
    public boolean saveBattStatus(BattStatusBo status) {
        return new BattStatusTableMgr(context).saveBattStatus(status);
    }

    
    /**
     * Battery row keyed by the userId and vin pair through queryBattStatus.
     */
    @Override
    public BattStatusBo getBattStatus(String userId, String vin) {
        return new BattStatusTableMgr(context).queryBattStatus(userId, vin);
    }

    
    /**
     * Stores through AirStatusTableMgr.save and returns its boolean.
     */
    @Override
    public boolean saveAirStatus(AirStatusBo status) {
        return new AirStatusTableMgr(context).save(status);
    }

    
    /**
     * Looks up by the userId and vin pair through findByUserIdAndVin.
     */
    @Override
    public AirStatusBo getAirStatus(String userId, String vin) {
        return new AirStatusTableMgr(context).findByUserIdAndVin(userId, vin);
    }

    
    /**
     * The whole list goes to insertAlarms in one call, so the single boolean covers the entire
     * batch.
     */
    @Override
    public boolean saveAlarms(List<ElecfenceAlarmBo> alarms) {
        return new ElecfenceAlarmTableMgr(context).insertAlarms(alarms);
    }

    
    /**
     * Forwards userId to ElecfenceAlarmTableMgr.deleteByUser and reports that call's boolean.
     */
    @Override
    public boolean isFingerPrintEnabled(String userId) {
        return new ElecfenceAlarmTableMgr(context).deleteByUser(userId);
    }

    /**
     * Stores one fence through ElecfenceTableMgr.save.
     */
    @Override
    public boolean saveElecfence(ElecfenceBo elecfence) {
        return new ElecfenceTableMgr(context).save(elecfence);
    }

    
    /**
     * Passes a single fenceId to ElecfenceTableMgr.deleteById.
     */
    @Override
    public boolean removeAllElecfences(String fenceId) {
        return new ElecfenceTableMgr(context).deleteById(fenceId);
    }

    
    
    /**
     * Forwards userId to queryByUserId; this class applies no filter of its own to the list.
     */
    @Override
    public List<ElecfenceBo> getEnabledElecfences(String userId) {
        return new ElecfenceTableMgr(context).queryByUserId(userId);
    }

    
    /**
     * Fences for one vehicle through ElecfenceTableMgr.queryByVin.
     */
    @Override
    public List<ElecfenceBo> getElecfences(String vin) {
        return new ElecfenceTableMgr(context).queryByVin(vin);
    }

    
    /**
     * Forwards vin to ElecfenceTableMgr.deleteByVin and returns that call's boolean.
     */
    @Override
    public boolean removePoiFavorites(String vin) {
        return new ElecfenceTableMgr(context).deleteByVin(vin);
    }

    
    /**
     * Stores one message through MessageInfoTableMgr.saveMessage.
     */
    @Override
    public boolean saveMessage(MessageInfoBo mMessage) {
        return new MessageInfoTableMgr(context).saveMessage(mMessage);
    }

    /**
     * Messages for one user through loadMessagesByUser.
     */
    public List<MessageInfoBo> getMessageList(String userId) {
        return new MessageInfoTableMgr(context).loadMessagesByUser(userId);
    }

    /**
     * Forwards userId to deleteMessagesByUser and returns its boolean.
     */
    public boolean clearMessages(String userId) {
        return new MessageInfoTableMgr(context).deleteMessagesByUser(userId);
    }

    /**
     * favoriteId is handed as the only argument to PoiFavoritesTableMgr.getFavoritesByUser.
     */
    @Override
    public List<PoiFavoritesBo> getPoiFavorites(String favoriteId) {
        return new PoiFavoritesTableMgr(context).getFavoritesByUser(favoriteId);
    }

    
    /**
     * Forwards favoriteId to PoiFavoritesTableMgr.deleteByUser.
     */
    @Override
    public boolean removeSearchHistory(String favoriteId) {
        return new PoiFavoritesTableMgr(context).deleteByUser(favoriteId);
    }

    
    /**
     * Passes favoriteId and vin, in that order, to PoiFavoritesTableMgr.deleteByFPoiId.
     */
    @Override
    public boolean checkPassword(String favoriteId, String vin) {
        return new PoiFavoritesTableMgr(context).deleteByFPoiId(favoriteId, vin);
    }
    
    /**
     * The whole list goes to insertAll in one call.
     */
    @Override
    public boolean saveFavorites(List<PoiFavoritesBo> mFavorites) {
        return new PoiFavoritesTableMgr(context).insertAll(mFavorites);
    }
    
    
    
    
    /**
     * Forwards the favorite to PoiFavoritesTableMgr.update.
     */
    @Override
    public boolean updateFavorite(PoiFavoritesBo favorite) {
        return new PoiFavoritesTableMgr(context).update(favorite);
    }

    
    /**
     * All five arguments go, in order, to PoiFavoritesTableMgr.existsAtLocation, and that boolean
     * is returned.
     */
    @Override
    public boolean saveElecfenceArea(String nickName, String name, double elecfenceLongitude,
            double elecfenceLatitude, String elecfenceAddress) {
        return new PoiFavoritesTableMgr(context).existsAtLocation(nickName, name, elecfenceLongitude, elecfenceLatitude, elecfenceAddress);
    }

    
    /**
     * vin is the argument given to VehicleControlHistoryTableMgr.loadByUserId.
     */
    @Override
    public List<VehicleControlHistoryBo> getControlHistory(String vin) {
        return new VehicleControlHistoryTableMgr(context).loadByUserId(vin);
    }

    
    /**
     * The list goes to saveAll in one call.
     */
    @Override
    public boolean saveControlHistory(List<VehicleControlHistoryBo> mControlHistoryBos) {
        return new VehicleControlHistoryTableMgr(context).saveAll(mControlHistoryBos);
    }

    
    /**
     * Forwards userId to VehicleControlHistoryTableMgr.deleteByUserId.
     */
    @Override
    public boolean removeVehicleCustom(String userId) {
        return new VehicleControlHistoryTableMgr(context).deleteByUserId(userId);
    }

    
    @Override
    public boolean clearAllData() {
        
        return false;
    }

    
    /**
     * saveLoginVehicles calls this twice in a row, and each call builds a new UserTableMgr and
     * queries again.
     */
    @Override
    public UserBo getCurrentUser() {
        return new UserTableMgr(context).getCurrentUser();
    }

    
    /**
     * Forwards userId to VehicleStatusTableMgr.deleteByUserId.
     */
    @Override
    public boolean removeBattStatus(String userId) {
        return new VehicleStatusTableMgr(context).deleteByUserId(userId);
    }

    
    /**
     * Forwards vin to BattStatusTableMgr.deleteBattStatus and returns that boolean.
     */
    @Override
    public boolean isVehicleBound(String vin) {
        return new BattStatusTableMgr(context).deleteBattStatus(vin);
    }

    
    /**
     * saveLoginVehicles reads this only after the rows are rebuilt and the selection has possibly
     * been cleared.
     */
    @Override
    public VehicleBo getCurrentVehicle() {
         return new VehicleTableMgr(context).getCurrentVehicle();
    }

    
    /**
     * Calls markFirstGotoApp on a new VehicleCustomTableMgr and reports no result.
     */
    @Override
    public void clearCache(){
        new VehicleCustomTableMgr(context).markFirstGotoApp();
    }
    
    
    /**
     * userId is the argument given to VehicleControlHistoryTableMgr.loadByVin.
     */
    @Override
    public List<VehicleControlHistoryBo> getPendingControlHistory(String userId) {
        return new VehicleControlHistoryTableMgr(context).loadByVin(userId);
    }

    
    /**
     * Alarms for one vehicle through getAlarmsByVin.
     */
    @Override
    public List<ElecfenceAlarmBo> getAlarms(String vin) {
        return new ElecfenceAlarmTableMgr(context).getAlarmsByVin(vin);
    }

    
    /**
     * Messages filtered by the int type through loadMessagesByType.
     */
    @Override
    public List<MessageInfoBo> getMessages(int type) {
        return new MessageInfoTableMgr(context).loadMessagesByType(type);
    }    

    
    /**
     * Forwards userId to ElecfenceAlarmTableMgr.deleteByVin.
     */
    @Override
    public boolean clearUserData(String userId) {
        return new ElecfenceAlarmTableMgr(context).deleteByVin(userId);
    }

    
    /**
     * Forwards userId to VehicleControlHistoryTableMgr.deleteByVin.
     */
    @Override
    public boolean removeAirStatus(String userId) {
        return new VehicleControlHistoryTableMgr(context).deleteByVin(userId);
    }

    
    /**
     * Reads the custom row through VehicleCustomTableMgr.getCurrentVehicleCustom.
     */
    @Override
    public VehicleCustomBo getCurrentVehicleCustom() {
        return new VehicleCustomTableMgr(context).getCurrentVehicleCustom();
    }

    
    /**
     * Writes the flag through VehicleCustomTableMgr and gives the caller no success value.
     */
    @Override
    public void setHasLicenseNumber(boolean hasLicense) {
        new VehicleCustomTableMgr(context).setHasLicenseNumber(hasLicense);
    }

    
    /**
     * Writes the flag through VehicleCustomTableMgr and gives the caller no success value.
     */
    @Override
    public void setHasFingerPrint(boolean hasFinger) {
        new VehicleCustomTableMgr(context).setHasFingerPrint(hasFinger);
    }

    
    /**
     * Returns a list rather than one item, exactly as MessageInfoTableMgr.getLastMessage builds
     * it.
     */
    @Override
    public List<MessageInfoBo> getLastMessage() {
        return new MessageInfoTableMgr(context).getLastMessage();
    }

    
    /**
     * The four strings go, in order, to existsFavorite, and its boxed Boolean is returned as
     * produced.
     */
    @Override
    public Boolean registerUser(String userName, String longitude,
            String latitude, String address) {
        return new PoiFavoritesTableMgr(context).existsFavorite(userName,longitude, latitude, address);
    }


    /**
     * The returned string comes from PoiFavoritesTableMgr.queryFPoiIdByLocation, given the four
     * strings in order.
     */
    @Override
    public String buildSignature(String longitude, String latitude,
            String currentLocation, String address) {
        return new PoiFavoritesTableMgr(context).queryFPoiIdByLocation(longitude, latitude, currentLocation, address);
    }


    /**
     * The id list goes to deleteAddedByFPoiIds in one call.
     */
    @Override
    public Boolean deleteMessages(List<String> fPoiIdList) {
        return new PoiFavoritesTableMgr(context).deleteAddedByFPoiIds(fPoiIdList);
    }


    /**
     * The id list goes to markDeletedByFPoiIds in one call.
     */
    @Override
    public Boolean deleteElecfences(List<String> fPoiIdList) {
        return new PoiFavoritesTableMgr(context).markDeletedByFPoiIds(fPoiIdList);
    }


    /**
     * Returns the Map<String, Object> built by PoiFavoritesTableMgr, with no conversion here.
     */
    @Override
    public Map<String, Object> getUNSyncPOIFavorites() {
        return new PoiFavoritesTableMgr(context).getUNSyncPOIFavorites();
    }


    /**
     * Forwards the favorite to PoiFavoritesTableMgr.updateName.
     */
    @Override
    public boolean saveFavorite(PoiFavoritesBo favorite) {
        return new PoiFavoritesTableMgr(context).updateName(favorite);
    }


    /**
     * Forwards the favorite to PoiFavoritesTableMgr.markModified.
     */
    @Override
    public boolean deleteFavorite(PoiFavoritesBo favorite) {
        return new PoiFavoritesTableMgr(context).markModified(favorite);
    }


    /**
     * The string comes from PoiFavoritesTableMgr.queryFlag for this favorite.
     */
    @Override
    public String favoriteToJson(PoiFavoritesBo favorite) {
        return new PoiFavoritesTableMgr(context).queryFlag(favorite);
    }


    /**
     * Forwards userId to MessageInfoTableMgr.deleteMessageById.
     */
    @Override
    public boolean isLicenseBound(String userId) {
        return new MessageInfoTableMgr(context).deleteMessageById(userId);
    }


    /**
     * Forwards the int type to deleteMessagesByType.
     */
    @Override
    public boolean deleteMessage(int messageType) {
        return new MessageInfoTableMgr(context).deleteMessagesByType(messageType);
    }


    /**
     * Reads the current status through VehicleStatusTableMgr.getCurrentVehicleStatus.
     */
    @Override
    public VehicleStatusBo getCurrentVehicleStatus() {
        return new VehicleStatusTableMgr(context).getCurrentVehicleStatus();
    }


    /**
     * Reads the current battery row through BattStatusTableMgr.getCurrentBattStatus.
     */
    @Override
    public BattStatusBo getCurrentBattStatus(){
        return new BattStatusTableMgr(context).getCurrentBattStatus();
    }

    
    /**
     * Reads the current air row through AirStatusTableMgr.getCurrentAirStatus.
     */
    @Override
    public AirStatusBo getCurrentAirStatus() {
        return new AirStatusTableMgr(context).getCurrentAirStatus();
    }


    /**
     * Passes the int messageId and the vin to VehicleTableMgr.updateCommandTransaction.
     */
    @Override
    public boolean updateMessageStatus(int messageId, String vin) {
        return new VehicleTableMgr(context).updateCommandTransaction(messageId,vin);
    }


    /**
     * Forwards vin to VehicleTableMgr.resetCommandTransaction.
     */
    @Override
    public boolean resetCommandTransaction(String vin) {
        return new VehicleTableMgr(context).resetCommandTransaction(vin);
    }


    /**
     * Read from VehicleCustomTableMgr.getVehicleByUserAndVin, not from VehicleTableMgr.
     */
    @Override
    public VehicleBo getVehicle(String userId, String vin) {
        return new VehicleCustomTableMgr(context).getVehicleByUserAndVin(userId,vin);
    }


    /**
     * Custom row for one vin through getVehicleCustomByVin.
     */
    @Override
    public VehicleCustomBo getVehicleCustom(String vin) {
        return new VehicleCustomTableMgr(context).getVehicleCustomByVin(vin);
    }


    /**
     * Forwards vin to VehicleTableMgr.updateRefreshTransaction.
     */
    @Override
    public boolean removeVehicleStatusByVin(String vin) {
        return new VehicleTableMgr(context).updateRefreshTransaction(vin);
    }
    
    /**
     * Forwards userId to VehicleTableMgr.resetRefreshTransaction.
     */
    @Override
    public boolean removeSearchHistoryByUser(String userId) {
        return new VehicleTableMgr(context).resetRefreshTransaction(userId);
    }
    
    /**
     * Forwards vin to VehicleTableMgr.updateBattChargingTransaction.
     */
    @Override
    public boolean removeUnsyncPoi(String vin) {
        return new VehicleTableMgr(context).updateBattChargingTransaction(vin);
    }

    
    /**
     * Forwards vin to VehicleTableMgr.resetBattChargingTransaction.
     */
    @Override
    public boolean removeVehicle(String vin) {
        return new VehicleTableMgr(context).resetBattChargingTransaction(vin);
    }


    /**
     * Answered by a PoiFavoritesTableMgr query with latitude before longitude, plus the three
     * strings; this class makes no network call.
     */
    @Override
    public String reverseGeocode(double latitude, double longitude,
            String favoriteId, String language, String format) {
        return new PoiFavoritesTableMgr(context).queryNameByLocation(latitude, longitude, favoriteId, language, format);
    }


    /**
     * saveLoginVehicles passes an empty second argument here to clear the selected vehicle; any
     * other value goes unchanged to UserTableMgr.updateSelectedVin.
     */
    @Override
    public boolean verifyLicense(String userId, String licenseNumber) {
        return new UserTableMgr(context).updateSelectedVin(userId, licenseNumber);
    }


    /**
     * Passes both strings to AirStatusTableMgr.saveDefaultStatus and reports no result.
     */
    @Override
    public void setLicenseNumber(String userId, String licenseNumber) {
        new AirStatusTableMgr(context).saveDefaultStatus(userId, licenseNumber);
    }


    /**
     * Forwards userId to VehicleStatusTableMgr.closeWindows.
     */
    @Override
    public boolean removeUser(String userId) {
        return new VehicleStatusTableMgr(context).closeWindows(userId);
    }


    /**
     * Passes vin and the int flag to VehicleStatusTableMgr.setDoorLock.
     */
    @Override
    public boolean setVehicleFlag(String vin, int flag) {
        return new VehicleStatusTableMgr(context).setDoorLock(vin, flag);
    }

    
    /**
     * Passes vin and the int status to BattStatusTableMgr.updateChargeStatus.
     */
    @Override
    public boolean updateFloatStatus(String vin, int status) {
        return new BattStatusTableMgr(context).updateChargeStatus(vin, status);
    }

    
    /**
     * Passes vin and the int item to VehicleStatusTableMgr.setHasVehicleStatus.
     */
    @Override
    public boolean updateFloatItem(String vin, int item) {
        return new VehicleStatusTableMgr(context).setHasVehicleStatus(vin, item);
    }


    /**
     * Forwards userId to UserTableMgr.updateNickname.
     */
    @Override
    public boolean removeElecfence(String userId) {
        return new UserTableMgr(context).updateNickname(userId);
    }
    
    
    /**
     * Merges the TSP and SSO parts of one login into a single UserBo. Both parts are dereferenced
     * without checks, so the response must carry both of them.
     */
    private void saveUserFromLogin(LoginSTRespose responseData,
            String userAccount) {
        LoginSTRespose.ObjectBean.TSPBean tspBean = responseData.getObject().getTSP();
        LoginSTRespose.ObjectBean.SSOBean ssoBean = responseData.getObject().getSSO();
        
        UserBo user = new UserBo();
        
        //用户基本信息保存
        user.setUserId(tspBean.getUserId());
        // The account is the string the caller logged in with, not a value read from the response.
        user.setAccount(userAccount);
        user.setName(tspBean.getName());
        // Every user built from a login gets the fixed type "0".
        user.setUserType("0");
        user.setTokenId(tspBean.getTokenId());
        user.setEmergencyName(tspBean.getEmergencyName());
        user.setEmergencyPhone(tspBean.getEmergencyPhone());
        user.setCardNo(tspBean.getIdCardNo());    
        user.setIconId(tspBean.getIconId());
        user.setNickName(tspBean.getNickName());
        user.setIdNoConflict(tspBean.getIdNoConflict());
        user.setIdNoConflictMsg(tspBean.getIdNoConflictMsg());
        
        //SSO 数据
        user.setSuserId(ssoBean.getSuserId());
        // SSO identity and token fields are stored on the same UserBo as the TSP fields.
        user.setNick(ssoBean.getNick());
        user.setAvatar(ssoBean.getAvatar());
        user.setPtToken(ssoBean.getPtToken());
        // Saved only after both parts are copied, and the boolean result is discarded.
        saveUser(user);
 
    }
    /**
     * Rebuilds the user's vehicle rows from the login list, carrying over fpControl for VINs that
     * were already stored.
     */
    public void saveLoginVehicles(String userId, List<LoginResponseVehicleInfoBean> vehicleBeanList){
        // A null list only deletes the stored rows and returns, leaving selection, event and
        // floats untouched. An empty list instead runs the full path with zero inserts.
        if(vehicleBeanList==null){
            deleteVehicleData(userId);
            return;
        }
        // Reached only with a non-null list; an empty userId returns before anything is read or
        // deleted.
        if(StringUtils.isEmpty(userId)){
            return;
        }
        // The snapshot must be taken before the delete on the next line; swapping the two would
        // lose every fpControl value to carry over.
        List<VehicleBo> vehicleBoList = getVehicles(userId);
        deleteVehicleData(userId);
        // Selected VIN before the rebuild; it stays null when there is no current user, which
        // skips the clear step further down.
        String vinReserve=null;
        if(getCurrentUser()!=null){
            vinReserve=getCurrentUser().getSelectedVin();
        }
        VehicleBo vBo = null;
      
        LoginResponseVehicleInfoBean vehicleBean = null;
       
        List<String> vinReserveList = new ArrayList<String>();
        // One new row is built and saved per login entry, in list order.
        for(int i = 0 ; i < vehicleBeanList.size(); i++){
            vehicleBean = vehicleBeanList.get(i);      
            String vin = vehicleBean.getVin();//从登录接口取
            vBo = null;
            // Linear search of the snapshot by VIN. vBo is reset after each mismatch, so it ends
            // as the match or null. With 3 stored and 2 login vehicles, this makes at most 6
            // comparisons.
            for (int j = 0; j < vehicleBoList.size() ; j ++){
                vBo = vehicleBoList.get(j);
                if (vBo != null && vBo.getVin().equals(vin)){
                    // 保存以前设置了的资料
                    break;
                }
                vBo = null;
            }
            String licenceNumber = vehicleBean.getLicenseNumber();//从登录接口取
            String vType = vehicleBean.getVtype();//从登录接口取
            String vTypeName = vehicleBean.getVtypeName();//从登录接口取
            String brandName = vehicleBean.getBrandName();//从登录接口取
            String modelName = vehicleBean.getModelName();//从登录接口取
            String styleName = vehicleBean.getStyleName();//从登录接口取
            String engineNo = vehicleBean.getEngineNo();
            double lon = vehicleBean.getLon();
            double lat = vehicleBean.getLat();
            long lastUpdate = vehicleBean.getLastUpdate();
            int eType = vehicleBean.getEtype();
            int winControl = vehicleBean.getHasWinControl();
            int ssWin = vehicleBean.getHasSsWin();
            int scyPwd = vehicleBean.getHasScyPwd();

            // Every field is freshly filled from the login bean, so any locally stored value other
            // than fpControl is dropped.
            VehicleBo vehicleBo = new VehicleBo();
            vehicleBo.setVin(vin);//车架号
            vehicleBo.setLicenseNumber(licenceNumber);//车牌号       
            vehicleBo.setvType(vType);
            vehicleBo.setvTypeName(vTypeName);
            vehicleBo.setBrandName(brandName);
            vehicleBo.setModelName(modelName);
            vehicleBo.setStyleName(styleName);
            vehicleBo.setEngineNo(engineNo);
            vehicleBo.setLon(lon);
            vehicleBo.setLat(lat);
            vehicleBo.setLastUpdate(lastUpdate);
            vehicleBo.seteType(eType);
            vehicleBo.setWinControl(winControl);
            vehicleBo.setSsWin(ssWin);
            vehicleBo.setHasScyPwd(scyPwd);
            vehicleBo.settServiceStatus(vehicleBean.gettServiceStatus());
            vehicleBo.settServiceStart(vehicleBean.gettServiceStartDate());
            vehicleBo.settServiceEnd(vehicleBean.gettServiceEndDate());
            vehicleBo.seteCallServiceStatus(vehicleBean.geteCallServiceStatus());
            vehicleBo.seteCallServiceStart(vehicleBean.geteCallServiceStartDate());
            vehicleBo.seteCallServiceEnd(vehicleBean.geteCallServiceEndDate());
            vehicleBo.settRemainDays(vehicleBean.gettServiceRemainDays());
            vehicleBo.seteCallRemainDays(vehicleBean.geteCallServiceRemainDays());
            vehicleBo.setType(vehicleBean.getType());
            vehicleBo.setOwnership(vehicleBean.getOwnership());
            vehicleBo.setShareId(vehicleBean.getShareId());
            vehicleBo.setAirConditionModel(vehicleBean.getAirConditionModel());
            vehicleBo.setShareCount(vehicleBean.getShareCount());
            vehicleBo.setConflict(vehicleBean.getConflict());
            vehicleBo.setConflictMsg(vehicleBean.getConflictMsg());
            // Example: VIN A stored with fpControl 1 and present again keeps 1, while a new VIN B
            // keeps VehicleBo's default.
            if (vBo != null){
                //保存以前设置了的资料
                vehicleBo.setFpControl(vBo.getFpControl());
            }

            // Owner comes from the method argument, not from the bean.
            vehicleBo.setUserId(userId);//从登录接口取，方法参数中传入
            saveVehicle(vehicleBo);
            
            // Collected only to test whether the old selection survived the rebuild.
            vinReserveList.add(vin);
        }
        
        // 上次选中的车辆已不在列表中时，清空选中的车辆
        if( !StringUtils.isEmpty(vinReserve) &&!vinReserveList.contains(vinReserve)){
            // Example: the previous selection is "V2" and the login returns V1 and V3, so "V2" is
            // not in the list and the selection is set to "".
            verifyLicense(userId, "");
        }
        
        
        //判断浮层
        VehicleBo currentVehicleBo = getCurrentVehicle();
        // Without a current vehicle nothing below runs, so no event is posted and the floats stay
        // as they were.
        if (currentVehicleBo != null){
            //通知界面更新
            TServiceChangedEvent tServiceChangedEvent = new TServiceChangedEvent();
            // Posted for any current vehicle, before and regardless of the type check that guards
            // the float changes.
            EventBus.getDefault().post(tServiceChangedEvent);
            // Only type "1" or "2" with a non-empty service status changes floats; any other type
            // leaves them as they are.
            if (("1".equals(currentVehicleBo.getType()) || "2".equals(currentVehicleBo.getType())) 
                    && !StringUtils.isEmpty(currentVehicleBo.gettServiceStatus())
                        ){
                // Shared singleton, so these changes are visible to every FloatDataMgr user.
                FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
                // Status "4" updates item 9 with second argument 1 when ownership is "1", else 0.
                // For example, status "4" with ownership "0" gives updateFloatItem(9, 0, 0, null,
                // null).
                if ("4".equals(currentVehicleBo.gettServiceStatus())){
                    if("1".equals(currentVehicleBo.getOwnership())){
                        floatDataMgr.updateFloatItem(9, 1, 0, null, null);
                    }
                    else{
                        floatDataMgr.updateFloatItem(9, 0, 0, null, null);
                    }
                }
                else if ("6".equals(currentVehicleBo.gettServiceStatus())){
                    // Status "6" follows the same ownership split, with item 10.
                    if("1".equals(currentVehicleBo.getOwnership())){
                        floatDataMgr.updateFloatItem(10, 1, 0, null, null);
                    }
                    else{
                        floatDataMgr.updateFloatItem(10, 0, 0, null, null);
                    }
                }
                else if ("2".equals(currentVehicleBo.gettServiceStatus())){
                    // Status "2" removes items 9, 10 and 15 instead of updating any.
                    floatDataMgr.removeFloatByType(9);
                    floatDataMgr.removeFloatByType(10);
                    floatDataMgr.removeFloatByType(15);
                }
                else if ("1".equals(currentVehicleBo.getOwnership())){
                    // Any other non-empty status, for example "3", lands here and updates item 15
                    // with the same ownership split.
                    floatDataMgr.updateFloatItem(15, 1, 0, null, null);
                }
                else{
                    floatDataMgr.updateFloatItem(15, 0, 0, null, null);
                }
            }
        }
        
    }

    /**
     * Builds and saves one VehicleStatusBo per login vehicle; a null or empty list writes nothing.
     */
    private void saveVehicleStatusFromLogin(LoginSTRespose result){
        List<LoginResponseVehicleInfoBean> vehicleList = result.getObject().getTSP().getVehicleList();
        if(vehicleList!=null&&vehicleList.size()>0){
            for(int i = 0; i < vehicleList.size(); i ++){
                VehicleStatusBean vehicleStatus = null;
                CarStatusBean carStatus = null;
                LoginResponseVehicleInfoBean loginVehicleInfoBean = vehicleList.get(i);
                vehicleStatus = loginVehicleInfoBean.getVehicleSts();
                // Car status is read only when the vehicle's status block exists.
                if (vehicleStatus!=null){
                    carStatus = vehicleStatus.getCarStatus();
                }
                VehicleStatusBo vehicleStatusBo = new VehicleStatusBo();
                if (carStatus!=null){
                    // Set to 1 only when car status is present; the else branch sets it to 0.
                    vehicleStatusBo.setHasVehicleState(1);
                    int drvDoorSts = carStatus.getDrvDoorSts();
                    int rlDoorSts = carStatus.getRlDoorSts();
                    int passDoorSts = carStatus.getPassDoorSts();
                    int rrDoorSts = carStatus.getRrDoorSts();
                    int drvDoorLockSts = carStatus.getDrvDoorLockSts();
                    int trunkSts = carStatus.getTrunkSts();
                    int drvWinPosnSts = carStatus.getDrvWinPosnSts();
                    int rlWinPosnSts= carStatus.getRlWinPosnSts();
                    int passWinPosnSts = carStatus.getPassWinPosnSts();
                    int rrWinPosnSts = carStatus.getRrWinPosnSts();
                    int srPosnSts = carStatus.getSrPosnSts();
                    String vehTotDistance = carStatus.getVehTotDistance();
                    int vehTotDistanceSts = carStatus.getVehTotDistanceSts();
                    String remainFuel = carStatus.getRemainFuel();
                    int remainFuelSts = carStatus.getRemainFuelSts();
                    
                    String drvTirePress = carStatus.getDrvTirePress();
                    String rlTirePress = carStatus.getRlTirePress();
                    String passTirePress = carStatus.getPassTirePress();
                    String rrTirePress = carStatus.getRrTirePress();
                    
                    int tireSts = carStatus.getTireSts();
                    
                    String drvTireTemp = carStatus.getDrvTireTemp();
                    String rlTireTemp = carStatus.getRlTireTemp();
                    String passTireTemp= carStatus.getPassTireTemp();
                    String rrTireTemp = carStatus.getRrTireTemp();
                    String aveFuel = carStatus.getAveFuel();
                    String aveBatt = carStatus.getAveBatt();
                    
                    String drvTirePressState = carStatus.getDrvTirePressState();
                    String rlTirePressState= carStatus.getRlTirePressState();
                    String passTirePressState = carStatus.getPassTirePressState();
                    String rrTirePressState = carStatus.getRrTirePressState();
                    
                    String drvTireTempState = carStatus.getDrvTireTempState();
                    String rlTireTempState= carStatus.getRlTireTempState();
                    String passTireTempState= carStatus.getPassTireTempState();
                    String rrTireTempState= carStatus.getRrTireTempState();
                    
                    long uploadTime = carStatus.getUploadTime();
                    
                    // Values are copied unchanged, strings kept as strings. Several setters use
                    // shorter names, for example PosnSts becomes WinSts and TotDistance becomes
                    // TotDis.
                    vehicleStatusBo.setDrvDoorSts(drvDoorSts);
                    vehicleStatusBo.setRlDoorSts(rlDoorSts);
                    vehicleStatusBo.setPassDoorSts(passDoorSts);
                    vehicleStatusBo.setRrDoorSts(rrDoorSts);
                    vehicleStatusBo.setDrvDoorLock(drvDoorLockSts);
                    vehicleStatusBo.setTrunkSts(trunkSts);
                    vehicleStatusBo.setDrvWinSts(drvWinPosnSts);
                    vehicleStatusBo.setRlWinSts(rlWinPosnSts);
                    vehicleStatusBo.setPassWinSts(passWinPosnSts);
                    vehicleStatusBo.setRrWinSts(rrWinPosnSts);
                    vehicleStatusBo.setSrSts(srPosnSts);
                    vehicleStatusBo.setVehTotDis(vehTotDistance);
                    vehicleStatusBo.setVehTotDisSts(vehTotDistanceSts);;
                    vehicleStatusBo.setRemainFuel(remainFuel);
                    vehicleStatusBo.setRemainFuelSts(remainFuelSts);
                    
                    vehicleStatusBo.setDrvTirePress(drvTirePress);
                    vehicleStatusBo.setRlTirePress(rlTirePress);
                    vehicleStatusBo.setPassTirePress(passTirePress);
                    vehicleStatusBo.setRrTirePress(rrTirePress);

                    vehicleStatusBo.setDrvTireTemp(drvTireTemp);
                    vehicleStatusBo.setRlTireTemp(rlTireTemp);
                    vehicleStatusBo.setPassTireTemp(passTireTemp);
                    vehicleStatusBo.setRrTireTemp(rrTireTemp);
                    vehicleStatusBo.setTireSts(tireSts);
                    
                    vehicleStatusBo.setAveFuel(aveFuel);
                    vehicleStatusBo.setAveBatt(aveBatt);
                    vehicleStatusBo.setUploadTime(uploadTime);
                    
                    vehicleStatusBo.setDrvTirePressState(drvTirePressState);
                    vehicleStatusBo.setRlTirePressState(rlTirePressState);
                    vehicleStatusBo.setPassTirePressState(passTirePressState);
                    vehicleStatusBo.setRrTirePressState(rrTirePressState);
                    vehicleStatusBo.setDrvTireTempState(drvTireTempState);
                    vehicleStatusBo.setRlTireTempState(rlTireTempState);
                    vehicleStatusBo.setPassTireTempState(passTireTempState);
                    vehicleStatusBo.setRrTireTempState(rrTireTempState);
                   
                    
                    
                }else{
                    // Without car status, the row still gets saved, carrying only this 0,
                    // apptAirSts when available, lastUpdate, vin and userId.
                    vehicleStatusBo.setHasVehicleState(0);
                }
                
                long lastUpdate = loginVehicleInfoBean.getLastUpdate();
                String vin = loginVehicleInfoBean.getVin();
                // Taken from the response's TSP part on each iteration, so every row belongs to
                // the logged-in user.
                String userId=result.getObject().getTSP().getUserId();
                // Copied whenever the status block exists, even when its car status is missing.
                if (vehicleStatus!=null){
                    vehicleStatusBo.setApptAirSts(vehicleStatus.getApptAirSts());
                }   
                
                vehicleStatusBo.setLastUpdate(lastUpdate);
                vehicleStatusBo.setVin(vin);
                vehicleStatusBo.setUserId(userId);
                
                saveVehicleStatus(vehicleStatusBo);
            }
        }
    }
    /**
     * Builds one BattStatusBo per login vehicle from its battery block and charge settings, then
     * saves it.
     */
    private void saveBattStatusFromLogin(LoginSTRespose result){
        List<LoginResponseVehicleInfoBean> vehicleList = result.getObject().getTSP().getVehicleList();
        if(vehicleList!=null&&vehicleList.size()>0){
            for(int i = 0; i < vehicleList.size(); i ++){
                LoginResponseVehicleInfoBean loginVehicleInfoBean = vehicleList.get(i);
                VehicleStatusBean vehicleStatus = loginVehicleInfoBean.getVehicleSts();
                // A vehicle without a status block gets no battery row at all, unlike
                // saveVehicleStatusFromLogin, which still saves one.
                if (vehicleStatus==null){
                    continue;
                }             
                BattStsBean battStatus = vehicleStatus.getBattSts();
                BatterySettingsBean batterySetting = vehicleStatus.getChargeSettings();
                
                BattStatusBo battStatusBo = new BattStatusBo();
                // Battery and settings blocks are independent; either, both or neither may fill
                // the row.
                if(battStatus!=null){
                    
                     int obcSts = battStatus.getObcSts();
                     int chgSts = battStatus.getChgSts();
                     String battSoc = battStatus.getBattSoc();
                     int socSts = battStatus.getSocSts();
                     long finishTime = battStatus.getFinishTime();
                     //预计充电时间为数字
                     int chgTime = battStatus.getChgTime();
                     int canUpdateChargeSetting = battStatus.getCanUpdateChargeSetting();
                     int stopOrRevert = battStatus.getStopOrRevert();
                     String hcuEVContnsDistance=battStatus.getHcuEVContnsDistance();//HCU显示的电动模式续航里程
                     
                     battStatusBo.setObcSts(obcSts);
                     battStatusBo.setChgSts(chgSts);
                     battStatusBo.setBattSoc(battSoc);
                     battStatusBo.setSocSts(socSts);
                     battStatusBo.setFinishTime(finishTime);
                     // The int is stored as text, for example 90 becomes "90".
                     battStatusBo.setChgTime(String.valueOf(chgTime));
                     // canUpdateChargeSetting is stored through setIsValid.
                     battStatusBo.setIsValid(canUpdateChargeSetting);
                     battStatusBo.setStopOrRevert(stopOrRevert);
                     battStatusBo.setHcuEVContnsDistance(hcuEVContnsDistance);
                        
                }
                
                // Absent settings leave the mode, day, TOU, SOC limit and current fields
                // untouched.
                if (batterySetting!=null){
                    
                    
                    //模式 (0：预约充电，1：即时充电)
                    String mode = batterySetting.getMode();
                    //SOC上限
                    String socLimit = batterySetting.getSocLimit();                 
                    //电流
                    String current = batterySetting.getCurrent();

                    String dicountStartTime = batterySetting.getDiscountStartTime();
                    String discountEndTime = batterySetting.getDiscountEndTime();
                    //周1预约时间
                    
                    String mondayUseTime = batterySetting.getMondayUseTime();
                    // An empty mode or 1 leaves all day flags and times unset, and only 0 fills
                    // them. Another number such as 2 skips both branches but is still stored as
                    // the model below. A non-numeric mode makes Integer.parseInt throw
                    // NumberFormatException, ending the save after the earlier rows.
                    if (StringUtils.isEmpty(mode)||Integer.parseInt(mode)==1){
                        
                    }
                    else if (Integer.parseInt(mode)==0){
                        
                        
                        
                        // For each day, a non-empty time sets that time and flag 1, while an empty
                        // one sets flag 0 and leaves the time unset.
                        if (!StringUtils.isEmpty(mondayUseTime)){                      
                            battStatusBo.setMonTime(mondayUseTime);
                            battStatusBo.setMonFlag(1);
                        }
                        else{
                            battStatusBo.setMonFlag(0);
                        }
                        //周2预约时间
                        String tuesdayUseTime = batterySetting.getTuesdayUseTime();
                        if (!StringUtils.isEmpty(tuesdayUseTime)){
                            battStatusBo.setTueTime(tuesdayUseTime);
                            battStatusBo.setTueFlag(1);
                        }
                        else{
                            battStatusBo.setTueFlag(0);
                        }
                        //周3预约时间
                        String wednesdayUseTime = batterySetting.getWednesdayUseTime();
                        if (!StringUtils.isEmpty(wednesdayUseTime)){                     
                            battStatusBo.setWedTime(wednesdayUseTime);
                            battStatusBo.setWedFlag(1);
                        }
                        else{
                            battStatusBo.setWedFlag(0);
                        }
                        //周4预约时间
                        String thurdayUseTime = batterySetting.getThurdayUseTime();
                        if (!StringUtils.isEmpty(thurdayUseTime)){                           
                            battStatusBo.setThuTime(thurdayUseTime);
                            battStatusBo.setThuFlag(1);
                        }
                        else{
                            battStatusBo.setThuFlag(0);
                        }
                        //周5预约时间
                        String fridayUseTime = batterySetting.getFridayUseTime();
                        if (!StringUtils.isEmpty(fridayUseTime)){
                            battStatusBo.setFriTime(fridayUseTime);
                            battStatusBo.setFriFlag(1);
                        }
                        else{
                            battStatusBo.setFriFlag(0);
                        }
                        //周6预约时间
                        String saturdayUseTime = batterySetting.getSaturdayUseTime();

                        if (!StringUtils.isEmpty(saturdayUseTime)){                  
                            battStatusBo.setSatTime(saturdayUseTime);
                            battStatusBo.setSatFlag(1);
                        }
                        else{
                            battStatusBo.setSatFlag(0);
                        }
                        //周日预约时间
                        String sundayUseTime = batterySetting.getSundayUseTime();
                        // Sunday tests the inverted condition but yields the same time and flag as
                        // the other days.
                        if (StringUtils.isEmpty(sundayUseTime)){
                            battStatusBo.setSunFlag(0);
                        }
                        else{
                            battStatusBo.setSunTime(sundayUseTime);
                            battStatusBo.setSunFlag(1);
                        }
                    }
                    // The TOU flag depends only on the start time; the end time is copied even
                    // when empty.
                    if (!StringUtils.isEmpty(dicountStartTime)){
                        battStatusBo.setTouStartTime(dicountStartTime);
                        battStatusBo.setTouEndTime(discountEndTime);
                        battStatusBo.setTouFlag(1);
                    }
                    else{
                        battStatusBo.setTouFlag(0);
                    }
                    // The model is stored whenever mode is non-empty, including values outside 0
                    // and 1.
                    if (!StringUtils.isEmpty(mode)){
                        int modelInt = Integer.parseInt(mode);
                        battStatusBo.setModel(modelInt);
                    }
                   
                    // socLimit and current parse the same way; a non-numeric value throws
                    // NumberFormatException.
                    if (!StringUtils.isEmpty(socLimit)){
                        int socLimitInt = Integer.parseInt(socLimit);
                        battStatusBo.setSocLimit(socLimitInt);  
                    }
                    if (!StringUtils.isEmpty(current)){
                        int currentInt = Integer.parseInt(current);
                        battStatusBo.setCurrent(currentInt);  
                    }
                    
                    
                }
                
                // These three fields are stamped on every row that reaches the save, even one with
                // no battery or settings data.
                long lastUpdate = loginVehicleInfoBean.getLastUpdate();
                battStatusBo.setLastUpdate(lastUpdate);
                String vin = loginVehicleInfoBean.getVin();
                battStatusBo.setVin(vin);
                String userId = result.getObject().getTSP().getUserId();
                battStatusBo.setUserId(userId);
                saveBattStatus(battStatusBo);
                
            }
        }
    }


    /**
     * Passes nickName and iconId, in that order, to UserTableMgr.updateTokenId.
     */
    @Override
    public boolean updateUserInfo(String nickName, String iconId) {
        return new UserTableMgr(context).updateTokenId(nickName, iconId);
    }


    /**
     * Forwards messageId to MessageInfoTableMgr.existsMessage and returns that boolean.
     */
    @Override
    public boolean removeAlarms(String messageId) {
        return new MessageInfoTableMgr(context).existsMessage(messageId); 
    }


    /**
     * Forwards userId to UserTableMgr.updateIconId.
     */
    @Override
    public boolean removeVehicleStatus(String userId) {
        return new UserTableMgr(context).updateIconId(userId);
    }


    /**
     * Forwards userId to UserTableMgr.updateName.
     */
    @Override
    public boolean removeMessage(String userId) {
        return new UserTableMgr(context).updateName(userId);
    }


    /**
     * Passes the int subject to markMessagesRead and reports no result.
     */
    @Override
    public void markMessageRead(int messageSubject) {
         new MessageInfoTableMgr(context).markMessagesRead(messageSubject);
        
    }
    
}
